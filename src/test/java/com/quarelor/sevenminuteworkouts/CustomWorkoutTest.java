/*
 * Robolectric tests that drive the custom-workout screens end to end: creating a workout, listing
 * it, running it through its exercise and rest screens, and recording it. Screens are reached by
 * clicking their buttons and then passing the current screen and the expected class to
 * TestScreens.open. Timed steps are moved forward with idle on the main looper. The
 * "CreateWorkout" preferences carry the chosen exercises, duration and rest time between screens,
 * and the tests read them to check each step.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutTest {
    @Before
    public void setUp() {
        TestMedia.register();
    }

    /**
     * Runs the main-looper tasks due within the given time, which moves the workout countdowns
     * forward without real waiting.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static SharedPreferences workoutPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CreateWorkout", Context.MODE_PRIVATE);
    }

    /** Opens the creator from the main screen's menu button, taps the cards, picks 20 s and the rest, taps create. */
    private static CreateCustomWorkout creator(int selected, int restPosition, int... cards) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        main.findViewById(R.id.boom).performClick();
        ViewGroup subButtons = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's second sub-button leads to the creator screen.
        subButtons.getChildAt(1).performClick();
        CreateCustomWorkout create = TestScreens.open(main, CreateCustomWorkout.class);
        for (int card : cards) {
            create.findViewById(card).performClick();
        }
        ((Spinner) create.findViewById(R.id.spinner)).setSelection(0);
        ((Spinner) create.findViewById(R.id.spinner1)).setSelection(restPosition);
        // Lets the selection handlers run before the count label is checked; after five taps, for
        // example, it must read "5 selected".
        idle(0);
        assertEquals(selected + " selected", ((TextView) create.findViewById(R.id.numselected)).getText().toString());
        create.findViewById(R.id.create).performClick();
        return create;
    }

    @Test
    public void createdWorkoutRunsToTheSavedRow() {
        // Rest position 1 stores a rest time of "5", as the asserts below show.
        CreateCustomWorkout create = creator(5, 1, R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5);
        SharedPreferences prefs = workoutPrefs();
        assertEquals("Jumping Jacks", prefs.getString("jumping", null));
        // An exercise not chosen is stored as "no" rather than left out.
        assertEquals("no", prefs.getString("triceps", null));
        assertEquals("20", prefs.getString("duration", null));
        assertEquals("5", prefs.getString("resttime", null));

        CustomWorkoutList list = TestScreens.open(create, CustomWorkoutList.class);
        idle(0);
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("20", ((TextView) list.findViewById(R.id.dur)).getText().toString());
        list.findViewById(R.id.button).performClick();

        StartCustomWorkout start = TestScreens.open(list, StartCustomWorkout.class);
        // The videos follow the order of the five tapped cards.
        assertArrayEquals(new int[]{R.raw.jumpingjacks, R.raw.wallsitting, R.raw.pushups, R.raw.crunches, R.raw.chairup}, start.videourl);
        start.findViewById(R.id.startbutton).performClick();
        Dialog weight = ShadowDialog.getLatestDialog();
        // Discarding the weight dialog still starts the workout and stores its start time.
        weight.findViewById(R.id.discard).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("timediff", 0).contains("starttime"));
        Activity at = start;
        for (int cv = 0; cv < 5; cv++) {
            DoCustomWorkout work = TestScreens.open(at, DoCustomWorkout.class);
            assertEquals(cv, work.controlVariable);
            // The wait covers 4900 ms, the 20 s exercise and 1500 ms more before the next screen
            // is expected.
            idle(4900 + 20000 + 1500);
            // Exercises 0 to 3 are each followed by a rest screen carrying the next index. The
            // fifth goes straight to WorkoutComplete.
            if (cv < 4) {
                StartCustomWorkout rest = TestScreens.open(work, StartCustomWorkout.class);
                assertEquals(cv + 1, rest.controlVariable);
                // The 5000 ms matches the stored rest time of 5.
                idle(5000 + 1500);
                at = rest;
            } else {
                at = work;
            }
        }
        WorkoutComplete done = TestScreens.open(at, WorkoutComplete.class);
        // Saving must write exactly one row to workoutcomplete, read back through the same
        // database file.
        done.save(null);
        SQLiteDatabase db = done.openOrCreateDatabase("Workouts.db", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select wdate from workoutcomplete", null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void fewerThanFiveAreRefusedByTheCreatorAndTheList() {
        // Six taps with c5 twice leave four selected, because the second tap deselects c5. Rest
        // position 0 is used here.
        CreateCustomWorkout create = creator(4, 0, R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c5);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // A refused workout stores nothing and opens no screen.
        assertNull(workoutPrefs().getString("duration", null));
        assertNull(shadowOf(create).getNextStartedActivity());

        // With nothing stored, the list shows a dialog whose positive button leads to the creator.
        CustomWorkoutList empty = Robolectric.buildActivity(CustomWorkoutList.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        TestScreens.open(empty, CreateCustomWorkout.class);

        // Four stored exercises make a list too short to run.
        workoutPrefs().edit().putString("duration", "20").putString("jumping", "Jumping Jacks").putString("wall", "Wall Sitting")
                .putString("pushup", "Push Ups").putString("crunches", "Crunches").commit();
        CustomWorkoutList four = Robolectric.buildActivity(CustomWorkoutList.class).setup().get();
        // The start button is hidden, and the dialog's negative button closes the list and returns
        // to MainActivity.
        assertEquals(View.GONE, four.findViewById(R.id.button).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(four.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightSwipeRemovesExactlyTheSwipedExercise() {
        // Six exercises are created so that one can be removed and five remain.
        CustomWorkoutList list = TestScreens.open(creator(6, 0, R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6), CustomWorkoutList.class);
        idle(0);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Row index 2 holds Push Ups, between Wall Sitting and Crunches.
        View row = rows.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f, x = 10;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of width/15 each carry the finger about two thirds across. The lift at 0.7 of
        // the width passes half, so the row is dismissed to the right whatever its fling speed.
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * row.getWidth() / 15f, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + row.getWidth() * 0.7f, y, 0));
        // The 500 ms covers the 200 ms slide-out and the dismiss callback.
        idle(500);

        SharedPreferences prefs = workoutPrefs();
        // Only the swiped exercise is set to "no"; its neighbours keep their names.
        assertEquals("no", prefs.getString("pushup", null));
        assertEquals("Crunches", prefs.getString("crunches", null));
        assertEquals("Wall Sitting", prefs.getString("wall", null));
        CustomWorkoutList reloaded = TestScreens.open(list, CustomWorkoutList.class);
        idle(0);
        assertEquals(5, ((RecyclerView) reloaded.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Builds the rest screen before exercise index 1 of a two-exercise workout, with the given
     * rest time stored.
     */
    private static ActivityController<StartCustomWorkout> rest(String resttime) {
        workoutPrefs().edit().putString("duration", "20").putString("resttime", resttime).commit();
        Intent intent = new Intent().putExtra("exarray", new String[]{"Plank", "Squats"})
                .putExtra("vidarray", new int[]{R.raw.plank, R.raw.squats}).putExtra("cv", 1);
        return Robolectric.buildActivity(StartCustomWorkout.class, intent).setup();
    }

    @Test
    public void restCountdownOpensTheNextExerciseAndDashesWaitForStart() {
        // A rest time of "---" never counts down, so even a minute later nothing opens until start
        // is tapped.
        StartCustomWorkout waiting = rest("---").get();
        idle(60000);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        waiting.findViewById(R.id.startbutton).performClick();
        assertEquals(1, TestScreens.open(waiting, DoCustomWorkout.class).controlVariable);

        ActivityController<StartCustomWorkout> counting = rest("5");
        StartCustomWorkout counted = counting.get();
        // As on a device, a call on a released player throws.
        shadowOf(counted.mpaudio).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // At 5000 ms the next screen has not opened yet; 1500 ms later it has.
        idle(5000);
        assertNull(shadowOf(counted).getNextStartedActivity());
        idle(1500);
        assertEquals(1, TestScreens.open(counted, DoCustomWorkout.class).controlVariable);
        counting.destroy();
        // Destroying the screen must leave the countdown player released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(counted.mpcount).getState());
    }

    @Test
    public void lastExerciseLeadsToWorkoutComplete() {
        // Index 1 is the last of two exercises, so once its time runs out WorkoutComplete follows
        // instead of a rest screen.
        workoutPrefs().edit().putString("duration", "20").commit();
        Intent intent = new Intent().putExtra("exarray", new String[]{"Plank", "Squats"})
                .putExtra("vidarray", new int[]{R.raw.plank, R.raw.squats}).putExtra("cv", 1);
        DoCustomWorkout work = Robolectric.buildActivity(DoCustomWorkout.class, intent).setup().get();
        idle(4900 + 20000 + 1500);
        TestScreens.open(work, WorkoutComplete.class);
    }
}
