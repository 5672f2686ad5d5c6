/*
 * Mirrors the left tab for the right (storage) segments. On a tab not yet selected, it notifies
 * the tutorial, swaps in both segments and resets their heights.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

class TabRightClickListener implements View.OnClickListener {
    final OptimizeFragment fragment;

    TabRightClickListener(OptimizeFragment ofFragment) {
        this.fragment = ofFragment;
    }

    public void onClick(View v) {
        if (!v.isSelected()) {
            fragment.tutorialLayout.onStorageTabSelected();
            // フラグメントを入れ替え
            fragment.replaceSegments(fragment.getRightCeilFragment(), fragment.getRightBottomFragment());

            // セグメント再表示
            fragment.resizeSegments();
        }
    }
};
