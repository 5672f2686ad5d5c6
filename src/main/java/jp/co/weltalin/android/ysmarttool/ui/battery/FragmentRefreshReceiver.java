/*
 * Broadcast receiver that redraws StorageMeterFragment's meter for its current selectedView. It
 * skips the refresh when the fragment is not attached or nothing is selected, so broadcasts that
 * arrive in those states do nothing.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentRefreshReceiver extends BroadcastReceiver {

    final StorageMeterFragment owner;

    FragmentRefreshReceiver(StorageMeterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.isAdded() && owner.selectedView != null) {
            owner.refreshMeter(owner.selectedView);
        }
    }
}
