/*
 * Handles a tap on the info button. It advances the parent's tutorial and opens
 * BatteryInfoDialogFragment with only the memory description, with no images and no title. It then
 * logs the tap.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.os.Bundle;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

class InfoClickListener implements View.OnClickListener {

    final MemoryOptimizeFragment fragment;

    InfoClickListener(MemoryOptimizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OptimizeFragment optParent;
        // The parent fragment must be an OptimizeFragment, or the cast throws.
        optParent = (OptimizeFragment) fragment.getParentFragment();
        optParent.getTutorialLayout().advanceFromDescription();

        Bundle args = new Bundle();
        args.putBoolean("show_images", false);
        args.putBoolean("show_title", false);
        args.putInt("desc_id", R.string.dialog_opt_memory_info_desc);

        // 説明を表示
        BatteryInfoDialogFragment fragment = new BatteryInfoDialogFragment();
        fragment.setArguments(args);
        fragment.show(this.fragment.getActivity().getSupportFragmentManager(), "dialog");

        // ログ送信
        this.fragment.processor.logInfo();
    }
}
