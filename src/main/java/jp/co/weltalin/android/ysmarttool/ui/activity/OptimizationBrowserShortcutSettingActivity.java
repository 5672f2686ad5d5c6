/*
 * A screen that picks which browser the browser shortcut opens, shown as dialogs over an untitled
 * activity. In only-setting mode, entered through start, it always shows BrowserSelectDialog, and
 * setBrowser only records the choice and finishes. Otherwise BrowserShortcutResolver decides
 * between three outcomes: a toast when no browser is installed, BrowserShortcutDialog for its
 * resolved browser, or BrowserSelectDialog. In that mode setBrowser hands the chosen package to
 * OptimizeBeforeAppLaunchActivity.launchBrowser.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserSelectDialog;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutDialog;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutResolver;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;

public class OptimizationBrowserShortcutSettingActivity extends Activity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OptimizationBrowserShortcutSettingActivity.class);
        intent.putExtra("only_setting", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        YStApplication.trackPageView(this, "2080412827");
        new TouchSender(this).touch("shortcut_browser/open_setting");

        // Page tracking runs on every creation, but a dialog is chosen only on the first one, not
        // when the activity is recreated from saved state.
        if (savedInstanceState != null) {
            return;
        }
        if(isOnlySettingMode()) {
            BrowserSelectDialog.show(getFragmentManager());
        } else {
            BrowserShortcutResolver resolver = new BrowserShortcutResolver(getPackageManager());
            if(resolver.hasNoBrowsers()) {
                Toast.makeText(this, "ブラウザアプリがインストールされていません", Toast.LENGTH_SHORT).show();
                finish();
            } else if(resolver.needsChoice()) {
                BrowserShortcutDialog.show(getFragmentManager(), resolver.resolveBrowser());
            } else {
                BrowserSelectDialog.show(getFragmentManager());
            }
        }
    }

    public void setBrowser(AppPackage app, View anchor) {
        if(isOnlySettingMode()) {
            new TouchSender(this).touch("setting/optimization_browser/set_browser/" + app.getPackageName());
            finish();
        } else {
            new TouchSender(this).touch("shortcut_browser/set_browser/" + app.getPackageName());
            Rect from = new Rect();
            // The anchor's on-screen rectangle becomes the start point of the launch animation in
            // OptimizeBeforeAppLaunchActivity.
            anchor.getGlobalVisibleRect(from);
            BrowserShortcutPrefs prefs = BrowserShortcutPrefs.get(this);
            OptimizeBeforeAppLaunchActivity.launchBrowser(this, app.getPackageName(), from, prefs);
        }
    }

    public boolean isOnlySettingMode() {
        // Intents without this extra, such as the one OptimizationShortcutReceiveActivity builds,
        // run the full shortcut flow rather than the setting-only one.
        return getIntent().getBooleanExtra("only_setting", false);
    }
}
