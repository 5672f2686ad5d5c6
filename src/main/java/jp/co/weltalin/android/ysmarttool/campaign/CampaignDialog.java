/*
 * Builds the non-cancelable campaign alert with a title, a message and three buttons; their click
 * listeners forward accept, defer and decline to the current CampaignDialogListener.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CampaignDialog
  extends DialogFragment
{
  /**
   * Starts as a no-op listener, so a click before setListener is called does not hit null.
   */
  CampaignDialogListener listener = new EmptyDialogListener(this);
  
  public void setListener(CampaignDialogListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // The back key and touches outside the dialog do not close it, which leaves the three buttons
    // as the ways out.
    setCancelable(false);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("Ｔポイントプレゼントキャンペーン");
    builder.setMessage("本アプリをご利用いただきありがとうございます。\n先着でＴポイントもらえるプレゼントキャンペーンを実施中！\n「応募する」ボタンより参加できます。");
    
    DialogInterface.OnClickListener l = new PositiveClickListener(this);
    builder.setPositiveButton("応募する", l);
    
    l = new NeutralClickListener(this);
    builder.setNeutralButton("後で応募する", l);
    
    l = new NegativeClickListener(this);
    builder.setNegativeButton("応募しない", l);
    return builder.create();
  }
}
