/*
 * Handles the optimize popup broadcast for MemoryMeterFragment. It dismisses any popup still on
 * screen and shows a new CountUpPopup anchored to the meter layout, holding the process count and
 * kill count from the intent.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.widget.CountUpPopup;

class MemoryPopupReceiver extends BroadcastReceiver {
    final MemoryMeterFragment fragment;

    MemoryPopupReceiver(MemoryMeterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Broadcasts that arrive while the fragment is detached are ignored.
        if(fragment.isAdded()) {
            // 既存のポップアップがまだ表示されていたら消す
            if(fragment.popup != null) {
                fragment.popup.dismiss();
            }

            // A missing extra reads as 0.
            int procCount = data.getIntExtra("intent_key_popup_value_count", 0);
            int killupCount = data.getIntExtra("intent_key_popup_value_killup_count", 0);

            // The new popup is stored on the fragment, so the next broadcast or onPause can
            // dismiss it.
            fragment.popup = new CountUpPopup(
                    fragment.getActivity(),
                    fragment.rootView.findViewById(R.id.LayoutMemoryInfo));
            fragment.popup.showCountUpPopup(procCount, killupCount, null);
        }
    }
}
