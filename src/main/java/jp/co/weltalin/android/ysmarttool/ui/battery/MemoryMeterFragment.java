/*
 * Hosts the memory meter. It reads memory state into the meter once the first layout pass has run
 * after each resume, and again every 15 seconds through RefreshScheduler until pause. While
 * started, it listens for the optimize popup broadcast, which MemoryPopupReceiver turns into a
 * count-up popup. During an optimize run it plays the start animation: the meter box slides out
 * and back while a message passes over it, and the chain of listeners ends in a memory reload that
 * feeds the supplied FrameCallback. Its package-private fields are read and written by those
 * helper classes.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfoLoader;
import jp.co.weltalin.android.ysmarttool.ui.widget.CountUpPopup;
import jp.co.weltalin.android.ysmarttool.ui.widget.opt.YStOptMeterLayout;

public class MemoryMeterFragment extends Fragment {

    /**
     * Read by the receiver, layout listener and result callbacks to find the meter views.
     */
    View rootView;

    MemoryInfoLoader memoryInfoLoader;

    /**
     * Created on the main thread so RefreshTask can move work from the timer thread back onto it.
     */
    Handler handler;
    RefreshScheduler scheduler;

    /**
     * The popup currently on screen, if any. MemoryPopupReceiver replaces it, and onPause
     * dismisses it.
     */
    CountUpPopup popup;

    // アニメーション
    AnimationSet hideAnimation = null;
    /**
     * ShowAnimationListener checks hideAnimation before starting the meter's return slide, and
     * HideAnimationListener resets showAnimation to null when the message finishes.
     */
    AnimationSet showAnimation = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        scheduler = new RefreshScheduler(this);

        rootView = inflater.inflate(R.layout.fragment_memory_meter, null);

        memoryInfoLoader = new MemoryInfoLoader(getActivity());

        return rootView;
    }

    /**
     * Systemから現在の状態を取得して再描画
     */
    void loadMemoryInfo() {
        final YStOptMeterLayout meter;
        meter = (YStOptMeterLayout) rootView.findViewById(R.id.LayoutMemoryInfo);

        // The result comes back through MemoryLoadCallback, which updates the meter or shows an
        // error toast.
        memoryInfoLoader.loadMemoryInfo(new MemoryLoadCallback(this, meter));
    }

    public void scheduleRefresh() {
        // Each call queues one refresh 15 s ahead; RefreshTask calls this again, which makes the
        // refresh repeat.
        scheduler.start();
    }

    // activityのライフサイクルイベント

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and removed in onStop. popupReceiver is a field built at construction,
        // so it exists before this runs.
        if(isAdded()) {
            // 数値設定のポップアップ受信を設定
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
            // Receives the broadcast sent by MemoryOptimizeFragment.sendResultIfReady once both
            // optimize results are in.
            manager.registerReceiver(
                    popupReceiver,
                    new IntentFilter("event_key_optimize_popup")
                    );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh starts on every resume and is stopped again in onPause, so it runs only while
        // the fragment is resumed.
        scheduleRefresh();

        // A new one-shot listener is added on each resume. It loads the meter after layout, when
        // the views have their size.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new MeterLayoutListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the timer so no reload is queued while paused.
        scheduler.stop();

        // 既存のポップアップがまだ表示されていたら消す
        if(popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(isAdded()) {
            // 数値設定のポップアップ受信を解除
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
            manager.unregisterReceiver(popupReceiver);
        }
    }

    // メモリメーターの通信処理
    private BroadcastReceiver popupReceiver = new MemoryPopupReceiver(this);

    // メーターアニメーション
    public void playStartAnimation(FrameCallback callback){
        // Periodic refresh is paused so it cannot redraw the meter mid-animation;
        // OptimizeAnimationCallback restarts it afterwards.
        scheduler.stop();

        final View box = rootView.findViewById(R.id.LayoutMeterInBox);
        final int boxHeight;
        final int boxWidth;
        // Sizes are read from the current layout. If the views have not been laid out yet, the
        // heights are 0 and every translation below moves nothing.
        boxWidth = box.getWidth();
        boxHeight = box.getHeight();
        final OvershootInterpolator interpolator = new OvershootInterpolator();


        final FrameLayout msgLayout;
        final int msgHeight;
        final int msgWidth;
        msgLayout = (FrameLayout) rootView.findViewById(R.id.LayoutStartMessage);
        msgHeight = msgLayout.getHeight();
        msgWidth = msgLayout.getWidth();

        hideAnimation = new AnimationSet(true);
        showAnimation = new AnimationSet(true);

        // The meter box slides down by its own height over 300 ms. ShowAnimationListener then
        // brings it back from above.
        TranslateAnimation hideAnim = new TranslateAnimation(
                0, 0, // X
                0, boxHeight); // Y
        hideAnim.setDuration(300);
        hideAnimation.addAnimation(hideAnim);
        hideAnimation.setAnimationListener(new ShowAnimationListener(this, box, boxHeight, interpolator, callback));

        // 入場は上から下へ300ms移動＋1秒遅延してから300msで下へ抜ける
        TranslateAnimation showIn = new TranslateAnimation(
                0, 0, // X
                -1 * boxHeight, 0); // Y
        showIn.setDuration(300);
        TranslateAnimation showOut = new TranslateAnimation(
                0, 0, // X
                0, boxHeight); // Y
        showOut.setDuration(300);
        // Timeline: slide-in runs from 0 to 300 ms and slide-out from 1000 to 1300 ms. In between,
        // the two translations sum to zero and the message holds still.
        showOut.setStartOffset(1000);

        showAnimation.addAnimation(showIn);
        showAnimation.addAnimation(showOut);
        showAnimation.setAnimationListener(new HideAnimationListener(this, msgLayout));

        // アニメーション実行前に初期配置を済ませておく
        box.layout(0, 0, boxWidth, boxHeight);
        msgLayout.layout(0, 0, msgWidth, msgHeight);

        // Sets created with true share their interpolator, so the overshoot applies to every child
        // translation.
        hideAnimation.setInterpolator(interpolator);
        showAnimation.setInterpolator(interpolator);

        // Both animations start together, so the message passes over while the box is away.
        box.startAnimation(hideAnimation);
        msgLayout.startAnimation(showAnimation);
    }
}
