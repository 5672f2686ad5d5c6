/*
 * Builds an overlay side menu for an activity and controls when it opens and closes. The
 * constructor inflates the menu layout into an OverlayLayout and gives the activity to each
 * section. It hides the app recommendation when BrowserInstallChecker reports the app installed.
 * open sets the cookie once, shows the overlay, logs the event and gives the settings section a
 * newly started BatteryUsageInfo. release drops the overlay and the activity; after that,
 * isReleased is true.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.common.menu.MenuLogger;
import jp.co.weltalin.android.common.menu.OverlayLayout;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuInfo;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.BrowserInstallChecker;
import jp.co.weltalin.android.ysmarttool.system.ViewReleaser;
import jp.co.weltalin.android.ysmarttool.tracking.BatteryUsageInfo;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.info.InfoLayout;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend.RecommendAppLayout;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend.RecommendFutureLayout;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend.RecommendInfoLayout;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.setting.SettingLayout;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut.ShortcutLayout;

public class HamburgerMenu {
    private CookieInitializer cookieInitializer;

    Activity activity;

    private OverlayLayout overlayLayout;

    public HamburgerMenu(FragmentActivity activity) {
        this.activity = activity;

        // This must come before inflateContent and every findViewById below, all of which go
        // through overlayLayout.
        overlayLayout = createOverlay(activity);

        cookieInitializer = new CookieInitializer(activity);

        overlayLayout.inflateContent(R.layout.hamburger);
        overlayLayout.setOverlayBackgroundColor(Color.parseColor("#AA000000"));

        RecommendAppLayout recommendAppLayout = (RecommendAppLayout) overlayLayout.findViewById(R.id.LayoutRecommendApp);
        recommendAppLayout.setAction(activity);

        BrowserInstallChecker browserInstallChecker = new BrowserInstallChecker();
        if (browserInstallChecker.isInstalled(this.activity.getPackageManager())) {
            recommendAppLayout.setVisibility(View.GONE);
        }

        RecommendFutureLayout recommendFutureLayout = (RecommendFutureLayout) overlayLayout.findViewById(R.id.LayoutRecommendFuture);
        recommendFutureLayout.setAction(activity);

        ShortcutLayout shortcutLayout = (ShortcutLayout) overlayLayout.findViewById(R.id.LayoutShortcut);
        shortcutLayout.setAction(activity);

        getSettingLayout().setAction(activity);

        RecommendInfoLayout recommendLayout = (RecommendInfoLayout) overlayLayout.findViewById(R.id.LayoutRecommend);
        recommendLayout.setViewAndAction(activity);

        InfoLayout infoLayout = (InfoLayout) overlayLayout.findViewById(R.id.LayoutInfo);
        infoLayout.setAction(activity);

        overlayLayout.findViewById(R.id.ImageYahooLogo).setOnClickListener(new LogoClickListener(this));
    }

    /**
     * This factory is package-private, so a subclass in this package can supply a different
     * OverlayLayout.
     */
    OverlayLayout createOverlay(Activity activity) {
        return new OverlayLayout(activity);
    }

    public void refreshSettings() {
        getSettingLayout().updateLoginInfo(activity);
    }

    /**
     * The section is looked up again on each call instead of being kept in a field, which works as
     * long as the menu has not been released.
     */
    public void setZubatoku2(ZubatokuInfo zubatokuInfo) {
        RecommendFutureLayout recommendFutureLayout = (RecommendFutureLayout) overlayLayout.findViewById(R.id.LayoutRecommendFuture);
        recommendFutureLayout.setZubatoku(zubatokuInfo);
    }

    /** ずばとく欄が表示済みなら true */
    public boolean isZubatokuShown() {
        View zubatoku = overlayLayout.findViewById(R.id.LayoutZubatoku);
        return zubatoku != null && zubatoku.getVisibility() == View.VISIBLE;
    }

    public void open() {
        // setCookie runs first, so MenuLogger already holds the cookie when the open event is
        // logged.
        cookieInitializer.setCookie();
        overlayLayout.open();
        MenuLogger.logEvent(activity, "open");
        applySettings();
    }

    /**
     * Each open builds and starts a new BatteryUsageInfo and replaces the tracker held by the
     * settings section.
     */
    void applySettings() {
        BatteryUsageInfo tracker = getBatteryInfo();
        tracker.start(activity.getApplicationContext());
        getSettingLayout().setTracker(tracker);
    }

    BatteryUsageInfo getBatteryInfo() {
        return BatteryUsageInfo.create(activity.getApplicationContext());
    }

    SettingLayout getSettingLayout() {
        return (SettingLayout) overlayLayout.findViewById(R.id.LayoutSetting);
    }

    public void hide() {
        overlayLayout.close();
    }

    public boolean isShown() {
        return overlayLayout.isOpened();
    }

    /**
     * Afterwards, open, hide and the lookups would dereference a null overlay, so a released menu
     * has to be rebuilt instead of reused.
     */
    public void release() {
        new ViewReleaser().release(overlayLayout);
        overlayLayout = null;
        activity = null;
    }

    public boolean isReleased() {
        return overlayLayout == null;
    }
}
