/*
 * Runs on a worker thread: it gets the shared RemainTimeEstimator and calls getEstimate there,
 * then hands refresh to the activity's UI thread.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;

/**
 * 前回までに記録した電池の状態(残り時間の履歴)を、画面を止めないよう別スレッドで読み込む。
 * 画面(オブザーバー)への通知はActivityのUIスレッドで行う。
 */
class ShutdownStateLoader implements Runnable {
    final YStHomeActivity activity;
    final Context context;

    ShutdownStateLoader(YStHomeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        RemainTimeEstimator estimator = RemainTimeEstimator.getInstance(context);
        estimator.getEstimate();
        // The return value of getEstimate is not kept, and refresh is queued to the UI thread
        // rather than called here.
        activity.runOnUiThread(estimator::refresh);
    }
}
