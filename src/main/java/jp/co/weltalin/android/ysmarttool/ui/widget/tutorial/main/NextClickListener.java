/*
 * Handles the welcome dialog's next button. It closes the dialog, attaches a
 * PushMainButtonTutorialLayout to the dialog's parentView with the dialog's listener, then reports
 * the change from the dialog to the new layout.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final WelcomeTutorialDialog dialog;

    NextClickListener(WelcomeTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        TutorialLayout newLayout = new PushMainButtonTutorialLayout(dialog.getActivity());
        newLayout.setOnChangeTutorialLayoutListener(dialog.listener);
        newLayout.attachTo(dialog.parentView);

        dialog.listener.onLayoutChanged(dialog, newLayout);
    }
}
