/*
 * The main game-optimization screen. onCreate stores today's date and the launch referrer in
 * preferences and reports the route. It starts GameLoginTracker and, unless a tutorial is
 * launched, asks YConnectManager to log in with SsoCallbackHandler, which reads the tracker back
 * from the shortcutHelper field. It then initialises AppRepository, refreshes ads if stale and
 * runs GameOptimizeRunner. Each onResume rewires the buttons and starts two worker threads, one
 * for the app grid and one for up to four ad slots, and each posts its view changes back to the
 * main thread.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.game_optimize.AppGridAdapter;
import jp.co.weltalin.android.ysmarttool.game_optimize.AppListWithAddButtonLoader;
import jp.co.weltalin.android.ysmarttool.game_optimize.AppRepository;
import jp.co.weltalin.android.ysmarttool.game_optimize.GameOptimizeRunner;
import jp.co.weltalin.android.ysmarttool.game_optimize.ShortcutAd;
import jp.co.weltalin.android.ysmarttool.game_optimize.ShortcutAdFetcher;
import jp.co.weltalin.android.ysmarttool.game_optimize.ShortcutAdItemLayout;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;
import jp.co.weltalin.android.ysmarttool.tracking.GameLoginTracker;

public class GameOptimizeActivity extends FragmentActivity {

    /**
     * Set in onCreate before any login request. SsoCallbackHandler reads it when the login event
     * arrives and checks it for null.
     */
    GameLoginTracker shortcutHelper;
    private FragmentActivity activityRef;

    /**
     * Produces eight digits in year, month, day order.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        String referrer = null;

        //ゲーム最適化を使った日付をtendency_to_useファイルに保存する
        SharedPreferences tendency_to_use = context.getSharedPreferences("game_optimize_tendency_to_use", Context.MODE_PRIVATE);
        // Overwritten on every launch, so the key always holds the most recent day of use.
        tendency_to_use.edit().putString("pref_key_when_use_recent", dateFormat.format(new Date())).apply();

        activityRef = this;

        // 起動元をログに記録する
        Intent intent = getIntent();
        // Without an intent, no referrer is stored, and referrer stays null for the notification
        // check further down.
        if( intent == null )
        {
            new TouchSender(context).touch("gameoptimize/main/route/other");
        }
        else
        {
            // When the extra is missing, referrer is null and the route concatenates to
            // "gameoptimize/main/route/null".
            referrer = intent.getStringExtra("intent_key_referrer");
            new TouchSender(context).touch("gameoptimize/main/route/" + referrer);
            //記録をtendency_to_useファイルに保存する → どこからアクセスしたか
            tendency_to_use.edit().putString("pref_key_where_start_from_recent", referrer).apply();

            // タッチアイコン通知からの遷移案件の場合はショートカット導線を出す
            if ("from_notification_induction_add_shortcut".equals(referrer)) {
                // タッチアイコン通知から本Activityが起動される場合のログを出す
                new TouchSender(getApplicationContext()).touch("gameoptimize/notification_induction/make_shortcut");

                // ショートカットを設置してもらう
                ShortcutIntroFragment.showGameOptimizeNotification(activityRef, ShortcutType.GAME_OPTIMIZE);
            }
        }

        // メイン部分の構成
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, since requesting a window feature after content is set
        // throws.
        setContentView(R.layout.activity_game_optimize_shortcut);

        // 透明から表示させる
        overridePendingTransition(R.anim.anim_activity_fadein, 0);

        // ログイン処理開始
        GameLoginTracker shortcutHelper = new GameLoginTracker(context);
        // Storing the tracker in the field here is what lets SsoCallbackHandler find it later.
        setShortcutHelper(shortcutHelper);
        shortcutHelper.start(context);

        // タッチアイコン通知からの遷移の場合、またはチュートリアルを起動しなかった場合にログインを要求する
        final boolean fromNotification = "from_notification_induction_add_shortcut".equals(referrer);
        // From the notification, the short-circuit skips launchTutorialIfNeeded, so no tutorial
        // starts and the flag is untouched. Otherwise a launched tutorial (true) suppresses the
        // login request, and no tutorial (false) lets it run.
        if (fromNotification || !launchTutorialIfNeeded()) {
            requestShortcutPlacement();
        }

        ((ViewGroup) findViewById(R.id.LayoutContainer))
                .setOnClickListener(v -> finishActivity(v));

        // リポジトリの初期化
        AppRepository.init(context);

        // AD
        new ShortcutAdFetcher(context).fetchIfStale();

        // GameOpt 動き出し
        new GameOptimizeRunner(context).run();
    }

    /**
     * Ignores the view; the parameter only exists to match the container's click lambda.
     */
    final void finishActivity(final View view) {
        finish();
    }

    void setShortcutHelper(GameLoginTracker shortcutHelper) {
        this.shortcutHelper = shortcutHelper;
    }

    /**
     * Defaults to true when the key is absent, so the first run launches the tutorial, which then
     * writes false. Returns true exactly when it started the tutorial.
     */
    private boolean launchTutorialIfNeeded() {
        final SharedPreferences sharedPref = getSharedPreferences("pref_name_game_optimize_tutorial", Context.MODE_PRIVATE);
        final boolean needTutorial = sharedPref.getBoolean("pref_key_game_optimize_need_tutorial", true);
        if (needTutorial) {
            final Intent intent = new Intent(this, GameOptimizeTutorialActivity.class);
            startActivity(intent);
        }
        return needTutorial;
    }

    /**
     * 未ログインでセッションがある場合にログインを要求する
     */
    void requestShortcutPlacement() {
        // getShortcutPlacer builds a new manager on every call and is package-visible.
        YConnectManager shortcutPlacer = getShortcutPlacer();
        Context context = getApplicationContext();
        if (!shortcutPlacer.isLoggedIn(context)) {
            // Login is requested only when the user is not logged in and a session is present. The
            // outcome reaches SsoCallbackHandler.
            if (YConnectManager.isSessionPresent(context)) {
                shortcutPlacer.loginWithCallback(this, 0, createSsoCallback());
            }
        }
    }

    YConnectManager getShortcutPlacer() {
        return YConnectManager.create();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ホームへボタンの実装
        ((LinearLayout) findViewById(R.id.jumpToHome)).setOnClickListener(v -> goToHome(v));
        // ショートカット作成ボタンの実装
        ((FrameLayout) findViewById(R.id.makeShortcut)).setOnClickListener(v -> makeShortcut(v));

        // AppListのロードと生成
        final GridView grid = (GridView)findViewById(R.id.appGridView);
        new Thread(()->loadAppGrid(grid)).start();

        // 広告一覧の設定とロード
        new Thread(()->loadAds()).start();

        SmartBeatHelper.notifyResume(this);
        YStApplication.trackPageView(this, "2080396985");
    }

    final void goToHome(final View view) {
        new TouchSender(getApplicationContext()).touch("gameoptimize/main/to_home");

        // メモリ最適化画面を開く
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://optimize/memory?referrer=notification_remain_time"));
        startActivity(intent);
    }

    private void makeShortcut(final View view) {
        new TouchSender(getApplicationContext()).touch("gameoptimize/main/make_shortcut");

        // ショートカット作成の導線を出す
        ShortcutIntroFragment.showGameOptimize(activityRef, ShortcutType.GAME_OPTIMIZE);
    }

    private void loadAppGrid(final GridView view) {
        Context context = getApplicationContext();
        // Runs on the worker thread. The repository is refreshed before the list with the add
        // button is built.
        AppRepository.getInstance(context).refresh(context);
        ArrayList appList = new AppListWithAddButtonLoader(context).getApps();

        // UIスレッドで更新
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(()->setAppAdapter(appList, view));
    }

    private void setAppAdapter(final ArrayList appList, final GridView view) {
        final AppGridAdapter adapter = new AppGridAdapter(this, 0, appList);
        view.setAdapter(adapter);
    }

    /**
     * Runs on a worker thread. The view lookups here only read the hierarchy; binding and
     * visibility changes are posted to the main thread as showAds.
     */
    final void loadAds() {
        // 表示する広告を取得
        final ShortcutAd[] ads = new ShortcutAdFetcher(getApplicationContext())
                .getCachedAds()
                .fetchIfStale()
                .filterInstalled()
                .fetchAds()
                .getCachedAds()
                .applyLimit()
                .toArray();

        // count can exceed the four slots; showAds fills at most items.length of them.
        final int count = ads.length;
        final ShortcutAdItemLayout[] items = {
                (ShortcutAdItemLayout)findViewById(R.id.adItem1),
                (ShortcutAdItemLayout)findViewById(R.id.adItem2),
                (ShortcutAdItemLayout)findViewById(R.id.adItem3),
                (ShortcutAdItemLayout)findViewById(R.id.adItem4),
        };
        final LinearLayout area = (LinearLayout)findViewById(R.id.adArea);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(()->showAds(count, area, items, ads));
    }

    private void showAds(
            final int count,
            final LinearLayout area,
            final ShortcutAdItemLayout[] items,
            final ShortcutAd[] ads
    ) {
        // With zero ads, the method returns without changing the area or any slot.
        if (0 < count) {
            area.setVisibility(LinearLayout.VISIBLE);
        } else {
            return;
        }

        // Example: with count 2, slots 0 and 1 are bound, shown and reported with their ad ids,
        // and slots 2 and 3 are hidden. With count 6, all four are shown and ads 4 and 5 are
        // ignored.
        for(int i=0; i < items.length; i++) {
            if (i < count) {
                final ShortcutAdItemLayout item = items[i];
                item.bindAd(ads[i], i);
                item.setVisibility(LinearLayout.VISIBLE);
                new TouchSender(getApplicationContext()).touch("gameoptimize/main/ad/show/" + ads[i].getId());
            } else {
                items[i].setVisibility(LinearLayout.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    SsoCallbackHandler createSsoCallback() {
        // Each call returns a new handler bound to this activity.
        return new SsoCallbackHandler(this);
    }
}
