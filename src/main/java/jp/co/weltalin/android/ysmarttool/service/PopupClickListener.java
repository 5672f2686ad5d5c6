/*
 * Handles a tap on the popup by opening the home activity with a route extra naming the 20 percent
 * popup, then dismissing the popup, which also stops its service.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;

class PopupClickListener implements View.OnClickListener {
    final YStPopupNotificationService popupService;

    PopupClickListener(YStPopupNotificationService service) {
        this.popupService = service;
    }

    @Override
    public void onClick(View v) {
        // 通知をクリックしてHOME画面に遷移させる
        Intent i = new Intent(popupService, YStHomeActivity.class);
        // NEW_TASK is needed because the activity is started from a Service context rather than an
        // Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("route", "20percent_popup_notification");
        popupService.startActivity(i);
        popupService.dismissPopup();
    }
}
