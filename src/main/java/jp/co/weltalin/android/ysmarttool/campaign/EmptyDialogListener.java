/*
 * A no-op listener that CampaignDialog uses until setListener replaces it, so button clicks never
 * reach null.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

class EmptyDialogListener
  implements CampaignDialogListener
{
  final CampaignDialog dialog;
  
  EmptyDialogListener(CampaignDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void onAccepted() {}
  
  public void onDeclined() {}
  
  public void onDeferred() {}
}
