/*
 * Robolectric tests drive the app's screens the way a user would: from the main tabs, through a
 * start screen and its weight dialog, through twelve exercise and rest screens, and on to the
 * completion screen. Each test then checks what landed in SharedPreferences and in the
 * "Workouts.db" tables. The private helpers hold the shared steps: press clicks a button by its
 * text, exercises idles the main looper through a whole workout, and query and count read the
 * database. Clock-based checks change the default time zone through startedSecondsAgo, and clock()
 * puts it back after every test.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.fitness.HistoryApi;
import com.google.android.gms.fitness.data.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The Robolectric runner gives each test a fresh application with empty preferences and database
 * files, so checks such as count("workoutcomplete") == 1 rely on nothing from earlier tests.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    public void media() {
        TestMedia.register();
    }

    @After
    public void clock() {
        // Passing null restores the JVM's own default zone, undoing the zone that
        // startedSecondsAgo sets so that later tests format times as usual.
        TimeZone.setDefault(null);
    }

    @Test
    public void sevenMinuteWorkoutFromWorkoutsTabToSavedRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.sevenstart).performClick();
        StartWorkout start = TestScreens.open(main, StartWorkout.class);
        // No weight is stored yet, so pressing start raises the weight dialog instead of opening
        // the first exercise.
        press(start, R.string.start);
        Dialog weight = ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.wtval)).setText("70");
        weight.findViewById(R.id.dialogb2).performClick();
        // The typed "70" is kept in its parsed float form, and the unit falls back to kg because
        // no radio button was touched.
        assertEquals("70.0", prefs("WeightValue").getString("wtfrcal", null));
        assertEquals("kg", prefs("units").getString("unit", null));

        WorkoutComplete done = exercises(start, DoWorkout.class, Rest.class);
        ((RatingBar) done.findViewById(R.id.ratingBar)).setRating(4.5f);
        saveToCalendar(done);
        assertEquals("4.5", query("select rating from workoutcomplete"));
        assertEquals(1, count("calories"));

        ShadowDialog.getLatestDialog().findViewById(R.id.ratenow).performClick();
        assertEquals("rated", prefs("rating").getString("rated", null));
    }

    @Test
    public void basicWorkoutFromWorkoutsTabToSavedRows() {
        // With both weight keys already set, pressing start goes straight to the exercises, so
        // this test handles no dialog.
        prefs("WeightValue").edit().putString("wt", "80.0").putString("wtfrcal", "80.0").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.basicstart).performClick();
        StartBasicWorkout start = TestScreens.open(main, StartBasicWorkout.class);
        press(start, R.string.start);

        saveToCalendar(exercises(start, DoBasicWorkout.class, BasicRest.class));
        assertEquals(1, count("workoutcomplete"));
        assertEquals(1, count("calories"));
    }

    @Test
    public void absWorkoutFromWorkoutsTabToSavedRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.absstart).performClick();
        AbsStartWorkout start = TestScreens.open(main, AbsStartWorkout.class);
        press(start, R.string.start);
        Dialog weight = ShadowDialog.getLatestDialog();
        EditText value = (EditText) weight.findViewById(R.id.wtval);
        // A lone "." cannot be read as a number, so it gets the same "can't be zero" error as an
        // empty field.
        value.setText(".");
        weight.findViewById(R.id.dialogb2).performClick();
        assertEquals(start.getString(R.string.cantbezero), String.valueOf(value.getError()));
        // Discarding closes the dialog without saving a weight, yet the workout still opens, which
        // is why the saved calorie below is "0".
        weight.findViewById(R.id.discard).performClick();
        assertNull(prefs("WeightValue").getString("wt", null));

        saveToCalendar(exercises(start, DoAbsWorkout.class, AbsRest.class));
        assertEquals(1, count("workoutcomplete"));
        assertEquals("0", query("select calorie from calories"));
    }

    @Test
    public void weightDialogRejectsEmptyAndOutOfRangeAndStoresLbsInKg() {
        StartWorkout start = Robolectric.buildActivity(StartWorkout.class).setup().get();
        press(start, R.string.start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText weight = (EditText) dialog.findViewById(R.id.wtval);
        View save = dialog.findViewById(R.id.dialogb2);
        // An empty field counts as zero.
        save.performClick();
        assertEquals(start.getString(R.string.cantbezero), String.valueOf(weight.getError()));
        // 0.5 and 1501 both fall outside the accepted range, so each one gets the "should be less"
        // error instead of the zero error.
        for (String wrong : new String[] {"0.5", "1501"}) {
            weight.setText(wrong);
            save.performClick();
            assertEquals(start.getString(R.string.shouldbeless), String.valueOf(weight.getError()));
        }
        weight.setText(".");
        save.performClick();
        assertEquals(start.getString(R.string.cantbezero), String.valueOf(weight.getError()));
        // None of the rejected inputs started an activity.
        assertNull(shadowOf(start).getNextStartedActivity());

        weight.setText("154");
        dialog.findViewById(R.id.radiolbs).performClick();
        save.performClick();
        // "wt" keeps the number as typed in the chosen unit, while "wtfrcal" holds it converted to
        // kg for the calorie sums (154 lbs gives 70.0).
        assertEquals("154.0", prefs("WeightValue").getString("wt", null));
        assertEquals("70.0", prefs("WeightValue").getString("wtfrcal", null));
        assertEquals("lbs", prefs("units").getString("unit", null));
        // The workout starts at exercise index 0.
        assertEquals(0, TestScreens.open(start, DoWorkout.class).getIntent().getIntExtra("cv", -1));
    }

    @Test
    public void completeShowsDurationAndCaloriesAndSavesWithAndWithoutWeight() {
        prefs("WeightValue").edit().putString("wt", "90.0").putString("wtfrcal", "90.0").commit();
        long begin = System.currentTimeMillis() / 1000;
        startedSecondsAgo(452);
        WorkoutComplete done = Robolectric.buildActivity(WorkoutComplete.class).setup().get();
        // The real seconds are counted from the stored start time at the moment the screen is
        // created.
        int s = done.seconds; // 452, or more by the real seconds the screen took to open
        assertTrue(s >= 452 && s <= 452 + System.currentTimeMillis() / 1000 - begin);
        String duration = String.format(Locale.US, "%02d:%02d", s / 60, s % 60); // 07:32
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
        assertEquals(date, text(done, R.id.date));
        assertEquals(done.getString(R.string.workoutdu) + duration, text(done, R.id.diff));
        // Here 8 × 90 × s / 3600 reduces to s / 5, so s = 452 gives 90.4.
        String calories = String.valueOf(s / 5.0); // 8 x 90 kg x s / 3600, e.g. 90.4
        assertEquals(calories, text(done, R.id.calorie));

        ((RatingBar) done.findViewById(R.id.ratingBar)).setRating(4);
        press(done, R.string.save);
        // The row's columns come back as text joined with "|", so the duration is the "mm:ss"
        // string and durinmilli is the raw second count s.
        assertEquals(date + "|" + duration + "|" + s + "|4.0",
                query("select wdate, wduration, durinmilli, rating from workoutcomplete"));
        assertEquals(calories, query("select calorie from calories"));

        prefs("WeightValue").edit().clear().commit();
        WorkoutComplete noWeight = Robolectric.buildActivity(WorkoutComplete.class).setup().get();
        // With no stored weight the calorie label stays empty, and the saved calorie row below
        // holds 0.
        assertEquals("", text(noWeight, R.id.calorie));
        press(noWeight, R.string.save);
        assertEquals(2, count("workoutcomplete"));
        // Sorting by id descending picks the row this second save just added.
        assertEquals("0", query("select calorie from calories order by id desc"));
    }

    @Test
    public void tickSoundGoesOnAfterTheIntroIsCutAtTheFirstTick() {
        final DataSource tick = DataSource.toDataSource("android.resource://com.quarelor.sevenminuteworkouts/" + R.raw.tick);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The tick gets a 300 ms duration and every other sound gets one hour, so only a
                // real cut can stop the intro before the ticks start.
                return new ShadowMediaPlayer.MediaInfo(source.equals(tick) ? 300 : 3600000, 0);
            }
        });
        DoBasicWorkout work = Robolectric.buildActivity(DoBasicWorkout.class).setup().get();
        // As on a device, a call on a released player throws.
        shadowOf(work.mpbegin).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The hour-long intro is cut at the first tick; the 0.3 s tick has ended by the second.
        ShadowLooper.idleMainLooper(4900 + 2000 + 100, TimeUnit.MILLISECONDS);
        // The tick player is playing again after the second tick, so the released intro player did
        // not throw on the way.
        assertTrue(work.mp.isPlaying());
    }

    @Test
    public void restAndStartScreensReleaseTheirPlayersWhenDestroyed() {
        BasicRest rest = Robolectric.buildActivity(BasicRest.class).setup().destroy().get();
        // END is the state a player reaches once release() has run.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rest.mpaudio).getState());
        StartBasicWorkout start = Robolectric.buildActivity(StartBasicWorkout.class).setup().destroy().get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(start.mpaudio).getState());
    }

    @Test
    public void pauseStopsTheCountAndResumeContinuesIt() {
        // This is the sixth exercise, paused one second into its count.
        DoWorkout work = paused(5);
        DonutProgress count = (DonutProgress) work.findViewById(R.id.circle_progress);
        int second = count.getProgress();
        // Both skip buttons show only while the count is paused.
        assertEquals(View.VISIBLE, work.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, work.findViewById(R.id.prev).getVisibility());
        // Ten idle seconds leave the progress unchanged while the count is paused.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(second, count.getProgress());

        tapVideo(work);
        // After the tap resumes the count, each idle second adds one to the progress.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(second + 3, count.getProgress());
        // The skip buttons hide again once the count is running.
        assertEquals(View.INVISIBLE, work.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void nextAndPrevAtTheFirstAndLastExercise() {
        DoWorkout first = paused(0);
        // At index 0 there is no earlier exercise, so prev is hidden and a click on it starts
        // nothing.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.prev).getVisibility());
        first.findViewById(R.id.prev).performClick();
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.next).performClick();
        // Skipping forward goes through the rest screen, which carries the index of the exercise
        // that comes next.
        assertEquals(1, TestScreens.open(first, Rest.class).getIntent().getIntExtra("cv", -1));

        // Index 11 is the twelfth and last exercise, so next is hidden and does nothing there.
        DoWorkout last = paused(11);
        assertEquals(View.INVISIBLE, last.findViewById(R.id.next).getVisibility());
        last.findViewById(R.id.next).performClick();
        assertNull(shadowOf(last).getNextStartedActivity());
        last.findViewById(R.id.prev).performClick();
        // Going back also passes through a rest screen, this time carrying the previous index, 10.
        assertEquals(10, TestScreens.open(last, Rest.class).getIntent().getIntExtra("cv", -1));
    }

    @Test
    public void fitGetsCaloriesAndWeightOnlyWhenLinked() {
        // The history list is static, so it is cleared first so that the size checks below count
        // only this test's uploads.
        HistoryApi.history.clear();
        // Running each AsyncTask body at once on the calling thread finishes the upload inside
        // press(), before the assertions read the history.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        prefs("WeightValue").edit().putString("wt", "90.0").putString("wtfrcal", "90.0").commit();
        startedSecondsAgo(452);
        press(Robolectric.buildActivity(WorkoutComplete.class).setup().get(), R.string.save);
        // Without the "gflag" preference being "1", saving sends nothing.
        assertEquals(0, HistoryApi.history.size());

        prefs("Gfitflag").edit().putString("gflag", "1").commit();
        WorkoutComplete linked = Robolectric.buildActivity(WorkoutComplete.class).setup().get();
        press(linked, R.string.save);
        // One linked save adds two data sets: calories at index 0 and weight at index 1.
        assertEquals(2, HistoryApi.history.size());
        // Same s / 5 calorie sum as the unlinked screen: 8 kcal per kg per hour times 90 kg.
        assertEquals(linked.seconds / 5f, value(0, Field.FIELD_CALORIES), 0.001f);
        assertEquals(90f, value(1, Field.FIELD_WEIGHT), 0f);
    }

    /** Twelve exercises of 4.9 s intro, 30 s and 1.5 s each, with a rest screen between them. */
    private static WorkoutComplete exercises(Activity start, Class<? extends Activity> work,
                                             Class<? extends Activity> rest) {
        // Exercise screens use index 0 for the first of twelve, and each rest screen's "cv" is the
        // index of the exercise it leads into.
        Activity exercise = TestScreens.open(start, work);
        for (int cv = 1; cv < 12; cv++) {
            // 4.9 + 30 + 1.5 = 36.4 s, so 37 s is enough for an exercise screen to finish and open
            // the next one.
            ShadowLooper.idleMainLooper(37, TimeUnit.SECONDS);
            Activity pause = TestScreens.open(exercise, rest);
            assertEquals(cv, pause.getIntent().getIntExtra("cv", -1));
            press(pause, R.string.start);
            exercise = TestScreens.open(pause, work);
        }
        ShadowLooper.idleMainLooper(37, TimeUnit.SECONDS);
        // After the twelfth exercise (index 11) no rest screen follows; the completion screen
        // opens directly.
        return TestScreens.open(exercise, WorkoutComplete.class);
    }

    private static void saveToCalendar(WorkoutComplete done) {
        press(done, R.string.save);
        MainActivity main = TestScreens.open(done, MainActivity.class);
        // Saving lands on the fourth tab, at index 3, of the main screen.
        assertEquals(3, ((MaterialViewPager) main.findViewById(R.id.materialViewPager))
                .getViewPager().getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static DoWorkout paused(int cv) {
        DoWorkout work = Robolectric.buildActivity(DoWorkout.class, new Intent().putExtra("cv", cv))
                .setup().get();
        // 4.9 s of intro plus one second of counting, so the pause comes once the count has
        // started.
        ShadowLooper.idleMainLooper(4900 + 1000, TimeUnit.MILLISECONDS);
        tapVideo(work);
        return work;
    }

    /** The video's frame carries the play handler. */
    private static void tapVideo(DoWorkout work) {
        ((View) work.findViewById(R.id.video_view).getParent()).performClick();
    }

    /**
     * Stores a start time of day s seconds back, with the clock put at about noon so that the
     * start falls on the same day.
     */
    private static void startedSecondsAgo(int s) {
        // This is the current hour of day in UTC, from 0 to 23.
        long hour = System.currentTimeMillis() / 3600000 % 24;
        // Offsetting by 12 minus that hour puts local time near noon: at 03 UTC the zone is GMT+9,
        // at 20 UTC it is GMT-8, and at 12 UTC it is GMT+0, so going back a few minutes stays on
        // the same date.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (hour <= 12 ? "+" : "-") + Math.abs(12 - hour)));
        String start = new SimpleDateFormat("hh:mm:ss aa", Locale.US)
                .format(new Date(System.currentTimeMillis() - s * 1000L));
        prefs("timediff").edit().putString("starttime", start).commit();
    }

    private static float value(int dataSet, Field field) {
        // Each data set read here holds its value in its first data point.
        return HistoryApi.history.get(dataSet).getDataPoints().get(0).getValue(field).asFloat();
    }

    /** Clicks the button that shows the given text, as a user would. */
    private static void press(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive and finds the text anywhere in a view's text, so labels may
        // match too; only a Button is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                v.performClick();
                return;
            }
        }
        // Fails the test when no Button shows the text, for example when a dialog has taken the
        // place of the expected screen.
        throw new AssertionError("no button " + activity.getString(text));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static int count(String table) {
        return Integer.parseInt(query("select count(*) from " + table));
    }

    /** The first row's columns, joined with "|". */
    private static String query(String sql) {
        // The flag 0 is MODE_PRIVATE, and the file is the same one the app writes.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Workouts.db", 0, null);
        Cursor c = db.rawQuery(sql, null);
        // The query must return a row; count(*) always returns one, while other queries need a
        // saved row first.
        c.moveToFirst();
        StringBuilder row = new StringBuilder(c.getString(0));
        // getString gives SQLite's text form of each value, so a REAL rating of 4.5 reads as
        // "4.5".
        for (int i = 1; i < c.getColumnCount(); i++) row.append('|').append(c.getString(i));
        c.close();
        return row.toString();
    }
}
