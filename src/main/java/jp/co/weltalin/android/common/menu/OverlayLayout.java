package jp.co.weltalin.android.common.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 画面の上に重ねて開くメニュー。内容をふくらませて持ち、開くと画面の最前面に付く。
 */
public class OverlayLayout extends FrameLayout {
    final Activity activity;

    public OverlayLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        setClickable(true);
        setVisibility(View.GONE);
    }

    public void inflateContent(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    public void setOverlayBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void open() {
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void close() {
        setVisibility(View.GONE);
    }

    public boolean isOpened() {
        return getParent() != null && getVisibility() == View.VISIBLE;
    }
}
