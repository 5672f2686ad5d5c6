/*
 * Handles a click on one of the standard AlertDialog buttons. It copies the button's action, order
 * and type, plus the notification type, into the activity's shared resultIntent, then records in
 * VersionPreferences when the user was told about the update.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.content.DialogInterface;

import java.util.Date;
import java.util.Map;

class ButtonClickListener implements DialogInterface.OnClickListener
{
  final YVersionCheckDialogActivity activity;
  final Map buttonMap;
  final String buttonOrder;
  final String buttonType;
  final boolean isCancel;

  ButtonClickListener(YVersionCheckDialogActivity activity, Map button, String order, String buttonType, boolean isCancel)
  {
    this.activity = activity;
    this.buttonMap = button;
    this.buttonOrder = order;
    this.buttonType = buttonType;
    this.isCancel = isCancel;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    String action = (String)this.buttonMap.get("action");
    this.activity.resultIntent.putExtra("clicked_button_action", action);
    this.activity.resultIntent.putExtra("clicked_button_order", this.buttonOrder);
    this.activity.resultIntent.putExtra("clicked_button_type", this.buttonType);
    this.activity.resultIntent.putExtra("extra_notification_type", this.activity.versionData.notificationType);
    VersionPreferences preferences = new VersionPreferences(this.activity.getApplicationContext());
    // Type 1 stamps the current time as the preannounced time. Type 2 marks the update as
    // announced and, for a cancel button, stores the version's preannouncedTime. Any other type
    // only updates the announced time below.
    if (this.activity.versionData.notificationType == 1) {
      preferences.setPreannouncedTime(new Date().getTime());
    } else if (this.activity.versionData.notificationType == 2) {
      preferences.setAnnounced(true);
      if (this.isCancel)
        preferences.setPreannouncedTime(this.activity.versionData.preannouncedTime);
    }
    preferences.setAnnouncedTime(new Date().getTime());
  }
}
