package com.smrtbeat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SmartBeat crash-reporting SDK (vendor-distributed, on no registry): it keeps
 * the session state and writes what the SDK would report to the log under the tag "SmartBeat".
 */
public class SmartBeat {
    static final String TAG = "SmartBeat";
    static Application application;
    static String apiKey;

    public static void initAndStartSession(Application app, String key) {
        application = app;
        apiKey = key;
        Log.i(TAG, "session started for " + app.getPackageName());
    }

    public static void logHandledException(Context context, Throwable e) {
        Log.w(TAG, "handled exception (" + (application != null ? "session" : "no session") + ")", e);
    }

    public static void notifyOnResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getName());
    }

    public static void notifyOnPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getName());
    }
}
