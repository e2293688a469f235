/*
 * These Robolectric tests drive the settings page of MainActivity through its own views. They
 * check what that page leaves behind in the shadowed alarm, notification and audio services, in
 * shared preferences and in the intents it starts. Each test gets the fragment from settings(),
 * which builds a new activity and selects page 4. Calling it a second time acts as reopening the
 * page, so a test can check what is restored from preferences. The other helpers read through the
 * main field that the latest settings() call set, so they must run after it.
 */
package com.quarelor.sevenminuteworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Replaced on every settings() call. Preferences are per application, so values written
     * through an earlier activity can still be read through a later one.
     */
    private MainActivity main;

    /**
     * Selects page index 4, then returns the first attached FragmentSettings. If none is attached
     * it returns null, and the caller then fails on its first field access.
     */
    private FragmentSettings settings(Intent intent) {
        // A null intent builds the activity with Robolectric's default launch intent. Passing the
        // intent another screen started relaunches the app as that screen would.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.setCurrentItem(4);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSettings) return (FragmentSettings) f;
        }
        return null;
    }

    /**
     * Works like a user: the click must open a TimePickerDialog (otherwise the cast fails), the
     * time is set on that latest dialog, and the positive button runs the fragment's time-set
     * listener.
     */
    private void pickTime(TextView opener, int hour, int minute) {
        opener.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The shadow records alarms instead of handing them to the system, so tests can peek at or
     * count what the fragment scheduled.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    private SharedPreferences prefs(String name) {
        return main.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call takes one intent off the activity's started queue. Calls must therefore match
     * clicks one for one. A click that started nothing gives a null intent and a
     * NullPointerException here.
     */
    private String nextUri() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    @Test
    public void reminderIsScheduledNotifiesAndIsCancelled() {
        FragmentSettings s = settings(null);
        // Times are shown without zero padding, so 6 h 5 min reads "6:5". The same text is stored
        // under "time" once the switch is on.
        pickTime(s.remtv, 6, 5);
        assertEquals("6:5", s.timetv.getText().toString());
        // Turning the reminder on schedules a wake-up RTC alarm for today's or tomorrow's 6:05 and
        // writes the "pi" and "time" keys.
        s.switchButton.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals("0", prefs("Caloriepref").getString("pi", null));
        assertEquals("6:5", prefs("Caloriepref").getString("time", null));

        // The alarm's PendingIntent carries an intent for AlarmReceiver. Passing that intent to
        // onReceive directly runs the receiver without waiting for the trigger time.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        // The receiver posts its notification under id 1. Its content intent opens MainActivity
        // when tapped.
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Hurry Up!!", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // A new time while the reminder is on moves the alarm, also after a restart.
        pickTime(s.timetv, 7, 10);
        // The time is saved as soon as it is picked, even though the switch is not clicked again.
        assertEquals("7:10", prefs("Caloriepref").getString("time", null));
        // Rebuilding the activity shows that the label and the switch are restored from the stored
        // "time".
        s = settings(null);
        assertEquals("7:10", s.timetv.getText().toString());
        // The restored switch is on, so the first click turns it off and the second turns it on
        // again. The count of 1 shows the reschedule leaves no second alarm behind.
        s.switchButton.performClick();
        s.switchButton.performClick();
        assertEquals(1, alarms().getScheduledAlarms().size());
        at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(10, at.get(Calendar.MINUTE));

        // Turning off cancels the alarm and removes both keys, not just the alarm.
        s.switchButton.performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(prefs("Caloriepref").contains("pi"));
        assertFalse(prefs("Caloriepref").contains("time"));
    }

    @Test
    public void muteSwitchMutesAndUnmutesTheStreams() {
        // One click mutes all five listed streams and writes the "mute" key. The second click
        // unmutes each of them and removes the key.
        FragmentSettings s = settings(null);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int[] streams = {AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM,
                AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
        s.muteswitch.performClick();
        for (int stream : streams) assertTrue(audio.isStreamMute(stream));
        assertTrue(prefs("Mutepref").contains("mute"));
        s.muteswitch.performClick();
        for (int stream : streams) assertFalse(audio.isStreamMute(stream));
        assertFalse(prefs("Mutepref").contains("mute"));
    }

    @Test
    public void googleFitLinksSkipsAndUnlinks() {
        // The first click opens a dialog. Its dialogb2 button stores gflag "1", connects the
        // client held in the static field and dismisses the dialog.
        FragmentSettings s = settings(null);
        s.gfitswitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogb2).performClick();
        assertEquals("1", prefs("Gfitflag").getString("gflag", null));
        assertTrue(FragmentSettings.mGoogleApiClient.isConnected());
        assertFalse(dialog.isShowing());

        // A second click on the linked switch disconnects, removes gflag and shows the
        // "disconnected" toast.
        s.gfitswitch.performClick();
        assertFalse(FragmentSettings.mGoogleApiClient.isConnected());
        assertFalse(prefs("Gfitflag").contains("gflag"));
        assertEquals(main.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());

        // Linking again but taking the skip button instead restarts MainActivity, shows
        // "confailed" and leaves gflag unset.
        s.gfitswitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.confailed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("Gfitflag").contains("gflag"));
    }

    @Test
    public void chosenLanguageIsShownOnTheTab() {
        FragmentSettings s = settings(null);
        // The language screen is started with extra "flag" set to "flag". The test builds it from
        // that very intent.
        s.chooselan.performClick();
        Intent toLanguages = shadowOf(main).getNextStartedActivity();
        assertEquals("flag", toLanguages.getStringExtra("flag"));
        Languages languages = Robolectric.buildActivity(Languages.class, toLanguages).setup().get();
        // List position 1 stores "it" under "lang" in the "locale" preferences. Main is then
        // rebuilt from the intent Languages started, and the tab label must read "Italiano".
        shadowOf((ListView) languages.findViewById(R.id.list)).performItemClick(1);
        assertEquals("it", languages.getSharedPreferences("locale", Context.MODE_PRIVATE).getString("lang", null));

        s = settings(shadowOf(languages).getNextStartedActivity());
        assertEquals("Italiano", s.langtv.getText().toString());
    }

    @Test
    public void linksOpenTheStoreAndThePages() {
        FragmentSettings s = settings(null);
        // nextUri takes one intent per click, so these four checks also prove each link starts
        // exactly one VIEW intent, in this order.
        s.rateus.performClick();
        assertEquals("market://details?id=com.quarelor.sevenminuteworkouts", nextUri());
        s.moreapp.performClick();
        assertEquals("market://search?q=pub:Example%20Studio", nextUri());
        s.privacy.performClick();
        assertEquals("http://www.studio.example/privacy.php", nextUri());
        s.terms.performClick();
        assertEquals("http://www.studio.example/terms.php", nextUri());
    }

    @Test
    public void reminderFallsTodayOrTomorrowByThePickedTime() {
        FragmentSettings s = settings(null);
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.HOUR_OF_DAY, -1);
        Calendar toCome = Calendar.getInstance();
        toCome.add(Calendar.HOUR_OF_DAY, 1);
        // scheduledMinute reads hour and minute before the date shift, so the picked time is
        // unchanged. Only the expected value moves to the next day.
        long passedAt = scheduledMinute(s, passed);
        passed.add(Calendar.DATE, 1);
        assertEquals(minute(passed), passedAt);
        assertEquals(minute(toCome), scheduledMinute(s, toCome));
    }

    /**
     * Reads the trigger time in whole minutes (milliseconds / 60000), then turns the switch off
     * again, so the next call starts with no alarm on.
     */
    private long scheduledMinute(FragmentSettings s, Calendar c) {
        pickTime(s.timetv, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        s.switchButton.performClick();
        long at = alarms().getNextScheduledAlarm().triggerAtTime / 60000;
        s.switchButton.performClick();
        return at;
    }

    /**
     * Changes c itself, zeroing seconds and milliseconds so the value lands on a whole minute. The
     * fragment's trigger time must also fall on the minute for the results to match.
     */
    private long minute(Calendar c) {
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 60000;
    }

    @Test
    public void reopenedTabRestoresTheSwitchesAndTime() {
        // Time, reminder, mute and linking are all set through the views, then a new activity must
        // show every one of them restored.
        FragmentSettings s = settings(null);
        pickTime(s.timetv, 21, 45);
        s.switchButton.performClick();
        s.muteswitch.performClick();
        s.gfitswitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogb2).performClick();

        s = settings(null);
        assertTrue(s.switchButton.isChecked());
        assertEquals("21:45", s.timetv.getText().toString());
        assertTrue(s.muteswitch.isChecked());
        assertTrue(s.gfitswitch.isChecked());
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        FragmentSettings s = settings(null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        // Only an https VIEW handler is registered, so market: URIs do not resolve and each store
        // link must fall back to its https address.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, https);

        s.rateus.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.quarelor.sevenminuteworkouts", nextUri());
        s.moreapp.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Studio", nextUri());
        // Nothing is left on the queue, so the failed market: attempt started no extra activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
