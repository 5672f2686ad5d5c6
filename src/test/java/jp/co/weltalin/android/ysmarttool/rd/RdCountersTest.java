/*
 * Records counts through three counters and then counts the requests the stub server received per
 * path and cookie. The daily counter records twice on one day and once on the next, which gives 2
 * requests. The lock counter records, records, unlocks and records, which also gives 2. The beacon
 * counter sends nothing. Matching on this app's bcookie keeps requests from other senders out of
 * the counts.
 */
package jp.co.weltalin.android.ysmarttool.rd;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ads.AdConfig;
import jp.co.weltalin.android.ysmarttool.Received;
import jp.co.weltalin.android.ysmarttool.h.c.beacon.BeaconSender;
import jp.co.weltalin.android.ysmarttool.h.c.beacon.UniqueRdCounter;

@RunWith(RobolectricTestRunner.class)
public class RdCountersTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any counter sends.
        stubs.StubServer.start();
    }

    /** A daily RD goes once a day per name; a locked RD once until unlocked; beacons stay off. */
    @Test
    public void dailyAndLockedCountsAndDisabledBeacons() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The expected cookie parameter, taken from AdConfig's bcookie.
        String b = "B=" + new AdConfig(app, "YOUR_APP_ID", "pv", false).getBcookie();
        DailyRdCounter daily = new DailyRdCounter(app);
        Date today = new Date();
        daily.recordAt("test/daily", today);
        // Without the pause, the second same-day record could run before the first day is stored
        // and would be counted again.
        Thread.sleep(200); // the day is stored by its own thread
        daily.recordAt("test/daily", today);
        // The same name 24 hours later falls on a new day and counts again.
        daily.recordAt("test/daily", new Date(today.getTime() + 24L * 3600 * 1000));
        RdLockCounter lock = new RdLockCounter(app, new TouchSender(app));
        lock.recordOnce("test/lock");
        lock.recordOnce("test/lock");
        // The second recordOnce is dropped while locked; unlocking lets the third one through.
        lock.unlock("test/lock");
        lock.recordOnce("test/lock");
        new UniqueRdCounter(app, new BeaconSender(app)).trackDaily("test_beacon", today);

        assertEquals(2, Received.requests("click.example", "/track/test/daily/", b, 3).size());
        assertEquals(2, Received.requests("click.example", "/track/test/lock/", b, 3).size());
        assertEquals(0, Received.requests("redirect.example", "/smartphone/app/android/ymarket/smarttool/lib/test_beacon/", 1).size());
    }
}
