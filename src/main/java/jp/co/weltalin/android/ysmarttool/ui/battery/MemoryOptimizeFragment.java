/*
 * Runs the memory optimize button. A release that still counts as a press starts runOptimize: it
 * clears the result state, kills processes outside the ignore list through ProcessOptimizer, and
 * plays the meter and button animations. Two results then arrive separately: the kill count from
 * OptimizeProcessCallback and the animated value from OptimizeAnimationCallback. Once both are in,
 * a local broadcast asks MemoryMeterFragment to show the count-up popup. isOptimizing blocks new
 * presses until OptimizeResetTask clears it after the button animation's total length.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.common.TaskRunner;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.tracking.MemoryOptimizeLogger;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.review.ReviewScheduler;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfoLoader;
import jp.co.weltalin.android.ysmarttool.memory.optimize.ProcessOptimizer;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.OptimizeActionTracker;

public class MemoryOptimizeFragment extends Fragment implements View.OnTouchListener {

    public MemoryOptimizeFragment() {
        super();

        // The fragment instance is kept across activity recreation, so the in-progress flag and
        // counters survive a configuration change.
        setRetainInstance(true);
    }

    // UI
    View rootView;
    private ImageView optimizeImage;
    private RelativeLayout optimizeButton;

    // 機能モジュール
    private ProcessOptimizer optimizeHelper;
    /**
     * Replaced on each optimize run and used by OptimizeProcessCallback to reload memory; it stays
     * null until the first run.
     */
    MemoryInfoLoader memoryInfoLoader;
    /**
     * Recreated on every resume and used by onTouch and the info and game click listeners.
     */
    MemoryOptimizeLogger processor;

    // 数値設定ポップアップ表示
    private int killCount = 0;
    private int processCount = 0;
    private boolean hasProcessCount = false;
    private boolean hasKillCount = false;

    /**
     * Set when an optimize run starts; OptimizeResetTask clears it.
     */
    boolean isOptimizing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_memory_optimize, null);
        optimizeImage = (ImageView) rootView.findViewById(R.id.ImageTextOptimize);
        optimizeButton = (RelativeLayout) rootView.findViewById(R.id.LayoutMemoryOptimizeButton);

        optimizeHelper = new ProcessOptimizer(getActivity());

        // リスナーを設定
        setupListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext().getApplicationContext();
        processor = new MemoryOptimizeLogger(context);
        // The page view and the logger start only when the view has been created.
        if(rootView != null) {
            YStApplication.trackPageView(rootView.getContext(), "2080267584");
            processor.start(context);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // ボタンイベント

    private void setupListeners() {
        // メイン処理ボタン
        rootView.findViewById(R.id.ViewButtonClickArea).setOnTouchListener(this);

        // ?ボタン
        rootView.findViewById(R.id.LayoutMemoryOptimizeInfo).setOnClickListener(new InfoClickListener(this));

        // ゲームアプリボタン
        rootView.findViewById(R.id.LayoutGameOptimize).setOnClickListener(new GameOptimizeClickListener(this));
    }

    // 最適化アニメーション関連

    private void playGlowAnimation() {
        // Any missing fragment in this lookup chain, or a wrong type, throws and is caught here.
        // The meter animation is then skipped, setProcessCount is never reached, and no popup is
        // broadcast for this run.
        try {
            MemoryMeterFragment fragment;
            fragment = (MemoryMeterFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentById(R.id.content)
                    .getChildFragmentManager()
                    .findFragmentByTag("optimize_fragment_ceil");

            fragment.playStartAnimation(new OptimizeAnimationCallback(this, fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ボタン
        try {
            Resources res = rootView.getContext().getResources();
            AnimationDrawable anim;
            // Decoding the frames can run out of memory. The catch below then resets the button at
            // once.
            anim = (AnimationDrawable) res.getDrawable(R.drawable.anim_memory_power_button_glow);
            optimizeImage.setImageDrawable(anim);
            anim.start();

            int duration = 0;
            // The reset waits for the whole animation. Example: 10 frames of 50 ms each give a 500
            // ms delay.
            for(int i=0; i<anim.getNumberOfFrames(); ++i) {
                duration += anim.getDuration(i);
            }

            scheduleReset(duration);
        } catch (OutOfMemoryError e) {
            scheduleReset(0);
        }
    }

    private void scheduleReset(long delay) {
        // After delay ms, OptimizeResetTask restores the button and clears isOptimizing.
        TaskRunner.postDelayed(new OptimizeResetTask(this), delay);
    }

    /**
     * ボタン表示を戻す
     */
    final void resetButton() {
        optimizeImage.setImageResource(R.drawable.selector_optimize_text_power);
        optimizeButton.setPressed(false);
    }

    // タッチイベントの取り扱い
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 最適化中は押下可能にしない
        if(isOptimizing){
            // The event is ignored while optimizing, so the button's pressed state does not
            // change.
            return false;
        }

        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN: // 押下開始
            // Both the touch area and the visual button are marked pressed. The touch area's state
            // is checked again on move and release.
            v.setPressed(true);
            optimizeButton.setPressed(true);
            break;

        case MotionEvent.ACTION_CANCEL: // スライドアウト
        // Slide-out and release share this path. The review count and the tutorial tap are
        // recorded either way, but optimizing runs only on release with the view still pressed.
        case MotionEvent.ACTION_UP: // 離す
            // 高評価依頼処理
            final ReviewScheduler review = new ReviewScheduler(v.getContext());
            review.onAppLaunched();

            // 以下の処理でボタンを実際にタップした時に呼ばれる
            OptimizeFragment optParent;
            // The parent must be an OptimizeFragment. Its tutorial tracker may be null, hence the
            // check.
            optParent = (OptimizeFragment) getParentFragment();
            OptimizeActionTracker actionTracker;
            actionTracker = optParent.getTutorialLayout();
            if(actionTracker != null) {
                actionTracker.advanceFromOptButton();
            }

            // A cancel never optimizes. A release optimizes only if the touch area is still
            // pressed.
            if(event.getAction() == MotionEvent.ACTION_UP && v.isPressed()) {
                isOptimizing = true;
                optimizeButton.setPressed(false);
                // The first power-on frame shows right away; playGlowAnimation then replaces it
                // with the animated drawable.
                optimizeImage.setImageResource(R.drawable.opt_txt_power_on_1);

                runOptimize();

                // getActivity() is null after detach, so the dialog and review prompts are skipped
                // in that case.
                if(isAdded()) {
                    // ブラウザ未インストールならインストールサジェスト表示
                    BrowserIntroDialog.showOnOptimize(getActivity());
                    //高評価依頼回数に合わせて表示
                    review.maybeShowReview(getActivity().getFragmentManager());
                }
                processor.logMemory();
            } else {
                optimizeButton.setPressed(false);
            }
            break;

        case MotionEvent.ACTION_MOVE: // スライド
            if(!v.isPressed()){
                // Keeps the visual button unpressed once the touch area is no longer pressed.
                optimizeButton.setPressed(false);
            }
            break;
        default:
            break;
        }

        // The event is never consumed here.
        return false;
    }

    // メモリの解放処理
    private void runOptimize() {
        Context app = rootView.getContext().getApplicationContext();
        // A fresh loader is built on the application context. OptimizeProcessCallback uses it to
        // reload memory afterwards.
        memoryInfoLoader = new MemoryInfoLoader(app);

        // Clears the flags from the previous run, so a leftover result cannot trigger the
        // broadcast early.
        resetState();

        // 解放無視アプリの設定
        KillIgnoreList ignoreList = KillIgnoreList.load(app);
        // Packages in the ignore list are passed to the optimizer; the result comes back to
        // OptimizeProcessCallback.
        optimizeHelper.optimize(ignoreList.getPackages(), new OptimizeProcessCallback(this, app));

        // アニメーション開始
        playGlowAnimation();
    }

    /**
     * メモリの解放処理とアニメーションが終わった状態かチェックし、問題なければポップアップを表示する
     */
    private void sendResultIfReady(){
        // Example: a kill count of 3 arrives first and sets one flag, so nothing is sent. When the
        // animation then reports 42, the broadcast carries count 42 and killup count 3.
        if(hasProcessCount && hasKillCount){
            final Intent intent = new Intent("event_key_optimize_popup");
            intent.putExtra("intent_key_popup_value_count", processCount);
            intent.putExtra("intent_key_popup_value_killup_count", killCount);
            // If the fragment has detached, the result is dropped.
            if(isAdded()) {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
                manager.sendBroadcast(intent);
            }
        }
    }

    /**
     * killされたプロセス数をセットする
     * @param killCount killされたプロセスの数
     */
    void setKillCount(int killCount){
        this.killCount = killCount;
        hasProcessCount = true;
        sendResultIfReady();
    }

    /**
     * アニメーションが終わった際にmeterFragmentから呼出される。ポップアップを表示するための状態を受け取る
     * @param processCount 表示アニメーションで切り替わった数値
     */
    final void setProcessCount(int processCount) {
        this.processCount = processCount;
        hasKillCount = true;
        sendResultIfReady();
    }

    /**
     * Called at the start of every run, before any result can arrive.
     */
    private void resetState(){
        this.killCount = 0;
        this.processCount = 0;
        hasProcessCount = false;
        hasKillCount = false;
    }
}
