/*
 * Runs DailyLogReceiver once with every alarm cancelled beforehand. The test checks that the stub
 * server received the page-view, autosave and quick tool setting logs plus two click tracks. It
 * also checks that exactly one alarm is then scheduled, and that it points back at the receiver.
 */
package jp.co.weltalin.android.ysmarttool.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.co.weltalin.android.ysmarttool.Received;
import jp.co.weltalin.android.ysmarttool.Start;

@RunWith(RobolectricTestRunner.class)
public class DailyLogReceiverTest {

    @BeforeClass
    public static void server() throws Exception {
        stubs.StubServer.start();
    }

    /** Job 3: the daily alarm sends the setting logs and beacons, then arms the next day's alarm. */
    @Test
    public void dailyLogSendsTheSettingLogsAndArmsTheNextOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancels every alarm scheduled at startup, so the final count measures only the
        // receiver's re-arm.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) am.cancel(a.operation);

        Start.run(new Intent(app, DailyLogReceiver.class));

        // Each check needs at least one log whose body holds all the listed fragments.
        assertTrue(Received.logs(1, "\"sid\":\"2080442168\"", "\"kind\":\"pv\"", "\"pagetype\":\"dummy\"").size() >= 1);
        assertTrue(Received.logs(1, "\"name\":\"autosave\"", "\"isEnable\":\"false\"").size() >= 1);
        assertTrue(Received.logs(1, "\"name\":\"quick_tool_on_lock_screen\"", "\"isQuickToolOn\":\"true\"",
                "\"isOnLockScreen\":\"false\"").size() >= 1);
        // The off segment of this track matches isOnLockScreen false in the log above.
        assertTrue(Received.requests("click.example", "/track/quick_tool/on_lock_screen/off/", 1).size() >= 1);
        // the quick tool is on by default, with notification type 1
        assertTrue(Received.requests("click.example", "/track/onetap/from/quick_tool/set/1/", 1).size() >= 1);

        // Exactly one alarm is left, and its intent names DailyLogReceiver.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        assertEquals(DailyLogReceiver.class.getName(), shadowOf(shadowOf(am).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }
}
