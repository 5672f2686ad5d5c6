/*
 * Positive-button handler of BatteryFragment's GPS dialog. It opens the system location-source
 * settings screen by starting an activity through the fragment.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * GPS設定への遷移を行うリスナーをラップするクラスです。
 */
class GpsSettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * 対応するFragmentです。
     */
    private final BatteryFragment fragment;

    /**
     * コンストラクタです。
     *
     * @param fragment 親オブジェクト
     */
    GpsSettingsClickListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * ボタンが押されるたびに呼び出されます。
     *
     * @param dialog {@InheritDoc}
     * @param which {@InheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // AlertDialog buttons dismiss the dialog themselves after this handler returns.
        fragment.startActivity(intent);
    }
}
