/*
 * Binds CacheListItem rows for the cache delete list: an icon, a name, a cache size or loading
 * text, and a check box that mirrors the item's selected flag. Internal entries show a fixed
 * system cache icon and label. External entries look up the app icon, using the entry's path as
 * the package name. A size of -1 marks a size that is still being computed. toggleChecked and
 * updateInternalSize change item sizes and then rebind.
 */
package jp.co.weltalin.android.ysmarttool.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheLocation;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.ui.datasize.DataSize;
import jp.co.weltalin.android.ysmarttool.ui.datasize.DataSizeFormatter;

public class CacheListAdapter extends ArrayAdapter<CacheListItem> {
    private Context context;
    private LayoutInflater inflater;

    public CacheListAdapter(Context context, int textViewResourceId, List<CacheListItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final CacheListViewHolder holder;
        final CacheListItem item = getItem(position);

        // Rows are recycled through a CacheListViewHolder kept as the view tag, and new rows are
        // inflated without a parent.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_cache_list, null);
            holder = new CacheListViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.app_icon);
            holder.name = (TextView)  view.findViewById(R.id.app_name);
            holder.size = (TextView)  view.findViewById(R.id.cache_size);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CacheListViewHolder) view.getTag();
        }

        // アイコン、アプリ名、キャッシュサイズ、チェックボックスをセットする
        if (CacheLocation.INTERNAL == item.getLocation()) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.opt_cache_systemicon));
            holder.name.setText(context.getString(R.string.storage_cache_delete_label_system_cache));
        } else if (CacheLocation.EXTERNAL == item.getLocation()) {
            try {
                // getPath is passed as a package name; if no such package is installed, the icon
                // is cleared and the name is still set.
                holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.getPath()));
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.log(e.getMessage());
                holder.icon.setImageDrawable(null);
            }
            holder.name.setText(item.getName());
        }

        // -1 means the size is not known yet: selected items show the loading text and unselected
        // items show the stopped text.
        if (item.getSize() == -1) {
            // サイズ計算中の表示を行う
            if (item.isSelected()) {
                holder.size.setText(context.getString(R.string.storage_cache_delete_label_list_loading));
            } else {
                holder.size.setText(context.getString(R.string.storage_cache_delete_label_list_loading_stopped));
            }
        } else {
            // キャッシュのサイズを表示する
            DataSize dataSize = DataSizeFormatter.format(item.getSize());
            // The value and unit are joined with no separator.
            holder.size.setText(String.format("%1$s", dataSize.getValue() + dataSize.getUnit()));
        }
        holder.checkBox.setChecked(item.isSelected());
        // The box is for display only; because it is not clickable, taps go through to the list
        // row.
        holder.checkBox.setClickable(false);
        return view;
    }

    public void toggleChecked(int position) {
        CacheListItem item = getItem(position);
        item.setSelected(!item.isSelected());

        // 内部キャッシュを選択状態にした場合、内部キャッシュのサイズを再度反映する
        if (item.getLocation() == CacheLocation.INTERNAL && item.isSelected()) {
            AppPreferences prefs = AppPreferences.getInstance();
            if (prefs.isCacheFresh(context)) {
                item.setSize(prefs.getLong(context, "total_size_internal_cache"));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected items in adapter order, or an empty list if none are
     * selected.
     */
    public ArrayList getCheckedItems() {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < getCount(); i++) {
            CacheListItem item = getItem(i);
            if (item.isSelected()) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Only the items change and nothing is notified, so the rows update at the next rebind.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < getCount(); i++) {
            CacheListItem item = getItem(i);
            item.setSelected(checked);
        }
    }

    public void updateInternalSize(long size) {
        CacheListItem item;
        // Needs at least one item, since position 0 is read without a check. That item must be the
        // internal entry for the size to be applied.
        item = getItem(0); // 一番最初のアイテムがシステムキャッシュ
        // The size is dropped unless the first item is the internal entry and is selected.
        if (item.getLocation() == CacheLocation.INTERNAL && item.isSelected()) {
            item.setSize(size);
            notifyDataSetChanged();
        }
    }
}
