/*
 * Records the installer package and first install date once in the "distribution" preferences, and
 * returns that text as a message. getInstance shares one instance; create makes a new one that
 * reads the same file.
 */
package jp.co.weltalin.android.ysmarttool.distribution;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 配布経路(インストール元と初回インストール日)を一度だけ記録し、その説明を返します。
 */
public class DistributionManager {
    private static final String PREFS = "distribution";
    private static DistributionManager instance;

    private final Context context;

    private DistributionManager(Context context) {
        // Keeping the application context means the manager never holds on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * create gives a new instance each time and leaves the shared instance unset; both kinds read
     * and write the same preferences.
     */
    public static DistributionManager create(Application application) {
        return new DistributionManager(application);
    }

    public static synchronized DistributionManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is used; contexts passed in later are ignored.
            instance = new DistributionManager(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isInitialized() {
        return prefs().getBoolean("initialized", false);
    }

    /** インストール元と初回インストール日を記録する */
    public void initialize() {
        PackageManager pm = context.getPackageManager();
        String installer = pm.getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName returns null when no installer is recorded, and that case is
        // shown as "不明".
        String message = "配布元: " + (installer == null ? "不明" : installer);
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // The date is formatted as year/month/day in the Japan locale, using the device's
            // default time zone.
            message += " / " + new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(new Date(info.firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be read, the message keeps only the installer part.
            e.printStackTrace();
        }
        // The message and the flag are written in one edit; apply saves in the background.
        prefs().edit().putString("message", message).putBoolean("initialized", true).apply();
    }

    public boolean hasMessage() {
        // This stays false until initialize has stored a message, because the default is the empty
        // string.
        return getMessage().length() > 0;
    }

    public String getMessage() {
        return prefs().getString("message", "");
    }
}
