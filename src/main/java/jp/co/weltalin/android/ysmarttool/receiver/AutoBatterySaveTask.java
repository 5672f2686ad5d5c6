/*
 * Adapts AutoBatterySaveNotifyReceiver.checkUpdateAndNotify to Runnable, holding the receiver and
 * the context captured in onReceive so that run() can call it.
 */
package jp.co.weltalin.android.ysmarttool.receiver;

import android.content.Context;

class AutoBatterySaveTask implements Runnable {
    final AutoBatterySaveNotifyReceiver receiver;
    final Context context;

    AutoBatterySaveTask(AutoBatterySaveNotifyReceiver receiver, Context context) {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.checkUpdateAndNotify(context);
    }
}
