package jp.co.weltalin.android.ysmarttool.game_optimize;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/** Installs apps on the test device: a label, a launcher activity, and the game flag or not. */
public class GameApps {

    /** The database helper and the repository are per process; each test starts a new one. */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {GameOptimizeDbHelper.class, AppRepository.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static void install(String pkg, String label, boolean game) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = game ? ApplicationInfo.FLAG_IS_GAME : 0;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(pm).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }
}
