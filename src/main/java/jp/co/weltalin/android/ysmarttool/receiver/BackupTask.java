/*
 * Runnable that carries the receiver, context and intent from BackupBroadcastReceiver.onReceive
 * and forwards them to loadAd when run.
 */
package jp.co.weltalin.android.ysmarttool.receiver;

import android.content.Context;
import android.content.Intent;

class BackupTask implements Runnable {
    final BackupBroadcastReceiver receiver;
    final Context context;
    final Intent intent;

    BackupTask(BackupBroadcastReceiver receiver, Context context, Intent intent) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.loadAd(context, intent);
    }
}
