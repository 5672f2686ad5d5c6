/*
 * Drives the home activity's optimize tab for deep links. It swaps an OptimizeFragment into
 * R.id.content and, for some routes, clicks a button inside it. The open methods follow one order:
 * commit the fragment, run executePendingTransactions so its views exist, act on a view, then
 * clear the activity intent. openFromButtonClick instead posts a simulated tap and leaves clearing
 * the intent to that runnable.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import jp.co.weltalin.android.ysmarttool.ui.battery.OptimizeFragment;
import jp.co.weltalin.android.ysmarttool.ui.battery.SegmentType;

public class OptimizeTabNavigator {
    YStHomeActivity activity;

    public OptimizeTabNavigator(YStHomeActivity activity) {
        this.activity = activity;
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.content, fragment, tag);
        tx.setTransition(0).commit();
    }

    /**
     * The tab views are selected by hand. The tag "battery_save" is the same one
     * BatteryTabNavigator.showBatterySave uses.
     */
    public void showOptimizeTab() {
        activity.findViewById(R.id.TabOptimize).setSelected(true);
        activity.findViewById(R.id.TabBattery).setSelected(false);
        showFragment(new OptimizeFragment(), "battery_save");
    }

    public void openFromButtonClick() {
        showOptimizeTab();
        activity.getSupportFragmentManager().executePendingTransactions();

        final View view = activity.findViewById(R.id.ViewButtonClickArea);
        view.post(new OptimizeTabClickRunnable(this, view));
    }

    /**
     * The SegmentType argument is stored under the class's toString() key, the same key scheme
     * BatteryTabNavigator uses for TabType.
     */
    public void showOptimizeTabWithArgs() {
        activity.findViewById(R.id.TabOptimize).setSelected(true);
        activity.findViewById(R.id.TabBattery).setSelected(false);
        OptimizeFragment fragment = new OptimizeFragment();
        Bundle args = new Bundle();
        args.putSerializable(SegmentType.class.toString(), SegmentType.TYPE_ALTERNATE);
        fragment.setArguments(args);
        showFragment(fragment, "optimize");
    }

    public void openDeleteApps() {
        showOptimizeTabWithArgs();
        // commit only queues the transaction, so without running it now, findViewById below could
        // miss the button.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.ImageButtonGotoDeleteApps).performClick();
        activity.setIntent(new Intent());
    }

    public void openDeleteCache(){
        showOptimizeTabWithArgs();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.ImageButtonGotoDeleteCache).performClick();
        activity.setIntent(new Intent());
    }

    public void openBackup() {
        showOptimizeTabWithArgs();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.ImageButtonGotoBackup).performClick();
        activity.setIntent(new Intent());
    }
}
