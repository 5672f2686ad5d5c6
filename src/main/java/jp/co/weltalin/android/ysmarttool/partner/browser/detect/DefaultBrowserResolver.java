/*
 * Finds the package the system would open a fixed http URL with by default, and wraps the answer
 * as an AppPackage. The platform's own chooser counts as having no default.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser.detect;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.system.AppPackage;

public class DefaultBrowserResolver {

    private PackageManager packageManager;

    public DefaultBrowserResolver(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public String getDefaultPackageName() {
        String defaultApp = null;

        Intent activityIntent = new Intent(Intent.ACTION_VIEW);
        activityIntent.setData(Uri.parse("http://www.weltalin.co.jp/"));
        ResolveInfo resolveInfo = packageManager.resolveActivity(activityIntent, 0);
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                String packageName = activityInfo.packageName;
                // When no default is set, resolveActivity returns the system chooser, whose
                // package is "android"; that case yields null.
                if (!"android".equals(packageName)) {
                    defaultApp = packageName;
                }
            }
        }

        return defaultApp;
    }

    /**
     * Resolves the intent twice, once in hasDefaultBrowser and again for the name, and returns
     * null when there is no default.
     */
    public AppPackage getDefaultApp() {
        AppPackage app = null;
        if (hasDefaultBrowser()) {
            String packageName = getDefaultPackageName();
            app = new AppPackage(packageName);
        }
        return app;
    }

    public boolean hasDefaultBrowser() {
        return getDefaultPackageName() != null;
    }
}
