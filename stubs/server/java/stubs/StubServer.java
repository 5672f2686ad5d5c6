package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls (beacon, log, feed, update, sign-in and cloud-store hosts).
 * It listens on 127.0.0.1:80 and :443; host names reach it through stubs/hosts
 * (-Djdk.net.hosts.file) and its certificate, made at start by keytool, is trusted through
 * -Djavax.net.ssl.trustStore=target/stub-trust.jks. Each area adds a {@link Route}.
 */
public class StubServer {

    /** One request as received. */
    public static class Request {
        public String method, host, path, query;
        public Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body;

        public String body() {
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** One response to send. */
    public static class Response {
        public int status = 200;
        public String contentType = "text/plain; charset=utf-8";
        public Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];

        public static Response text(int status, String contentType, String text) {
            Response r = new Response();
            r.status = status;
            r.contentType = contentType;
            r.body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return r;
        }
    }

    /** Answers the requests it knows, or null to let the next route try. */
    public interface Route {
        Response handle(Request r) throws IOException;
    }

    static final File ROOT = new File(System.getProperty("stubs.dir", "stubs"));
    static final File KEYSTORE = new File("target/stub.jks");
    static final File TRUST = new File("target/stub-trust.jks");
    static final List<Route> ROUTES = new ArrayList<Route>();
    static boolean started;

    /** Starts the server once; when another copy already holds the ports, that one serves. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        // Robolectric loads a copy of this class per sandbox: one copy serves the whole JVM
        if (System.getProperties().get("stubs.serving") != null) return;
        System.setProperty("sun.net.httpserver.nodelay", "true");
        ROUTES.add(new CloudStoreRoute());
        ROUTES.add(new AdsRoute());
        ROUTES.add(new LoginRoute());
        ROUTES.add(new BeaconLogRoute());
        ROUTES.add(new DataFiles());
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        // Another program's copy (a test run of another checkout) may hold the ports for a while:
        // wait for them up to -Dstubs.wait seconds (default 180), so that what this run sends is
        // received and recorded here; after that the other copy serves.
        long deadline = System.currentTimeMillis() + 1000L * Long.getLong("stubs.wait", 180);
        while (true) {
            HttpServer http = null;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                http.createContext("/", handler);
                http.setExecutor(Executors.newCachedThreadPool());
                http.start();
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                https.setExecutor(Executors.newCachedThreadPool());
                https.start();
                System.getProperties().put("stubs.serving", Boolean.TRUE);
                return;
            } catch (BindException e) {
                if (http != null) http.stop(0);
                if (System.currentTimeMillis() > deadline) return; // served by another copy
                Thread.sleep(500);
            }
        }
    }

    /** What was received so far, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Request> received() {
        List<Object[]> all = shared();
        List<Request> out = new ArrayList<Request>();
        synchronized (all) {
            for (Object[] o : all) {
                Request r = new Request();
                r.method = (String) o[0];
                r.host = (String) o[1];
                r.path = (String) o[2];
                r.query = (String) o[3];
                r.headers = (Map<String, String>) o[4];
                r.body = (byte[]) o[5];
                out.add(r);
            }
        }
        return out;
    }

    /** The record, in JDK types, shared by every copy of this class in the JVM. */
    @SuppressWarnings("unchecked")
    static List<Object[]> shared() {
        java.util.Properties p = System.getProperties();
        synchronized (p) {
            Object l = p.get("stubs.received");
            if (l == null) p.put("stubs.received", l = Collections.synchronizedList(new ArrayList<Object[]>()));
            return (List<Object[]>) l;
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        r.path = ex.getRequestURI().getPath();
        r.query = ex.getRequestURI().getRawQuery();
        for (String k : ex.getRequestHeaders().keySet()) r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
        r.body = readAll(ex.getRequestBody());
        shared().add(new Object[] {r.method, r.host, r.path, r.query, r.headers, r.body});
        Response res = null;
        try {
            for (Route route : ROUTES) {
                res = route.handle(r);
                if (res != null) break;
            }
        } catch (RuntimeException e) {
            res = Response.text(500, "text/plain", String.valueOf(e));
        }
        if (res == null) res = Response.text(404, "text/plain", "not found");
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(res.body);
        out.close();
    }

    /** Serves files under stubs/data/&lt;host&gt;/&lt;path&gt; as they are (feeds, update XML). */
    static class DataFiles implements Route {
        public Response handle(Request r) throws IOException {
            File f = new File(ROOT, "data/" + r.host + r.path);
            if (!f.isFile()) return null;
            String type = f.getName().endsWith(".json") ? "application/json; charset=utf-8"
                    : f.getName().endsWith(".xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
            Response res = new Response();
            res.contentType = type;
            res.body = Files.readAllBytes(f.toPath());
            return res;
        }
    }

    static SSLContext sslContext() throws Exception {
        if (!KEYSTORE.isFile() || KEYSTORE.lastModified() < new File(ROOT, "hosts").lastModified()) {
            KEYSTORE.delete();
            KEYSTORE.getParentFile().mkdirs();
            String hosts = new String(Files.readAllBytes(new File(ROOT, "hosts").toPath()), "UTF-8");
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String line : hosts.split("\n")) {
                String[] p = line.trim().split("\\s+");
                for (int i = 1; i < p.length; i++) san.append(",dns:").append(p[i]);
            }
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub", "-ext", san.toString(), "-keystore", KEYSTORE.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit");
            File cert = new File("target/stub.cer");
            keytool("-exportcert", "-alias", "stub", "-keystore", KEYSTORE.getPath(), "-storepass", "changeit",
                    "-file", cert.getPath());
            TRUST.delete();
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(),
                    "-keystore", TRUST.getPath(), "-storepass", "changeit");
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        FileInputStream in = new FileInputStream(KEYSTORE);
        try {
            ks.load(in, "changeit".toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        Collections.addAll(cmd, args);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), "UTF-8");
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :443");
    }
}
