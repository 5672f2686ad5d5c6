package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed app that can be in the game list. Its title and icon come from the package
 * manager; its place in the list is kept by GameOptimizeDbHelper.
 */
public class GameOptimizeApp extends AppListItem {

    private final Context context;
    private final String packageName;

    public GameOptimizeApp(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** False when the package is no longer installed. */
    public boolean isInstalled() {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public CharSequence getTitle() {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    @Override
    public Drawable getIcon() {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /** The intent that starts the app from its launcher activity, or null if it has none. */
    public Intent getLaunchIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public boolean isAdded() {
        return GameOptimizeDbHelper.getInstance(context).isAdded(this);
    }

    public boolean add() {
        return GameOptimizeDbHelper.getInstance(context).addGame(this);
    }

    public boolean remove() {
        return GameOptimizeDbHelper.getInstance(context).removeGame(this);
    }

    /** Counts one use of the game and stamps its last use. */
    public boolean recordUse() {
        return GameOptimizeDbHelper.getInstance(context).increaseUseCount(this);
    }
}
