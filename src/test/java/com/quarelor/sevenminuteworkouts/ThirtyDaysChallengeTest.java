/*
 * These tests walk the challenge flow the way a user would: from the main screen's challenge card
 * to the day list and StartWorkout, through alternating DoWorkout and Rest screens, to
 * WorkoutComplete. They then check the "fifteenchallenge" preference keys and the matching table
 * in Workouts.db. Each screen is built from the one intent the previous screen started, and next()
 * reads it from the application-wide queue. Media info is registered before each test so the
 * workout screens' players have something to play.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThirtyDaysChallengeTest {

    /**
     * Runs before each test, because Robolectric's media player knows no media until a provider is
     * set.
     */
    @Before
    public void media() {
        TestMedia.register();
    }

    @SuppressWarnings("unchecked")
    private static Activity next() throws Exception {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i)
                .setup().get();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * Opens the same database file name and version the app uses. Columns are read by position:
     * dayname 0, datetoday 1, dayid 2, duration 3.
     */
    private static Cursor challengeRows() {
        SQLiteDatabase db = new MyDataBase(RuntimeEnvironment.getApplication(), "Workouts.db", null, 1)
                .getReadableDatabase();
        return db.rawQuery("select dayname, datetoday, dayid, duration from fifteenchallenge", null);
    }

    /** Workouts tab, the challenge card, day 3, then StartWorkout (weight stored) on to its workout. */
    private static Activity startDayThree() throws Exception {
        prefs("WeightValue").edit().putString("wt", "70.0").putString("wtfrcal", "70.0").commit();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.i2).performClick();
        ThirtyDaysChallenge list = (ThirtyDaysChallenge) next();
        // Positions count from zero, so position 2 is "Day 3". The click records dayname and dayid
        // before StartWorkout is reached.
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(2);
        assertEquals("Day 3", prefs("fifteenchallenge").getString("dayname", null));
        assertEquals(3, prefs("fifteenchallenge").getInt("dayid", 0));
        ((StartWorkout) next()).start(null);
        return next();
    }

    @Test
    public void challengeDayFinishedAndSavedShowsDone() throws Exception {
        Activity a = startDayThree();
        // A DoWorkout screen is moved on by idling the main looper 36,400 ms in one step. A Rest
        // screen is moved on by its start button. The loop stops at the first screen that is
        // neither kind, which must be WorkoutComplete.
        while (a instanceof DoWorkout || a instanceof Rest) {
            if (a instanceof DoWorkout) {
                ShadowLooper.idleMainLooper(4900 + 30000 + 1500, TimeUnit.MILLISECONDS);
            } else {
                ((Rest) a).start(null);
            }
            a = next();
        }
        WorkoutComplete done = (WorkoutComplete) a;
        // Saving writes exactly one row for Day 3 and clears both preference keys. It also starts
        // the challenge list.
        done.save(null);

        Cursor c = challengeRows();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Day 3", c.getString(0));
        assertEquals(3, c.getInt(2));
        // The expected status text is built from the row's stored date and duration, so the test
        // does not depend on when it runs.
        String status = done.getString(R.string.challengedone, c.getString(1), c.getString(3));
        assertFalse(prefs("fifteenchallenge").contains("dayname") || prefs("fifteenchallenge").contains("dayid"));

        ThirtyDaysChallenge list = (ThirtyDaysChallenge) next();
        ListView lv = (ListView) list.findViewById(R.id.list);
        assertEquals(status, ((Map<?, ?>) lv.getAdapter().getItem(2)).get("status"));
    }

    @Test
    public void abandonedDayLeavesNoRowAndNoKeys() throws Exception {
        Activity work = startDayThree();
        // Leaving and confirming with the positive button returns to MainActivity, and both keys
        // are already gone.
        work.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(),
                shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs("fifteenchallenge").contains("dayname") || prefs("fifteenchallenge").contains("dayid"));

        // The keys are set again by starting Day 3. Just building MainActivity then clears them
        // and still writes no row.
        startDayThree();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs("fifteenchallenge").contains("dayname") || prefs("fifteenchallenge").contains("dayid"));
        assertEquals(0, challengeRows().getCount());
    }

    @Test
    public void normalWorkoutWritesNoChallengeRowAndReturnsToMain() throws Exception {
        // With a start time stored and no challenge keys set, save writes to the workout tables
        // only, and the next screen is MainActivity.
        prefs("timediff").edit().putString("starttime", "09:00:00 AM").commit();
        WorkoutComplete done = Robolectric.buildActivity(WorkoutComplete.class).setup().get();
        done.save(null);
        assertEquals(0, challengeRows().getCount());
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
