/*
 * Negative-button handler of BatteryFragment's GPS dialog. A click calls the fragment's onResume
 * directly, which refreshes the estimator and registers the battery receiver.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.DialogInterface;

/**
 * ダイアログが閉じられる際に再開処理を行います。
 */
class ResumeClickListener implements DialogInterface.OnClickListener {

    /**
     * 対応するFragmentです。
     */
    private final BatteryFragment fragment;

    /**
     * コンストラクタです。
     *
     * @param fragment 親クラス
     */
    ResumeClickListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onResume();
    }
}
