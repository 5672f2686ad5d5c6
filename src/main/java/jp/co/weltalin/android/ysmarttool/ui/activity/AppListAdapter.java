/*
 * Renders the installed-application rows of the auto-kill settings screen. It is an ArrayAdapter
 * whose items are AppListItem objects, all drawn with one recycled row layout. getView reuses a
 * row and its AppViewHolder when Android passes one back. It sets the label from the
 * PackageManager and the icon stored on the item, then reads the activity's autoKillSettings to
 * choose the lock icon and background.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

class AppListAdapter extends ArrayAdapter {
    final YStAutoKillSettingActivity activity;
    private PackageManager mPm;
    private LayoutInflater inflater;

    public AppListAdapter(YStAutoKillSettingActivity activity,Context context) {
        super(context, R.layout.layout_auto_kill_item);
        this.activity = activity;
        mPm = context.getPackageManager();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered. Its child views are looked
        // up once and cached in the tag, so later calls skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_auto_kill_item, null);
            holder = new AppViewHolder(activity);
            holder.appName = (TextView) convertView.findViewById(R.id.TextAppName);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.ImgAppIcon);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.ImgLockIcon);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }


        AppListItem item = (AppListItem)getItem(position);
        ApplicationInfo info = item.base;
        String pkgName = info.packageName;

        holder.appName.setText(mPm.getApplicationLabel(info));
        holder.appIcon.setImageDrawable(item.icon);
        // Both branches set the lock icon and the background because a recycled row may still
        // carry the other state. Whether the package name is in the activity's autoKillSettings
        // decides which branch runs.
        if (activity.autoKillSettings.contains(pkgName)) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.selector_auto_kill_pressed);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.selector_auto_kill);
        }

        return convertView;
    }
}
