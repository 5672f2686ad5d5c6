package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The beacon and log servers' part, plainly: click beacons (click.example/track/...) and library
 * beacons (redirect.example/...) and event beacons of that form on the log server
 * (log.example/&lt;label&gt;/RV=1/RU=...) are answered with a 1x1 GIF; analytics uploads
 * (POST log.example/sensanalytics/v1/log, a gzipped JSON array) are unpacked and kept, each log
 * record as one JSON text in {@link #logs()}; event and menu logs (GET log.example/event, /menu)
 * are answered 204. Every request is recorded by StubServer.
 */
public class BeaconLogRoute implements StubServer.Route {
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1,
            33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    static final List<String> LOGS = new ArrayList<String>();

    /** The analytics log records received so far, oldest first, each a JSON object's text. */
    public static List<String> logs() {
        synchronized (LOGS) {
            return new ArrayList<String>(LOGS);
        }
    }

    public StubServer.Response handle(StubServer.Request r) throws IOException {
        if (("click.example".equals(r.host) && r.path.startsWith("/track/")) || "redirect.example".equals(r.host)
                || ("log.example".equals(r.host) && r.path.contains("/RV=1/RU="))) {
            StubServer.Response res = new StubServer.Response();
            res.contentType = "image/gif";
            res.body = GIF;
            return res;
        }
        if (!"log.example".equals(r.host)) return null;
        if ("/sensanalytics/v1/log".equals(r.path)) {
            if (!"POST".equals(r.method)) return StubServer.Response.text(405, "text/plain", "POST only");
            String json;
            try {
                json = new String(StubServer.readAll(new GZIPInputStream(new ByteArrayInputStream(r.body))), "UTF-8");
            } catch (IOException e) {
                return StubServer.Response.text(400, "text/plain", "not gzip: " + e);
            }
            List<String> records = split(json.trim());
            if (records == null) return StubServer.Response.text(400, "text/plain", "not a JSON array");
            synchronized (LOGS) {
                LOGS.addAll(records);
            }
            return StubServer.Response.text(200, "application/json", "{\"received\":" + records.size() + "}");
        }
        if ("/event".equals(r.path) || "/menu".equals(r.path)) {
            return StubServer.Response.text(204, "text/plain", "");
        }
        return null;
    }

    /** The top-level objects of a JSON array, as texts; null when it is not an array of objects. */
    static List<String> split(String json) {
        if (!json.startsWith("[") || !json.endsWith("]")) return null;
        List<String> out = new ArrayList<String>();
        int depth = 0, start = -1;
        boolean inString = false;
        for (int i = 1; i < json.length() - 1; i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                if (depth++ == 0) start = i;
            } else if (c == '}' || c == ']') {
                if (--depth == 0) out.add(json.substring(start, i + 1));
            }
        }
        return depth == 0 ? out : null;
    }
}
