/*
 * Runnable that lets ChargeSession.saveAsync run saveSafely on a new thread; it keeps the session
 * and context passed to create and does nothing else.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

import android.content.Context;

final class SaveSessionTask implements Runnable {

    public static Runnable create(ChargeSession session, Context context) {
        return new SaveSessionTask(session, context);
    }

    private final ChargeSession session;
    private final Context context;

    private SaveSessionTask(ChargeSession session, Context context) {
        this.session = session;
        this.context = context;
    }

    @Override
    public void run() {
        // Errors from saving are caught inside saveSafely rather than here.
        session.saveSafely(context);
    }
}
