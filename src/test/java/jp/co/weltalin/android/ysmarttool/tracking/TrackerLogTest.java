package jp.co.weltalin.android.ysmarttool.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.Received;

@RunWith(RobolectricTestRunner.class)
public class TrackerLogTest {

    @BeforeClass
    public static void server() throws Exception {
        stubs.StubServer.start();
    }

    /** Job 5: a page's view and its element's click reach the log server with space id and parameters. */
    @Test
    public void pageViewAndElementClickCarryTheSpaceIdAndParameters() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String page = "\"sid\":\"2080428860\"";
        // the home's header sends these too: count only what this test adds
        int pvs = Received.logs(0, page, "\"kind\":\"pv\"").size();
        int clicks = Received.logs(0, page, "\"kind\":\"click\"").size();
        HeaderLoginTracker tracker = HeaderLoginTracker.create(app);
        tracker.validateElement("header", "login", 0); // before the page view: only a warning
        tracker.start(app);
        tracker.validateElement("header", "login", 0);
        tracker.validateElement("header", "login", 1); // not on the page: not sent

        String pv = Received.logs(pvs + 1, page, "\"kind\":\"pv\"").get(pvs);
        for (String p : new String[] {"\"status\":\"logout\"", "\"omakase\":\"off\"", "\"pagetype\":\"top\"",
                "\"conttype\":\"header\"", "\"service\":\"ysmarttool\"", "\"opttype\":\"smartphone\"",
                "\"sec\":\"header\"", "\"slk\":\"login\"", "\"pos\":\"0\""}) {
            assertTrue(pv, pv.contains(p));
        }
        String click = Received.logs(clicks + 1, page, "\"kind\":\"click\"").get(clicks);
        assertTrue(click, click.contains("\"sec\":\"header\",\"slk\":\"login\",\"pos\":\"0\""));
        Thread.sleep(500);
        assertEquals(clicks + 1, Received.logs(clicks + 1, page, "\"kind\":\"click\"").size());
    }
}
