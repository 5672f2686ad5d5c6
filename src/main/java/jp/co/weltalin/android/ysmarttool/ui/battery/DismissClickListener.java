/*
 * Click listener for the close button of BatteryInfoDialogFragment; it dismisses the fragment it
 * holds, which removes the dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final BatteryInfoDialogFragment fragment;

    DismissClickListener(BatteryInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.dismiss();
    }
}
