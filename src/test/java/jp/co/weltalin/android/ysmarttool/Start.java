package jp.co.weltalin.android.ysmarttool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays Android's part. The Application named in the manifest is made by Robolectric;
 * then the intent given by -Dstart (component class or action; default the launcher),
 * -Ddata (URI) and -Dextras (k=v,k=v) goes to the activity, service or receiver it names.
 * The main looper runs until the posted work is done; what the screen shows is printed
 * and the window is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** What the screen shows after a start. */
    public static class Screen {
        public Activity activity;
        public final List<String> texts = new ArrayList<String>();
        public final List<String> toasts = new ArrayList<String>();
        public final List<String> notifications = new ArrayList<String>();
        public final List<String> forResult = new ArrayList<String>();
        /** Every activity started, the first one first. */
        public final List<Activity> activities = new ArrayList<Activity>();
    }

    /** The stand-in server runs before the Application is made, so its start's beacons reach it. */
    @org.junit.BeforeClass
    public static void server() throws Exception {
        stubs.StubServer.start();
    }

    @Test
    public void start() throws Exception {
        stubs.StubServer.start();
        // a device always has a battery state (sticky); -Dbattery sets its percent
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("battery", 80)).putExtra("scale", 100));
        // and free memory (-Dmemfree percent of the machine's MemTotal, which the app reads)
        memory(Integer.getInteger("memfree", 40));
        Screen screen = run(intent(System.getProperty("start"), System.getProperty("data"),
                System.getProperty("extras")));
        System.out.println("activity: " + (screen.activity == null ? "-" : screen.activity.getClass().getName()));
        for (String t : screen.texts) System.out.println("text: " + t);
        for (String t : screen.toasts) System.out.println("toast: " + t);
        for (String t : screen.notifications) System.out.println("notification: " + t);
        for (String t : screen.forResult) System.out.println("started for result: " + t);
        Thread.sleep(1000); // beacons and logs go out on worker threads
        for (stubs.StubServer.Request r : stubs.StubServer.received())
            System.out.println("received: " + r.method + " " + r.host + r.path + (r.query == null ? "" : "?" + r.query));
        for (String log : stubs.BeaconLogRoute.logs()) System.out.println("log: " + log);
        if (screen.activity != null) {
            png(screen.activity, new File("target/screen.png"));
            System.out.println("png: target/screen.png");
        }
    }

    static void memory(int freePercent) throws Exception {
        long total = 0;
        java.util.Scanner in = new java.util.Scanner(new File("/proc/meminfo"));
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (line.startsWith("MemTotal:")) total = Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
        }
        in.close();
        android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
        mi.totalMem = total;
        mi.availMem = total / 100 * freePercent;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    public static Intent intent(String start, String data, String extras) {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        if (start == null || start.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ctx.getPackageName());
        } else if (start.contains(".") && classExists(start)) {
            intent.setClassName(ctx, start);
        } else {
            intent.setAction(start);
        }
        if (data != null && !data.isEmpty()) intent.setData(Uri.parse(data));
        if (extras != null && !extras.isEmpty()) {
            for (String kv : extras.split(",")) {
                String[] p = kv.split("=", 2);
                intent.putExtra(p[0], p.length > 1 ? p[1] : "");
            }
        }
        return intent;
    }

    /** Delivers the intent as Android would, runs the looper, and reads the screen. */
    public static Screen run(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Screen screen = new Screen();
        // an installed app is signed (here not with the debug key)
        android.content.pm.PackageInfo pi = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        if (pi.signatures == null) pi.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0102")};
        // the device's battery: Android keeps a sticky battery broadcast (the device's, not one the app sent)
        if (app.registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100);
            app.sendStickyBroadcast(battery);
            shadowOf(app).getBroadcastIntents().remove(battery);
        }
        // and its display settings hold a screen brightness
        if (android.provider.Settings.System.getString(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) == null) {
            android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 128);
        }
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        if (ri == null && intent.getComponent() == null && Intent.ACTION_MAIN.equals(intent.getAction())) {
            // no launcher yet: the first activity the manifest declares that is built
            ActivityInfo[] all = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (int i = 0; all != null && i < all.length && ri == null; i++) {
                if (!classExists(all[i].name)) continue;
                intent.setComponent(new ComponentName(app, all[i].name));
                ri = pm.resolveActivity(intent, 0);
            }
        }
        if (ri != null && ri.activityInfo != null) {
            screen.activity = startActivity(intent, ri.activityInfo.name);
            screen.activities.add(screen.activity);
        } else if (pm.resolveService(intent, 0) != null) {
            startService(intent, pm.resolveService(intent, 0).serviceInfo.name);
        } else {
            app.sendBroadcast(intent);
        }
        idle();
        // the host's part: start what the program asked for, a bounded number of times
        for (int i = 0; i < 10; i++) {
            // a sub-screen the screen starts for a result (sign-in, ...) is reported, and the screen stays
            org.robolectric.shadows.ShadowActivity.IntentForResult sub = null;
            Activity caller = null;
            for (Activity a : screen.activities) {
                sub = shadowOf(a).peekNextStartedActivityForResult();
                caller = a;
                if (sub != null) break;
            }
            if (sub != null && sub.requestCode >= 0) {
                shadowOf(caller).getNextStartedActivityForResult();
                screen.forResult.add(sub.intent.getComponent() != null
                        ? sub.intent.getComponent().getClassName() : String.valueOf(sub.intent));
                Intent same = shadowOf(app).peekNextStartedActivity();
                if (same != null && same.filterEquals(sub.intent)) shadowOf(app).getNextStartedActivity();
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && screen.activity != null) next = shadowOf(screen.activity).getNextStartedActivity();
            Intent service = shadowOf(app).getNextStartedService();
            if (next == null && service == null) break;
            if (service != null) {
                ResolveInfo rs = pm.resolveService(service, 0);
                if (rs != null) startService(service, rs.serviceInfo.name);
            }
            if (next != null) {
                ResolveInfo ra = pm.resolveActivity(next, 0);
                if (ra != null && ra.activityInfo.packageName.equals(app.getPackageName())) {
                    screen.activity = startActivity(next, ra.activityInfo.name);
                    screen.activities.add(screen.activity);
                }
            }
            idle();
        }
        if (screen.activity != null) texts(screen.activity.getWindow().getDecorView(), screen.texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), screen.texts);
        for (Toast t : shadowOf(app).getShownToasts()) {
            View v = t.getView();
            screen.toasts.add(v instanceof TextView ? ((TextView) v).getText().toString()
                    : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            screen.notifications.add(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    static Activity startActivity(Intent intent, String name) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(name), intent);
        return c.setup().get();
    }

    /** Running services of the current application: a second start reaches the same instance. */
    static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services =
            new java.util.HashMap<String, org.robolectric.android.controller.ServiceController<? extends Service>>();
    static Application servicesApp;

    @SuppressWarnings("unchecked")
    static Service startService(Intent intent, String name) throws Exception {
        if (servicesApp != RuntimeEnvironment.getApplication()) {
            services.clear();
            servicesApp = RuntimeEnvironment.getApplication();
        }
        org.robolectric.android.controller.ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, c);
        }
        return c.withIntent(intent).startCommand(0, 1).get();
    }

    /** Runs the main looper, giving background threads time to post their results. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    static void png(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
