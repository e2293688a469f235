/*
 * These tests seed the calories and workoutcomplete tables directly, then check how the calendar
 * page (index 3) and WorkoutHistoryList show them. They cover newest-first order, the marked
 * calendar day, the detail popup, and what appears when there is no data. Calorie rows are
 * inserted one per workout in the same order, and the shown calories follow that pairing by
 * position. Workouts with no calorie rows get a fixed fallback instead. FragmentCalender is found
 * among the activity's attached fragments, and its view is read directly.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WorkoutCalendarTest {
    /**
     * Formatted with the same pattern as the saved dates, so today's seeded row matches both the
     * screen text and the marked day.
     */
    private static final String TODAY = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());

    // Four saved workouts, oldest first, as WorkoutComplete.save writes them.
    private void saveWorkouts() {
        // Each workout row is inserted right after its calorie row. The fourth workout, today's,
        // therefore pairs with 65.33.
        SQLiteDatabase db = new MyDataBase(RuntimeEnvironment.getApplication(), "Workouts.db", null, 1).getWritableDatabase();
        String[][] rows = {{"01 Jan 2020", "05:00", "40.0", "3.0"}, {"02 Jan 2020", "06:10", "50.5", "4.0"},
                {"03 Jan 2020", "06:40", "52.0", "2.5"}, {TODAY, "07:32", "65.33", "4.5"}};
        for (String[] r : rows) {
            ContentValues cal = new ContentValues();
            cal.put("calorie", r[2]);
            db.insert("calories", null, cal);
            ContentValues cv = new ContentValues();
            cv.put("wdate", r[0]);
            cv.put("wduration", r[1]);
            cv.put("durinmilli", "452");
            cv.put("rating", r[3]);
            db.insert("workoutcomplete", null, cv);
        }
    }

    /**
     * Returns null when no FragmentCalender is attached. Tests then fail on the first call.
     */
    private static FragmentCalender calendarOf(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCalender) return (FragmentCalender) f;
        }
        return null;
    }

    /**
     * Walks the whole view tree depth-first, collecting every CheckedTextView. This is how the
     * test reaches the calendar's day cells.
     */
    private static void collectDays(View v, List<CheckedTextView> days) {
        if (v instanceof CheckedTextView) days.add((CheckedTextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectDays(((ViewGroup) v).getChildAt(i), days);
        }
    }

    /**
     * Checks date, calories, duration text and rating, with the rating compared to within 0.01.
     */
    private static void assertPopup(Dialog popup, String date, String kcal, String duration, float rating) {
        assertEquals(date, ((TextView) popup.findViewById(R.id.date)).getText().toString());
        assertEquals(kcal, ((TextView) popup.findViewById(R.id.cal)).getText().toString());
        assertEquals("Workout duration: " + duration, ((TextView) popup.findViewById(R.id.diff)).getText().toString());
        assertEquals(rating, ((RatingBar) popup.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    @Test
    public void calendarMarksWorkoutDaysListsNewestAndTapOnMarkedDayOpensPopup() {
        saveWorkouts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentItem(3);
        // Idled so the page has loaded its rows and chart before the checks.
        ShadowLooper.idleMainLooper();
        FragmentCalender cal = calendarOf(main);
        View v = cal.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.wlist).getVisibility());
        // The slots run newest first: date1 is today, date2 is 03 Jan, and dur3 is the third
        // newest (02 Jan) with its paired 50.5 kcal.
        assertEquals(TODAY, ((TextView) v.findViewById(R.id.date1)).getText().toString());
        assertEquals("65.33 Kcal", ((TextView) v.findViewById(R.id.dur1)).getText().toString());
        assertEquals("03 Jan 2020", ((TextView) v.findViewById(R.id.date2)).getText().toString());
        assertEquals("50.5 Kcal", ((TextView) v.findViewById(R.id.dur3)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.barchart).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.nodatagraph).getVisibility());

        // Today is the only marked day of this month; the user taps it.
        List<CheckedTextView> days = new ArrayList<>();
        collectDays(v.findViewById(R.id.calendarView), days);
        CheckedTextView today = null;
        for (CheckedTextView d : days) {
            // A cell is treated as marked when its customBackground field, read by reflection, is
            // not null. Only today is in the shown month, so exactly one cell may be marked.
            if (ReflectionHelpers.getField(d, "customBackground") != null) {
                assertNull(today);
                today = d;
            }
        }
        assertNotNull(today);
        today.performClick();
        assertPopup(ShadowDialog.getLatestDialog(), TODAY, "65.33 Kcal", "07:32", 4.5f);
    }

    @Test
    public void historyListsEveryWorkoutNewestFirstAndTapOpensPopup() {
        saveWorkouts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        calendarOf(main).getView().findViewById(R.id.more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        WorkoutHistoryList history = Robolectric.buildActivity(WorkoutHistoryList.class, next).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.list);
        // All four rows are laid out, newest first. Child 2 is 02 Jan, whose popup must show its
        // own duration, rating and paired calories.
        assertEquals(4, list.getChildCount());
        String[] dates = {TODAY, "03 Jan 2020", "02 Jan 2020", "01 Jan 2020"};
        for (int i = 0; i < 4; i++) {
            assertEquals(dates[i], ((TextView) list.getChildAt(i).findViewById(R.id.date)).getText().toString());
        }
        assertEquals("06:10", ((TextView) list.getChildAt(2).findViewById(R.id.duration)).getText().toString());
        list.getChildAt(2).performClick();
        assertPopup(ShadowDialog.getLatestDialog(), "02 Jan 2020", "50.5 Kcal", "06:10", 4.0f);
    }

    @Test
    public void workoutsWithoutCalorieRowsShowTheFallbackInBothPopups() throws Exception {
        // Six workouts from when a save without a weight wrote no calorie row.
        SQLiteDatabase db = new MyDataBase(RuntimeEnvironment.getApplication(), "Workouts.db", null, 1).getWritableDatabase();
        for (int day = 1; day <= 6; day++) {
            ContentValues cv = new ContentValues();
            // Dates are built as "0" + day, which gives "01 Jan 2020" to "06 Jan 2020". This only
            // works for days below 10.
            cv.put("wdate", "0" + day + " Jan 2020");
            cv.put("wduration", "05:00");
            cv.put("durinmilli", "300");
            cv.put("rating", "3.0");
            db.insert("workoutcomplete", null, cv);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCalender cal = calendarOf(main);
        Date first = new SimpleDateFormat("dd MMM yyyy", Locale.US).parse("01 Jan 2020");
        // The calendar is not showing January 2020, so the date is selected and the listener
        // called directly, as a tap would do.
        cal.mview.setSelectedDate(first);
        cal.onDateSelected(cal.mview, CalendarDay.from(first), true);
        // With no calorie rows at all, the popup shows "55 Kcal".
        assertPopup(ShadowDialog.getLatestDialog(), "01 Jan 2020", "55 Kcal", "05:00", 3.0f);

        cal.getView().findViewById(R.id.more).performClick();
        WorkoutHistoryList history = Robolectric.buildActivity(WorkoutHistoryList.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((RecyclerView) history.findViewById(R.id.list)).getChildAt(5).performClick();
        assertPopup(ShadowDialog.getLatestDialog(), "01 Jan 2020", "55 Kcal", "05:00", 3.0f);
    }

    @Test
    public void emptyCalendarShowsNoDataTexts() {
        // With an empty database the page shows the no-workout and no-graph texts and hides the
        // bar chart.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = calendarOf(main).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.noworkout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.nodatagraph).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.barchart).getVisibility());
    }

    @Test
    public void getArrayIndexFindsFirstMatchOrMinusOne() {
        // "03 Jan 2020" appears at positions 0 and 2, and the result 0 shows the search returns
        // the first match. A date that is absent gives -1.
        String[] dates = {"03 Jan 2020", "02 Jan 2020", "03 Jan 2020"};
        assertEquals(0, new FragmentCalender().getArrayIndex(dates, "03 Jan 2020"));
        assertEquals(1, new FragmentCalender().getArrayIndex(dates, "02 Jan 2020"));
        assertEquals(-1, new FragmentCalender().getArrayIndex(dates, "04 Jan 2020"));
    }
}
