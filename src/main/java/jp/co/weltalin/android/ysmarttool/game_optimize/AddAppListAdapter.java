/*
 * Binds each entry of an app list to a row showing its title and icon, reusing inflated rows
 * through an AddAppViewHolder kept in the view's tag. For GameOptimizeApp entries it also shows
 * either the add or the remove button, depending on whether the package is already added. It then
 * attaches an AddRemoveClickListener to the row root, which flips those two buttons when the row
 * is tapped.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.R;

public class AddAppListAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	  /**
	   * Left package-visible so AddRemoveClickListener can build GameOptimizeApp objects from
	   * adapter.context.
	   */
	  Context context ;
	
	public AddAppListAdapter(Context context, int viewId, List objects) {
		super(context, viewId, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context= context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddAppViewHolder holder = new AddAppViewHolder();
		// Only a freshly inflated row needs its child views looked up; a recycled row already
		// carries its holder as the tag.
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.list_item_add_app_list, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.AddTargetAppName);
			holder.icon = (ImageView) convertView.findViewById(R.id.AddTargetAppIcon);
			holder.addButton = (ImageButton) convertView.findViewById(R.id.AddButton);
			holder.removeButton = (ImageButton) convertView.findViewById(R.id.RemoveButton);
			convertView.setTag(holder);
		} else {
			holder = (AddAppViewHolder) convertView.getTag();
		}

		final AppListItem item = (AppListItem) getItem(position);

		holder.title.setText(item.getTitle());
		holder.icon.setImageDrawable(item.getIcon());

		int AddVisible;
		int RemoveVisible;

		// Rows whose item is not a GameOptimizeApp keep whatever click listener and button
		// visibility the recycled view had.
		if (item instanceof GameOptimizeApp) {
			GameOptimizeApp app = (GameOptimizeApp) item;
			final String targetPackageName = app.getPackageName();
			final ImageButton addButton = (ImageButton) convertView.findViewById(R.id.AddButton);
			final ImageButton removeButton = (ImageButton) convertView.findViewById(R.id.RemoveButton);
			LinearLayout rootView = (LinearLayout)convertView.findViewById(R.id.itemRoot);
			rootView.setOnClickListener(new AddRemoveClickListener(this, addButton, targetPackageName, removeButton));

			// Added state is read anew on every bind, so a recycled row never shows the button
			// state of the app it displayed before.
			GameOptimizeApp targetApp = new GameOptimizeApp(context,targetPackageName);
			if (!targetApp.isAdded()) {
				AddVisible = View.VISIBLE;
				RemoveVisible = View.GONE;
			}else{
				AddVisible = View.GONE;
				RemoveVisible = View.VISIBLE;
			}
			holder.addButton.setVisibility(AddVisible);
			holder.removeButton.setVisibility(RemoveVisible);

		}

		return convertView;
	}

}
