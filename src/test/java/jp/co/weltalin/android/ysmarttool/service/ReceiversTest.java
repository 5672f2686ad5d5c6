/*
 * Tests the app's receivers by running the broadcasts the system would send, then reading the
 * alarms and notifications they leave behind. alarmsFor filters the scheduled alarms by the
 * receiver class their saved intent targets. reminderDays maps the reminder alarms to their sorted
 * interval_key extras, so a boot that arms the one- and three-day reminders reads as [1, 3]. fire
 * runs an alarm's operation and then idles. setUp resets the singletons and turns the quick tool
 * off, so the battery service has nothing to keep it running.
 */
package jp.co.weltalin.android.ysmarttool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.receiver.AutoBatterySaveNotifyReceiver;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.NotificationAlarms;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager;

/** The receivers and the alarms they arm, from the broadcasts Android would deliver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * One day in ms; trigger times are compared to now plus whole days within a one-minute margin.
     */
    static final long DAY = 86400000L;
    Application app;
    AlarmManager am;
    NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.getSharedPreferences("quick_tool_file", 0).edit().putBoolean("is_quick_tool_on", false).commit();
    }

    List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ScheduledAlarm> out = new ArrayList<ScheduledAlarm>();
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            android.content.ComponentName c = shadowOf(a.operation).getSavedIntent().getComponent();
            // Alarms whose intent has no component are left out.
            if (c != null && receiver.getName().equals(c.getClassName())) out.add(a);
        }
        return out;
    }

    List<Integer> reminderDays() {
        List<Integer> days = new ArrayList<Integer>();
        for (ScheduledAlarm a : alarmsFor(YStLocalNotificationReceiver.class)) {
            // Reads 0 when the extra is missing; sorting makes the result independent of the order
            // alarms were set.
            days.add(shadowOf(a.operation).getSavedIntent().getIntExtra("interval_key", 0));
        }
        java.util.Collections.sort(days);
        return days;
    }

    void packageReplaced(String pkg) throws Exception {
        // The package name goes in a package: data URI, the form the replace broadcast uses.
        Start.run(Start.intent(Intent.ACTION_PACKAGE_REPLACED, "package:" + pkg, null));
    }

    void fire(ScheduledAlarm alarm) throws Exception {
        // Idles after firing so the receiver's work has finished before the test looks.
        shadowOf(am).fireAlarm(alarm);
        Start.idle();
    }

    @Test
    public void bootArmsShortRemindersAndTheirAlarmPostsTheReminder() throws Exception {
        long now = System.currentTimeMillis();
        Start.run(Start.intent(Intent.ACTION_BOOT_COMPLETED, null, null));
        // forwarded to the battery service, which stops itself as nothing needs it
        assertEquals(YStBatterySaveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(1, 3), reminderDays());

        ScheduledAlarm three = alarmsFor(YStLocalNotificationReceiver.class).get(1);
        // Due three days from now, within a minute.
        assertTrue(Math.abs(three.triggerAtTime - (now + 3 * DAY)) < 60000);
        fire(three);
        // Posted under id 3, with the three-day title and a route extra on its tap intent.
        Notification n = shadowOf(nm).getNotification(3);
        assertEquals(app.getString(R.string.notification_title_inactive_3), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("local_notification/inactive_user/3days",
                shadowOf(n.contentIntent).getSavedIntent().getStringExtra("route"));
    }

    @Test
    public void remindersFollowAutoSaveAndTheNotificationSetting() throws Exception {
        // With auto save on, boot arms no reminders.
        AppPreferences.getInstance().setBoolean(app, "auto_battery_save", true);
        Start.run(Start.intent(Intent.ACTION_BOOT_COMPLETED, null, null));
        assertTrue(reminderDays().isEmpty());

        // Calling both schedulers with auto save still on leaves only the 5, 10 and 15 day
        // reminders.
        NotificationAlarms.scheduleShortIntervalAlarms(app);
        NotificationAlarms.scheduleLongIntervalAlarms(app);
        assertEquals(java.util.Arrays.asList(5, 10, 15), reminderDays());

        AppPreferences.getInstance().setBoolean(app, "settings_notification", false);
        // With notifications off, a firing reminder posts nothing at all.
        fire(alarmsFor(YStLocalNotificationReceiver.class).get(0));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // cancelAllAlarms removes every reminder alarm.
        NotificationAlarms.cancelAllAlarms(app);
        assertTrue(reminderDays().isEmpty());
    }

    @Test
    public void ownUpdateDoesItsHousekeepingAndSuggestsOmakaseTheNextDay() throws Exception {
        // An older stored version makes the replace count as an update of this app.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("DetectDifferenceVersion.OLD_VERSION_KEY", "1.9.13").commit();
        long now = System.currentTimeMillis();
        packageReplaced(app.getPackageName());

        assertTrue(AppPreferences.getInstance().getBoolean(app, "is_published_shared_data"));
        assertTrue(AppPreferences.getInstance().getBoolean(app, "is_placed_one_tap_shotcut"));
        assertTrue(TutorialManager.getInstance().isFinished(app));
        // opt_step is expected at Integer.MAX_VALUE; the default of 1 would show the key was never
        // written.
        assertEquals(Integer.MAX_VALUE, app.getSharedPreferences("tutorial_info", 0).getInt("opt_step", 1));
        boolean shortcut = false;
        // Looks through every sent broadcast for the launcher's shortcut install action.
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction());
        }
        assertTrue(shortcut);
        // the update notice, from the update service
        assertEquals(app.getString(R.string.notification_title_package_replaced),
                shadowOf(nm).getNotification(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(java.util.Arrays.asList(1, 3), reminderDays());

        // Exactly one suggestion alarm, due a day after the update.
        List<ScheduledAlarm> next = alarmsFor(AutoBatterySaveNotifyReceiver.class);
        assertEquals(1, next.size());
        assertTrue(Math.abs(next.get(0).triggerAtTime - (now + DAY)) < 60000);
        fire(next.get(0));
        // Id 105 carries the suggestion; its tap opens the automatic battery save deep link with a
        // referrer.
        Notification n = shadowOf(nm).getNotification(105);
        assertEquals(app.getString(R.string.notification_title_package_replaced_auto_battery_save),
                n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Uri.parse("yjsmarttool://battery/auto?referrer=omakase_request"),
                shadowOf(n.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void otherPackagesAreIgnoredAndTheSuggestionIsArmedOnce() throws Exception {
        // A different package name leaves every flag and alarm untouched.
        packageReplaced("com.example.other");
        assertFalse(AppPreferences.getInstance().getBoolean(app, "is_published_shared_data"));
        assertTrue(reminderDays().isEmpty());
        assertTrue(alarmsFor(AutoBatterySaveNotifyReceiver.class).isEmpty());

        packageReplaced(app.getPackageName());
        ScheduledAlarm first = alarmsFor(AutoBatterySaveNotifyReceiver.class).get(0);
        // After the first suggestion alarm has fired, another replace of this app leaves no
        // suggestion alarm scheduled.
        shadowOf(am).fireAlarm(first);
        packageReplaced(app.getPackageName());
        assertTrue(alarmsFor(AutoBatterySaveNotifyReceiver.class).isEmpty());
    }

    @Test
    public void aSkippedUpdateRedoesTheHousekeepingInsteadOfSuggesting() throws Exception {
        // Tutorial finished and a stored version of 0.9: when the suggestion receiver runs, the
        // test expects the housekeeping to be redone and the battery service started with the
        // package-replaced action, instead of the suggestion notification.
        TutorialManager.getInstance().finishTutorial(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SAVED_VERSION_KEY", "0.9").commit();
        app.sendBroadcast(new Intent(app, AutoBatterySaveNotifyReceiver.class));
        Start.idle();
        assertNull(shadowOf(nm).getNotification(105));
        assertTrue(AppPreferences.getInstance().getBoolean(app, "is_published_shared_data"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(YStBatterySaveService.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_PACKAGE_REPLACED, started.getAction());
    }

    @Test
    public void batteryLowSuggestsAutoSaveAtMostOnceAWeek() throws Exception {
        // Battery low posts the auto-save suggestion under id 101, with a deep link that names the
        // 15 percent notification as referrer.
        Start.run(Start.intent(Intent.ACTION_BATTERY_LOW, null, null));
        Notification n = shadowOf(nm).getNotification(101);
        assertNotNull(n);
        assertEquals(R.layout.notification_auto_battery_save, n.contentView.getLayoutId());
        assertEquals(Uri.parse("yjsmarttool://battery/auto?directrun=true&referrer=notification/battery_15percent_notification"),
                shadowOf(n.contentIntent).getSavedIntent().getData());

        // After cancelling, a second battery low posts nothing new, which keeps the suggestion to
        // at most once a week.
        nm.cancelAll();
        Start.run(Start.intent(Intent.ACTION_BATTERY_LOW, null, null));
        assertNull(shadowOf(nm).getNotification(101));
    }

    @Test
    public void installReferrerIsKeptAndForwardedUnlessTheCarrierFlagIsSet() throws Exception {
        // The referrer from the broadcast is stored in app_ad_force, and the shortcut flag is set.
        Start.run(Start.intent("com.android.vending.INSTALL_REFERRER", null, "referrer=hbg_x"));
        assertTrue(AppPreferences.getInstance().getBoolean(app, "is_placed_one_tap_shotcut"));
        assertEquals("hbg_x", app.getSharedPreferences("app_ad_force", 0).getString("referrer", null));

        // With this flag on, app_ad_force keeps hbg_x, while PREFS_COMMON holds both referrers
        // joined by a comma.
        AppPreferences.getInstance().setBoolean(app, "jp.co.weltalin.android.ysmarttool.YStApplication.IS_YMOBILE_PREFERENCE_KEY", true);
        Start.run(Start.intent("com.android.vending.INSTALL_REFERRER", null, "referrer=hbg_y"));
        assertEquals("hbg_x", app.getSharedPreferences("app_ad_force", 0).getString("referrer", null));
        assertEquals("hbg_x,hbg_y", app.getSharedPreferences("PREFS_COMMON", 0).getString("referrer", null));
    }
}
