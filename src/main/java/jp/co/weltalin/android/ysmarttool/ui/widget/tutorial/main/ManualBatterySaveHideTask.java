/*
 * Waits three seconds off the UI thread after a ManualBatterySaveTutorialLayout is dismissed, then
 * removes it and attaches a RecommendOptTutorialLayout to the same parent. The listener is handed
 * over and told of the change only after the new layout is attached. That layout schedules its own
 * removal on attach.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.os.AsyncTask;

class ManualBatterySaveHideTask extends AsyncTask<Void, Void, Void> {

    final ManualBatterySaveTutorialLayout layout;

    ManualBatterySaveHideTask(ManualBatterySaveTutorialLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return pauseBeforeHide(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onHideFinished(aVoid);
    }

    protected Void pauseBeforeHide(Void... params) {
        try {
            // 3000 ms pause; only the worker thread sleeps.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onHideFinished(Void result) {
        super.onPostExecute(result);

        layout.parentView.removeView(layout);

        TutorialLayout newLayout = new RecommendOptTutorialLayout(layout.getContext());
        newLayout.setOnChangeTutorialLayoutListener(layout.listener);
        newLayout.attachTo(layout.parentView);

        ((ManualBatterySaveTutorialLayout)layout).listener.onLayoutChanged(layout, newLayout);
    }
}
