package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad server's part (ad.example), plainly: GET /ad?appid&pos[&s][&page] answers a page view
 * (pos=pv) with {"csc": the count of page views of that space or page so far}, and any other
 * position with {"xml": the VAST file stubs/data/ad.example/vast/&lt;pos&gt;.xml, else default.xml};
 * GET /pv?...&csc is the count ping, answered 204. Every request is recorded by StubServer.
 */
public class AdsRoute implements StubServer.Route {
    final Map<String, Integer> counts = new HashMap<String, Integer>();

    public StubServer.Response handle(StubServer.Request r) throws IOException {
        if (!"ad.example".equals(r.host)) return null;
        Map<String, String> q = query(r.query);
        if ("/pv".equals(r.path)) {
            return q.containsKey("csc") ? StubServer.Response.text(204, "text/plain", "")
                    : StubServer.Response.text(400, "text/plain", "no csc");
        }
        if (!"/ad".equals(r.path) || q.get("pos") == null) return null;
        String pos = q.get("pos");
        if ("pv".equals(pos)) {
            String key = q.get("appid") + "/" + q.get("s") + "/" + q.get("page");
            int n;
            synchronized (counts) {
                n = counts.containsKey(key) ? counts.get(key) + 1 : 1;
                counts.put(key, n);
            }
            return json("{\"csc\":\"" + n + "\"}");
        }
        File f = new File(StubServer.ROOT, "data/ad.example/vast/" + pos.replaceAll("[^\\w-]", "") + ".xml");
        if (!f.isFile()) f = new File(StubServer.ROOT, "data/ad.example/vast/default.xml");
        if (!f.isFile()) return StubServer.Response.text(404, "text/plain", "no ad");
        return json("{\"xml\":\"" + escape(new String(Files.readAllBytes(f.toPath()), "UTF-8")) + "\"}");
    }

    static StubServer.Response json(String body) {
        return StubServer.Response.text(200, "application/json; charset=utf-8", body);
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    static Map<String, String> query(String query) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (query == null) return m;
        for (String kv : query.split("&")) {
            String[] p = kv.split("=", 2);
            m.put(java.net.URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "");
        }
        return m;
    }
}
