/*
 * Broadcasts a launcher request that adds a storage-cleanup shortcut opening the applications list
 * under optimize/storage, with its referrer fixed in the query string, then shows a toast.
 * DeleteAppYesAction is the caller here, and it, not this class, reports the choice through
 * TouchSender.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;

public class StorageShortcutPlacer {

  private Context context;

  public StorageShortcutPlacer(Context context) {
    this.context = context;
  }

  public void place() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://optimize/storage/applications?referrer=sukkiri_shortcut"));
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "容量スッキリ");
    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.appicon_shortcut_storage);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    // The shortcut name and the toast text are literal strings, not string resources, so changing
    // them means editing this class.
    shortcutIntent.putExtra("duplicate", true);

    context.sendBroadcast(shortcutIntent);

    Toast.makeText(context, "「容量スッキリ」シ\u30e7ートカットを配置します", Toast.LENGTH_SHORT).show();
  }

}
