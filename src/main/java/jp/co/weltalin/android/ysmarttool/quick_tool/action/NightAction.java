/*
 * Handles the night-mode tap by starting QuickNightActivity when drawing over other apps is
 * possible. Otherwise it sends the user to the system overlay-permission screen and shows an
 * explanatory toast. trackClick and the dialog close run before the decision, so both happen on
 * every path.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickNightActivity;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;

public class NightAction extends QuickToolAction {
    private Context context;

    public NightAction(Context context) {
        this.context = context;
        actionName = "night";
    }

    /**
     * SuppressLint covers Settings.canDrawOverlays, which exists only from API 23; the SDK_INT
     * branch before it keeps older devices from reaching that call.
     */
    @SuppressLint("NewApi")
    public void execute() {
        super.trackClick(context);
        sendCloseSystemDialogs(context);
        // When the stored night state is 1, the activity starts without any permission check.
        if (isNightModeEnabled()) {
            startNightActivity();
        } else if (Build.VERSION.SDK_INT < 23) {
            // 6.0 (class M)より前
            startNightActivity();
        } else if (Settings.canDrawOverlays(context)) {
            // 他アプリの上に重ねて表示するを許可済み
            startNightActivity();
        } else {
            // On this path the night activity is not started. The package: URI opens the
            // permission page for this app only.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            String toast = context.getString(R.string.quick_tool_night_mode_overlays_setting_toast);
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }
    }

    private void startNightActivity() {
        Intent intent = new Intent(context, QuickNightActivity.class);
        intent.putExtra("param_referrer", getReferrer());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean isNightModeEnabled() {
        QuickToolSettings settings = new QuickToolSettings(context);
        // Only the exact value 1 counts as enabled; any other state falls through to the API and
        // permission checks.
        return settings.getNightState() == 1;
    }
}
