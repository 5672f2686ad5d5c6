/*
 * Receives battery-change broadcasts for BatteryFragment. Each intent is wrapped in a
 * BatteryStatus and pushed to the fragment's level panel and meter. When the auto_battery_save
 * preference is off, the level is also passed to the fragment's estimator. The fragment registers
 * this receiver in onResume and unregisters it in onPause.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;

/**
 * バッテリーの状態をアプリケーションに反映させるレシーバーです。
 */
class BatteryChangedReceiver extends BroadcastReceiver {

    /**
     * 対応するFragmentです。
     */
    private final BatteryFragment fragment;

    /**
     * コンストラクタです。
     *
     * @param fragment 対応するFragment
     */
    BatteryChangedReceiver(BatteryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * 画面表示時他のインテントを受け取ります。
     *
     * @param context {@InheritDoc}
     * @param intent {@InheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        BatteryStatus batteryStatus = new BatteryStatus(intent);
        fragment.updateBatteryStatus(batteryStatus);

        // 自動でない場合には、残量に応じた予測を行います。
        AppPreferences pref = AppPreferences.getInstance();

        if ( !pref.getBoolean(context, "auto_battery_save") ) {

            // Reads the fragment's batteryMonitor field directly, so it must already be set;
            // onCreateView assigns it before creating this receiver.
            fragment.batteryMonitor.updateByLevel(batteryStatus.getLevel());
        }
    }
}
