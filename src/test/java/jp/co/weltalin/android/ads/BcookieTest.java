/*
 * Checks that a touch beacon from TouchSender goes out with this install's B cookie. The test
 * polls the stub server for up to about 5 s for a request under the beacon's path, then compares
 * its cookie header with the value AdConfig reports, which must be 32 characters long.
 */
package jp.co.weltalin.android.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BcookieTest {

    @Test
    public void touchBeaconsCarryThisInstallsBcookie() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new TouchSender(app).touch("ads_test/bcookie");
        StubServer.Request beacon = null;
        for (int i = 0; i < 100 && beacon == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (StubServer.Request r : StubServer.received()) {
                // If several requests match, the last one wins.
                if (r.path.contains("/ads_test/bcookie/")) beacon = r;
            }
        }
        String b = new AdConfig(app, "20157", "pv", false).getBcookie();
        assertEquals("B=" + b, beacon.headers.get("cookie"));
        assertEquals(32, b.length());
    }
}
