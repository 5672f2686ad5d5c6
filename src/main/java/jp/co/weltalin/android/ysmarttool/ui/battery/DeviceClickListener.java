/*
 * Handles clicks on the device area. It marks the device icon as selected, gives the device and SD
 * icons their selected and normal drawables, and redraws the meter through refreshMeter.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

class DeviceClickListener implements View.OnClickListener {
    final StorageMeterFragment fragment;

    DeviceClickListener(StorageMeterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.selectedView = fragment.deviceIcon;
        fragment.deviceIcon.setImageResource(R.drawable.opt_storage_meter_icn_device_crr);
        fragment.sdIcon.setImageResource(R.drawable.opt_storage_meter_icn_sd);
        // 再描画
        fragment.refreshMeter(fragment.selectedView);
    }
}
