/*
 * Applies the dialog's outcome to CampaignManager. Accept and decline store false, so the dialog
 * is not offered again. Defer only clears the pending flag, which lets a later showIfEligible call
 * offer it again.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

class ManagerDialogListener
  implements CampaignDialogListener
{
  final CampaignManager manager;
  
  ManagerDialogListener(CampaignManager manager)
  {
    this.manager = manager;
  }
  
  public void onAccepted()
  {
    this.manager.preferences.setShown(false);
    this.manager.shown = false;
  }
  
  public void onDeferred()
  {
    this.manager.shown = false;
  }
  
  public void onDeclined()
  {
    this.manager.preferences.setShown(false);
    this.manager.shown = false;
  }
}
