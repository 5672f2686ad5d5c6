/*
 * On dialog dismissal it flags the activity for moving to the back when the notification type is
 * 0, then schedules ActivityReturnTask.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.content.DialogInterface;
import android.os.Handler;

class DismissListener implements DialogInterface.OnDismissListener
  {
    final YVersionCheckDialogActivity activity;

    DismissListener(YVersionCheckDialogActivity activity)
    {
      this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog)
    {
      if (this.activity.versionData.notificationType == 0)
        this.activity.dismissed = true;
      // The 200 ms delay runs the return step on this thread's looper after the dismiss callback
      // has finished, not inside it.
      new Handler().postDelayed(new ActivityReturnTask(this), 200L);
    }
  }
