/*
 * Receives the user's choice in the campaign dialog: accept, defer or decline.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

public abstract interface CampaignDialogListener
{
  public abstract void onAccepted();
  
  public abstract void onDeferred();
  
  public abstract void onDeclined();
}
