/*
 * A full-screen step between a shortcut tap and opening an app: it shows an icon animation while
 * memory optimization runs, then launches the package or opens a home-page URI in it.
 * launchBrowser turns BrowserShortcutPrefs state into intent extras. It then picks
 * startAnimatedLaunch or startSkippingAnimation, and both of these start this activity in a new
 * task. The work begins in onWindowFocusChanged rather than onCreate: it runs ProcessOptimizer on
 * a background thread and coordinates with the helper runnables through readyLatch. Losing window
 * focus finishes the activity.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfoLoader;
import jp.co.weltalin.android.ysmarttool.memory.optimize.ProcessOptimizer;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;
import jp.co.weltalin.android.ysmarttool.ui.widget.OptimizeBeforeAppLaunchAnimationView;

/**
 * ゲーム最適化のアニメーションを表示するActivityです。
 */
public class OptimizeBeforeAppLaunchActivity extends Activity {

    /**
     * ブラウザを起動する場合に、この ACTIVITY を起動します。
     * 
     * @param appContext Application Context
     * @param targetPackageName 起動対象のパッケージ名
     * @param from アイコンがある画面の座標
     */
    public static void launchBrowser(final Context appContext, final String targetPackageName, final Rect from, BrowserShortcutPrefs prefs) {
        boolean homePageMode = prefs.isUsingHomePage();
        Uri homePage = prefs.getHomePage();

        // Read before markInitialDialogShown at the end, so this launch still carries true even
        // though it marks the dialog as shown.
        boolean needInitialDialog = !prefs.isInitialDialogShown();

        boolean openHomePage = false;
        Date date = new Date();
        if(homePageMode) {
            // The same Date is used for every check and mark below, and shouldOpenHomePage is
            // asked before markHomePageOpened stores that time, so the decision is made against
            // the previously stored state.
            openHomePage = prefs.shouldOpenHomePage(date);
        }

        if(homePageMode) {
            prefs.markHomePageOpened(date);
        }

        Intent intent = new Intent();
        intent.putExtra("browser_home_page_mode", openHomePage);
        intent.putExtra("browser_uri", homePage);
        intent.putExtra("browser_need_initial_dialog", needInitialDialog);

        // The animation date is marked only when the animated path is taken; skipped launches
        // leave it unchanged.
        boolean needsAnim = prefs.needsAnimation(date);
        if(needsAnim) {
            startAnimatedLaunch(appContext, targetPackageName, from, intent);
            prefs.markAnimationDate(date);
        } else {
            startSkippingAnimation(appContext, targetPackageName, intent);
        }

        if(needInitialDialog) {
            prefs.markInitialDialogShown();
        }
    }

    public static void startAnimatedLaunch(Context appContext, String targetPackageName, Rect from, Intent extraInfo) {
        if(from == null) {
            launchApp(appContext, targetPackageName);
            return;
        }
        int fromWidth = Math.abs(from.right - from.left);
        int fromHeight = Math.abs(from.bottom - from.top);
        int fromCenterX = from.left + (fromWidth / 2);
        int fromCenterY = from.top + (fromHeight / 2);
        // The icon rectangle is replaced by a 48dp square centered on it. For from = (100, 200,
        // 220, 320) the center is (160, 260), and if dpToPx gives 96, the half size is 48 and the
        // result is (112, 212, 208, 308).
        int fromImageSizeHalf = DeviceUtils.dpToPx(appContext, 48) / 2;
        Rect fromImageRect = new Rect(
                fromCenterX - fromImageSizeHalf,
                fromCenterY - fromImageSizeHalf,
                fromCenterX + fromImageSizeHalf,
                fromCenterY + fromImageSizeHalf
        );
        
        // ゲーム起動用Intentを作成
        Intent intent = new Intent(extraInfo);
        // new Intent(extraInfo) copies the extras built by launchBrowser, and setClassName points
        // the copy at this activity.
        intent.setClassName(appContext, OptimizeBeforeAppLaunchActivity.class.getName());
        // Only left, top and right travel in the intent; shouldShowAnimation derives the width
        // from right minus left and needs no bottom.
        intent.putExtra("startPackageName", targetPackageName);
        intent.putExtra("viewLeft", fromImageRect.left);
        intent.putExtra("viewTop", fromImageRect.top);
        intent.putExtra("viewRight", fromImageRect.right);
        // NEW_TASK is needed because appContext may be an application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void startSkippingAnimation(Context appContext, String targetPackageName, Intent extraInfo) {
        // ゲーム起動用Intentを作成
        Intent intent = new Intent(extraInfo);
        intent.setClassName(appContext, OptimizeBeforeAppLaunchActivity.class.getName());
        intent.putExtra("startPackageName", targetPackageName);
        intent.putExtra("skip_animation", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void launchApp(Context appContext, String targetPackageName) {
        startSkippingAnimation(appContext, targetPackageName, new Intent());
    }

    /**
     * Created with a count of two in onWindowFocusChanged; the skip path counts it down once
     * itself.
     */
    CountDownLatch readyLatch;
    Context appContext;
    OptimizeBeforeAppLaunchAnimationView animationView;
    long startTime;
    long endTime;
    int viewLeft;
    int viewTop;
    MemoryInfoLoader launchInfo;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_optimize_before_app_launch);
        
        appContext = getApplicationContext();
        animationView = (OptimizeBeforeAppLaunchAnimationView)findViewById(R.id.animation_view);
        
        // 終了フラグを立てる
        prefs = appContext.getSharedPreferences("PREFERENCE_FILE_GAME_OPTIMIZE_ANIMATIOH", Context.MODE_PRIVATE);
        // The finished flag is written as true on each creation, so onWindowFocusChanged stops
        // early only if other code has set it false after this.
        prefs.edit().putBoolean("PREFERENCE_KEY_IS_FINISHED", true).apply();
    }

