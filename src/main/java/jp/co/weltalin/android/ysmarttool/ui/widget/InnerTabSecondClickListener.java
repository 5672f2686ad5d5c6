/*
 * Handles a click on the right inner tab. It first forwards the click to the layout's
 * buttonTabRightListener if one is set, then selects the second icon and right button and
 * deselects the first icon and left button. Because the listener runs first, it still sees the
 * previous selection.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.view.View;
import android.widget.ImageView;

class InnerTabSecondClickListener implements View.OnClickListener {

    final YStInnerTabLayout layout;
    final ImageView firstIcon;
    final ImageView secondIcon;

    InnerTabSecondClickListener(YStInnerTabLayout layout, ImageView firstIcon, ImageView secondIcon) {
        this.layout = layout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {

        // 右選択のアクション通知を行います。
        if (layout.buttonTabRightListener != null) {
            layout.buttonTabRightListener.onClick(v);
        }

        // アイコンの画像の選択状態を設定します。
        firstIcon.setSelected(false);
        secondIcon.setSelected(true);

        // ボタン自体の選択状態を設定します。
        layout.buttonTabLeft.setSelected(false);
        layout.buttonTabRight.setSelected(true);
    }
}
