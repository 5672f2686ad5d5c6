package jp.co.weltalin.android.ysmarttool.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views, found once at inflation, so a recycled row skips repeated findViewById
 * lookups; it also keeps the owning adapter.
 */
class AppListViewHolder {
    ImageView icon;
    TextView name;
    TextView size;
    ImageView runningIcon;
    CheckBox checkBox;

    final AppListAdapter adapter;

    AppListViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
