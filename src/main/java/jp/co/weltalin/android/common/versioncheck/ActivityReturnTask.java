/*
 * Runs shortly after the dialog closes. If the launching intent named a calling activity, it
 * reuses the activity's shared resultIntent, which carries the click extras, to bring that
 * activity back to the front; in either case it then finishes the dialog activity.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.content.Intent;

class ActivityReturnTask implements Runnable
  {
    final DismissListener listener;

    ActivityReturnTask(DismissListener listener)
    {
      this.listener = listener;
    }

    public void run()
    {
      Intent callingIntent = this.listener.activity.getIntent();
      // Without this extra no intent is sent back, and the activity only finishes.
      if (callingIntent.hasExtra("calling_activity_name"))
      {
        this.listener.activity.resultIntent.setClassName(this.listener.activity.getApplicationContext(), callingIntent.getStringExtra("calling_activity_name"));
        this.listener.activity.resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.listener.activity.resultIntent.setAction("jp.co.weltalin.android.common.YVersionCheckDialogActivity.closedialog");
        this.listener.activity.startActivity(this.listener.activity.resultIntent);
      }
      this.listener.activity.finish();
    }
  }
