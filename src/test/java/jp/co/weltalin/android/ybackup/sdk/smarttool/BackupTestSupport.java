/*
 * Prepares the device side of the backup tests. freshProcess waits for StubServer's port and
 * starts it, nulls the SDK's singleton fields by reflection, resets the service state and
 * registers Media as the MediaStore provider. signIn runs the sign-in flow over HTTP and stores
 * the tokens. addPhoto writes files and adds them to Media.PATHS, which is what every MediaStore
 * query returns. waitFor drives the main looper while polling. The test classes here call
 * freshProcess before the other helpers.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.BoxImageFilesDatabase;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.ImageFilesDatabase;
import jp.co.weltalin.android.ybackup.sdk.smarttool.service.YBackupService;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.data.NonceManager;
import jp.co.weltalin.yconnect.request.TokenResponse;

/** The device's part in the backup tests: a signed-in user, photos in the MediaStore, a fresh process. */
public class BackupTestSupport {

    /** The MediaStore images the tests put on the device. */
    public static class Media extends ContentProvider {
        /**
         * A shared static list that holds absolute paths in the order they were added;
         * freshProcess clears it and addPhoto fills it.
         */
        static final List<String> PATHS = new ArrayList<String>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and sort order, so any query returns one DATA
         * column with one row per entry in PATHS; with no paths it returns an empty cursor.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String p : PATHS) c.addRow(new Object[] {p});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A new process: the SDK's singletons start empty, the stand-in server runs, no photos yet. */
    public static void freshProcess() throws Exception {
        // another worktree's test run may hold the stand-in's ports for a while: wait for them
        Field started = stubs.StubServer.class.getDeclaredField("started");
        started.setAccessible(true);
        // Makes up to 1500 tries 200 ms apart, about 5 minutes in all. The loop is skipped when
        // StubServer's started flag is already true in this JVM, and it ends as soon as port 443
        // on loopback can be bound and released.
        for (int i = 0; i < 1500 && !started.getBoolean(null); i++) {
            try {
                new java.net.ServerSocket(443, 1, java.net.InetAddress.getByName("127.0.0.1")).close();
                break;
            } catch (java.io.IOException busy) {
                Thread.sleep(200);
            }
        }
        // The JDK's com.sun.net.httpserver reads this property to turn off Nagle's delay on its
        // sockets. It is set before StubServer.start so that a server created there sees it.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        stubs.StubServer.start();
        for (Class<?> c : new Class<?>[] {AccountConfig.class, GlobalConfig.class, BoxImageFilesDatabase.class,
                ImageFilesDatabase.class, YConnectAuth.class, NonceManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // By operator precedence this selects fields that are static and of the class's
                // own type, or any field named authClient. Each selected field is set to null so
                // that no instance left by an earlier test carries over.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c
                        || f.getName().equals("authClient")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field state = YBackupService.class.getDeclaredField("state");
        state.setAccessible(true);
        // The service keeps its state in a static field that outlives a test, so it is put back to
        // 0 here.
        state.set(null, 0);
        Media.PATHS.clear();
        // "media" is the MediaStore authority, so MediaStore queries made in this process reach
        // Media.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Signs a new user in at the sign-in stand-in (login form, code, token) and stores the tokens as
     * the login SDK does; returns the user's guid as the backup SDK resolves it.
     */
    public static String signIn(String user) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Called before getInstance, which the next lines rely on for clientId and
        // customUriScheme.
        jp.co.weltalin.android.ysmarttool.system.YConnectManager.create();
        YConnectManager sdk = YConnectManager.getInstance();
        String redirect = sdk.customUriScheme;
        String form = "login=" + user + "&client_id=" + sdk.clientId + "&response_type=code&state=s&nonce=n&redirect_uri="
                + URLEncoder.encode(redirect, "UTF-8");
        // post does not follow redirects, so the authorization response's Location header still
        // holds the redirect URI carrying the code.
        String location = post("/yconnect/v1/authorization", form).getHeaderField("Location");
        // The custom redirect scheme is swapped for an http URL so that Uri.parse gives a
        // hierarchical URI whose query parameters can be read.
        String code = Uri.parse(location.replace(redirect, "http://redirect/")).getQueryParameter("code");
        HttpURLConnection c = post("/yconnect/v1/token", "grant_type=authorization_code&code=" + code + "&client_id="
                + sdk.clientId + "&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8"));
        // The \A delimiter makes Scanner return the whole response body as a single token.
        JSONObject token = new JSONObject(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        NonceManager nm = NonceManager.getInstance();
        nm.init(ctx);
        long lifetime = token.getLong("expires_in");
        // The expiry is stored as an absolute time in seconds: with expires_in 3600 at 1000 s, the
        // stored expiry is 4600.
        nm.saveToken(new TokenResponse(token.getString("access_token"), lifetime, token.getString("refresh_token")),
                System.currentTimeMillis() / 1000 + lifetime);
        nm.saveIdToken(token.getString("id_token"));
        return YConnectAuth.resolveGuid(ctx, token.getString("access_token"));
    }

    /**
     * Posts a form body to the sign-in host and returns the connection after the response has
     * arrived. Redirects are not followed, so a redirect's Location header stays readable.
     */
    static HttpURLConnection post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://auth.login.weltalin.co.jp" + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        // Reading the response code sends the request and waits for the response before the caller
        // reads headers or the body.
        c.getResponseCode();
        return c;
    }

    /** Writes a photo of the given size with random content and lists it in the MediaStore. */
    public static File addPhoto(String name, int size) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        byte[] data = new byte[size];
        // Seeding with the name's hash gives the same bytes for the same name and size on every
        // run; a size of 0 makes an empty file.
        new Random(name.hashCode()).nextBytes(data);
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        // Adding the path is what makes the file visible to MediaStore queries through Media.
        Media.PATHS.add(f.getAbsolutePath());
        return f;
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        // Polls until the deadline. Each turn first runs pending main-looper work, so callbacks
        // posted by the code under test can change the condition.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        // One last run and check after the deadline, so a condition met during the final sleep
        // still counts; otherwise the result is false.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }
}