    /**
     * 画面遷移(最適化処理、アニメーション表示)は、画面が表示されるを待ち、その後で行います。
     */
    @Override
    @Deprecated
    public void onWindowFocusChanged(boolean hasFocus) {
        if(!hasFocus) {
            // アプリ起動時のフォーカスが移動したタイミングで、Activityを閉じる
            finish();
            return;
        }

        // 前回のActivityが終了していなければ、Activityを閉じる
        if(!prefs.getBoolean("PREFERENCE_KEY_IS_FINISHED", true)) {
            finish();
            return;
        }
        
        // 画面サイズの計算
        DisplayMetrics mm = appContext.getResources().getDisplayMetrics();
        // This is 25dp converted to pixels and rounded up; for example, density 2.625 gives
        // ceil(65.625) = 66. It lifts the icon top in shouldShowAnimation.
        int offsetDp = (int)Math.ceil(25 * mm.density);
        
        Bundle extras = getIntent().getExtras();
        String startPackageName = extras.getString("startPackageName");
        boolean skipAnimation = extras.getBoolean("skip_animation", false);
        boolean isOpenHomePage = extras.getBoolean("browser_home_page_mode", false);
        Uri homePage = extras.getParcelable("browser_uri");
        // Without a package name there is nothing to launch, so the activity closes before any
        // thread starts.
        if(startPackageName == null) {
            finish();
            return;
        }
        readyLatch = new CountDownLatch(2);

        // 最適化を開始
        ProcessOptimizer optimizer = new ProcessOptimizer(appContext);
        new Thread(new OptimizeStartRunnable(this, optimizer)).start();

        if(skipAnimation) {
            // The skip path counts the latch down once here and launches at once, without waiting
            // for the optimizer thread.
            readyLatch.countDown();
            launchTarget(startPackageName, isOpenHomePage, homePage);
        } else {
            if(shouldShowAnimation(startPackageName, extras, offsetDp)) {
                runAfterAnimation(startPackageName, new DelayedLaunchRunnable(this, startPackageName, isOpenHomePage ,homePage));
            } else {
                // When loadAppIcon reports false, the app launches immediately and the activity
                // finishes without starting LaunchWaitRunnable.
                launchTarget(startPackageName, isOpenHomePage, homePage);
                finish();
                return;
            }
        }
        
        // Reached on the skip path and after the animation thread has started; LaunchWaitRunnable
        // runs on its own thread, so this callback returns at once.
        new Thread(new LaunchWaitRunnable(this)).start();
    }

    boolean shouldShowAnimation(String startPackageName, Bundle extras, int offsetDp) {
        int left = extras.getInt("viewLeft");
        int right = extras.getInt("viewRight");
        int width = right - left;
        // The top edge is shifted up by the offset: viewTop 212 with an offset of 66 gives 146.
        int top = (extras.getInt("viewTop") - offsetDp);
        return animationView.loadAppIcon(startPackageName, width, left, top);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        YStApplication.trackPageView(OptimizeBeforeAppLaunchActivity.this, "2080396987");
        new TouchSender(getApplicationContext()).touch("gameoptimize/anim/show/");
        SmartBeatHelper.notifyResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    private void runAfterAnimation(final String startPackageName, final Runnable action) {
        new Thread(new ProgressAnimationRunnable(this, startPackageName, action)).start();
    }

    void launchTarget(String startPackageName, boolean isOpenHomePage, Uri homePage) {
        if(isOpenHomePage && homePage != null) {
            openUri(startPackageName, homePage);
        } else {
            launchPackage(startPackageName);
        }
    }

    void openUri(String startPackageName, Uri homePage) {
        Intent intent = new Intent();
        // setPackage limits ACTION_VIEW to the chosen browser, so the URI is resolved only within
        // that package.
        intent.setPackage(startPackageName);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(homePage);
        appContext.startActivity(intent);
    }

    void launchPackage(String startPackageName) {
        PackageManager pm = appContext.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(startPackageName);
        // getLaunchIntentForPackage gives null for a package without a launcher activity or one
        // that is not installed; then nothing is started.
        if(intent != null) {
            appContext.startActivity(intent);
        }
    }
}
