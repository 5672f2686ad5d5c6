/*
 * Switches to the left (memory) segments when the left tab is pressed and not already selected. It
 * notifies the tutorial, swaps both segments, then resets their heights.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

class TabLeftClickListener implements View.OnClickListener {
    final OptimizeFragment fragment;

    TabLeftClickListener(OptimizeFragment ofFragment) {
        this.fragment = ofFragment;
    }

    @Override
    public void onClick(View v) {
        if (!v.isSelected()) {
            fragment.tutorialLayout.onStorageTabDeselected();

            // フラグメントを入れ替え
            fragment.replaceSegments(fragment.getLeftCeilFragment(), fragment.getLeftBottomFragment());

            // セグメント再表示
            fragment.resizeSegments();
        }
    }
};
