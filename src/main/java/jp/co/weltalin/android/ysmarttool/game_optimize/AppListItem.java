package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.graphics.drawable.Drawable;

/**
 * One cell of the game grid or one row of the add list: a title and an icon.
 */
public abstract class AppListItem {

    public abstract CharSequence getTitle();

    public abstract Drawable getIcon();
}
