/*
 * Carries a received alarm Intent and its Context onto a worker thread, where run hands both to
 * QuickAlarmReceiver.handleAlarm; QuickAlarmReceiver.onReceive builds it through create and starts
 * the thread.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.content.Context;
import android.content.Intent;

final class AlarmRunnable implements Runnable {
    private final Intent intent;
    private final Context context;

    private AlarmRunnable(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    public static Runnable create(Intent intent, Context context) {
        return new AlarmRunnable(intent, context);
    }

    @Override
    public void run() {
        QuickAlarmReceiver.handleAlarm(intent, context);
    }

}
