/*
 * Thin static wrapper over the SmartBeat SDK. The Application calls start to open a session,
 * activities report each resume and pause, and callers hand handled exceptions to logException.
 * Every method first checks isDisabled, which returns a constant false, so each call is passed on
 * to SmartBeat.
 */
package jp.co.weltalin.android.ysmarttool.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.smrtbeat.SmartBeat;

public class SmartBeatHelper {

    public static void start(Application app) {
        if (isDisabled()) {
            return;
        }
        SmartBeat.initAndStartSession(app, "YOUR_SMARTBEAT_API_KEY");
    }

    public static void logException(Context context, Throwable e) {
        if (isDisabled()) {
            return;
        }
        SmartBeat.logHandledException(context, e);
    }

    public static void notifyResume(Activity activity) {
        if (isDisabled()) {
            return;
        }
        SmartBeat.notifyOnResume(activity);
    }

    public static void notifyPause(Activity activity) {
        if (isDisabled()) {
            return;
        }
        SmartBeat.notifyOnPause(activity);
    }

    private static boolean isDisabled() {
        return false;
    }
}
