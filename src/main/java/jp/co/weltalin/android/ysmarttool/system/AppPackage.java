/*
 * Wraps one package name and answers queries about it through a caller-supplied PackageManager:
 * install state, label, icon, version name and version code. It can also open the package's store
 * page. Lookup failures become fallback values instead of exceptions: false, null, null, the empty
 * string and -1 respectively.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AppPackage {
  private final String packageName;

  public AppPackage(String packageName) {
    this.packageName = packageName;
  }

    /**
     * getPackageInfo signals a missing package with NameNotFoundException, which maps to false
     * here.
     */
    public boolean isInstalled(PackageManager pm) {
        boolean isInstalled;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            isInstalled = info != null;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

  /**
   * Returns null when the package is not installed, so callers must check before using the label.
   */
  public String getAppLabel(PackageManager pm) {
    String label;
    try {
      label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
    } catch (PackageManager.NameNotFoundException e) {
      label = null;
    }
    return label;
  }

  /**
   * Returns null for a missing package, like getAppLabel.
   */
  public Drawable getAppIcon(PackageManager pm) {
    Drawable icon;
    try {
      icon = pm.getApplicationIcon(getPackageName());
    } catch (PackageManager.NameNotFoundException e) {
      icon = null;
    }
    return icon;
  }

  public String getPackageName() {
    return packageName;
  }

  public void openInMarket(Context context) {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
    // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. If no store app handles
    // the link, nothing is opened.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // no app can handle the market scheme on this device
    }
  }

  /**
   * Catches every exception, not only NameNotFoundException, and then returns the empty string it
   * started with.
   */
  public String getVersionName(PackageManager pm) {
    String versionName = "";
    try {
      PackageInfo packageInfo = pm.getPackageInfo(this.packageName, 0);
      versionName = packageInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * -1 is the result when the package cannot be read, so callers can tell it apart from a real
   * version code.
   */
  public int getVersionCode(PackageManager pm) {
    int versionCode = -1;
    try {
      PackageInfo packageInfo = pm.getPackageInfo(this.packageName, 0);
      versionCode = packageInfo.versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionCode;
  }
}
