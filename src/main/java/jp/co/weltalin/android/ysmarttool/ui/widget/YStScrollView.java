/*
 * ScrollView that reports a fixed solid background color, which Android uses to draw the fading
 * edges as a solid-color fade.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class YStScrollView extends ScrollView {

    public YStScrollView(Context context) {
        super(context);
}

    public YStScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSolidColor(){
        //  単色スクロールの色を指定する
        int color = Color.parseColor("#ebebea");
        return color;
    }


}
