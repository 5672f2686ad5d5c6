/*
 * Tab indicator that inflates its layout into itself and sets the icon background from the
 * unprefixed icon attribute of its XML declaration.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * ホーム画面のタブ部分のUI部品です
 */
public class YStTabIndicatorLayout extends LinearLayout {

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs 属性クラス
     */
    public YStTabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // xmlからパラメータを取得します。
        int iconId = attrs.getAttributeResourceValue(null, "icon", -1);
        if (iconId == -1) {
            throw new RuntimeException("You shoud input 'text' and 'icon' attribute.");
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.layout_home_tab_indicator, this);

        View icon = root.findViewById(R.id.ImgTabIcon);
        icon.setBackgroundResource(iconId);
    }
}
