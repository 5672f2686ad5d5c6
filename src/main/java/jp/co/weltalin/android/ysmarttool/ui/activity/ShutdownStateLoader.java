package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;

/**
 * 前回までに記録した電池の状態(残り時間の履歴)を、画面を止めないよう別スレッドで読み込む。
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
        RemainTimeEstimator.getInstance(context).refresh();
    }
}
