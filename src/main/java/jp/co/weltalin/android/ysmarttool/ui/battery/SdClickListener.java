/*
 * Handles clicks on the SD area. It marks the SD icon as selected, gives the device and SD icons
 * their normal and selected drawables, and redraws the meter through refreshMeter.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

class SdClickListener implements View.OnClickListener {
    final StorageMeterFragment fragment;

    SdClickListener(StorageMeterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.selectedView = fragment.sdIcon;
        fragment.deviceIcon.setImageResource(R.drawable.opt_storage_meter_icn_device);
        fragment.sdIcon.setImageResource(R.drawable.opt_storage_meter_icn_sd_crr);
        // 再描画
        fragment.refreshMeter(fragment.selectedView);
    }
}
