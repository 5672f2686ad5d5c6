/*
 * Works out which browser the shortcut should use by combining the installed browser list with the
 * system default browser lookup. Both are built from the same PackageManager at construction.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.content.pm.PackageManager;

import jp.co.weltalin.android.ysmarttool.partner.browser.detect.BrowserAppList;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.DefaultBrowserResolver;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;

public class BrowserShortcutResolver {

    private final BrowserAppList browserList;
    private final DefaultBrowserResolver defaultResolver;

    public BrowserShortcutResolver(PackageManager packageManager) {
        browserList = new BrowserAppList(packageManager);
        defaultResolver = new DefaultBrowserResolver(packageManager);
    }

    public boolean hasNoBrowsers() {
        return browserList.getCount() == 0;
    }

    public boolean needsChoice() {
        // True when a default browser exists or exactly one browser is installed, the two cases
        // resolveBrowser draws on.
        return defaultResolver.hasDefaultBrowser() || browserList.getCount() == 1;
    }

    // The default browser, else the only installed browser, else null.
    public AppPackage resolveBrowser() {
        AppPackage browser = defaultResolver.getDefaultApp();
        if (browser == null && browserList.getCount() == 1) {
            browser = browserList.getApp(0);
        }
        return browser;
    }

}
