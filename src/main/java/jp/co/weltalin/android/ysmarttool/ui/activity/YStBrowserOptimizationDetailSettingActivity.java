/*
 * Shows the browser-shortcut options on one settings screen: whether a home page is used, the home
 * page URL, and the chosen browser. Each row is bound to this activity as its click listener, and
 * onClick dispatches by view id to a dialog or to the shortcut settings screen.
 * BrowserShortcutPrefs is fetched lazily once and cached in a field. The dialogs hand their
 * results to separate listener classes. The browser row is redrawn in onResume so that a change
 * made on OptimizationBrowserShortcutSettingActivity shows on return.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;

public class YStBrowserOptimizationDetailSettingActivity extends Activity implements OnClickListener {
    /**
     * Filled by getSettings(). showEnableDialog reads this field directly and relies on onCreate's
     * show calls having filled it first.
     */
    BrowserShortcutPrefs settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_browser_optimization_detail);
        setupCloseButton();
        showHomePageEnabled();
        showHomePageUrl();
        showSelectedBrowser();
    }

    void setupCloseButton() {
        final View closeBtn = findViewById(R.id.BtnClose);
        closeBtn.setOnClickListener(this);
    }

    BrowserShortcutPrefs getSettings() {
        if (settings == null) {
            settings = BrowserShortcutPrefs.get(this);
        }
        return settings;
    }

    void showHomePageEnabled() {
        // The row description is the literal text ON or OFF, which matches the entries offered by
        // showEnableDialog.
        final String value = getSettings().isUsingHomePage() ? "ON" : "OFF";
        final View homepageEnable = findViewById(R.id.LayoutHomepageEnableSetting);
        TextView title = (TextView) homepageEnable.findViewById(R.id.TextTitle);
        title.setText(R.string.setting_name_home_page_enabled);
        TextView desc = (TextView) homepageEnable.findViewById(R.id.TextDescription);
        desc.setText(value);
        homepageEnable.setOnClickListener(this);
    }

    void showHomePageUrl() {
        final Uri uri = getSettings().getHomePage();
        // When no home page is stored, a fixed placeholder text is shown instead of a URL.
        final String value = (uri == null) ? "未設定" : uri.toString();
        final View homepageUrl = findViewById(R.id.LayoutHomepageUrlSetting);
        TextView desc = (TextView) homepageUrl.findViewById(R.id.TextDescription);
        TextView title = (TextView) homepageUrl.findViewById(R.id.TextTitle);
        title.setText(R.string.setting_name_home_page_url);
        desc.setText(value);
        desc.setSingleLine();
        desc.setEllipsize(TruncateAt.END);
        // With the home page disabled, the URL row is greyed and its listener is set to null, so
        // onClick never receives LayoutHomepageUrlSetting and the URL dialog cannot open.
        if (getSettings().isUsingHomePage()) {
            title.setTextColor(getResources().getColor(R.color.text_setting_title_enable_color));
            desc.setTextColor(getResources().getColor(R.color.text_setting_title_enable_color));
            homepageUrl.setOnClickListener(this);
        } else {
            title.setTextColor(Color.parseColor("#AAAAAA"));
            desc.setTextColor(Color.parseColor("#AAAAAA"));
            homepageUrl.setOnClickListener(null);
        }
    }

    void showSelectedBrowser() {
        final View selectedBrowserLayout = findViewById(R.id.LayoutSelectedBrowserSetting);
        final ImageView icon = (ImageView) findViewById(R.id.ImageSelectedBrowser);
        final TextView label = (TextView) findViewById(R.id.TextSelectedBrowser);
        // Without a saved browser, the icon is hidden and a placeholder label is shown. The row
        // stays clickable in both cases so a browser can be picked.
        if (getSettings().hasSavedBrowser()) {
            icon.setVisibility(View.VISIBLE);
            final AppPackage browser = getSettings().getSavedBrowser();
            icon.setImageDrawable(browser.getAppIcon(getPackageManager()));
            label.setText(browser.getAppLabel(getPackageManager()));
        } else {
            icon.setVisibility(View.GONE);
            label.setText("未設定");
        }
        selectedBrowserLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only views registered with this as their listener reach here, and any unknown id is
        // ignored.
        switch (v.getId()) {
            case R.id.BtnClose:
                finish();
                break;
            case R.id.LayoutHomepageEnableSetting:
                showEnableDialog();
                break;
            case R.id.LayoutHomepageUrlSetting:
                showUrlDialog();
                break;
            case R.id.LayoutSelectedBrowserSetting:
                openShortcutSettings();
                break;
        }
    }

    void showEnableDialog() {
        final String[] entries = new String[] {"ON", "OFF"};
        // The index must follow the entries order: 0 selects ON and 1 selects OFF.
        final int checkedItem = settings.isUsingHomePage() ? 0 : 1;
        final Builder builder = new Builder(this);
        builder.setTitle(R.string.setting_name_home_page_enabled);
        builder.setSingleChoiceItems(entries, checkedItem, new BrowserHomeDialogClickListener(this));
        builder.show();
    }

    void showUrlDialog() {
        final Uri uri = getSettings().getHomePage();
        final String value = (uri == null) ? "http://" : uri.toString();
        final EditText text = new EditText(this);
        text.setText(value);
        text.setSingleLine();
        final Builder builder = new Builder(this);
        builder.setView(text);
        builder.setTitle(R.string.setting_name_home_page_url);
        // The listener is given the EditText so it can read the typed text when OK is pressed.
        // There is no negative button, so cancelling means dismissing the dialog.
        builder.setPositiveButton("OK", new UrlChangeClickListener(this, text));
        builder.show();
    }

    void openShortcutSettings() {
        OptimizationBrowserShortcutSettingActivity.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate. The repeat
        // picks up a browser chosen on the shortcut settings screen.
        showSelectedBrowser();
    }
}
