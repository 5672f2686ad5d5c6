/*
 * Stores, as one boolean in a private preferences file, whether the campaign dialog may still be
 * offered.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

import android.content.Context;
import android.content.SharedPreferences;

class CampaignPreferences
{
  private SharedPreferences preferences;
  
  CampaignPreferences(Context context)
  {
    this.preferences = context.getSharedPreferences("appdl_campaign", 0);
  }
  
  public void setShown(boolean value) {
    // apply writes in the background without waiting for the disk.
    this.preferences.edit().putBoolean("2014_3_1_to_2014_4_7_SEARCH", value).apply();
  }
  
  public boolean isShown() {
    // Defaults to true, so the dialog is offered until setShown(false) has been stored.
    return this.preferences.getBoolean("2014_3_1_to_2014_4_7_SEARCH", true);
  }
}
