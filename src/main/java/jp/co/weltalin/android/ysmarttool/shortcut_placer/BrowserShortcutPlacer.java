/*
 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a shortcut that opens the
 * browser-optimization deep link, then reports the placement through TouchSender. It shows no
 * toast; in this document its caller is BrowserYesAction.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class BrowserShortcutPlacer {

  private Context context;

  public BrowserShortcutPlacer(Context context) {
    this.context = context;
  }

  public void place() {
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("yjsmarttool://optimization_shortcut/browser"));
    // setFlags replaces every flag on the target intent, so only FLAG_ACTIVITY_CLEAR_TASK is set
    // on what the shortcut launches.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "ブラウザ最適化");
    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.browser_icon);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    shortcutIntent.putExtra("duplicate", true);

    context.sendBroadcast(shortcutIntent);

    new TouchSender(context).touch("shortcut_browser/set_shortcut");
  }

}
