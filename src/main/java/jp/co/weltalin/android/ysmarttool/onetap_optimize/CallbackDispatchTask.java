/*
 * Runnable that defers a call to activity.notifyCallback with the captured callback and context
 * until it is run, so the caller can hand that call to a Handler or thread; create is the only way
 * to build one.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;

final class CallbackDispatchTask implements Runnable {
    private final OneTapActivity activity;
    private final OptimizeCallback callback;
    private final Context context;

    private CallbackDispatchTask(OneTapActivity activity, OptimizeCallback callback, Context context) {
        this.activity = activity;
        this.callback = callback;
        this.context = context;
    }

    public static Runnable create(OneTapActivity activity, OptimizeCallback callback, Context context) {
        return new CallbackDispatchTask(activity, callback, context);
    }

    @Override
    public void run() {
        activity.notifyCallback(callback, context);
    }
}
