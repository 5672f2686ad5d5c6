/*
 * Loads the blink animation drawable, puts it into the ImageBatteryText image view, and starts it.
 * The drawable is started after it is attached.
 */
package jp.co.weltalin.android.ysmarttool.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * テキスト表示のアニメーションを提供します.
 */
public class BatteryTextAnimator {

    /**
     * 点滅アニメーションを開始します.
     * @param view ImageBatteryText を含む View
     */
    public static void startBlink(Context context, View view) {
        AnimationDrawable tip = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_battery_text_info_blink);
        // The view must contain an ImageView with id ImageBatteryText. Otherwise the cast fails,
        // or the lookup returns null and the next line throws.
        ImageView animationView = (ImageView) view.findViewById(R.id.ImageBatteryText);
        animationView.setImageDrawable(tip);
        tip.start();
    }
}
