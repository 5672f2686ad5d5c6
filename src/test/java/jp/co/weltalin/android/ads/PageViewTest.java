/*
 * Checks what a page view sends to the stub ad server. adRequests is the shared poll: it filters
 * every received request by host and query text and waits for a count, and backupPv builds the
 * broadcast the other ad tests also use. One test follows a backup broadcast to its /ad request
 * and its /pv ping, both carrying the install's B cookie. The other sends a named page with an
 * access token through AdConfig and runs the service that this starts.
 */
package jp.co.weltalin.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PageViewTest {
    static final String REQUEST_PV = "jp.co.weltalin.android.ybackup.sdk.smarttool.action.REQUEST_PV";

    /** Requests to the ad server whose query holds the text, waiting up to 5 s for count of them. */
    static List<StubServer.Request> adRequests(String text, int count) throws Exception {
        List<StubServer.Request> out = new ArrayList<StubServer.Request>();
        // The i == 0 test forces one pass, so a count of 0 just takes a snapshot of what has
        // arrived; otherwise the loop stops at the count or after 100 passes of 50 ms, returning
        // whatever matched.
        for (int i = 0; i == 0 || (i < 100 && out.size() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Each pass rebuilds the list from the whole received log, so no request is counted
            // twice.
            out.clear();
            for (StubServer.Request r : StubServer.received()) {
                if ("ad.example".equals(r.host) && r.query != null && r.query.contains(text)) out.add(r);
            }
        }
        return out;
    }

    static Intent backupPv(String spaceId, String position) {
        return new Intent(REQUEST_PV).putExtra("extra_space_id", spaceId).putExtra("extra_ad_position", position);
    }

    @Test
    public void backupBroadcastCountsThePageViewAndPingsItsCount() throws Exception {
        StubServer.start();
        int before = adRequests("s=2080402133", 0).size(); // the backup screens send this space too
        Start.run(backupPv("2080402133", "pv"));

        // One broadcast yields two requests for the space: the ad request first, then the count
        // ping.
        List<StubServer.Request> got = adRequests("s=2080402133", before + 2);
        assertEquals(before + 2, got.size());
        got = got.subList(before, got.size());
        assertEquals("/ad", got.get(0).path);
        assertTrue(got.get(0).query.contains("appid=20157&pos=pv"));
        assertEquals("/pv", got.get(1).path);
        // The ping's query must end with csc= followed by digits.
        assertTrue(got.get(1).query, got.get(1).query.matches(".*&csc=\\d+"));
        // the same B cookie for this install, on the requests and for the beacons that ask
        String b = new AdConfig(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "pv", false).getBcookie();
        assertNotNull(b);
        assertEquals("B=" + b, got.get(0).headers.get("cookie"));
        assertEquals("B=" + b, got.get(1).headers.get("cookie"));
    }

    /** What YStApplication.trackPageView does for a screen, with the login's access token. */
    @Test
    public void pageNameAndAccessTokenGoWithThePageView() throws Exception {
        StubServer.start();
        // other screens send this page too: count only what this test adds
        int before = adRequests("page=2080267585", 0).size();
        AdConfig config = new AdConfig(RuntimeEnvironment.getApplication(), "YOUR_SERVICE_ID", "pv", false);
        config.setPageName("2080267585");
        config.prepare();
        config.send("token-1");
        // send only queues a service start; running that service here makes the requests go out.
        Start.run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        List<StubServer.Request> got = adRequests("page=2080267585", before + 2);
        assertEquals(before + 2, got.size());
        got = got.subList(before, got.size());
        // The token passed to send goes out as a Bearer header on the first request.
        assertEquals("Bearer token-1", got.get(0).headers.get("authorization"));
        assertEquals("/pv", got.get(1).path);
    }
}
