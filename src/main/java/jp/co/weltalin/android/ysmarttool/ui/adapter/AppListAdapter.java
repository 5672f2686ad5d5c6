/*
 * Binds AppSizeItem rows into a list of apps, each with an icon, a label, a running marker, a code
 * size and a check box. Rows are recycled through an AppListViewHolder kept as the view tag, so
 * getView rebinds every field on each call. The checked state lives in each AppSizeItem, not in
 * the check box. toggleChecked, setAllChecked and getCheckedItems read and write that flag, and
 * getView copies it to the box.
 */
package jp.co.weltalin.android.ysmarttool.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.SizeCallback;

public class AppListAdapter extends ArrayAdapter<AppSizeItem> {

    Context context;
    private LayoutInflater inflater;

    public AppListAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // default one.
        super(context, 0);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final AppListViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so one is inflated, its views are
        // looked up once and they are kept in the tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_item_app_list, parent, false);

            viewHolder = new AppListViewHolder(this);
            viewHolder.icon         = (ImageView) view.findViewById(R.id.ImgDeleteTargetAppIcon);
            viewHolder.name         = (TextView)  view.findViewById(R.id.TextDeleteTargetAppName);
            viewHolder.size         = (TextView)  view.findViewById(R.id.TextDeleteTargetAppCodeSize);
            viewHolder.runningIcon  = (ImageView) view.findViewById(R.id.ImgRunningIcon);
            viewHolder.checkBox     = (CheckBox)  view.findViewById(R.id.DeleteAppCheckBox);

            view.setTag(viewHolder);
        } else {
            viewHolder = (AppListViewHolder) view.getTag();
        }

        final AppSizeItem item = getItem(position);

        // アイコンをセット
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(item.getPackageName());
            viewHolder.icon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed icon lookup is logged and the icon is cleared. The rest of the row is still bound.
            DebugLog.log(e.getMessage());
            viewHolder.icon.setImageDrawable(null);
        }

        // アプリ名をセット
        viewHolder.name.setText(item.getLabel());

        //起動中の場合は起動中アイコンを表示
        final int visibility = (item.isRunning() ? View.VISIBLE : View.GONE);
        viewHolder.runningIcon.setVisibility(visibility);

        //  コードサイズを文字列に変換
        final TextView sizeView = viewHolder.size;
        // The callback that formatTo invokes writes the size text, with the code size label as
        // prefix and the unit picked by whichever callback method runs.
        final SizeCallback updater = new CodeSizeLabelUpdater(AppListAdapter.this, sizeView);
        item.getSize().formatTo(updater);

        // レイアウトにチェック状態に反映
        final CheckBox checkBox = viewHolder.checkBox;
        checkBox.setChecked(item.isChecked());
        // The box only shows state. Because it is not clickable, taps go to the list row, and
        // toggling goes through toggleChecked.
        checkBox.setClickable(false);

        return view;
    }

    public void toggleChecked(int position) {
        AppSizeItem item = getItem(position);
        item.setChecked(!item.isChecked());
        // The flip changes only the model, so the list is told to rebind.
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the checked items in adapter order, or an empty list when none are
     * checked.
     */
    public ArrayList getCheckedItems() {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < getCount(); i++) {
            AppSizeItem item = getItem(i);
            if (item.isChecked()) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Only the items change and nothing here calls notifyDataSetChanged, so the rows show the new
     * state at the next rebind.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < getCount(); i++) {
            AppSizeItem item = getItem(i);
            item.setChecked(checked);
        }
    }
}
