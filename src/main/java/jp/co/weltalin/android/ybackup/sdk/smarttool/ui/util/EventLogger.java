/*
 * Static helpers that join variable path segments with slashes under a fixed prefix and pass each
 * resulting path to RdsigLogService.startLogPath.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util;

import android.content.Context;
import android.text.TextUtils;

import jp.co.weltalin.android.ybackup.sdk.smarttool.service.RdsigLogService;

public class EventLogger {
    private static final String TAG = EventLogger.class.getSimpleName();

    public static void trackTap(Context context, String... params) {
        // For example, trackTap(context, "menu", "backup") logs event/tap/menu/backup; with no
        // params it logs event/tap/.
        RdsigLogService.startLogPath(context, new String[]{String.format("event/tap/%s", TextUtils.join("/", params))});
    }

    public static void trackDisplay(Context context, String... params) {
        RdsigLogService.startLogPath(context, new String[]{String.format("event/display/%s", TextUtils.join("/", params))});
    }

    public static void trackCall(Context context, String... params) {
        // Unlike the event helpers, calls are logged under call_method/ with no event segment.
        RdsigLogService.startLogPath(context, new String[]{String.format("call_method/%s", TextUtils.join("/", params))});
    }
}
