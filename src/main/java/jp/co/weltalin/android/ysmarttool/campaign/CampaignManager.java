/*
 * Decides whether the campaign dialog is offered and, if so, adds it through a fragment
 * transaction. The dialog is shown only when the given time lies inside CampaignPeriod, the stored
 * preference still allows it and no dialog from this manager is pending. ManagerDialogListener
 * reports the user's choice back, clearing the pending flag. On accept or decline, it also stores
 * that the dialog should no longer appear.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Date;

public class CampaignManager
{
  /**
   * A process-wide singleton that later getInstance calls reuse.
   */
  private static CampaignManager instance = null;
  private Context context;
  private FragmentManager fragmentManager;
  private CampaignPeriod period;
  CampaignPreferences preferences;
  boolean shown = false;
  
  /**
   * The first call creates the instance. Later calls replace the kept context and fragment manager.
   */
  public static CampaignManager getInstance(Context context, FragmentManager fragmentManager) {
    if (instance == null) {
      instance = new CampaignManager(context, fragmentManager);
    } else {
      instance.context = context;
      // The preferences are rebuilt from the new context, while the existing period object is
      // kept.
      instance.preferences = instance.createPreferences();
      instance.fragmentManager = fragmentManager;
    }
    return instance;
  }
  
  CampaignManager(Context context, FragmentManager fragmentManager) {
    this.context = context;
    this.period = createPeriod();
    this.preferences = createPreferences();
    this.fragmentManager = fragmentManager;
  }
  
  /**
   * Package-private factories, so a subclass can supply its own period or preferences objects.
   */
  CampaignPeriod createPeriod() {
    return new CampaignPeriod();
  }
  
  CampaignPreferences createPreferences() {
    return new CampaignPreferences(context);
  }
  
  public boolean isInPeriod(Date time)
  {
    return this.period.isWithinPeriod(time);
  }
  
  public boolean shouldShow() {
    // Stays true until the user accepts or declines, because the stored default is true.
    return this.preferences.isShown();
  }
  
  public void showIfEligible(Date time) {
    if ((isInPeriod(time)) && (shouldShow())) {
      showDialog();
    }
  }
  
  public void showDialog() {
    if (this.shown) {
      return;
    }
    CampaignDialog dialog = new CampaignDialog();
    dialog.setListener(new ManagerDialogListener(this));
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    // Added without a container view, under the tag "dialog".
    transaction.add(dialog, "dialog");
    try {
      transaction.commit();
    }
    catch (IllegalStateException e) {
      // the dialog is simply not shown when the transaction cannot be committed
      return;
    }
    // Set only after a successful commit. Only ManagerDialogListener clears it again.
    this.shown = true;
  }
}
