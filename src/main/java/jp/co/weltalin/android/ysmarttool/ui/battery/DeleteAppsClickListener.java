/*
 * Handles the delete button by starting an uninstall run: presses during a run are ignored, and
 * otherwise the ticked apps are queued and the first is launched.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.ui.adapter.AppSizeItem;

class DeleteAppsClickListener implements View.OnClickListener {
    final AppDeleteDialogFragment fragment;

    DeleteAppsClickListener(AppDeleteDialogFragment adFragment) {
        this.fragment = adFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isDeleting() && fragment.startDeleteQueue()) {
            fragment.launchUninstall((AppSizeItem) fragment.pendingDeletes.next());
        }
    }
}
