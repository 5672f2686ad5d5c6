/*
 * The add cell of the game grid, giving its title and icon from app resources.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * The last cell of the game grid, which opens the add screen.
 */
class AddButtonItem extends AppListItem {

    private final Context context;

    AddButtonItem(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getTitle() {
        // getText keeps any styling in the string resource, unlike getString.
        return context.getText(R.string.game_optimize_add_app);
    }

    @Override
    public Drawable getIcon() {
        // Each call loads the drawable from resources again rather than reusing an earlier one.
        return ContextCompat.getDrawable(context, R.drawable.game_optimize_add_icon);
    }
}
