/*
 * Handles a click on the left inner tab. It first forwards the click to the layout's
 * buttonTabLeftListener if one is set, then selects the first icon and left button and deselects
 * the second icon and right button. Because the listener runs first, it still sees the previous
 * selection.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.view.View;
import android.widget.ImageView;

class InnerTabFirstClickListener implements View.OnClickListener {

    final YStInnerTabLayout layout;
    final ImageView firstIcon ;
    final ImageView secondIcon;

    InnerTabFirstClickListener(YStInnerTabLayout layout, ImageView firstIcon, ImageView secondIcon) {
        this.layout = layout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {

        // 左選択のアクション通知を行います。
        if (layout.buttonTabLeftListener != null) {
            layout.buttonTabLeftListener.onClick(v);
        }

        // アイコンの画像の選択状態を設定します。
        firstIcon.setSelected(true);
        secondIcon.setSelected(false);

        // ボタン自体の選択状態を設定します。
        layout.buttonTabLeft.setSelected(true);
        layout.buttonTabRight.setSelected(false);
    }
}
