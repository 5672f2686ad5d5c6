/*
 * Turns a toggle item click into an on/off request. Position 0 means on and any other position
 * means off. If the owner's listener rejects the switch, gpsSetting is set to 1 for on or 0 for
 * off.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.ui.widget.OnItemClickCallback;

class MeterToggleClickListener implements OnItemClickCallback {

    final ManualBatterySaveFragment owner;

    MeterToggleClickListener(ManualBatterySaveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Without a listener the click does nothing.
        if(owner.listener != null) {
            boolean turnOn = (position == 0);
            if(!owner.listener.trySwitch(turnOn)) {
                owner.gpsSetting.setState(turnOn ? 1 : 0);
            }
        }
    }
}
