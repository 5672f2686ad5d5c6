/*
 * Holds a DescriptionAndSettingTutorialLayout on screen for two seconds on a worker thread, then
 * on the UI thread swaps it for a RecommendTabTutorialLayout in the same parent. The old listener
 * is passed on and told of the swap before the new layout is attached.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.os.AsyncTask;
import android.view.View;

class DescriptionAndSettingHideTask extends AsyncTask<Void, Void, Void> {

    final DescriptionAndSettingTutorialLayout layout;

    DescriptionAndSettingHideTask(DescriptionAndSettingTutorialLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return pauseBeforeHide(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onHideFinished(result);
    }

    protected Void pauseBeforeHide(Void... params) {
        try {
            // Only the worker thread sleeps; 2000 ms is the pause before the swap.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onHideFinished(Void result) {
        super.onPostExecute(result);

        layout.parentView.removeView(layout);

        TutorialLayout newLayout = new RecommendTabTutorialLayout(layout.getContext());
        newLayout.setOnChangeTutorialLayoutListener(layout.listener);

        layout.listener.onLayoutChanged(layout, newLayout);

        // visible is false after suspend, so the next step attaches INVISIBLE and skips its
        // animations.
        int visibility = layout.visible ? View.VISIBLE : View.INVISIBLE;
        newLayout.attachWithVisibility(layout.parentView, visibility);
    }
}
