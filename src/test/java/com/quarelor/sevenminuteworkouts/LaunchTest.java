/*
 * Checks the first launch: with no language stored, the launcher intent shows the language list,
 * and picking an entry starts MainActivity. The main screen built from that intent must then show
 * five titled tabs, the full-body header, the menu button and the seven-minute start control.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLeadsToMainScreenWithItsTabsHeaderAndMenu() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Languages languages = Robolectric.buildActivity(Languages.class, launch).setup().get();
        ListView list = (ListView) languages.findViewById(R.id.list);
        // Item 0 is English, so the tab titles below are checked in English.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is reused, so MainActivity receives exactly what Languages sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = ((MaterialViewPager) main.findViewById(R.id.materialViewPager)).getViewPager();
        String[] titles = {"Workouts", "Workout guide", "Track weight", "Calendar", "Settings"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(main.getString(R.string.fullbodyworkouts),
                ((TextView) main.findViewById(R.id.logo_white)).getText().toString());
        assertTrue(main.findViewById(R.id.boom).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sevenstart).getVisibility());
    }
}
