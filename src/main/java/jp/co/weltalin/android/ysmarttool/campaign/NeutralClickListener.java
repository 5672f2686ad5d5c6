package jp.co.weltalin.android.ysmarttool.campaign;

import android.content.DialogInterface;

/**
 * The defer button. It calls dialog.dismiss() first and then reports onDeferred.
 */
class NeutralClickListener
  implements DialogInterface.OnClickListener
{
  final CampaignDialog dialog;
  
  NeutralClickListener(CampaignDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.dialog.dismiss();
    this.dialog.listener.onDeferred();
  }
}
