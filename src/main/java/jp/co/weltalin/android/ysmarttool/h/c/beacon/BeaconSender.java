/*
 * Starts a one-shot background request for a key each time send is called, unless the static
 * switch has been turned off; each request runs on a fresh BeaconThread built from the context
 * given at construction.
 */
package jp.co.weltalin.android.ysmarttool.h.c.beacon;

import android.content.Context;

public class BeaconSender {
    /**
     * Static, so disable() affects every instance in the process, and nothing here turns it back
     * on.
     */
    private static boolean enabled = true;

    private Context context;

    public static void disable() {
        enabled = false;
    }

    public BeaconSender(Context context) {
        this.context = context;
    }

    public void send(String key) {
        if (enabled) {
            createThread(key).start();
        }
    }

    BeaconThread createThread(String key) {
        return new BeaconThread(context, key);
    }
}
