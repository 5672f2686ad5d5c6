package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the installed apps that can be put in the game list: every app with a launcher activity
 * but this one, by title. Whether each is already added is read when its row is shown.
 */
public class AddableAppLoader {

    private final Context context;

    public AddableAppLoader(Context context) {
        this.context = context;
    }

    public ArrayList getApps() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(launcher, 0);
        ArrayList<String> packages = new ArrayList<String>();
        for (ResolveInfo info : activities) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        final ArrayList<GameOptimizeApp> apps = new ArrayList<GameOptimizeApp>();
        for (String pkg : packages) {
            apps.add(new GameOptimizeApp(context, pkg));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<GameOptimizeApp>() {
            @Override
            public int compare(GameOptimizeApp a, GameOptimizeApp b) {
                return collator.compare(String.valueOf(a.getTitle()), String.valueOf(b.getTitle()));
            }
        });
        return apps;
    }
}
