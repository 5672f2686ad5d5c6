/*
 * A full-window overlay for one activity: content is inflated into it, open attaches it to the
 * decor view the first time and shows it, close only hides it, and a click on the overlay itself
 * closes it.
 */
package jp.co.weltalin.android.common.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 画面の上に重ねて開くメニュー。内容をふくらませて持ち、開くと画面の最前面に付く。
 * 内容の外(暗い部分)をタップすると閉じる。
 */
public class OverlayLayout extends FrameLayout {
    final Activity activity;

    public OverlayLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        setVisibility(View.GONE);
        setOnClickListener(new CloseClickListener(this));
    }

    public void inflateContent(int layout) {
        // With attachToRoot true, inflate returns this layout, so the new content is found as the
        // last child.
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        // taps on the content stay there; only the area around it closes the menu
        getChildAt(getChildCount() - 1).setClickable(true);
    }

    public void setOverlayBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void open() {
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // Added only on the first open; later opens find a parent and reuse the attached view.
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(View.VISIBLE);
        // Keeps it above views added to the decor view after it.
        bringToFront();
    }

    public void close() {
        setVisibility(View.GONE);
    }

    public boolean isOpened() {
        // Both conditions are needed because close hides the view but leaves it attached.
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    static class CloseClickListener implements View.OnClickListener {
        final OverlayLayout overlay;

        CloseClickListener(OverlayLayout overlay) {
            this.overlay = overlay;
        }

        @Override
        public void onClick(View v) {
            overlay.close();
        }
    }
}
