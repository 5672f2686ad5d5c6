/*
 * Toggles the permission detail panel when the warning strip is tapped. It chooses collapse or
 * expand from the panel's current visibility and swaps the strip's background to match.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.graphics.Color;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

class ExpandWarningClickListener implements View.OnClickListener {

    final YStInstallPopupActivity activity;

    ExpandWarningClickListener(YStInstallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Recorded on every tap, whether the panel opens or closes.
        activity.installLogger.logAccess();
        if (activity.permissionLayout.getVisibility() == View.VISIBLE) {
            activity.collapsePermissions(activity.permissionLayout);
            view.setBackgroundResource(R.drawable.dialog_install_apps_access);
        } else {
            view.setBackgroundColor(Color.parseColor("#FF747B83"));
            activity.expandPermissions(activity.permissionLayout);

            // Only the first expansion in a popup instance sends the page view, while logView
            // below counts every expansion.
            activity.trackOnce(view.getContext());
            //権限詳細表示 (表示回数)
            activity.popupSettings.logView();
        }
    }
}
