/*
 * Main settings screen. setupViews fills shared row layouts with text and routes row clicks and
 * toggle changes to this activity itself, except the quick tool and browser optimization rows,
 * which get their own listeners. The notification and install dialog toggles are booleans in
 * AppPreferences under settings_notification and settings_install_dialog, both defaulting to true.
 * refreshToggles reads them on create and on every resume, and onCheckedChanged writes them,
 * telling the toggles apart by SettingItemType tags. The other rows pass fixed URLs to
 * DeviceUtils.openUrl, open the market entry for this package, share a store link, or forward taps
 * to EasterEggToast.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.easteregg.EasterEggToast;
import jp.co.weltalin.android.ysmarttool.market.MarketLauncher;
import jp.co.weltalin.android.ysmarttool.system.AdTracker;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;

/**
 * 設定画面.
 */
public class YStSettingActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    // layout
    private RelativeLayout notificationSettingLayout;
    /**
     * The two toggle rows are kept as fields because refreshToggles reads their ToggleState after
     * setup; the LinearLayout fields below are assigned and used only in setupViews.
     */
    private RelativeLayout installDialogLayout;

    private LinearLayout termsLayout;
    private LinearLayout policyLayout;
    private LinearLayout guidelineLayout;
    private LinearLayout helpLayout;
    private LinearLayout inquiryLayout;
    private LinearLayout googlePlayLayout;
    private LinearLayout shareLayout;
    private LinearLayout appVersionLayout;
    private LinearLayout quickToolLayout;

    /**
     * Handler for taps on the app version row, built at the end of onCreate with the application
     * context.
     */
    private EasterEggToast appVersionDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting);
        setupViews();
        // Listeners are already attached, so when a stored value differs from the button's state,
        // setChecked calls onCheckedChanged, which writes the same value back.
        refreshToggles();
        appVersionDialog = new EasterEggToast(getApplicationContext(), getLayoutInflater());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartBeatHelper.notifyResume(this);
        // Re-read on each resume so values stored while this screen was paused are shown.
        refreshToggles();
        YStApplication.trackPageView(this, "2080267585");
        AdTracker.trackSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    /** Setup views */
    private void setupViews() {
        // Notification setting
        this.notificationSettingLayout = (RelativeLayout) this.findViewById(R.id.LayoutNotificationSetting);
        ((TextView) this.notificationSettingLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_notification);
        ((TextView) this.notificationSettingLayout.findViewById(R.id.TextDescription)).setText(R.string.setting_desc_notification);
        ((ToggleButton) this.notificationSettingLayout.findViewById(R.id.ToggleState)).setOnCheckedChangeListener(this);
        // Both toggles share this listener and the ToggleState id inside their rows, so the tag is
        // what tells them apart in onCheckedChanged.
        this.notificationSettingLayout.findViewById(R.id.ToggleState).setTag(SettingItemType.NOTIFICATION);

        // Install dialog setting
        this.installDialogLayout = (RelativeLayout) this.findViewById(R.id.LayoutInstallDialogSetting);
        ((TextView) this.installDialogLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_install_dialog);
        ((TextView) this.installDialogLayout.findViewById(R.id.TextDescription)).setText(R.string.setting_desc_install_dialog);
        ((ToggleButton) this.installDialogLayout.findViewById(R.id.ToggleState)).setOnCheckedChangeListener(this);
        // The INSTALL_DIALOG tag selects the settings_install_dialog key.
        this.installDialogLayout.findViewById(R.id.ToggleState).setTag(SettingItemType.INSTALL_DIALOG);

        // Quick Tool Setting
        this.quickToolLayout = (LinearLayout) this.findViewById(R.id.LayoutQuickToolSetting);
        ((TextView) this.quickToolLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_quick_tool);
        ((TextView) this.quickToolLayout.findViewById(R.id.TextDescription)).setText(R.string.setting_desc_quick_tool);
        // This row and the browser optimization row open their screens through their own listeners
        // and never reach onClick below.
        this.quickToolLayout.setOnClickListener(new NotificationSettingOpenListener(this));

        // Browser Optimization Setting
        final View browserOptimizationLayout = findViewById(R.id.LayoutBrowserOptimizationSetting);
        ((TextView) browserOptimizationLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_browser_optimization);
        ((TextView) browserOptimizationLayout.findViewById(R.id.TextDescription)).setText(R.string.setting_desc_browser_optimization);
        browserOptimizationLayout.setOnClickListener(new BrowserOptimizationOpenListener(this));

        // The settings list's scroll view fades at its top and bottom edges.
        findViewById(R.id.ScrollBatterySaveSetting).setVerticalFadingEdgeEnabled(true);

        // App version
        this.appVersionLayout = (LinearLayout) this.findViewById(R.id.LayoutAppVersion);
        ((TextView) this.appVersionLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_app_version);
        ((TextView) this.appVersionLayout.findViewById(R.id.TextInfo)).setText(DeviceUtils
                .getAppVersionName(this));
        // This row and the rows below route to onClick, which switches on each view's id, so those
        // ids and its cases must stay matched.
        this.appVersionLayout.setOnClickListener(this);

        // Terms
        this.termsLayout = (LinearLayout) this.findViewById(R.id.LayoutTerms);
        ((TextView) this.termsLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_terms);
        this.termsLayout.setOnClickListener(this);

        // Policy
        this.policyLayout = (LinearLayout) this.findViewById(R.id.LayoutPolicy);
        ((TextView) this.policyLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_policy);
        this.policyLayout.setOnClickListener(this);

        // Guideline
        this.guidelineLayout = (LinearLayout) this.findViewById(R.id.LayoutGuideline);
        ((TextView) this.guidelineLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_guideline);
        this.guidelineLayout.setOnClickListener(this);

        // Help
        this.helpLayout = (LinearLayout) this.findViewById(R.id.LayoutHelp);
        ((TextView) this.helpLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_help);
        this.helpLayout.setOnClickListener(this);

        // Inquiry
        this.inquiryLayout = (LinearLayout) this.findViewById(R.id.LayoutInquiry);
        ((TextView) this.inquiryLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_inquiry);
        this.inquiryLayout.setOnClickListener(this);

        // Google Play
        this.googlePlayLayout = (LinearLayout) this.findViewById(R.id.LayoutGooglePlay);
        ((TextView) this.googlePlayLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_googleplay);
        this.googlePlayLayout.setOnClickListener(this);

        // Share
        this.shareLayout = (LinearLayout) this.findViewById(R.id.LayoutShare);
        ((TextView) this.shareLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_share);
        this.shareLayout.setOnClickListener(this);

        // Close
        this.findViewById(R.id.BtnClose).setOnClickListener(this);
    }

    /** Refresh all toggles status */
    private void refreshToggles() {
        // Both toggles show on when nothing has been stored yet.
        AppPreferences appPreferences = AppPreferences.getInstance();
        ((ToggleButton) this.notificationSettingLayout.findViewById(R.id.ToggleState)).setChecked(
                appPreferences.getBooleanOrDefault(this, "settings_notification", true));

        ((ToggleButton) this.installDialogLayout.findViewById(R.id.ToggleState)).setChecked(
                appPreferences.getBooleanOrDefault(this, "settings_install_dialog", true));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.BtnClose: {
                Intent intentToHome = new Intent(this, YStHomeActivity.class);
                // If the home activity is already in this task, CLEAR_TOP finishes every activity
                // above it, this screen included.
                intentToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentToHome);
                break;
            }
            case R.id.LayoutAppVersion: {
                // Every tap on the version row goes to the one handler created in onCreate.
                appVersionDialog.onTap();
                break;
            }
            case R.id.LayoutTerms:
                // The terms, policy and guideline rows open one document; the latter two go to
                // different anchors in it.
                DeviceUtils.openUrl(this, "http://docs.portal.example/docs/info/terms/");
                break;
            case R.id.LayoutPolicy:
                DeviceUtils.openUrl(this, "http://docs.portal.example/docs/info/terms/chapter1.html#cf2nd");
                break;
            case R.id.LayoutGuideline:
                DeviceUtils.openUrl(this, "http://docs.portal.example/docs/info/terms/chapter1.html#cf5th");
                break;
            case R.id.LayoutHelp:
                DeviceUtils.openUrl(this, "http://help.portal.example/app/answers/detail/p/642/a_id/107287");
                break;
            case R.id.LayoutInquiry:
                DeviceUtils.openUrl(this, "https://feedback.portal.example/voc/smarttoolapp-voc/input");
                break;
            case R.id.LayoutGooglePlay:
                // The market URI is built from this app's package name at run time.
                new MarketLauncher(this).openMarket(android.net.Uri.parse("market://details?id=" + getPackageName()));
                break;
            case R.id.LayoutShare:
                // Unlike the market row, the share uses a fixed store web link with the package
                // name written in, together with the setting_app_send_message string.
                DeviceUtils.shareText(this,
                        "https://play.google.com/store/apps/details?id=jp.co.weltalin.android.ysmarttool",
                        getString(R.string.setting_app_send_message));
                break;
            // Any view id without a case is ignored.
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The tag is compared with == to the SettingItemType values stored in setupViews; untagged
        // buttons and other tags change nothing. Changes made by refreshToggles arrive here too.
        if (buttonView.getTag() != null && (buttonView.getTag() == SettingItemType.NOTIFICATION)) {
            // Notification toggle button
            appPreferences.setBoolean(this, "settings_notification", isChecked);

        } else if (buttonView.getTag() != null && (buttonView.getTag() == SettingItemType.INSTALL_DIALOG)) {
            // Install Dialog toggle button
            appPreferences.setBoolean(this, "settings_install_dialog", isChecked);
        }
    }

}
