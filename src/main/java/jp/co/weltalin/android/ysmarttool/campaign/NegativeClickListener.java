/*
 * Handler for the decline button; it forwards the click to the dialog's current listener as
 * onDeclined and does not read which button index was passed.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

import android.content.DialogInterface;

class NegativeClickListener
  implements DialogInterface.OnClickListener
{
  final CampaignDialog dialog;
  
  NegativeClickListener(CampaignDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.dialog.listener.onDeclined();
  }
}
