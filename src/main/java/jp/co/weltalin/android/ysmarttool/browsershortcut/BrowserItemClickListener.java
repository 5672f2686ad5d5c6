/*
 * Click handler for one browser item in the selection grid. It clears the highlight and selected
 * tag on every item in the shared list, then marks the clicked one, so the confirm listener finds
 * a single selection.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.R;

class BrowserItemClickListener implements View.OnClickListener {

    final BrowserSelectDialog dialog;
    final ArrayList views;

    BrowserItemClickListener(BrowserSelectDialog dialog, ArrayList views) {
        this.dialog = dialog;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        // The tag under R.string.cancel marks the selected item; only one is selected at a time.
        for (View item : (ArrayList<View>) views) {
            // Color.TRANSPARENT is 0, and a background resource id of 0 removes the background.
            item.setBackgroundResource(Color.TRANSPARENT);
            item.setTag(R.string.cancel, false);
        }
        v.setBackgroundResource(R.drawable.shape_simple_red_border);
        v.setTag(R.string.cancel, true);
    }

}
