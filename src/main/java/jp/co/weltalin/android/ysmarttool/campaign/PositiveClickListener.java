/*
 * Handler for the accept button: it opens the campaign entry page and then reports onAccepted. The
 * first attempt targets one specific browser package and passes this app's package name as an
 * extra.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PositiveClickListener
  implements DialogInterface.OnClickListener
{
  final CampaignDialog dialog;
  
  PositiveClickListener(CampaignDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    Uri uri = Uri.parse("http://campaign.example/entry/smarttool/");
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    try
    {
      intent.setPackage("jp.co.weltalin.android.ybrowser");
      intent.putExtra("key_package_name", this.dialog.getActivity().getPackageName());
      this.dialog.getActivity().startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      // fall back to any app that can open the link
      intent.setPackage(null);
      // With the package restriction dropped, the system picks any app that can view the link, and
      // the extra set earlier stays on the intent.
      this.dialog.getActivity().startActivity(intent);
    }
    // Reached after either launch path, so the manager then stores that the dialog should not be
    // offered again.
    this.dialog.listener.onAccepted();
  }
}
