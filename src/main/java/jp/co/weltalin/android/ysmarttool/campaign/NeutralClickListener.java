package jp.co.weltalin.android.ysmarttool.campaign;

import android.content.DialogInterface;

/**
 * The defer button. It calls dialog.b() first and then reports onDeferred.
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
    this.dialog.b();
    this.dialog.listener.onDeferred();
  }
}
