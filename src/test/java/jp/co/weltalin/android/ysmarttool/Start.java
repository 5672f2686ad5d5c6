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
import android.content.pm.PermissionInfo;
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
 * and the window is written to target/screen.png. The device's clock runs at the machine's time.
 */
@RunWith(Start.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = Start.Installed.class)
public class Start {

    /** The device before the Application is made: its clock reads the machine's time. */
    public static class Device extends RobolectricTestRunner {
        public Device(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox,
                org.junit.runners.model.FrameworkMethod method, java.lang.reflect.Method test) throws Throwable {
            sandbox.bootstrappedClass(android.os.SystemClock.class).getMethod("setCurrentTimeMillis", long.class)
                    .invoke(null, System.currentTimeMillis());
            super.beforeTest(sandbox, method, test);
        }
    }

    /** The installer's part: the app was installed (now) before its Application is made. */
    @org.robolectric.annotation.Implements(android.app.AppComponentFactory.class)
    public static class Installed {
        @org.robolectric.annotation.Implementation
        protected Application instantiateApplication(ClassLoader cl, String className) throws Exception {
            java.util.Map<String, android.content.pm.PackageInfo> installed = org.robolectric.util.ReflectionHelpers
                    .getStaticField(org.robolectric.shadows.ShadowPackageManager.class, "packageInfos");
            for (android.content.pm.PackageInfo pi : installed.values()) {
                if (pi.firstInstallTime == 0) pi.firstInstallTime = pi.lastUpdateTime = System.currentTimeMillis();
            }
            return (Application) cl.loadClass(className).getDeclaredConstructor().newInstance();
        }
    }

    /** Whether the device's clock runs on while the start waits for the posted work. */
    static boolean running;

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
        // the device's clock runs on: it moves only as time passes, and animations follow it frame by frame
        running = true;
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // a device always has a battery state (sticky); -Dbattery sets its percent
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("battery", 80)).putExtra("scale", 100));
        // and free memory (-Dmemfree percent of the machine's MemTotal, which the app reads)
        memory(Integer.getInteger("memfree", 40));
        Screen screen;
        try {
            screen = run(intent(System.getProperty("start"), System.getProperty("data"),
                    System.getProperty("extras")));
        } finally {
            running = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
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
        // an installed app is signed (here with a release key, not the debug one) and holds the
        // permissions that the installer grants: those that the user is not asked for
        android.content.pm.PackageInfo pi = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        if (pi.signatures == null) pi.signatures = new android.content.pm.Signature[] {releaseSignature()};
        for (String p : pi.requestedPermissions == null ? new String[0] : pi.requestedPermissions) {
            try {
                int level = pm.getPermissionInfo(p, 0).getProtection();
                if (level == PermissionInfo.PROTECTION_NORMAL || level == PermissionInfo.PROTECTION_SIGNATURE) {
                    shadowOf(app).grantPermissions(p);
                }
            } catch (PackageManager.NameNotFoundException unknown) {
                // a permission that no package defines is granted to nobody
            }
        }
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
            broadcast(app, intent);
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

    /**
     * Android's part for a broadcast: each receiver whose manifest filter matches gets it, once
     * (Robolectric leaves out filters with a data scheme). A PACKAGE_ADDED names a package that
     * has just been installed, with its uid.
     */
    static void broadcast(Application app, Intent intent) throws Exception {
        PackageManager pm = app.getPackageManager();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            String pkg = intent.getData().getSchemeSpecificPart();
            try {
                pm.getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                String name = pkg.substring(pkg.lastIndexOf('.') + 1);
                installApp(pkg, Character.toUpperCase(name.charAt(0)) + name.substring(1));
                shadowOf(pm).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(0xFF1E88E5));
            }
            if (!intent.hasExtra(Intent.EXTRA_UID)) {
                int uid = pm.getApplicationInfo(pkg, 0).uid;
                if (uid == 0) {
                    uid = 10000 + Math.abs(pkg.hashCode() % 10000);
                    shadowOf(pm).setPackagesForUid(uid, pkg);
                }
                intent.putExtra(Intent.EXTRA_UID, uid);
            }
        }
        List<String> delivered = new ArrayList<String>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            String name = w.getBroadcastReceiver().getClass().getName();
            if (intent.getComponent() != null ? intent.getComponent().getClassName().equals(name)
                    : w.getIntentFilter().match(app.getContentResolver(), intent, false, "start") >= 0) {
                delivered.add(name);
            }
        }
        app.sendBroadcast(intent);
        for (ResolveInfo r : pm.queryBroadcastReceivers(intent, 0)) {
            String name = r.activityInfo.name;
            if (!delivered.contains(name) && classExists(name)) {
                delivered.add(name);
                ((android.content.BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance())
                        .onReceive(app, intent);
            }
        }
    }

    /** Installs an app with a launcher activity running in its own process, requesting the permissions given. */
    public static void installApp(String pkg, String label, String... permissions) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.ApplicationInfo ai = new android.content.pm.ApplicationInfo();
        ai.packageName = ai.processName = pkg;
        ai.nonLocalizedLabel = label;
        android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        pi.requestedPermissions = permissions;
        shadowOf(pm).installPackage(pi);
        ActivityInfo main = new ActivityInfo();
        main.packageName = main.processName = pkg;
        main.name = pkg + ".Main";
        main.applicationInfo = ai;
        shadowOf(pm).addOrUpdateActivity(main);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
    }

    /** The certificate that the installed app is signed with: a release key's. */
    public static android.content.pm.Signature releaseSignature() throws Exception {
        java.io.InputStream in = Start.class.getResourceAsStream("/release-cert.pem");
        try {
            return new android.content.pm.Signature(java.security.cert.CertificateFactory.getInstance("X.509")
                    .generateCertificate(in).getEncoded());
        } finally {
            in.close();
        }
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
            if (running) org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50));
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
