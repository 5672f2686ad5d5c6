/*
 * Tests the backup reminder, whose show and cancel alarms are bounded by the static dates in
 * CouponSchedule. The window field saves those dates when the test instance is built, and
 * restoreWindow puts them back after each test, because the second test moves the shared statics
 * around the current time. alarmsFor picks scheduled alarms by the receiver class their saved
 * intent names, and reminder finds the active notification with the reminder's id. The
 * inside-window test fires the show alarm and then the log alarm it arms. It then taps the
 * notification, runs cancel, and checks that a second show does nothing.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.touched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import stubs.StubServer;

/** The backup reminder: nothing outside its dated window; inside it, show and cancel alarms, the notification, its log and its tap. */
@RunWith(RobolectricTestRunner.class)
public class SearchCouponTest {
    Application app;
    AlarmManager am;
    NotificationManager nm;
    /**
     * JUnit builds a new instance per test, so this copy is taken before that test changes any
     * date.
     */
    final long[] window = {CouponSchedule.startTime.getTime(), CouponSchedule.reminderTime.getTime(), CouponSchedule.endTime.getTime()};

    @Before
    public void setUp() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void restoreWindow() {
        CouponSchedule.startTime.setTime(window[0]);
        CouponSchedule.reminderTime.setTime(window[1]);
        CouponSchedule.endTime.setTime(window[2]);
    }

    /**
     * Alarms whose saved intent has no component are skipped, so only alarms aimed at the given
     * receiver class count.
     */
    List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<ScheduledAlarm>();
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) found.add(a);
        }
        return found;
    }

    Notification reminder() {
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            // Matches on the notification id alone; null when no such notification is active.
            if (n.getId() == 1801009270) return n.getNotification();
        }
        return null;
    }

    @Test
    public void outsideItsWindowNothingIsScheduledOrShown() throws Exception {
        // the application has started today, long after the 2015 window
        assertTrue(alarmsFor(SearchCouponReceiver.class).isEmpty());
        // Even a direct delivery of the show intent with a reminder attached posts nothing outside
        // the window.
        Start.run(new Intent(app, SearchCouponReceiver.class).putExtra(CouponReminder.COUPON_IDENTIFIER, new CouponReminder()));
        assertNull(reminder());
    }

    @Test
    public void insideItsWindowTheAlarmsShowLogOpenBackupAndCancel() throws Exception {
        long now = System.currentTimeMillis();
        // Start an hour ago, reminder an hour ahead, end four days ahead, so the current time
        // falls inside the window.
        CouponSchedule.startTime.setTime(now - 3600000L);
        CouponSchedule.reminderTime.setTime(now + 3600000L);
        CouponSchedule.endTime.setTime(now + 4 * 86400000L);
        new CouponManager().scheduleCouponIfNeeded(app);  // as the application does at start
        List<ScheduledAlarm> alarms = alarmsFor(SearchCouponReceiver.class);
        // Two alarms for one receiver, the show at the start time and the cancel at the end time;
        // their order in the list is not relied on, so the show is picked by its trigger time.
        assertEquals(2, alarms.size());
        ScheduledAlarm show = alarms.get(0).triggerAtTime == now - 3600000L ? alarms.get(0) : alarms.get(1);
        ScheduledAlarm cancel = show == alarms.get(0) ? alarms.get(1) : alarms.get(0);
        assertEquals(now + 4 * 86400000L, cancel.triggerAtTime);

        shadowOf(am).fireAlarm(show);
        Start.idle();
        Notification n = reminder();
        assertTrue(n != null);
        ScheduledAlarm log = alarmsFor(SearchCouponLogReceiver.class).get(0);
        // The log alarm is expected within ten minutes (600000 ms) of now.
        assertTrue(log.triggerAtTime - System.currentTimeMillis() < 600000L);
        shadowOf(am).fireAlarm(log);
        Start.idle();
        assertTrue(touched("search_coupon/backup/show"));

        // the tap opens the home, which opens the backup deep link
        shadowOf(app).clearNextStartedActivities();
        // Runs the notification's saved tap intent, the way a tap would send it.
        Start.run(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(touched("search_coupon/backup/open"));

        // Running the cancel alarm's intent removes the reminder.
        Start.run(shadowOf(cancel.operation).getSavedIntent());
        assertNull(reminder());
        // shown once only
        new CouponManager().scheduleCouponIfNeeded(app);
        Start.run(shadowOf(show.operation).getSavedIntent());
        assertNull(reminder());
    }
}
