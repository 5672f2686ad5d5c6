/*
 * Base for menu sections whose title shows or hides the content view through TitleClickListener.
 * Subclasses call bindToggleListener only once getTitleView returns a view.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class CollapsibleLayout extends LinearLayout {
    public CollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void bindToggleListener() {
        getTitleView().setOnClickListener(new TitleClickListener(this));
    }

    protected abstract View getContentView();

    protected abstract View getTitleView();
}
