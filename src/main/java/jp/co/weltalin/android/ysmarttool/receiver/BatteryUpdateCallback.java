/*
 * Update listener for the auto battery-save check. A detected update is ignored. A skipped update
 * runs the package-replaced handling and sets the receiver's updated flag, so checkUpdateAndNotify
 * does not post its notification.
 */
package jp.co.weltalin.android.ysmarttool.receiver;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.service.YStPackageReplaceReceiver;
import jp.co.weltalin.android.ysmarttool.update.UpdateListener;

class BatteryUpdateCallback implements UpdateListener {
    final AutoBatterySaveNotifyReceiver receiver;
    final Context context;

    BatteryUpdateCallback(AutoBatterySaveNotifyReceiver receiver, Context context) {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onUpdateDetected() {

    }

    @Override
    public void onUpdateSkipped() {
        YStPackageReplaceReceiver.handlePackageReplaced(context);
        receiver.updated = true;
    }
}
