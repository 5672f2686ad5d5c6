/*
 * Caches the name, icon and lock views of one auto-kill list row; AppListAdapter stores it as the
 * row's tag.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    TextView appName;
    ImageView appIcon;
    ImageView lockIcon;
    final YStAutoKillSettingActivity activity;
    AppViewHolder(YStAutoKillSettingActivity activity){
        this.activity = activity;
    }
}
