package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.BrowserAppList;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.DefaultBrowserResolver;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.system.DisplayUtils;

public class OptimizationShortcutReceiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }

        Uri data = intent.getData();
        if(data == null) {
            finish();
            return;
        }

        // Scheme, host and path must all match; any other URI just finishes without action.
        if("yjsmarttool".equals(data.getScheme()) && "optimization_shortcut".equals(data.getHost()) && "/browser".equals(data.getPath())) {
            handleShortcut();
        }
        finish();
    }

    private void handleShortcut() {
        BrowserShortcutPrefs prefs = BrowserShortcutPrefs.get(this);
        if(!prefs.hasSavedBrowser()) {
            // ブラウザアプリ権選択前であれば、選択画面を出す
            Intent i = createSettingIntent();
            startActivity(i);
            return;
        }
        final AppPackage defaultBrowser = prefs.getSavedBrowser();
        if(!defaultBrowser.isInstalled(getPackageManager())) {
            // 選択されていたブラウザがアンインストールされていたら、ブラウザ選択からやり直す
            prefs.clearSavedBrowser();
            Intent i = createSettingIntent();
            startActivity(i);
            return;
        }

        DefaultBrowserResolver resolver = new DefaultBrowserResolver(getPackageManager());
        if(prefs.defaultPackageChanged(resolver)) {
            // デフォルトブラウザが変更されていたら、ブラウザ選択からやり直す
            prefs.clearSavedBrowser();
            // Unlike the earlier failure paths, this one also stores the current default package
            // before reopening selection.
            prefs.saveDefaultPackage(resolver);
            Intent i = createSettingIntent();
            startActivity(i);
            return;
        }

        BrowserAppList browserList = new BrowserAppList(getPackageManager());
        if(prefs.browserCountChanged(browserList)) {
            // ブラウザ一覧に変更があれば、ブラウザ選択からやり直す
            prefs.clearSavedBrowser();
            prefs.saveBrowserCount(browserList);
            Intent i = createSettingIntent();
            startActivity(i);
            return;
        }

        prefs.saveBrowserCount(browserList);
        prefs.saveDefaultPackage(resolver);
        // getSourceBounds is the rectangle of the tapped shortcut when the launcher supplied one
        // and may be null; launchBrowser passes it on as the animation start.
        Rect sourceBounds = getIntent().getSourceBounds();
        OptimizeBeforeAppLaunchActivity.launchBrowser(this, defaultBrowser.getPackageName(), sourceBounds, prefs);
        String shortcutType = "dock_other";
        // A rectangle near the bottom of the display is tracked as dock, and anything else as
        // dock_other.
        if(DisplayUtils.isRectNearBottom(this, sourceBounds)) {
            shortcutType = "dock";
        }
        new TouchSender(this).touch("shortcut_browser/open_browser/" + defaultBrowser.getPackageName() + "/" + shortcutType);
        if(prefs.isUsingHomePage()) {
            new TouchSender(this).touch("shortcut_browser/open_browser_home_page/" + defaultBrowser.getPackageName() + "/" + prefs.getBrowserKind());
        }
    }

    private Intent createSettingIntent() {
        Intent i = new Intent(this, OptimizationBrowserShortcutSettingActivity.class);
        // NEW_TASK lets the setting screen start while this activity finishes right after
        // handleShortcut returns.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }
}
