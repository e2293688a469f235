/*
 * These tests drive the weight page (index 2) of MainActivity: weight entry and its confirmation,
 * BMI, units, and the statistics. They check the weighttrack table, the WeightValue and bmivalue
 * preferences, and the WeightList screen. Every click helper idles the main looper so that posted
 * work and the page's rebuild finish before assertions run. Views are always looked up again
 * through main.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeightTrackTest {

    /**
     * Replaced by every start(). Calling start() twice acts as reopening the page.
     */
    private MainActivity main;

    /**
     * The looper is idled so the page has finished loading its data before any view is read.
     */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
    }

    // The tab rebuilds itself after each change, so views are always looked up afresh.
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field shows no error, which lets tests assert that a field has no
     * error.
     */
    private String error(int id) {
        CharSequence e = ((TextView) main.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Only changes the text. Nothing reacts until a later click, so type must come before the
     * click it feeds.
     */
    private void type(int id, String s) {
        ((EditText) main.findViewById(id)).setText(s);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void set(String weight) {
        type(R.id.counter, weight);
        click(R.id.set);
    }

    /**
     * Presses a button on the most recent confirmation dialog. This fails if no alert dialog was
     * shown.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the units dialog and picks one of its buttons by view id, such as usunit or metric.
     */
    private void unit(int button) {
        click(R.id.units);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A new helper each call, with the app's database file name and version, so tests write to and
     * read from the app's own tables.
     */
    private SQLiteDatabase db() {
        return new MyDataBase(RuntimeEnvironment.getApplication(), "Workouts.db", null, 1).getWritableDatabase();
    }

    /**
     * Joins weightvalues in id order with ";" after each value: 80 then 82.5 gives "80;82.5;". An
     * empty table gives "".
     */
    private String rows() {
        Cursor c = db().rawQuery("select weightvalues from weighttrack order by id", null);
        String s = "";
        while (c.moveToNext()) s += c.getString(0) + ";";
        c.close();
        return s;
    }

    private String pref(String file, String key) {
        return main.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void setTwoWeightsShowsThemInRowsStatisticsAndWeightList() {
        start();
        set("80");
        set("82.5");
        // Only the second entry asks for confirmation. Accepting it saves 82.5.
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals("80;82.5;", rows());
        assertEquals("82.5", text(R.id.counter));
        assertEquals("82.5", text(R.id.bmiweight));
        // The gauge follows the seek bar, which counts half units.
        assertEquals(165, ((SeekBar) main.findViewById(R.id.seekBar)).getProgress());
        assertEquals("Max weight: 82.5 kg", text(R.id.maxwt));
        assertEquals("Min weight: 80.0 kg", text(R.id.minwt));
        // The average is (80 + 82.5) / 2 = 81.25. The minimum is shown with one decimal, "80.0",
        // although the stored value is "80".
        assertEquals("Average weight: 81.25 kg", text(R.id.avgwt));

        click(R.id.more);
        Intent next = shadowOf(main).getNextStartedActivity();
        WeightList list = Robolectric.buildActivity(WeightList.class, next).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.list);
        // Both rows are on screen, newest first. Each is dated today in the "dd MMM yyyy" US
        // pattern.
        assertEquals(2, grid.getChildCount());
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
        String[] newestFirst = {"82.5", "80"};
        for (int i = 0; i < 2; i++) {
            View row = grid.getChildAt(i);
            assertEquals(newestFirst[i], ((TextView) row.findViewById(R.id.weight)).getText().toString());
            assertEquals(today, ((TextView) row.findViewById(R.id.date)).getText().toString());
        }
    }

    @Test
    public void computesBmiAndRestoresItWhenTheTabIsRebuilt() {
        start();
        type(R.id.bmiweight, "70");
        type(R.id.bmiheight, "175");
        click(R.id.bmicalculate);

        // A height of 175 cm counts as 1.75 m, so BMI = 70 / 3.0625 ≈ 22.857. The value is stored
        // as text in preferences.
        assertEquals(70 / (1.75 * 1.75), Double.parseDouble(pref("bmivalue", "bmivalue")), 0.001);
        assertEquals(View.VISIBLE, main.findViewById(R.id.currentbmi).getVisibility());

        // The rebuilt page must show the saved BMI view and the saved height again, with nothing
        // typed.
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.currentbmi).getVisibility());
        assertEquals("175", text(R.id.bmiheight));
    }

    @Test
    public void setChecksAndConfirmOnlyFromSecondEntry() {
        start();
        set("");
        assertEquals("Cannot be empty", error(R.id.counter));
        set("0");
        assertEquals("Enter a value above zero", error(R.id.counter));
        set("0.0");
        assertEquals("Enter a value above zero", error(R.id.counter));
        set(".");
        assertEquals("Cannot be empty", error(R.id.counter));
        assertEquals("", rows());

        set("70");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("70;", rows());

        set("71");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("70;", rows());
        set("71");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("70;71;", rows());
    }

    @Test
    public void unitsSwitchLabelsAndLbsStoresWtfrcalInKg() {
        start();
        // Switching to US units relabels weight as lbs and height as inches, on both the weight
        // field and the BMI fields.
        unit(R.id.usunit);
        assertEquals("lbs", text(R.id.weightunit));
        assertEquals("lbs", text(R.id.weightunitbmi));
        assertEquals("inches", text(R.id.heightunitbmi));

        set("176");
        // The entered value is kept as typed under "wt". "wtfrcal" holds it in kilograms: 176 lbs
        // is expected as 80.0 kg.
        assertEquals("176", pref("WeightValue", "wt"));
        assertEquals(80.0, Double.parseDouble(pref("WeightValue", "wtfrcal")), 0.001);
        assertEquals("Max weight: 176.0 lbs", text(R.id.maxwt));

        unit(R.id.metric);
        assertEquals("kg", text(R.id.weightunit));
        assertEquals("cm", text(R.id.heightunitbmi));
    }

    @Test
    public void maxMinAndAverageCoverAllRowsNotOnlyTheChartedSeven() {
        SQLiteDatabase db = db();
        // Ten rows are inserted before the page opens. The last seven are all 80, so statistics
        // over only those would read 80 for max, min and average.
        String[] values = {"100", "55", "80", "80", "80", "80", "80", "80", "80", "80"};
        for (String v : values) {
            ContentValues cv = new ContentValues();
            cv.put("weightdate", "01 Jan 2020");
            cv.put("weightvalues", v);
            db.insert("weighttrack", null, cv);
        }
        start();
        assertEquals("Max weight: 100.0 kg", text(R.id.maxwt));
        assertEquals("Min weight: 55.0 kg", text(R.id.minwt));
        // Over all ten rows, max is 100, min is 55, and the average is (100 + 55 + 8 × 80) / 10 =
        // 795 / 10 = 79.5.
        assertEquals("Average weight: 79.5 kg", text(R.id.avgwt));
    }

    @Test
    public void bmiChecksLbsFormulaAndCapAt40() {
        start();
        // Both BMI fields follow the same checks as the weight field. No failing case stores a
        // bmivalue.
        type(R.id.bmiweight, "");
        type(R.id.bmiheight, "");
        click(R.id.bmicalculate);
        assertEquals("Cannot be empty", error(R.id.bmiweight));
        assertEquals("Cannot be empty", error(R.id.bmiheight));
        type(R.id.bmiweight, "0");
        type(R.id.bmiheight, "0");
        click(R.id.bmicalculate);
        assertEquals("Enter a value above zero", error(R.id.bmiweight));
        assertEquals("Enter a value above zero", error(R.id.bmiheight));
        type(R.id.bmiweight, ".");
        type(R.id.bmiheight, ".");
        click(R.id.bmicalculate);
        assertEquals("Cannot be empty", error(R.id.bmiweight));
        assertEquals("Cannot be empty", error(R.id.bmiheight));
        assertNull(pref("bmivalue", "bmivalue"));

        unit(R.id.usunit);
        // In US units this case is expected to count 160 lbs as 72 kg and 64 inches as 1.6256 m,
        // so BMI = 72 / 2.6426 ≈ 27.25.
        type(R.id.bmiweight, "160");
        type(R.id.bmiheight, "64");
        click(R.id.bmicalculate);
        assertEquals(72 / (1.6256 * 1.6256), Double.parseDouble(pref("bmivalue", "bmivalue")), 0.001);

        // 400 lbs would give a BMI far above 40, and the stored value is capped at exactly "40.0".
        type(R.id.bmiweight, "400");
        click(R.id.bmicalculate);
        assertEquals("40.0", pref("bmivalue", "bmivalue"));
    }
}
