/*
 * Sends a launcher broadcast that installs a cache-deletion shortcut pointing at the
 * optimize/cache deep link, then shows a confirmation toast. Unlike the backup and game placers it
 * sends no TouchSender report; DeleteCacheYesAction reports the user's choice instead.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;

public class CacheShortcutPlacer {

  private Context context;

  public CacheShortcutPlacer(Context context) {
    this.context = context;
  }

  public void place() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://optimize/cache"
        + "?referrer=onetap_cache_shortcut_place"));
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "キャッシュ削除");
    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.appicon_shortcut_cache);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    // Every placer here sets this duplicate extra to true; the launcher reads it when deciding
    // whether a same-named shortcut may be added again.
    shortcutIntent.putExtra("duplicate", true);

    context.sendBroadcast(shortcutIntent);

    Toast.makeText(context, "「キャッシュ削除」シ\u30e7ートカットを配置します", Toast.LENGTH_SHORT).show();
  }

}
