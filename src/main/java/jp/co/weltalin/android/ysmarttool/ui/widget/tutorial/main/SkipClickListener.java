/*
 * Handles the welcome dialog's skip button by closing the dialog and reporting a change to its
 * dismissLayout. Nothing is attached to parentView.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

    final WelcomeTutorialDialog dialog;

    SkipClickListener(WelcomeTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.listener.onLayoutChanged(dialog, dialog.dismissLayout);
    }
}
