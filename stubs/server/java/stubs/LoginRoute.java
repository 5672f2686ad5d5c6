/*
 * Answers the sign-in paths from maps held only in this object. No password or client secret is
 * checked, so any name signs in and any client_id gets codes and tokens. Codes, tokens and
 * sessions last as long as this object and are not shared with any other server.
 */
package stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the sign-in server (auth.login.weltalin.co.jp, and alpha. for debug mode), played
 * plainly: any user may sign in by name. It keeps in memory what it issued and checks it.
 * <ul>
 * <li>GET /yconnect/v1/authorization: with a session cookie (from the login form or SLogin) it
 * redirects to redirect_uri with a code and the given state; prompt=none without one redirects with
 * error=login_required; otherwise (or with prompt=select_account) it answers a login form.</li>
 * <li>POST /yconnect/v1/authorization: the form; login=&lt;user&gt; signs in (sets cookies Y and T),
 * cancel=1 redirects with error=access_denied.</li>
 * <li>POST /yconnect/v1/token: authorization_code (once, same client and redirect_uri) and
 * refresh_token grants; the id_token carries the nonce of the authorization request.</li>
 * <li>GET /yconnect/v1/attribute: user info for a live bearer token, else 401 invalid_token.</li>
 * <li>POST /yconnect/v1/slogin: primary = an id_token it issued, secondary = any device key; makes
 * a session (cookies) or answers error_code 10201 (unknown id) / 11001 (bad request).</li>
 * </ul>
 */
public class LoginRoute implements StubServer.Route {

    /** Seconds an access token lives; tests may shorten it. */
    public static long accessTokenLifetime = 3600;

    static final byte[] KEY = random().getBytes(StandardCharsets.UTF_8);
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    final Map<String, Map<String, String>> codes = new ConcurrentHashMap<String, Map<String, String>>();
    final Map<String, String[]> accessTokens = new ConcurrentHashMap<String, String[]>();
    final Map<String, String[]> refreshTokens = new ConcurrentHashMap<String, String[]>();
    final Map<String, String> idTokens = new ConcurrentHashMap<String, String>();

    public StubServer.Response handle(StubServer.Request r) throws IOException {
        // Any host ending in the sign-in host name matches, so the alpha. debug host shares the
        // same maps as the main one.
        if (!r.host.endsWith("auth.login.weltalin.co.jp") || !r.path.startsWith("/yconnect/v1/")) return null;
        String op = r.path.substring("/yconnect/v1/".length());
        Map<String, String> q = parse(r.query);
        if ("POST".equals(r.method)) q.putAll(parse(r.body()));
        if (op.equals("authorization")) return authorize(r, q);
        if (op.equals("token") && "POST".equals(r.method)) return token(q);
        if (op.equals("attribute")) return attribute(r);
        if (op.equals("slogin") && "POST".equals(r.method)) return slogin(q);
        return null;
    }

    StubServer.Response authorize(StubServer.Request r, Map<String, String> q) {
        String clientId = q.get("client_id"), redirect = q.get("redirect_uri");
        if (empty(clientId) || empty(redirect) || !"code".equals(q.get("response_type"))) {
            return StubServer.Response.text(400, "text/html; charset=utf-8", "<p>invalid_request</p>");
        }
        String prompt = q.containsKey("prompt") ? q.get("prompt") : "";
        String sid = cookie(r, "Y");
        String user = sid == null ? null : sessions.get(sid);
        StubServer.Response res;
        if ("1".equals(q.get("cancel"))) {
            return redirect(redirect, "error=access_denied&state=" + enc(q.get("state")));
        } else if ("POST".equals(r.method) && !empty(q.get("login"))) {
            user = q.get("login");
            res = issueCode(q, user);
            setSession(res, user);
            return res;
        } else if (user != null && !prompt.contains("select_account") && !prompt.contains("login")) {
            return issueCode(q, user);
        } else if (prompt.contains("none")) {
            return redirect(redirect, "error=login_required&state=" + enc(q.get("state")));
        }
        StringBuilder form = new StringBuilder("<!DOCTYPE html><html><body><form method=\"post\" action=\"/yconnect/v1/authorization\">");
        for (String k : new String[] {"client_id", "response_type", "state", "redirect_uri", "nonce", "scope", "display"}) {
            if (q.get(k) != null) form.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(html(q.get(k))).append("\">");
        }
        form.append("<input name=\"login\" placeholder=\"ID\"><button>login</button><button name=\"cancel\" value=\"1\">cancel</button></form></body></html>");
        return StubServer.Response.text(200, "text/html; charset=utf-8", form.toString());
    }

