/*
 * Broadcasts a launcher request that adds an immediate-optimize shortcut for the optimize/memory
 * deep link, with directrun=true and a fixed referrer, then shows a toast. It takes no arguments
 * and sends no TouchSender report; MemoryYesAction records the dialog choice after calling it.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;

public class MemoryShortcutPlacer {

  private Context context;

  public MemoryShortcutPlacer(Context context) {
    this.context = context;
  }

  public void place() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://optimize/memory"
        + "?directrun=true"
        + "&referrer=imasugu_shortcut"));
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "今すぐ最適化");
    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.appicon_shortcut_optimize);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    shortcutIntent.putExtra("duplicate", true);

    context.sendBroadcast(shortcutIntent);

    // The toast appears right after the broadcast is sent, whether or not the launcher ends up
    // adding the shortcut.
    Toast.makeText(context, "「今すぐ最適化」シ\u30e7ートカットを配置します", Toast.LENGTH_SHORT).show();
  }

}
