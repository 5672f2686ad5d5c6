/*
 * Walks a view tree depth-first, dropping each ImageView's drawable and every view's background.
 * It also clears each view's click listener, except on AdapterViews.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 画面を閉じるときに View ツリーの画像とリスナーを外し、メモリを早く返す。
 */
public class ViewReleaser {

    public void release(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setBackgroundDrawable(null);
        // AdapterView.setOnClickListener throws a RuntimeException even for null, so adapter views
        // keep theirs.
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }
}
