/*
 * Removes a RecommendOptTutorialLayout from its parent ten seconds after it starts this task,
 * ending the chain of steps. Unlike the other hide tasks, it attaches nothing and calls no
 * listener.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.os.AsyncTask;

class RecommendOptHideTask extends AsyncTask<Void, Void, Void> {

    final RecommendOptTutorialLayout layout;

    RecommendOptHideTask(RecommendOptTutorialLayout layout) {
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
            // 10000 ms is how long the last step stays on screen.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onHideFinished(Void result) {
        super.onPostExecute(result);

        layout.parentView.removeView(layout);
    }
}
