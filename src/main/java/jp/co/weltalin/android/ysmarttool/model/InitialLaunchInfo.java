/*
 * Records when the app was first launched and which version it was, in a private preferences file,
 * and answers whether that launch lies within a given span of time. load reads the stored record,
 * or returns null when no date has been saved. saveIfAbsent writes the current instance only when
 * no date exists yet, so the first saved record is kept on later launches. Every constructor leads
 * into the date/name/code one, which replaces any version code below 103 with the "unknown"/-1
 * pair.
 */
package jp.co.weltalin.android.ysmarttool.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.ysmarttool.system.YStAppPackage;

public class InitialLaunchInfo {

    public static InitialLaunchInfo load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("initial_app_launch_info", Context.MODE_PRIVATE);

        // Only the "date" key decides whether a record exists; the other two keys fall back to
        // "unknown" and -1.
        if (!prefs.contains("date")) {
            return null;
        }

        long time = prefs.getLong("date", 0);
        Date date = new Date(time);
        String versionName = prefs.getString("version_name", "unknown");
        int versionCode = prefs.getInt("version_code", -1);
        return new InitialLaunchInfo(date, versionName, versionCode);
    }

    private Date firstLaunchDate;
    private int versionCode;
    private String versionName;

    public InitialLaunchInfo(Date firstLaunchDate, String versionName, int versionCode) {
        this.firstLaunchDate = firstLaunchDate;
        // A code below 103, including the -1 fallback from load, is kept as "unknown" and -1, so a
        // record written with code 50 reads back as -1.
        if (versionCode < 103) {
            this.versionName = "unknown";
            this.versionCode = -1;
        } else {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }

    public InitialLaunchInfo(PackageManager packageManager, YStAppPackage appPackage) {
        this(new Date(),
                appPackage.getVersionName(packageManager),
                appPackage.getVersionCode(packageManager));
    }

    public InitialLaunchInfo(PackageManager packageManger) {
        this(packageManger, new YStAppPackage());
    }

    public String getVersionName() {
        return versionName;
    }

    public void saveIfAbsent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("initial_app_launch_info", Context.MODE_PRIVATE);

        if (!prefs.contains("date")) {
            save(prefs);
        }
    }

    void save(SharedPreferences prefs) {
        // The three values go in three separate edits, each applied on its own.
        prefs.edit().putLong("date", firstLaunchDate.getTime()).apply();
        prefs.edit().putString("version_name", versionName).apply();
        prefs.edit().putInt("version_code", versionCode).apply();
    }

    long getElapsedMillis() {
        long current = new Date().getTime();
        return current - firstLaunchDate.getTime();
    }

    public boolean isWithin(int time, TimeUnit amount) {
        // Uses the absolute elapsed milliseconds, so a first-launch date in the future still
        // counts by its distance; isWithin(7, TimeUnit.DAYS) is true while that distance is under
        // 604800000 ms.
        return Math.abs(getElapsedMillis()) < amount.toMillis(time);
    }
}
