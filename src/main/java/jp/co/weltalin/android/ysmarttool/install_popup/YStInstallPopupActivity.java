/*
 * Shows a popup announcing a newly installed app, identified by the uid extra. onCreate resolves
 * the uid's first package and its label and icon. It finishes without showing anything when a
 * lookup fails, when the app has no launch intent, or when the app is the security app. Otherwise
 * it fills in the message and icon, builds the security button and the permission grid inside
 * permissionLayout, and attaches click listeners that reach back into the package-private fields
 * installLogger, popupSettings and permissionLayout. The first window focus measures the panel
 * height used by the animations and centers the popup vertically.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.retention.RetentionReporter;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.tracking.InstallPopupLogger;
import jp.co.weltalin.android.ysmarttool.tracking.InstallPopupSettings;

public class YStInstallPopupActivity extends FragmentActivity {

    /**
     * Full height of the permission panel, measured on the first window focus that finds it
     * non-zero. 0 means not yet measured, and an expansion before then animates from 0 to 0.
     */
    private int expandedHeight = 0;
    /**
     * installLogger and popupSettings are both created in onCreate before any listener that reads
     * them is attached.
     */
    InstallPopupLogger installLogger;
    InstallPopupSettings popupSettings;
    /**
     * Set by trackOnce, so the expansion page view is sent at most once per activity instance.
     */
    private boolean tracked = false;
    /**
     * Assigned in onCreate before setupSecurityButton and setupPermissionGroups, which both look
     * up views inside it.
     */
    LinearLayout permissionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These reports and logSuggestion run before any of the checks below, so they are recorded
        // even when the popup finishes without showing.
        RetentionReporter.reportFirstLaunch(this);
        YStApplication.trackPageView(this, "2080377764");
        installLogger = new InstallPopupLogger(getApplicationContext());
        installLogger.logSuggestion();
        popupSettings = new InstallPopupSettings(getApplicationContext());

        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_install_apps);

        PackageManager packageManager = getPackageManager();
        if (packageManager == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Falls back to -1 when the extra is absent. An unknown uid gives null packages below, and
        // the popup finishes.
        int uid = extras.getInt(Intent.EXTRA_UID, -1);

        // Several packages can share a uid, but this activity and its listeners use only the
        // first.
        String[] packageNames = packageManager.getPackagesForUid(uid);
        if (packageNames == null || packageNames.length == 0) {
            finish();
            return;
        }

        // An app with no launcher entry gets no popup, since there is nothing to open.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageNames[0]);
        if (launchIntent == null) {
            finish();
            return;
        }

        String appName;
        String packageName;
        try {
            // Throws NameNotFoundException when the package can no longer be found. The exception
            // is then logged and the popup finishes.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageNames[0], 0);
            appName = appInfo.loadLabel(packageManager).toString();
            packageName = appInfo.packageName;
        } catch (NameNotFoundException e) {
            SmartBeatHelper.logException(this, e);
            finish();
            return;
        }

        if (TextUtils.isEmpty(appName)) {
            finish();
            return;
        }

        //セキュリティアプリの場合はPOPUP無し
        if ("jp.co.weltalin.android.ysecurity".equals(packageName)) {
            finish();
            return;
        }

        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(packageNames[0]);
        } catch (NameNotFoundException e) {
            SmartBeatHelper.logException(this, e);
            finish();
            return;
        }

        if (icon == null) {
            finish();
            return;
        }


        TextView msg = (TextView) findViewById(R.id.ContentText);
        msg.setText("「" + appName + "」がインストールされました。");

        ImageView appIcon = (ImageView) findViewById(R.id.IconImage);
        appIcon.setImageDrawable(icon);

        Button yesButton = (Button) findViewById(R.id.ButtonYes);
        // The whole package array is passed, but the listener launches only its first entry.
        yesButton.setOnClickListener(new OpenAppClickListener(this, packageNames));

        Button closeButton = (Button) findViewById(R.id.PopupClose);
        closeButton.setOnClickListener(new CancelClickListener(this));


        // Must be assigned here, before the two setup calls and before any listener can read it.
        permissionLayout = (LinearLayout) findViewById(R.id.expand_permission);
        setupSecurityButton(packageManager);
        setupPermissionGroups(packageManager, packageNames);

        FrameLayout warning = (FrameLayout) findViewById(R.id.expand_warning);
        warning.setOnClickListener(new ExpandWarningClickListener(this));

        View settingIcon = findViewById(R.id.setting_icon);
        settingIcon.setOnClickListener(new SettingClickListener(this));

        View background = findViewById(R.id.background);
        // A tap on the background view dismisses the popup without logging a cancel.
        background.setOnClickListener(new BackgroundClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartBeatHelper.notifyResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    /**
     * YSecurityを起動もしくは表示させるボタンのセットアップ
     */
    private void setupSecurityButton(PackageManager packageManager) {
        // Both views are looked up inside permissionLayout, so that field must already be
        // assigned.
        ImageView securityImage = (ImageView) permissionLayout.findViewById(R.id.seccurity_image);
        TextView securityText = (TextView) permissionLayout.findViewById(R.id.security_text);

        AppPackage ypackage = new AppPackage("jp.co.weltalin.android.ysecurity");
        // When the app is installed, the warning shrinks to one 14 sp message with its sub text
        // hidden, and the button opens the app directly. When it is not installed, the button
        // leads to its store page. The install state is recorded on every popup either way.
        if (ypackage.isInstalled(packageManager)) {
            TextView expandWarningText = (TextView) findViewById(R.id.expand_warning_text);
            LinearLayout expandWarningSubText = (LinearLayout) findViewById(R.id.expand_warning_sub_text_layout);
            expandWarningText.setText(R.string.install_popup_access_message);
            expandWarningText.setTextSize(14F);
            expandWarningSubText.setVisibility(View.GONE);


            securityText.setText(R.string.install_popup_open_ysecurity_text);
            securityImage.setImageResource(R.drawable.instpop_btn_seq);
            securityImage.setOnClickListener(createOpenSecurityClickListener());
            //YSecurityのインストール状態 インストール済:true
            popupSettings.statusAttribute(true);
        } else {
            securityText.setText(R.string.install_popup_guide_ysecurity_text);
            securityImage.setImageResource(R.drawable.instpop_btn_safecheck);
            securityImage.setOnClickListener(createMarketClickListener());
            //YSecurityのインストール状態 未インストール:false
            popupSettings.statusAttribute(false);
        }
    }

    /**
     * Builds one grid tile per distinct known group among the first package's requested
     * permissions. Each permission is resolved to its PermissionInfo and group. Permissions the
     * system cannot resolve, permissions without a group and groups missing from the lookup table
     * are skipped. For example, two requested permissions that are both in
     * android.permission-group.CONTACTS yield a single tile labelled from that table entry.
     */
    public void setupPermissionGroups(PackageManager packageManager, String[] packageNames) {
        GridView gridView = (GridView) permissionLayout.findViewById(R.id.permission_groups);
        String[] permissions = getRequestedPermissions(packageManager, packageNames[0]);
        // Group names already turned into tiles, compared by name so each group appears once.
        // Unused slots stay null; one slot for each of the table's 11 group names.
        String[] existedGroups = new String[11];
        int permissionGroupCounter = 0;
        PermissionGroupAdapter permissionGroupAdapter = new PermissionGroupAdapter(getApplicationContext());
        // Null when the package lookup fails or the package requests nothing. The grid then gets
        // no adapter, and the no-groups view is shown.
        if (permissions != null) {
            int existedGroupCounter = 0;
            for (String permission : permissions) {
                PermissionInfo permissionInfo;
                try {
                    permissionInfo = packageManager.getPermissionInfo(permission, 0);
                } catch (NameNotFoundException e) {
                    continue;
                }
                String group = permissionInfo.group;
                if (group == null) {
                    continue;
                }
                String groupLabel = PermissionGroupLookup.getGroupLabel(group);
                if (groupLabel == null) {
                    continue;
                }
                // Arrays.asList wraps the array, and contains tolerates the null slots, so each
                // check scans all 11 slots.
                if (Arrays.asList(existedGroups).contains(group)) {
                    continue;
                }
                PermissionGroupItem item = new PermissionGroupItem();
                item.setLabel(groupLabel);
                item.setIconRes(PermissionGroupLookup.getGroupIcon(group));
                permissionGroupAdapter.add(item);
                existedGroups[existedGroupCounter] = group;
                existedGroupCounter++;
            }
            permissionGroupCounter = existedGroupCounter;
            gridView.setAdapter(permissionGroupAdapter);
        }
        // Also taken when permissions exist but none survive the filters, which swaps the grid for
        // the no-groups message.
        if (permissionGroupCounter == 0) {
            gridView.setVisibility(View.GONE);
            permissionLayout.findViewById(R.id.no_permission_groups).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marketからインストールするボタンに付加するClickEventListener
     */
    private View.OnClickListener createMarketClickListener() {
        return new MarketClickListener(this);
    }

    /**
     * YSecurityを起動させるボタンに付加するClickEventListener
     */
    private View.OnClickListener createOpenSecurityClickListener() {
        return new OpenSecurityClickListener(this);
    }

    /**
     * Returns null when the package cannot be found. requestedPermissions itself is null for a
     * package that requests none.
     */
    private String[] getRequestedPermissions(PackageManager pm, String packageName) {
        String[] result = null;
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (NameNotFoundException e) {
            return result;
        }
        result = pi.requestedPermissions;
        return result;
    }

    /**
     * Visibility is set first, so the view is laid out while its height grows from 0 to the
     * measured full height.
     */
    void expandPermissions(View v) {
        v.setVisibility(View.VISIBLE);
        createHeightAnimator(0, expandedHeight, v).start();
    }

    /**
     * Does not change visibility itself. The view's height shrinks from expandedHeight to 0, and a
     * CollapseAnimatorListener is added alongside the height updates.
     */
    final void collapsePermissions(View v) {
        ValueAnimator valueAnimator = createHeightAnimator(expandedHeight, 0, v);
        valueAnimator.addListener(new CollapseAnimatorListener(this, v));
        valueAnimator.start();
    }

    /**
     * Both directions share this builder, so the animation uses ValueAnimator's default duration
     * and interpolator.
     */
    private ValueAnimator createHeightAnimator(int startValue, int endValue, View v) {
        // 数値の開始、終了値を動的に設定します
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        // 数値が変わった際に呼び出されるリスナーを設定します
        valueAnimator.addUpdateListener(new HeightUpdateListener(this, v));
        return valueAnimator;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (expandedHeight != 0) {
            return;
        }

        // 権限詳細表示機能を展開した時の高さを変数に保持しておく
        expandedHeight = permissionLayout.getHeight();

        // 権限詳細機能を折り畳んだ時の最終的な高さ
        int height = findViewById(R.id.popup).getHeight();

        // Popupをセンタリングするために
        WindowManager windowManager = getWindowManager();
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);

        // Half the free vertical space: a display 1920 px tall and a popup 1000 px tall give a
        // shift of 460 px.
        int baseShift = (size.y - height) / 2;

        // セットする
        findViewById(R.id.popup).setTranslationY(baseShift);

    }

    /**
     * Sends the expansion page view on the first call only. Later calls in the same activity
     * instance do nothing.
     */
    void trackOnce(Context context) {
        if (!tracked) {
            YStApplication.trackPageView(context, "2080437106");
            tracked = true;
        }
    }
}
