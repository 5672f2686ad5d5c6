/*
 * Toggles a CollapsibleLayout's content view when its title is clicked.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

    final CollapsibleLayout layout;

    TitleClickListener(CollapsibleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        View contentView = layout.getContentView();
        // Both INVISIBLE and GONE open to VISIBLE, but closing uses GONE, so collapsed content
        // takes no space.
        switch (contentView.getVisibility()) {
            case View.INVISIBLE:
            case View.GONE:
                contentView.setVisibility(View.VISIBLE);
                break;
            default:
                contentView.setVisibility(View.GONE);
                break;
        }
    }
}
