/*
 * Reports whether the hard-coded browser package is installed; getPackageInfo throws
 * NameNotFoundException when it is not, which leaves the result false.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser.detect;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BrowserInstallChecker {

  public boolean isInstalled(PackageManager packageManager) {
    boolean installed = false;
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo("jp.co.weltalin.android.ybrowser", 0);
      if (packageInfo != null) {
        installed = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    return installed;
  }

}
