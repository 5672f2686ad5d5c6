package jp.co.weltalin.android.ysmarttool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stubs.BeaconLogRoute;
import stubs.StubServer;

/** What the stand-in server got, waited for up to 5 s (beacons and logs go out on worker threads). */
public class Received {

    /** Paths (with query) of the requests to the host whose path starts with the prefix. */
    public static List<String> requests(String host, String prefix, int atLeast) throws InterruptedException {
        return requests(host, prefix, null, atLeast);
    }

    /** The same, of the requests that carry the cookie (null: any). */
    public static List<String> requests(String host, String prefix, String cookie, int atLeast)
            throws InterruptedException {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            out.clear();
            for (StubServer.Request r : StubServer.received()) {
                String p = r.path + (r.query == null ? "" : "?" + r.query);
                if (host.equals(r.host) && p.startsWith(prefix)
                        && (cookie == null || cookie.equals(r.headers.get("cookie")))) out.add(p);
            }
            if (out.size() >= atLeast) break;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return out;
    }

    /** Analytics log records (JSON texts) holding every one of the texts. */
    public static List<String> logs(int atLeast, String... texts) throws InterruptedException {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            out.clear();
            for (String log : BeaconLogRoute.logs()) {
                boolean all = true;
                for (String t : texts) all &= log.contains(t);
                if (all) out.add(log);
            }
            if (out.size() >= atLeast) break;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return out;
    }
}
