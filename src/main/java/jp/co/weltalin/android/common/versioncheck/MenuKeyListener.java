/*
 * A key listener for the version dialog that consumes one key code and passes all others on to the
 * default handling.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements DialogInterface.OnKeyListener
  {
    final YVersionCheckDialogActivity activity;

    MenuKeyListener(YVersionCheckDialogActivity activity)
    {
      this.activity = activity;
    }

    /**
     * Returning true marks the event as handled, so the dialog does not react to it.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
      // 検索キー(84)を無効にする
      return (keyCode == 84);
    }
  }
