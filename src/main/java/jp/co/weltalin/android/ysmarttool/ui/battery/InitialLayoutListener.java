/*
 * One-shot global layout listener that BatteryFragment adds in onResume. On the first layout pass
 * while meterImage exists, it unregisters itself, reads the battery status through DeviceSettings
 * and redraws the panel, now that view widths are known.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.ViewTreeObserver;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatusException;

/**
 * 画面表示時の最初のレイアウトを捕捉します。
 */
class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 対応するFragmentです。
     */
    private final BatteryFragment fragment;

    /**
     * コンストラクタです。
     *
     * @param fragment 対応するFragment
     */
    InitialLayoutListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public void onGlobalLayout() {

       if ( fragment.meterImage != null ) {

            // Removed first so that later layout passes do not repeat the update.
            fragment.meterImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            try {
                BatteryStatus status = fragment.settings.getBatteryStatus(fragment.rootView.getContext().getApplicationContext());
                fragment.updateBatteryStatus(status);
            }
            catch (BatteryStatusException e) {
                // If the status cannot be read, only a short toast is shown and the panel keeps
                // its previous state.
                Toast.makeText(fragment.getActivity(), R.string.toast_cannot_get_battery_info, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
