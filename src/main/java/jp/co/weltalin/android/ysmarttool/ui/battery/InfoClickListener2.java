/*
 * Click handler for the info row in BatterySaveFragment. It hides the parent BatteryFragment's
 * tutorial layout, shows a BatteryInfoDialogFragment with title and images visible and the
 * auto-save description, and records a page view.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.os.Bundle;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;

class InfoClickListener2 implements View.OnClickListener {

    final BatterySaveFragment fragment;

    InfoClickListener2(BatterySaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ((BatteryFragment) fragment.getParentFragment()).getTutorialLayout().hide();
        BatteryInfoDialogFragment f = new BatteryInfoDialogFragment();
        Bundle args = new Bundle();
        // All three keys are set because BatteryInfoDialogFragment throws when it has no argument
        // bundle.
        args.putBoolean(BatteryInfoDialogFragment.KEY_SHOW_TITLE, true);
        args.putInt(BatteryInfoDialogFragment.KEY_DESC_ID,
                R.string.dialog_battery_auto_save_info_desc);
        args.putBoolean(BatteryInfoDialogFragment.KEY_SHOW_IMAGES, true);

        f.setArguments(args);
        // The dialog is shown through the activity's fragment manager under the tag "dialog", not
        // through this fragment's child manager.
        f.show(fragment.getActivity().getSupportFragmentManager(), "dialog");

        // The page view is sent only when the fragment still holds its root view, which supplies
        // the context.
        if (fragment.rootView != null) {
            YStApplication.trackPageView(fragment.rootView.getContext(),
                    "2080267581");
        }
    }
}
