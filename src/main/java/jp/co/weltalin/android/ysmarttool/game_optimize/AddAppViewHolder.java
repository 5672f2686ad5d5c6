/*
 * Caches a row's icon, title and add/remove buttons so recycled rows skip view lookups.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class AddAppViewHolder {

    ImageView icon;
    TextView title;
    ImageButton addButton;
    ImageButton removeButton;

}
