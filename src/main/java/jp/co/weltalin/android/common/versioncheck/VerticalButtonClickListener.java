/*
 * Click handler for the custom buttons in the vertical dialog layout. It writes the button's
 * action, order and type into the activity's resultIntent, updates VersionPreferences, and
 * dismisses the dialog itself, since buttons in a custom view do not close an AlertDialog the way
 * its built-in buttons do.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.app.AlertDialog;
import android.view.View;

import java.util.Date;
import java.util.Map;

class VerticalButtonClickListener implements View.OnClickListener
  {
    final YVersionCheckDialogActivity activity;
    final Map buttonMap;
    final String buttonOrder;
    final String buttonType;
    final boolean isCancel;
    final AlertDialog dialog;

    VerticalButtonClickListener(YVersionCheckDialogActivity activity, Map buttonMap, String buttonOrder, String buttonType, boolean isCancel, AlertDialog dialog)
    {
      this.activity = activity;
      this.buttonMap = buttonMap;
      this.buttonOrder = buttonOrder;
      this.buttonType = buttonType;
      this.isCancel = isCancel;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
      String action = (String)this.buttonMap.get("action");
      this.activity.resultIntent.putExtra("clicked_button_action", action);
      this.activity.resultIntent.putExtra("clicked_button_order", this.buttonOrder);
      this.activity.resultIntent.putExtra("clicked_button_type", this.buttonType);
      VersionPreferences preferences = new VersionPreferences(this.activity.getApplicationContext());
      // Unlike ButtonClickListener, this path adds no notification type extra, marks the update
      // announced for every type and leaves the announced time unchanged. A cancel on type 2 keeps
      // the version's preannouncedTime, and type 1 stamps the current time.
      if ((this.activity.versionData.notificationType == 2) && (this.isCancel))
        preferences.setPreannouncedTime(this.activity.versionData.preannouncedTime);
      else if (this.activity.versionData.notificationType == 1)
        preferences.setPreannouncedTime(new Date().getTime());
      preferences.setAnnounced(true);
      // Dismissal fires DismissListener, which returns to the caller and finishes the activity.
      this.dialog.dismiss();
    }
  }
