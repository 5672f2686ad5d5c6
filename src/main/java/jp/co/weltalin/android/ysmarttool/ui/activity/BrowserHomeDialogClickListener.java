/*
 * Handles a choice in the browser home-page dialog. It stores the choice in the activity's
 * settings, reports it through TouchSender, refreshes the two home-page views and closes the
 * dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class BrowserHomeDialogClickListener implements DialogInterface.OnClickListener {
    final YStBrowserOptimizationDetailSettingActivity activity;

    BrowserHomeDialogClickListener(YStBrowserOptimizationDetailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first item of the choice list turns the setting on
        boolean enabled = (which == 0);
        // The label becomes the last segment of the reported path. Any index other than 0 gives
        // "setting/optimization_browser/home_page/off".
        String state = (enabled) ? "on" : "off";
        activity.settings.setUseHomePage(enabled);
        new TouchSender(activity).touch("setting/optimization_browser/home_page/" + state );
        activity.showHomePageEnabled();
        activity.showHomePageUrl();
        dialog.dismiss();
    }
}
