/*
 * Keeps the first battery session of a charge and the last one saved; a later session is saved
 * asynchronously only when it supersedes the latest saved one, or the first session if none has
 * been saved yet.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

import android.content.Context;

class ChargeSessionTracker {
    private Context context;
    private ChargeSession first, latest;

    ChargeSessionTracker(Context context) {
        this.context = context;
    }

    void track(ChargeSession session) {
        if (first == null) {
            // The first session serves only as a baseline and is not saved.
            first = session;
        } else if (isBetterThanCurrent(session)) {
            // hasPending is true only until the first save, so only the first saved session is
            // marked finished and later saved ones are not.
            session.setFinished(hasPending());
            session.saveAsync(context);
            latest = session;
        }
    }


    boolean isBetterThanCurrent(ChargeSession candidate) {
        if (candidate == null || first == null) return false;

        if (latest == null) {
            return candidate.supersedes(first);
        } else {
            return candidate.supersedes(latest);
        }
    }

    boolean hasPending() {
        return (first != null && latest == null);
    }

}
