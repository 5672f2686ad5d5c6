/*
 * Counts app sessions from activity visibility: each start of a non-popup activity begins a
 * session and each stop of one ends it, through YSSensAnalytics.
 */
package jp.co.weltalin.android.ysmarttool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import jp.co.weltalin.android.sensanalytics.YSSensAnalytics;

/**
 * アプリのセッション(滞在時間)を画面の開始と停止で計測する。ポップアップ画面は数えない。
 */
class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        // Popup activities are skipped in both onActivityStarted and onActivityStopped, so start
        // and end calls stay paired.
        if (!YStApplication.isPopupActivity(activity)) {
            // The application context is passed in, so nothing keeps a reference to the activity.
            YSSensAnalytics.startAppSession(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!YStApplication.isPopupActivity(activity)) {
            YSSensAnalytics.endAppSession(activity.getApplicationContext());
        }
    }

    /**
     * The remaining callbacks are left empty because only start and stop matter for session time.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
