/*
 * Supplies the permission group grid with one tile per PermissionGroupItem, inflating the item
 * layout and filling in its text and icon.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

public class PermissionGroupAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public PermissionGroupAdapter(Context context) {
        // A resource id of 0 is passed because getView below inflates rows itself.
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Only new rows are inflated, and they get no
        // parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_install_apps_permission_item, null);
        }
        PermissionGroupItem row = (PermissionGroupItem) getItem(position);
        return bindItem(convertView, row.getLabel(), row.getIconRes());
    }

    private View bindItem(View view, String label, int iconId) {

        // An empty or null label hides the whole tile.
        if (TextUtils.isEmpty(label)) {
            view.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.permission_group_text);
            ImageView iconView = (ImageView) view.findViewById(R.id.permission_group_icon);

            textView.setText(label);
            // An id of 0, which the lookup returns for an unknown group, leaves the image view
            // unchanged.
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            }
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
