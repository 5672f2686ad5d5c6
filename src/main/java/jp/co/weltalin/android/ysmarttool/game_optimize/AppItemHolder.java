/*
 * Caches a grid item's icon and title views for reuse.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder {

    ImageView icon;
    TextView title;

}
