/*
 * Drives the home activity's battery tab for deep links, either by clicking the tab view or by
 * swapping a fragment directly into R.id.content. openFromNotification chains several steps: it
 * clicks the tab, cancels a notification, flushes pending fragment transactions, then posts a
 * simulated tap on ViewClickOn.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import jp.co.weltalin.android.ysmarttool.ui.battery.BatteryFragment;
import jp.co.weltalin.android.ysmarttool.ui.battery.TabType;

public class BatteryTabNavigator {
    YStHomeActivity activity;

    public BatteryTabNavigator(YStHomeActivity activity) {
        this.activity = activity;
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.content, fragment, tag);
        // setTransition(0) commits with no transition animation. commit only queues the
        // transaction, which is why callers that need the new views call
        // executePendingTransactions.
        tx.setTransition(0).commit();
    }

    public void openBatteryTab() {
        activity.findViewById(R.id.TabBattery).performClick();
    }

    /**
     * The tab selection states are set by hand because the tab is not clicked. The tag
     * "battery_save" is the same one OptimizeTabNavigator.showOptimizeTab uses.
     */
    public void showBatterySave() {
        activity.findViewById(R.id.TabBattery).setSelected(true);
        activity.findViewById(R.id.TabOptimize).setSelected(false);

        BatteryFragment fragment = new BatteryFragment();
        Bundle args = new Bundle();
        // The key is the class's toString(), for example "class
        // jp.co.weltalin.android.ysmarttool.ui.battery.TabType". The fragment must read it with the
        // same key.
        args.putSerializable(TabType.class.toString(), TabType.DETAIL);
        fragment.setArguments(args);
        showFragment(fragment, "battery_save");
    }

    public void openFromNotification() {
        openBatteryTab();
        ((NotificationManager) activity.getSystemService("notification")).cancel(101);
        // Flushes pending fragment transactions so that the view looked up next comes from the
        // current layout.
        activity.getSupportFragmentManager().executePendingTransactions();

        final View view = activity.findViewById(R.id.ViewClickOn);
        // Posting defers the simulated tap until the view's queue processes it, after this method
        // has returned.
        view.post(new BatteryTabClickRunnable(this, view));
    }
}
