/*
 * Stores the browser shortcut settings in the private preferences file
 * "optimization_shortcut_browser". It holds the chosen browser's package name, the last seen
 * browser count and default browser package for change detection, one-time and per-day flags, and
 * the home page URL and last open time. Every write uses apply, so the in-memory value changes at
 * once and the disk write follows in the background.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.URLUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.ysmarttool.partner.browser.detect.BrowserAppList;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.DefaultBrowserResolver;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;

public class BrowserShortcutPrefs {

    private final SharedPreferences preferences;

    public static BrowserShortcutPrefs get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("optimization_shortcut_browser", Context.MODE_PRIVATE);
        return new BrowserShortcutPrefs(preferences);
    }

    BrowserShortcutPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean hasSavedBrowser() {
        return preferences.getString("package_name", null) != null;
    }

    public AppPackage getSavedBrowser() {
        if (hasSavedBrowser()) {
            String packageName = preferences.getString("package_name", null);
            return new AppPackage(packageName);
        }
        return null;
    }

    public void saveBrowser(AppPackage browser) {
        preferences.edit().putString("package_name", browser.getPackageName()).apply();
    }

    public void clearSavedBrowser() {
        preferences.edit().remove("package_name").apply();
    }

    public void saveBrowserCount(BrowserAppList browserList) {
        preferences.edit().putInt("browser_count", browserList.getCount()).apply();
    }

    public boolean browserCountChanged(BrowserAppList browserList) {
        // A value of -1 marks that no count was saved, so the first check reports no change. For
        // example, a saved count of 3 and a current count of 4 gives true.
        int savedCount = preferences.getInt("browser_count", -1);
        return savedCount != -1 && browserList.getCount() != savedCount;
    }

    public void saveDefaultPackage(DefaultBrowserResolver resolver) {
        preferences.edit().putString("default_package", resolver.getDefaultPackageName()).apply();
    }

    public boolean defaultPackageChanged(DefaultBrowserResolver resolver) {
        String savedPackage = preferences.getString("default_package", null);
        // No saved package means no change. A saved package together with a null current default
        // counts as changed.
        return savedPackage != null && !savedPackage.equals(resolver.getDefaultPackageName());
    }

    public boolean isInitialDialogShown() {
        return preferences.getBoolean("initial_dialog_show", false);
    }

    public void markInitialDialogShown() {
        preferences.edit().putBoolean("initial_dialog_show", true).apply();
    }

    public boolean needsAnimation(Date now) {
        String lastDateString = preferences.getString("last_animation_date", null);
        // Returns true before any date is stored, and whenever the day string differs from the
        // stored one in the default time zone.
        return lastDateString == null || !lastDateString.equals(dateFormat().format(now));
    }

    public void markAnimationDate(Date now) {
        String dateString = dateFormat().format(now);
        preferences.edit().putString("last_animation_date", dateString).apply();
    }

    private SimpleDateFormat dateFormat() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
    }

    public boolean isUsingHomePage() {
        return preferences.getBoolean("use_home_page", false);
    }

    public void setUseHomePage(boolean useHomePage) {
        preferences.edit().putBoolean("use_home_page", useHomePage).apply();
    }

    public Uri getHomePage() {
        // With no stored URL, the built-in default is used. A stored value that fails
        // URLUtil.isValidUrl yields null.
        String url = preferences.getString("home_page_url", "http://www.weltalin.co.jp/?fr=top_smarttool_br_boost");
        if (url == null || !isValidUrl(url)) {
            return null;
        }
        return parseUrl(url);
    }

    public boolean setHomePageUrl(String urlString) {
        // Null or invalid input is rejected with false, and the stored URL stays as it was.
        if (urlString != null && isValidUrl(urlString)) {
            preferences.edit().putString("home_page_url", urlString).apply();
            return true;
        }
        return false;
    }

    boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    Uri parseUrl(String url) {
        return Uri.parse(url);
    }

    public boolean shouldOpenHomePage(Date currentTime) {
        long lastOpenTime = preferences.getLong("open_home_page_time", 0);
        // A missing stored time reads as 0, so the first check is true. Math.abs makes a clock set
        // back count too: a last open 2 hours ahead of now still gives true. Exactly one hour
        // apart gives false.
        return ONE_HOUR_MILLIS < Math.abs(currentTime.getTime() - lastOpenTime);
    }

    static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    public void markHomePageOpened(Date currentTime) {
        preferences.edit().putLong("open_home_page_time", currentTime.getTime()).apply();
    }

    // Classifies the configured home page URL.
    public String getBrowserKind() {
        Uri homePage = getHomePage();
        // Without a valid home page, the empty string is checked and falls through to "other". The
        // domain test runs before the query parameter test.
        String urlString = homePage == null ? "" : homePage.toString();

        if (urlString.contains("weltalin.co.jp")) {
            if (urlString.contains("fr=top_smarttool_br_boost")) {
                return "yahoo";
            }
            return "yahoo_other";
        } else if (urlString.contains("www.google.co.jp")) {
            return "google";
        }
        return "other";
    }

}
