/*
 * Waits three seconds on a worker thread after a PushMainButtonTutorialLayout advances, then
 * removes it and attaches a DescriptionAndSettingTutorialLayout in its place. The new layout gets
 * the old listener and is attached VISIBLE or INVISIBLE according to the old visible flag, so a
 * suspended step stays hidden and unanimated. The listener hears of the change last.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.os.AsyncTask;
import android.view.View;

class PushMainButtonHideTask extends AsyncTask<Void, Void, Void> {

    final PushMainButtonTutorialLayout layout;

    PushMainButtonHideTask(PushMainButtonTutorialLayout layout) {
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
            // 3000 ms pause before the swap.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onHideFinished(Void result) {
        super.onPostExecute(result);

        layout.parentView.removeView(layout);

        TutorialLayout newLayout = new DescriptionAndSettingTutorialLayout(layout.getContext());
        newLayout.setOnChangeTutorialLayoutListener(layout.listener);

        int visibility = layout.visible ? View.VISIBLE : View.INVISIBLE;
        newLayout.attachWithVisibility(layout.parentView, visibility);

        ((PushMainButtonTutorialLayout)layout).listener.onLayoutChanged(layout, newLayout);
    }
}
