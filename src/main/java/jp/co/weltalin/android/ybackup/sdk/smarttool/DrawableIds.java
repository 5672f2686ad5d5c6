/*
 * Holds the backup SDK's drawable ids, taken from the ysmarttool R class.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * Drawable ids used by the backup screens and notification.
 */
public final class DrawableIds {
    /**
     * Each constant copies the matching R.drawable id under the same name, so backup code refers
     * to DrawableIds rather than to R directly.
     */
    public static final int backup_status_background_blue = R.drawable.backup_status_background_blue;
    public static final int backup_status_background_orange = R.drawable.backup_status_background_orange;
    public static final int ic_notification_backup = R.drawable.ic_notification_backup;
    public static final int ic_notification_backup_01 = R.drawable.ic_notification_backup_01;
    public static final int ic_notification_normal = R.drawable.ic_notification_normal;
    public static final int ic_notification_pause = R.drawable.ic_notification_pause;
    public static final int ic_notification_caution = R.drawable.ic_notification_caution;
    public static final int yph_btn_st_banner = R.drawable.yph_btn_st_banner;
}