    StubServer.Response issueCode(Map<String, String> q, String user) {
        String code = random();
        Map<String, String> grant = new LinkedHashMap<String, String>(q);
        grant.put("user", user);
        codes.put(code, grant);
        return redirect(q.get("redirect_uri"), "code=" + enc(code) + "&state=" + enc(q.get("state")));
    }

    StubServer.Response token(Map<String, String> q) {
        String clientId = q.get("client_id");
        String user, nonce = null;
        if ("authorization_code".equals(q.get("grant_type"))) {
            Map<String, String> grant = q.get("code") == null ? null : codes.remove(q.get("code"));
            if (grant == null || !grant.get("client_id").equals(clientId) || !grant.get("redirect_uri").equals(q.get("redirect_uri"))) {
                return error("invalid_grant");
            }
            user = grant.get("user");
            nonce = grant.get("nonce");
        } else if ("refresh_token".equals(q.get("grant_type"))) {
            String[] owner = q.get("refresh_token") == null ? null : refreshTokens.get(q.get("refresh_token"));
            if (owner == null || !owner[1].equals(clientId)) return error("invalid_grant");
            user = owner[0];
        } else {
            return error("unsupported_grant_type");
        }
        long now = System.currentTimeMillis() / 1000;
        String access = random();
        accessTokens.put(access, new String[] {user, clientId, String.valueOf(now + accessTokenLifetime)});
        StringBuilder json = new StringBuilder("{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":\"" + accessTokenLifetime + "\"");
        if (nonce != null) {
            String refresh = random();
            refreshTokens.put(refresh, new String[] {user, clientId});
            String idToken = idToken(user, clientId, nonce, now);
            idTokens.put(idToken, user);
            json.append(",\"refresh_token\":\"").append(refresh).append("\",\"id_token\":\"").append(idToken).append('"');
        }
        return StubServer.Response.text(200, "application/json", json.append('}').toString());
    }

    StubServer.Response attribute(StubServer.Request r) {
        String auth = r.headers.get("authorization");
        String[] owner = auth == null || !auth.startsWith("Bearer ") ? null : accessTokens.get(auth.substring(7));
        if (owner == null || Long.parseLong(owner[2]) < System.currentTimeMillis() / 1000) {
            StubServer.Response res = StubServer.Response.text(401, "application/json", "{\"error\":\"invalid_token\"}");
            res.headers.put("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            return res;
        }
        return StubServer.Response.text(200, "application/json", "{\"sub\":\"" + owner[0] + "\",\"name\":\"" + owner[0]
                + "\",\"urn:yahoo:jp:userinfo:guid\":\"" + guid(owner[0]) + "\"}");
    }

    StubServer.Response slogin(Map<String, String> q) {
        if (empty(q.get("primary")) || empty(q.get("secondary")) || empty(q.get("client_id"))) {
            return StubServer.Response.text(200, "application/json", "{\"error_code\":\"11001\"}");
        }
        String user = idTokens.get(q.get("primary"));
        if (user == null) return StubServer.Response.text(200, "application/json", "{\"error_code\":\"10201\"}");
        StubServer.Response res = StubServer.Response.text(200, "application/json", "{\"status\":\"ok\"}");
        setSession(res, user);
        return res;
    }

    void setSession(StubServer.Response res, String user) {
        String sid = random();
        sessions.put(sid, user);
        // both cookies in one header, as the server's headers are single-valued
        res.headers.put("Set-Cookie", "Y=" + sid + "; Domain=.weltalin.co.jp; Path=/, T=" + random()
                + "; Domain=.weltalin.co.jp; Path=/");
    }

    static String idToken(String user, String clientId, String nonce, long now) {
        String header = b64("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64(("{\"iss\":\"https://auth.login.weltalin.co.jp\",\"sub\":\"" + user + "\",\"aud\":\"" + clientId
                + "\",\"nonce\":\"" + nonce + "\",\"exp\":" + (now + 600) + ",\"iat\":" + now + "}").getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return header + "." + payload + "." + b64(mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String guid(String user) {
        return b64(user.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    static StubServer.Response redirect(String uri, String query) {
        StubServer.Response res = StubServer.Response.text(302, "text/plain", "");
        res.headers.put("Location", uri + (uri.contains("?") ? "&" : "?") + query);
        return res;
    }

    static StubServer.Response error(String error) {
        return StubServer.Response.text(400, "application/json", "{\"error\":\"" + error + "\"}");
    }

    static String cookie(StubServer.Request r, String name) {
        String header = r.headers.get("cookie");
        if (header != null) {
            for (String c : header.split(";\\s*")) {
                if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
            }
        }
        return null;
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String random() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        return b64(b);
    }
}
