/*
 * Holds a cache row's views, looked up once at inflation and reused while the row is recycled.
 */
package jp.co.weltalin.android.ysmarttool.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CacheListViewHolder {
    ImageView icon;
    TextView name;
    TextView size;
    CheckBox checkBox;
}
