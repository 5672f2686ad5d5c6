/*
 * Checks the analytics library against StubServer: a screen lifecycle becomes one uploaded session
 * log, widget counts carry the day and month returns only on the first count of a day,
 * AnalyticsCore turns stored periods into return counts, and a Session measures one span across
 * nested start and stop calls. StubServer is started once for the class. Received keeps logs from
 * other tests in the same JVM, so the upload test takes a count first and compares against it.
 */
package jp.co.weltalin.android.sensanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import jp.co.weltalin.android.ysmarttool.Received;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void server() throws Exception {
        stubs.StubServer.start();
    }

    /** Job 4: a screen's start and stop make one app session, whose log is uploaded. */
    @Test
    public void anActivityMakesAnAppSessionThatIsUploaded() throws Exception {
        // The first argument is the number of matching logs the test expects. Using the count
        // already present as the baseline keeps session logs from earlier tests from being read as
        // this one.
        int before = Received.logs(0, "\"name\":\"yssensanalytics_session\"").size();
        // setup() creates, starts and resumes the screen, so with pause, stop and destroy it goes
        // through exactly one start and one stop. No simulated time is advanced between them,
        // which is why the session length checked below is 0.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        // Waits for one session log beyond the baseline and reads the newest one, which is the log
        // this screen produced.
        List<String> logs = Received.logs(before + 1, "\"name\":\"yssensanalytics_session\"");
        String log = logs.get(logs.size() - 1);
        // The "__dret" entry only checks that the daily return key is present, whatever its value.
        for (String p : new String[] {"\"__type\":\"app\"", "\"__atvty\":\"1\"", "\"__sec\":\"0\"", "\"__dret\":\"",
                "\"sid\":\"YOUR_APP_SPACE_ID\"", "\"service\":\"ysmarttool\""}) {
            assertTrue(log, log.contains(p));
        }
    }

    /** Job 4: widget users are counted, and the daily return is sent once a day. */
    @Test
    public void widgetUsersAreCountedWithTheReturnOnceADay() throws Exception {
        // Two widget ids give a count of 2. Because this is the first count of the day, it also
        // carries day and month returns of 0, the value computeReturn gives when nothing is
        // stored.
        YSSensAnalytics.countWidgetUser("test_widget", new int[] {3, 4});
        String first = Received.logs(1, "yssensanalytics_usercount", "\"__stype\":\"test_widget\"").get(0);
        assertTrue(first, first.contains("\"__type\":\"widget\"") && first.contains("\"__wcnt\":\"2\"")
                && first.contains("\"__dret\":\"0\"") && first.contains("\"__mret\":\"0\""));
        // A second count on the same day with one id: the count follows the array length, and both
        // returns are left out because this period was already sent.
        YSSensAnalytics.countWidgetUser("test_widget", new int[] {3});
        String second = Received.logs(2, "yssensanalytics_usercount", "\"__stype\":\"test_widget\"").get(1);
        assertTrue(second.contains("\"__wcnt\":\"1\""));
        assertFalse(second, second.contains("__dret") || second.contains("__mret"));
    }

    /** The return counts whole days, weeks and months since the last active period. */
    @Test
    public void returnsCountThePeriodsSinceTheLastOne() {
        AnalyticsCore core = new AnalyticsCore();
        // Nothing is stored yet, so the result is the current period with 0.
        assertEquals("20261216:0", core.computeReturn("20261216", "", 'd'));
        // The stored period equals the current one, so the empty string means there is nothing to
        // send.
        assertEquals("", core.computeReturn("20261216", "20261216:3", 'd'));
        // The result is the number of periods elapsed: 13 to 16 December is 3 days.
        assertEquals("20261216:3", core.computeReturn("20261216", "20261213:0", 'd'));
        // The stored count after the colon is not added on: 27 February with 1 gives 2, the two
        // days to 1 March in 2026, which has no 29 February.
        assertEquals("20260301:2", core.computeReturn("20260301", "20260227:1", 'd'));
        // Weeks are keyed by their Monday: 30 November to 14 December is 2 weeks.
        assertEquals("20261214:2", core.computeReturn("20261214", "20261130:0", 'w'));
        // Months count across the year boundary: November 2025 to December 2026 is 13.
        assertEquals("202612:13", core.computeReturn("202612", "202511:0", 'm'));
        assertEquals("3", core.toReturnParam("20261216:3"));
        Calendar wednesday = Calendar.getInstance();
        wednesday.set(2026, Calendar.DECEMBER, 16, 10, 0);
        // 16 December 2026 is a Wednesday, and its week is keyed by Monday the 14th.
        assertEquals("20261214", core.formatWeek(wednesday.getTimeInMillis()));
        // The variable is then set to Sunday the 20th, which still falls in the week of the 14th,
        // so a week runs Monday to Sunday.
        wednesday.set(2026, Calendar.DECEMBER, 20, 10, 0);
        assertEquals("20261214", core.formatWeek(wednesday.getTimeInMillis()));
    }

    /** A session's length is measured on one clock from its first start to its last stop. */
    @Test
    public void sessionLengthRunsFromTheOuterStartToTheOuterStop() {
        Session s = new Session(SessionManager.getInstance(), "test", "clock");
        // The outer start returns a positive value and the nested start returns 0. Likewise, only
        // the second of the two stops returns non-zero.
        assertTrue(s.start() > 0);
        assertEquals(Long.valueOf(0), s.start());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        assertEquals(Long.valueOf(0), s.stop());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertTrue(s.stop() > 0);
        // The length spans both clock advances, 7 + 5 = 12 seconds, and __atvty counts the two
        // start calls.
        assertEquals("12", s.toParams().get("__sec"));
        assertEquals("2", s.toParams().get("__atvty"));
    }
}
