/*
 * Binds each AppListItem to a grid cell with its title and icon. GameOptimizeApp cells get a
 * GameLaunchClickListener; every other item, which is the add cell, gets an AddButtonClickListener
 * holding this adapter.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * The game grid: one cell per registered game, which frees memory and starts the game, and the add
 * cell last, which opens the add screen.
 */
public class AppGridAdapter extends ArrayAdapter {

    final Context context;
    /** Cells in the grid, the add cell included. */
    final int count;
    private final LayoutInflater inflater;

    public AppGridAdapter(Activity context, int viewId, ArrayList objects) {
        super(context, viewId, objects);
        this.context = context;
        // count is fixed to the list size at construction, with the add cell included; later
        // changes to the list do not update it.
        this.count = objects.size();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder holder;
        // New views are inflated once and their views saved in an AppItemHolder tag; recycled
        // views reuse the holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_game_app, parent, false);
            holder = new AppItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.GameAppIcon);
            holder.title = (TextView) convertView.findViewById(R.id.GameAppName);
            convertView.setTag(holder);
        } else {
            holder = (AppItemHolder) convertView.getTag();
        }
        // Every object in the list must be an AppListItem, or this cast throws ClassCastException.
        AppListItem item = (AppListItem) getItem(position);
        holder.title.setText(item.getTitle());
        holder.icon.setImageDrawable(item.getIcon());
        // The listener is set again on every bind, because a recycled view may still carry the
        // listener of the item it showed before.
        if (item instanceof GameOptimizeApp) {
            convertView.setOnClickListener(new GameLaunchClickListener(context, (GameOptimizeApp) item));
        } else {
            convertView.setOnClickListener(new AddButtonClickListener(this));
        }
        return convertView;
    }
}
