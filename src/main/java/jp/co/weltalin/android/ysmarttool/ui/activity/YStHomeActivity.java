/*
 * Acts as the app's home screen. onCreate starts a long sequence of startup work: tracking,
 * recommendation and version checks, ad loading, background loaders, the battery and optimize
 * tabs, an update check, a one-time shortcut placement, coupon handling and the login button.
 * onResume redraws the login state, handles any pending deep link, may start an automatic login,
 * and increments the launch counter. New intents are adopted through setIntent, so the route, deep
 * link and coupon handling always see the latest launch. The back key needs two presses within 2.5
 * seconds to leave, and onDestroy stops the version-check service and releases the drawer and view
 * tree.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.Date;

import jp.co.weltalin.android.common.versioncheck.YVersionCheckService;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuLoader;
import jp.co.weltalin.android.ysmarttool.appwidget.BaseWidgetProvider;
import jp.co.weltalin.android.ysmarttool.appwidget.WidgetService;
import jp.co.weltalin.android.ysmarttool.login.ZeroTapLoginDate;
import jp.co.weltalin.android.ysmarttool.login.ZeroTapLoginFlag;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.game_optimize.AppInfoServiceState;
import jp.co.weltalin.android.ysmarttool.game_optimize.BoostTouchManager;
import jp.co.weltalin.android.ysmarttool.game_optimize.RecoverySetting;
import jp.co.weltalin.android.ysmarttool.game_optimize.SoundSettingStore;
import jp.co.weltalin.android.ysmarttool.model.LaunchCounter;
import jp.co.weltalin.android.ysmarttool.model.InitialLaunchInfo;
import jp.co.weltalin.android.ysmarttool.retention.RetentionReporter;
import jp.co.weltalin.android.ysmarttool.recommend.RecommendChecker;
import jp.co.weltalin.android.ysmarttool.recommend.RecommendIntentHandler;
import jp.co.weltalin.android.ysmarttool.search_coupon.CouponManager;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.OneTapShortcutPlacer;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.tracking.EventTracker;
import jp.co.weltalin.android.ysmarttool.tracking.HeaderLoginTracker;
import jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result.YStBatteryUseResultAdDownloadReceiver;
import jp.co.weltalin.android.ysmarttool.ui.activity.deeplink.DeepLinkHandler;
import jp.co.weltalin.android.ysmarttool.ui.activity.installedapps.InstalledAppsLoader;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.HamburgerMenu;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager;
import jp.co.weltalin.android.ysmarttool.update.UpdateChecker;
import jp.co.weltalin.android.ysmarttool.system.AdTracker;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.NotificationAlarms;
import jp.co.weltalin.android.ysmarttool.system.UpdateTracker;
import jp.co.weltalin.android.ysmarttool.system.ViewReleaser;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;

public class YStHomeActivity extends android.support.v7.app.AppCompatActivity {
    View tabBattery;
    View tabOptimize;

    /**
     * Assigned only by refreshLoginState while the login button is visible. onLoginClicked calls
     * it, so a click relies on onResume having run with the button shown.
     */
    HeaderLoginTracker loginManager;

    /**
     * Kept so that onDestroy can stop the same service this onCreate started.
     */
    private Intent versionCheckIntent;

    /** ドロワー **/
    HamburgerMenu hamburgerMenu;

    private InstalledAppsLoader packageLoadTask;

    private LaunchCounter dataModel;
    private YConnectManager premiumState;
    private View loginButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context is used for work that may outlive this activity, such as
        // loaders, alarms and the background thread below.
        Context context = getApplicationContext();

        AdTracker.trackConversion(this);

        BaseWidgetProvider.sendActiveReports(this);

        new RecommendChecker().startCheck(this, new Date());

        new RecommendIntentHandler().handleIntent(this, PreferenceManager.getDefaultSharedPreferences(this), this.getIntent());

        //5.バージョンチェック
        versionCheckIntent = YVersionCheckService.createIntent(this, getString(R.string.adurl_update_info));
        startService(versionCheckIntent);

        super.onCreate(savedInstanceState);

        // Loaded once here. onResume then increments it, saves it and keeps the saved copy.
        dataModel = LaunchCounter.load(context);
        premiumState = YConnectManager.create();

        RetentionReporter.reportFirstLaunch(this);

        //8.ハンバーガーメニュー
        //タイトルバーは表示しない
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature just above must run before setContentView, or the platform throws.
        setContentView(R.layout.activity_home);
        hamburgerMenu = new HamburgerMenu(this);
        findViewById(R.id.ButtonHamberger).setOnClickListener(new HamburgerButtonClickListener(this));

        ZubatokuLoader z = new ZubatokuLoader(context);
        z.load(new HomePageListener(this));

        SoundSettingStore.initialize(context);

        // Runs on a separate thread so this load does not block onCreate on the UI thread.
        new Thread(new ShutdownStateLoader(this, context)).start();

        new AppInfoServiceState(context).load();

        new RecoverySetting(context).registerDefaults();

        final BoostTouchManager boostTouchManager = new BoostTouchManager(this);
        boostTouchManager.start();


        tabBattery = findViewById(R.id.TabBattery);
        tabOptimize = findViewById(R.id.TabOptimize);

        tabBattery.setOnClickListener(new BatterySaveClickListener(this));
        tabOptimize.setOnClickListener(new OptimizeClickListener(this));

        // Clicking programmatically makes the battery tab the initial selection through the same
        // listener a user tap uses.
        tabBattery.performClick();

        packageLoadTask = new InstalledAppsLoader(getPackageManager());
        // Started here and exposed through getPackageLoadTask so other code can reach the same
        // running loader.
        packageLoadTask.execute();

        final UpdateChecker updateChecker = new UpdateChecker(PreferenceManager.getDefaultSharedPreferences(this));
        updateChecker.checkUpdate(this, TutorialManager.getInstance(), new AppUpdateListener(this, context, updateChecker));

        logEntryPoint(getIntent());

        UpdateTracker.register(context);

        // The long-interval alarms are scheduled only while the auto_battery_save preference is
        // off.
        if(!AppPreferences.getInstance().getBoolean(context, "auto_battery_save")){
            NotificationAlarms.scheduleLongIntervalAlarms(context);
        }

        //ワンタップショートカット設置ユーザー判定のトラッキング
        if (!AppPreferences.getInstance().getBoolean(context, "is_placed_one_tap_shotcut")) {
            //タッチ送信（最初にonCreate呼ばれたとき一度のみ）
            new TouchSender(this).touch("onetap/place/home_activity");

            //ワンタップショットカット設置
            new OneTapShortcutPlacer(this).place();

            //設置触ったときのフラグON
            AppPreferences.getInstance().setBoolean(this, "is_placed_one_tap_shotcut", true);
        }

        //クーポン判定
        openSearchCoupon();

        // バッテリー使用量広告のDLを開始
        YStBatteryUseResultAdDownloadReceiver.scheduleNextDownload(context);

        // loginButton must be set here, because updateLoginVisibility and refreshLoginState in
        // onResume dereference it.
        setupLoginButton();
        checkSharedData();

        new InitialLaunchInfo(getPackageManager()).saveIfAbsent(getApplicationContext());
    }

    private void checkSharedData() {
        // The flag is cleared at the end of this method, so the check runs once each time the flag
        // is set. If the user is logged in but no nonce can be read, either because the call threw
        // or because it returned null, login restarts with request code 0.
        final boolean isSharedDataPublished = AppPreferences.getInstance().getBoolean(this, "is_published_shared_data");
        if (isSharedDataPublished) {
            if (jp.co.weltalin.yconnect.YConnectManager.isLoggedIn(this)) {
                String nonce = null;
                try {
                    final jp.co.weltalin.yconnect.data.NonceManager token = jp.co.weltalin.yconnect.data.NonceManager.getInstance();
                    token.init(this);
                    nonce = token.getNonce();
                } catch (Exception e) {
                    // 取得できなければ下で再処理する
                }
                if (nonce == null) {
                    jp.co.weltalin.yconnect.YConnectManager.getInstance().startLogin(this, 0);
                }
            }
            AppPreferences.getInstance().setBoolean(this, "is_published_shared_data", false);
        }
    }




    /**
     * Runs only when the user is logged out and a day has elapsed. The first time, the flag is not
     * shown yet, so login starts and the flag is marked shown. Later, login starts only if a
     * session is present, and then the shown date is saved. The method returns true only when it
     * started a login.
     */
    private boolean migrateIfNeeded(Context context) {
        boolean migration = false;

        // 未ログイン時のみ自動ログイン判定
        if (!premiumState.isLoggedIn(this)) {
            ZeroTapLoginDate loginDate = new ZeroTapLoginDate(context);
            if (loginDate.isDayElapsed()) {
                ZeroTapLoginFlag loginFlag = new ZeroTapLoginFlag(context);
                if (!loginFlag.isShown()) {
                    // Request code 0 is shared with the other login calls, and onActivityResult
                    // handles that code.
                    premiumState.login(this, 0);
                    loginFlag.markShown();
                    migration = true;
                } else if (YConnectManager.isSessionPresent(this)) {
                    premiumState.login(this, 0);
                    loginDate.saveShownDate();
                    migration = true;
                }
            }
        }
        return migration;
    }



    public void openSearchCoupon() {
        new CouponManager().handleCouponIntent(this, getIntent());
    }

    public InstalledAppsLoader getPackageLoadTask() {
        return packageLoadTask;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        int keyCode = event.getKeyCode();

        // Only key-down events are intercepted. Everything else, and a menu press after it toggles
        // the drawer, goes on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    // メニューキーで開閉する
                    if (hamburgerMenu.isShown()) {
                        hamburgerMenu.hide();

                    } else {
                        hamburgerMenu.open();
                    }
                    break;

                case KeyEvent.KEYCODE_BACK:
                    // An open menu is closed, and false is returned without calling super, so
                    // the activity does not handle the key.
                    if (hamburgerMenu.isShown()) {
                        hamburgerMenu.hide();
                        return result;

                    } else {
                        long eventTime = event.getEventTime();
                        long prevEventTime = AppPreferences.getInstance().getLongOrDefault(getApplicationContext(), "previous_back_key_event", 0L);

                        // Event times come from the uptime clock, which restarts on reboot. The
                        // eventTime >= prevEventTime test treats a stored value larger than now as
                        // if no earlier press had been made.
                        if (eventTime >= prevEventTime && eventTime - prevEventTime < 2500) {
                            Context context = getApplicationContext();
                            // Resetting to 0 means a later press has to start a new double press.
                            AppPreferences.getInstance().setLong(context, "previous_back_key_event", 0L);

                        } else {
                            AppPreferences.getInstance().setLong(getApplicationContext(), "previous_back_key_event", eventTime);
                            String text = "もう一度戻るキーを押すと終了します";
                            int time = Toast.LENGTH_SHORT;
                            Toast.makeText(this, text, time).show();

                            return result;
                        }
                        break;
                    }
            }
        }

        result = super.dispatchKeyEvent(event);

        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 状態は保存しない
    }

    void showFragment(Fragment fragment, String tag) {
        android.support.v4.app.FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, fragment, tag);
        // Transition 0 is TRANSIT_NONE, so the swap into R.id.content has no animation.
        fm.setTransition(0).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the route, deep link and coupon handling use this
        // launch, both here and later in onResume and onDestroy.
        setIntent(intent);
        logEntryPoint(getIntent());

        new RecommendIntentHandler().handleIntent(this, PreferenceManager.getDefaultSharedPreferences(this), this.getIntent());

        //クーポン判定
        openSearchCoupon();
    }

    private void logEntryPoint(Intent intent) {
        final String route = getRouteExtra(intent);
        if (route != null) {
            new TouchSender(this).touch("entry_point/" + route);
        }
    }

    /**
     * Returns the "route" string extra, or null when the intent or the extra is missing.
     */
    private String getRouteExtra(Intent intent) {
        String route = null;
        if (intent != null) {
            final String routeExtra = intent.getStringExtra("route");
            if (routeExtra != null) {
                route = routeExtra;
            }
        }
        return route;
    }

    private void openDeepLink() {
        final Intent intent = getIntent();
        if (intent != null) {
            new DeepLinkHandler(this).handleUri(intent.getData());
            // Clearing the data stops the same link from being handled again on the next resume.
            intent.setData(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //バージョンチェック
        YVersionCheckService.startUpdateCheck(this);
        SmartBeatHelper.notifyResume(this);
        openDeepLink();

        AdTracker.trackSession(this);

        hamburgerMenu.refreshSettings();

        // Check login state
        updateLoginVisibility(getApplicationContext());
        refreshLoginState();
        migrateIfNeeded(getApplicationContext());

        dataModel = dataModel.increment().save();

        if (!premiumState.isLoggedIn(this)) {
            Context context = getApplicationContext();

            jp.co.weltalin.android.ybackup.sdk.smarttool.BackupFinisher.a(context);

            jp.co.weltalin.android.ybackup.sdk.smarttool.BackupFinisher.b(context);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
        // Each pause asks the widget service to refresh its numbers.
        WidgetService.requestNumberUpdate(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        new EventTracker(getApplicationContext()).logAutoSaveOnFinish(getApplicationContext());

        // Passing the intent kept from onCreate stops the exact service that was started there.
        stopService(versionCheckIntent);

        // Drawer release
        hamburgerMenu.release();

        tabBattery = null;
        tabOptimize = null;

        // Viewの解放
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        new ViewReleaser().release(content);

        Context context = getApplicationContext();

        boolean isAutoBatterySave = AppPreferences.getInstance().getBoolean(context, "auto_battery_save");
        // The touch is sent only when the screen was opened with the omakase_request route and
        // auto_battery_save is on at the moment the activity is destroyed.
        if ("omakase_request".equals(getRouteExtra(getIntent())) && isAutoBatterySave) {
            new TouchSender(context).touch("entry_point/omakase_request/battery_save_omakase/on");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the code passed to the login calls. After a successful result, the
        // backup intro is shown at most once, guarded by the is_backup_dialog_shown flag.
        if (requestCode == 0) {
            switch (resultCode) {
                case RESULT_OK:
                    Context context = getApplicationContext();
                    boolean isShown = AppPreferences.getInstance().getBoolean(context, "is_backup_dialog_shown");

                    if (!isShown) {
                        ShortcutIntroFragment.showBackup(this, ShortcutType.BACKUP);
                        AppPreferences.getInstance().setBoolean(context, "is_backup_dialog_shown", true);
                    }
                    break;
            }
        }
    }

    void setupLoginButton() {
        loginButton = findViewById(R.id.home_activity_login_btn);
        setupLoginClick();
    }

    void setupLoginClick() {
        // The listener is on the image inside the login area, not on the loginButton view itself,
        // which is the one shown or hidden.
        findViewById(R.id.image_home_activity_login_btn).setOnClickListener(this::onLoginClicked);
    }

    void onLoginClicked(View v) {
        loginManager.validateElement("header", "login", 0);
        premiumState.loginWithCallback(this, 0, createLoginListener());
    }

    void updateLoginVisibility(Context context) {
        if (premiumState.isLoggedIn(context)) {
            loginButton.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    void refreshLoginState() {
        // A new tracker is created and started on every resume while the button is visible. When
        // it is hidden, the previous tracker, or null, stays in place.
        if (loginButton.getVisibility() == View.VISIBLE) {
            loginManager = createSessionManager();
            loginManager.start(getApplicationContext());
        }
    }

    HeaderLoginTracker createSessionManager() {
        return HeaderLoginTracker.create(getApplicationContext());
    }

    SsoLoginListener createLoginListener() {
        return new SsoLoginListener(this);
    }
}
