/*
 * Drives the backup screen: it shows the account ID, status, previous backup date, start button,
 * tutorial and install banner, and routes a start tap through login, initialization and backup.
 * When logged in, onCreate runs the init loader (id 0) for an uninitialized account, else the
 * status loader (id 1); the init callbacks post runnables to handler that call back into the
 * package-private show and start methods. Confirming activation runs the activation loader (id 2),
 * and onActivationCompleted reruns init. Starting a backup hands loginIntent and backupOptions to
 * YBackupService, whose results arrive through a local broadcast receiver live from onCreate to
 * onDestroy.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import jp.co.weltalin.android.common.util.net.NetworkState;
import jp.co.weltalin.android.ybackup.sdk.smarttool.AccountConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.BackupFinisher;
import jp.co.weltalin.android.ybackup.sdk.smarttool.AnimIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.DrawableIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.GlobalConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.IdIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.LayoutIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ScanResult;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.service.YBackupService;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.ActivateConfirmDialog;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.ActivationDialog;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.ArgumentDialog;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.BackupDialog;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.DialogActionListener;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.InitDialog;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.NoticeSizeDialog;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.BaseNotification;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.AppLauncher;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.PvIntentFactory;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;

public class BackupActivity extends AppCompatActivity
        implements View.OnClickListener, DialogActionListener {

    private static final String TAG = BackupActivity.class.getSimpleName();

    /**
     * Per-account store read for the initialized flag and the previous backup time; it is fetched
     * in onCreate, so it is null before that.
     */
    private AccountConfig backupStateStore;
    /**
     * App-wide settings holding the tutorial-shown flag, which is set true once a backup starts.
     */
    private GlobalConfig settings;

    /**
     * Login activity intent supplied by the caller; when it is null, the start button does nothing
     * for logged-out users. It is also passed to YBackupService and kept across recreation.
     */
    private Intent loginIntent;
    private Bundle backupOptions;
    /**
     * Zero means no custom close-button background, which selects the default toolbar in
     * setupToolbar; the start button id works the same way for its image.
     */
    private int closeButtonResId = 0x0;
    private int startButtonResId = 0x0;

    /**
     * The loader callbacks and the receiver are built in the constructor, each holding this
     * activity, so one instance per activity is handed to every initLoader call and to the
     * broadcast registration.
     */
    private LoaderManager.LoaderCallbacks initLoaderCallbacks;
    private LoaderManager.LoaderCallbacks statusLoaderCallbacks;
    private LoaderManager.LoaderCallbacks activationLoaderCallbacks;
    private BroadcastReceiver serviceReceiver;

    /**
     * Created in onCreate, so posted tasks run on the main thread; the loader callbacks use it to
     * defer dialog display and view updates.
     */
    Handler handler;
    TextView statusText;
    TextView buttonBelowText;

    /**
     * Estimate of the pending backup; while it is null, a start tap skips the size notice and
     * backs up at once.
     */
    ScanResult backupEstimate;

    private LinearLayout tutorialLayout;

    /**
     * The callbacks hold this instance, not a view, so they can be created before onCreate.
     */
    public BackupActivity() {
        initLoaderCallbacks = new InitLoaderCallbacks(this);
        statusLoaderCallbacks = new BackupStatusLoaderCallbacks(this);
        activationLoaderCallbacks = new BackupLoaderCallbacks(this);
        serviceReceiver = new BackupResultReceiver(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_backup);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // handler, backupStateStore and settings must exist before initViews, which reads the
        // previous backup time and the tutorial flag.
        handler = new Handler();
        backupStateStore = AccountConfig.getInstance(getApplicationContext());
        settings = GlobalConfig.getInstance(getApplicationContext());

        initViews(savedInstanceState);
        sendBroadcast(PvIntentFactory.buildPvIntent("YOUR_PAGE_ID"));
        // A launch from a notification is tracked here, and again in onNewIntent for relaunches
        // into an existing instance.
        handleIntent(getIntent());

        // ログイン済みの場合、未初期化なら初期化処理を、初期化済みならバックアップ状況の取得を開始する。
        if (YConnectAuth.isLoggedIn(this)) {
            if (!backupStateStore.isInitialized()) {
                // startInitLoader also shows the non-cancelable init dialog before loading.
                startInitLoader();
            } else {
                startStatusLoader();
            }
        }

        // サービスからの通知を受信するためのブロードキャストレシーバを登録する。
        LocalBroadcastManager.getInstance(this).registerReceiver(serviceReceiver, new IntentFilter(YBackupService.ACTION_BACKUP_SERVICE_RESULT));
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only tracking happens; loginIntent and backupOptions keep the values read at creation.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // ブロードキャストレシーバの登録を解除する。
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initViews skips the Intent extras when state is restored, so these two values are saved
        // here and read back in onRestoreInstanceState.
        outState.putParcelable("extra_login_intent", loginIntent);
        outState.putBundle("extra_backup_options", backupOptions);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loginIntent = savedInstanceState.getParcelable("extra_login_intent");
        backupOptions = savedInstanceState.getBundle("extra_backup_options");
        // Without saved options the resource ids stay at their zero defaults, giving the default
        // toolbar and the layout's own start image.
        if (backupOptions != null) {
            closeButtonResId = backupOptions.getInt("key_custom_toolbar_close_button_background_resource", 0x0);
            startButtonResId = backupOptions.getInt("key_backup_start_button_image_resource", 0x0);
        }
        // Rebuilt because onRestoreInstanceState runs after onCreate, which set both up with zero
        // ids; setupToolbar clears its container first, so toolbars do not stack.
        setupToolbar();
        setupStartButton();
    }

    private void initViews(Bundle savedInstanceState) {
        // Intent に格納された情報を取得する。
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                loginIntent = intent.getParcelableExtra("extra_login_intent");
                // Options are read only when the extra is present; otherwise backupOptions stays
                // null and both resource ids stay zero.
                if (intent.getParcelableExtra("extra_backup_options") != null) {
                    backupOptions = intent.getParcelableExtra("extra_backup_options");
                    closeButtonResId = backupOptions.getInt("key_custom_toolbar_close_button_background_resource", 0x0);
                    startButtonResId = backupOptions.getInt("key_backup_start_button_image_resource", 0x0);
                }
            }
        }

        // ツールバーを初期化する。
        setupToolbar();

        // 現在のログイン状態を確認する。
        String userId = YConnectAuth.getUserId(this);
        // Both a logged-in state and a non-null user ID are needed; if either is missing, the
        // logged-out texts are shown.
        boolean loggedIn = YConnectAuth.isLoggedIn(this) && userId != null;

        // ID を表示する。
        TextView yidText = (TextView) findViewById(IdIds.ybk_yid_text);
        if (loggedIn) {
            yidText.setText(userId);
            yidText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the text's space in the layout, unlike GONE.
            yidText.setVisibility(View.INVISIBLE);
        }

        // バックアップ状態のテキストを取得する。
        statusText = (TextView) findViewById(IdIds.ybk_backup_status_text);

        String statusString = loggedIn
                ? getString(StringIds.backup_status_loading)
                : getString(StringIds.backup_status_logout);

        statusText.setText(statusString);

        // 前回バックアップ日時を表示する。
        TextView previousTimeText = (TextView) findViewById(IdIds.ybk_backup_previous_time_text);
        long previousTime = backupStateStore.getPreviousTime();
        // defaultTime marks that no backup has been recorded yet.
        if (previousTime != AccountConfig.defaultTime) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(previousTime);
            // Calendar.MONTH is zero-based, hence the +1: a time in March gives MONTH 2 and is
            // shown as 3.
            String str = getString(StringIds.backup_previous_time_format,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DATE));
            previousTimeText.setText(str);
        } else {
            previousTimeText.setText(StringIds.backup_previous_time_not_yet);
        }

        // バックアップ開始ボタンを表示する。
        setupStartButton();

        // バックアップ開始ボタンの下に表示するテキストを表示する。
        buttonBelowText = (TextView) findViewById(IdIds.ybk_backup_button_below_text);

        String nextStatus = loggedIn
                ? getString(StringIds.backup_calc_estimated_time)
                : getString(StringIds.backup_need_login);

        buttonBelowText.setText(nextStatus);

        // 案内のバナーを表示する。
        LinearLayout installRecommendBanner = (LinearLayout) findViewById(IdIds.ybk_backup_detail_banner);
        installRecommendBanner.setOnClickListener(this);
        // Below API 14 the banner is hidden, though its click listener is still set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installRecommendBanner.setVisibility(View.GONE);
        }

        // チュートリアルを表示する。
        setupTutorial(this);

        // チュートリアル未表示の場合はチュートリアルを表示する。
        if (!settings.isTutorialShown()) {
            // tutorialLayout is assigned in setupTutorial, so that call must come first.
            showTutorial();
        }

        // 画面表示をトラッキングする
        EventLogger.trackDisplay(getApplicationContext(), "main",
                isTutorialShown() ? "backup_tutorial" : "backup_no_tutorial", loggedIn ? "login" : "no_login");

        // The same installed check picks the banner's launch target in onClick.
        if (AppLauncher.isInstalled(this, "jp.co.weltalin.android.ybackup")) {
            // インストール済みの場合はバナー画像を切り替える
            ImageView img = (ImageView) findViewById(IdIds.ybk_backup_detail_banner_image);
            img.setImageResource(DrawableIds.yph_btn_st_banner);
        }
    }

    private void setupToolbar() {
        LinearLayout toolbarContainer = (LinearLayout) findViewById(IdIds.ybk_toolbar_container);
        // Clears any earlier toolbar, since this method runs again from onRestoreInstanceState.
        toolbarContainer.removeAllViews();

        if (closeButtonResId != 0x0) {
            // 閉じるボタンのリソース ID の指定がある場合はカスタムツールバーを使用する。
            Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(LayoutIds.toolbar_custom, null);
            Button closeButton = (Button) toolbar.findViewById(IdIds.ybk_custom_toolbar_close_button);
            closeButton.setBackgroundResource(closeButtonResId);
            // The close button finishes the activity through onClick; the custom toolbar is not
            // set as the action bar.
            closeButton.setOnClickListener(this);
            toolbarContainer.addView(toolbar);
        } else {
            // デフォルトツールバーを使用する。
            Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(LayoutIds.toolbar_default, null);
            toolbarContainer.addView(toolbar);
            // Only the default toolbar becomes the action bar; its up arrow reaches
            // onOptionsItemSelected, which finishes.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupStartButton() {
        ImageButton startButton = (ImageButton) findViewById(IdIds.ybk_backup_start_button);
        startButton.setOnClickListener(this);
        // With zero, the layout's own image is kept.
        if (startButtonResId != 0x0) {
            startButton.setImageResource(startButtonResId);
        }
    }

    /**
     * チュートリアルのレイアウトをセットアップします。
     * @param context リソース設定情報を取得するコンテキスト
     */
    private void setupTutorial(final Context context) {
        tutorialLayout = (LinearLayout) findViewById(IdIds.ybk_backup_tutorial_layout);

        // テキストはログインしてるかどうかによって切り替えます
        TextView textDesc = (TextView) findViewById(IdIds.TextDescription);
        // The text is chosen once, at setup time.
        textDesc.setText(YConnectAuth.isLoggedIn(context) ? StringIds.tutorial_push_main_button
                : StringIds.tutorial_push_main_button_no_login);

        // 矢印アニメーションを再生します
        Animation upDownAnime = AnimationUtils.loadAnimation(context, AnimIds.anim_tutorial_arrow);
        View arrowImage = findViewById(IdIds.ImageTutorialArrow);
        arrowImage.startAnimation(upDownAnime);
    }

    private void showTutorial() {
        tutorialLayout.setVisibility(View.VISIBLE);
    }

    private void hideTutorial() {
        tutorialLayout.setVisibility(View.GONE);
    }

    private boolean isTutorialShown() {
        // Reads the view's visibility, not the stored flag, so it reflects what is on screen now.
        return tutorialLayout.getVisibility() == View.VISIBLE;
    }

    final void startInitLoader() {
        showInitDialog();
        // Loader id 0 is the init loader. initLoader reuses an existing loader with the same id,
        // so InitLoaderCallbacks destroys loader 0 on completion; that lets a later call, such as
        // after activation, create a fresh SyncTask.
        getSupportLoaderManager().initLoader(0, null, initLoaderCallbacks);
    }

    final void startStatusLoader() {
        // Loader id 1 is the status loader, run once init succeeds or when the account is already
        // initialized.
        getSupportLoaderManager().initLoader(1, null, statusLoaderCallbacks);
    }

    private void handleIntent(final Intent intent) {
        if (intent != null &&
                BaseNotification.ACTION_NOTIFICATION_LAUNCH.equals(intent.getAction())) {
            // 通知から起動された場合のトラッキング
            EventLogger.trackTap(getApplicationContext(), "notification");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Reached by the default toolbar's up arrow.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // A start tap walks three checks in order: login, then initialization, then backup with an
        // optional size notice.
        if (id == IdIds.ybk_backup_start_button) {
            // When the user is logged out and no loginIntent was supplied, the tap does nothing.
            if (!YConnectAuth.isLoggedIn(this)) {
                // １．ログインしているかどうかを確認する。
                if (loginIntent != null) {
                    // ログインアクションを指定してログインアクティビティを呼び出す。
                    loginIntent.setAction("action_request_login_from_ybackup");
                    // ログイン処理後にこのアクティビティへ遷移するために
                    // コールバックインテントを付加する。
                    Intent callbackIntent = new Intent(this, BackupActivity.class);
                    loginIntent.putExtra("extara_done_intent", callbackIntent);
                    startActivity(loginIntent);
                    finish();
                    // finish only requests closing, so trackScreen after it still reads the
                    // current views.
                    trackScreen();
                }
            } else if (!backupStateStore.isInitialized()) {
                // ２．初期化されているかを確認する。
                startInitLoader();
            } else {
                // バックアップ開始通知ダイアログを表示するかの判定を行う（対象容量 100MB 以上）
                if (backupEstimate != null && backupEstimate.getSkippedSize() >= 104857600L
                        && NetworkState.isUpgradeable(this) && !NetworkState.isUpgraded(this)) {
                    // Example: with 150 MB skipped, on a network that can be upgraded but is not
                    // yet, the notice is shown; onPositive then starts the backup and onNegative
                    // opens Wi-Fi settings. A null estimate or a size under 104857600 bytes (100 ×
                    // 1024 × 1024) starts at once.
                    showNoticeSizeDialog();
                } else {
                    startBackup();
                }
            }
        } else if (id == IdIds.ybk_backup_detail_banner) {
            String destination;
            if (AppLauncher.isInstalled(this, "jp.co.weltalin.android.ybackup")) {
                // When the first package is installed, the banner launches the other one;
                // otherwise it launches the first.
                destination = "jp.co.weltalin.android.yphoto";
            } else {
                destination = "jp.co.weltalin.android.ybackup";
            }
            EventLogger.trackTap(getApplicationContext(), "main", "install_recommend_banner", destination);
            AppLauncher.launchApp(this, destination, "ybackup_sdk_smarttool_top");
        } else if (id == IdIds.ybk_custom_toolbar_close_button) {
            finish();
        }
    }

    /**
     * 初期化ダイアログを表示します。
     */
    private void showInitDialog() {
        FragmentManager manager = getSupportFragmentManager();
        // The tag lookup keeps a second tap or a repeated start from adding another dialog while
        // one exists.
        if (manager.findFragmentByTag("tag_init_dialog") == null) {
            InitDialog dialog = new InitDialog();
            // Non-cancelable; InitLoaderCallbacks dismisses it when init finishes.
            dialog.setCancelable(false);
            dialog.displayInit(manager);
        }
    }

    /**
     * アクティベーションダイアログを表示します。
     */
    private void showActivationDialog() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("tag_activation_dialog") == null) {
            ActivationDialog dialog = new ActivationDialog();
            // Non-cancelable, like the init dialog.
            dialog.setCancelable(false);
            dialog.displayActivation(manager);
        }
    }

    /**
     * Returns false only for a null error, which lets the caller continue. Otherwise it posts one
     * view task chosen by code (201, then 2 or 3, then any other) and returns true, and
     * InitLoaderCallbacks returns at once on true. Example: code 3 posts ResetViewTask.
     */
    boolean handleApiResult(SmartToolException error) {
        if (error == null) {
            return false;
        }

        if (error.getCode() == 201) {
            handler.post(new UpdateViewTask(this));
        } else if (error.getCode() == 2
                || error.getCode() == 3) {
            handler.post(new ResetViewTask(this));
        } else {
            handler.post(new RefreshViewTask(this));
        }
        return true;
    }

    /**
     * Each error dialog below differs only in its tag and string resources; the tag is also the
     * tracking name.
     */
    final void showLoginErrorDialog() {
        showErrorDialog("tag_error_login_dialog", StringIds.dialog_title_login_error,
                StringIds.dialog_message_relogin, StringIds.dialog_button_close);
    }

    final void showGeneralErrorDialog() {
        showErrorDialog("tag_error_general_dialog", StringIds.dialog_title_error,
                StringIds.dialog_message_error, StringIds.dialog_button_close);
    }

    final void showInitErrorDialog() {
        showErrorDialog("tag_error_init_dialog", StringIds.dialog_title_init_error,
                StringIds.dialog_message_common_error, StringIds.dialog_button_close);
    }

    final void showSuspendErrorDialog() {
        showErrorDialog("tag_error_suspend_dialog", StringIds.dialog_title_error,
                StringIds.dialog_message_activate_cs_suspend, StringIds.dialog_button_close);
    }

    final void showNetworkErrorDialog() {
        showErrorDialog("tag_error_network_dialog", StringIds.dialog_title_network_error,
                StringIds.dialog_message_network_error, StringIds.dialog_button_close);
    }

    /**
     * The tag serves as the duplicate guard, the fragment tag and the tracking name; the three
     * ints are string resource ids handed to ArgumentDialog under the keys title, message and
     * label_positive.
     */
    private void showErrorDialog(String tag, int title, int message, int button) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(tag) == null) {
            ArgumentDialog dialog = new ArgumentDialog();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putInt("message", message);
            args.putInt("label_positive", button);
            dialog.setArguments(args);
            // Showing under the tag is what lets the lookup above find this dialog on the next
            // call.
            dialog.show(manager, tag);

            // トラッキング
            EventLogger.trackDisplay(getApplicationContext(), tag);
        }
    }

    /**
     * アクティベーション確認ダイアログを表示します。
     */
    final void showActivateConfirmDialog() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("tag_activate_confirm_dialog") == null) {
            new ActivateConfirmDialog().showActivateConfirm(manager);
            // Tracking happens only when a new dialog is shown.
            EventLogger.trackDisplay(getApplicationContext(), "activate_confirm_dialog");
        }
    }

    /**
     * バックアップダイアログを表示します。
     */
    private void showBackupDialog() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("tag_backup_dialog") == null) {
            BackupDialog dialog = new BackupDialog();
            dialog.setCancelable(false);
            dialog.showBackup(manager);
        }
    }

    /**
     * バックアップダイアログを表示中か否かを判定します。
     * @return 表示中の場合は {@code true}、それ以外は {@code false}
     */
    final boolean isBackupDialogShowing() {
        // A missing fragment yields false.
        BackupDialog dialog = (BackupDialog) getSupportFragmentManager().findFragmentByTag(
                "tag_backup_dialog");
        return (dialog != null) && dialog.isShowing();
    }

    /**
     * 現在のバックアップ状態をダイアログに反映します。
     */
    void updateBackupProgress(int progress) {
        BackupDialog dialog = (BackupDialog) getSupportFragmentManager().findFragmentByTag("tag_backup_dialog");
        // Updates are dropped while no backup dialog exists.
        if (dialog != null) {
            dialog.setTitleText(progress);
        }
    }

    /**
     * バックアップ開始通知ダイアログを表示します。
     */
    private void showNoticeSizeDialog() {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("tag_notice_size_dialog") == null) {
            new NoticeSizeDialog().showNoticeSize(manager);
            // 表示系のトラッキング
            EventLogger.trackDisplay(getApplicationContext(), "notice_size_dialog");
        }
    }

    private void startBackup() {
        // Tracking comes first, while the tutorial may still be visible, so trackScreen records
        // the state before the start.
        EventLogger.trackTap(getApplicationContext(), "main", "backup");
        trackScreen();

        // バックアップはサービスで実行する。
        YBackupService.startBackup(this, loginIntent, backupOptions);

        // ダイアログを表示する。
        showBackupDialog();

        // Hidden and persisted so that later launches skip the tutorial in initViews.
        hideTutorial();
        settings.setTutorialShown(true);
    }

    /**
     * Activation succeeded: init runs again so the folders are made and the account is marked
     * initialized.
     */
    final void onActivationCompleted() {
        startInitLoader();
    }

    private void startActivationLoader() {
        // Loader id 2 is the activation loader; its dialog is shown first, as with init.
        showActivationDialog();
        getSupportLoaderManager().initLoader(2, null, activationLoaderCallbacks);
    }

    //
    // Dialog click listener.
    //

    @Override
    public void onPositive(final String tag) {
        // Button taps from the dialogs arrive here keyed by fragment tag, and unknown tags are
        // ignored. The backup dialog's positive button returns RESULT_OK and closes the screen.
        if ("tag_backup_dialog".equals(tag)) {
            setResult(RESULT_OK);
            finish();
        } else if ("tag_notice_size_dialog".equals(tag)) {
            // The user accepted the size notice, so the backup starts without the check.
            startBackup();
        } else if ("tag_activate_confirm_dialog".equals(tag)) {
            // アクティベートシーケンスの実行
            startActivationLoader();
        }
    }

    /**
     * Neutral buttons trigger nothing.
     */
    @Override
    public void onDialogNeutral(final String tag) {
    }

    @Override
    public void onNegative(final String tag) {
        if ("tag_backup_dialog".equals(tag)) {
            // The backup dialog's negative button calls BackupFinisher and sets RESULT_OK, but
            // leaves the activity open.
            BackupFinisher.finishBackup(getApplicationContext());
            setResult(RESULT_OK);
        } else if ("tag_notice_size_dialog".equals(tag)) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // Any failure to open Wi-Fi settings, such as no activity for the action, shows a
            // toast instead of crashing.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, StringIds.toast_message_wifi_settings_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 画面遷移のトラッキング
     */
    private void trackScreen() {
        // Logs a tap with the current tutorial visibility and login state, using the same labels
        // as the display event in initViews.
        EventLogger.trackTap(getApplicationContext(), "main",
                isTutorialShown() ? "backup_tutorial" : "backup_no_tutorial", YConnectAuth.isLoggedIn(this) ? "login" : "no_login");
    }
}
