/*
 * Robolectric tests of MainActivity's tabs, header, guide list, food screen, rating prompt and
 * double-back exit. Each test builds a fresh main screen and acts through clicks or direct calls.
 * It then reads views, dialogs, toasts, preferences and started intents. The helpers read the
 * pager inside the MaterialViewPager and the header text, and start the screen with the "scroll"
 * extra.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static ViewPager pager(MainActivity main) {
        return ((MaterialViewPager) main.findViewById(R.id.materialViewPager)).getViewPager();
    }

    private static String header(MainActivity main) {
        return ((TextView) main.findViewById(R.id.logo_white)).getText().toString();
    }

    private static MainActivity startAfterSave() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("scroll", "scroll")).setup().get();
    }

    @Test
    public void tabsSetHeaderTitlesGuideButtonsOpenGuideAndLogoTapReappliesHeader() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((MaterialViewPager) main.findViewById(R.id.materialViewPager)).getPagerTitleStrip().getChildAt(0);
        String[] titles = {"Workouts", "Workout guide", "Track weight", "Calendar", "Settings"};
        // Tabs are clicked from last to first, so starting from page 0 each click moves the pager.
        // Tab 0 shows the full-body header instead of its title.
        for (int i = titles.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager(main).getCurrentItem());
            assertEquals(i == 0 ? main.getString(R.string.fullbodyworkouts) : titles[i], header(main));
        }
        // Each guide button on the first tab moves the pager to the guide tab.
        for (int id : new int[]{R.id.sevenguide, R.id.basicguide, R.id.absguide}) {
            pager(main).setCurrentItem(0);
            main.findViewById(id).performClick();
            assertEquals(1, pager(main).getCurrentItem());
        }
        ((TextView) main.findViewById(R.id.logo_white)).setText("");
        main.findViewById(R.id.logo_white).performClick();
        assertEquals("Workout guide", header(main));
    }

    @Test
    public void guideListsTwelveExercisesAndTapsOpenTheirVideo() throws InterruptedException {
        TestMedia.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The guide tab's list fills once the looper runs.
        main.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The first row's label is numbered 1 of 12.
        assertEquals("1/12 . Jumping Jacks", ((TextView) row.findViewById(R.id.exercisename)).getText().toString());
        assertEquals(main.getResources().getStringArray(R.array.allworkouts)[0],
                ((TextView) row.findViewById(R.id.exdesc)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imgurl)).getDrawable());

        row.findViewById(R.id.cv).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        assertVideoPlays(video);
        // The play button opens a second, separate video dialog.
        list.getChildAt(0).findViewById(R.id.play).performClick();
        assertNotSame(video, ShadowDialog.getLatestDialog());
        assertVideoPlays(ShadowDialog.getLatestDialog());
    }

    // The clip is set up on a thread of its own and shows once prepared.
    private static void assertVideoPlays(Dialog video) throws InterruptedException {
        View view = video.findViewById(R.id.video_view);
        // Polls up to 200 times, each round sleeping 10 ms of real time and advancing the looper
        // 10 ms, so it waits about 2 seconds at most.
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(video.isShowing());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void foodButtonAndCardOpenFoodScreenWithTextAndUpArrow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the card and the button start FoodToEat.
        main.findViewById(R.id.foodcard).performClick();
        assertEquals(FoodToEat.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.foodbutton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FoodToEat food = Robolectric.buildActivity(FoodToEat.class, next).setup().get();
        ArrayList<View> text = new ArrayList<>();
        food.getWindow().getDecorView().findViewsWithText(text, food.getString(R.string.foodtext), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text.get(0).isShown());
        assertEquals("Food to eat", food.getSupportActionBar().getTitle().toString());
        assertTrue((food.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(food).clickMenuItem(android.R.id.home);
        assertTrue(food.isFinishing());
    }

    @Test
    public void afterSaveCalendarTabAndRatingDialogUntilRated() {
        MainActivity main = startAfterSave();
        // The scroll extra opens the screen on tab 3, the calendar, and shows the rating dialog.
        assertEquals(3, pager(main).getCurrentItem());
        assertEquals("Calendar", header(main));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Discarding only hides the dialog; the next start shows it again.
        rating.findViewById(R.id.discard).performClick();
        assertFalse(rating.isShowing());

        main = startAfterSave();
        rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.ratenow).performClick();
        assertFalse(rating.isShowing());
        // Rate now stores "rated" and opens the app's store page.
        assertEquals("rated", RuntimeEnvironment.getApplication().getSharedPreferences("rating", 0).getString("rated", null));
        assertEquals("market://details?id=com.quarelor.sevenminuteworkouts",
                shadowOf(main).getNextStartedActivity().getDataString());

        startAfterSave();
        // Once the app is rated no new dialog appears, so the latest dialog is still the earlier
        // one.
        assertSame(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsExitToastAndAPressAfterTwoSecondsCountsAsFirstAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The exit press stays armed for 2000 ms: still armed at 1999 ms, cleared at 2000.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertTrue(main.doubleBackToExitPressedOnce);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // A second press while armed would call System.exit, so only the disarmed press is made.
        assertFalse(main.doubleBackToExitPressedOnce);
        // This press counts as a first one again, so it shows a second toast instead of closing.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }
}
