/*
 * Posted with a 100 ms delay to close QuickNightActivity after it switches night mode off.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

class FinishRunnable implements Runnable {
    final QuickNightActivity activity;

    FinishRunnable(QuickNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
