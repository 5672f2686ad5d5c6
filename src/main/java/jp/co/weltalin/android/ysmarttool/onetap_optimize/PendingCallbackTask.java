/*
 * Runnable that defers a call to activity.awaitAndNotify with the captured callback and context,
 * so that call can be given to another thread or Handler; it differs from CallbackDispatchTask
 * only in the activity method it calls.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;

final class PendingCallbackTask implements Runnable {
    private final OneTapActivity activity;
    private final OptimizeCallback callback;
    private final Context context;

    private PendingCallbackTask(OneTapActivity activity, OptimizeCallback callback, Context context) {
        this.activity = activity;
        this.callback = callback;
        this.context = context;
    }

    public static Runnable create(OneTapActivity activity, OptimizeCallback callback, Context context) {
        return new PendingCallbackTask(activity, callback, context);
    }

    @Override
    public void run() {
        activity.awaitAndNotify(callback, context);
    }
}
