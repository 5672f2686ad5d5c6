/*
 * Runnable wrapper that calls fadeOutContainer on the captured activity when run; instances come
 * only from create because the constructor is private.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

final class ActivityTask implements Runnable {
    private final OneTapActivity activity;

    private ActivityTask(OneTapActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(OneTapActivity activity) {
        return new ActivityTask(activity);
    }

    @Override
    public void run() {
        activity.fadeOutContainer();
    }
}
