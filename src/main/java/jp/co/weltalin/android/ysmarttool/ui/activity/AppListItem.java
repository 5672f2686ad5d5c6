/*
 * Holds one installed application's ApplicationInfo and icon for the auto-kill list, along with
 * the owning activity.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

class AppListItem {
    ApplicationInfo base;
    Drawable icon;
    final YStAutoKillSettingActivity activity;
    AppListItem(YStAutoKillSettingActivity activity){
        this.activity = activity;
    }
}
