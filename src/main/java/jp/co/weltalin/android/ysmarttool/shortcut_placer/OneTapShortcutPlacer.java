/*
 * Broadcasts a launcher request for a one-tap-optimize shortcut that opens the onetap_optimize
 * deep link, using the one_tap_icon1 drawable. It shows no toast and sends no TouchSender report,
 * so any record of the placement comes from its caller, OneTapYesAction.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.R;

public class OneTapShortcutPlacer {

  private Context context;

  public OneTapShortcutPlacer(Context context) {
    this.context = context;
  }

  public void place() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://onetap_optimize"));
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "1タップ最適化");
    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.one_tap_icon1);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    shortcutIntent.putExtra("duplicate", true);

    context.sendBroadcast(shortcutIntent);
  }

}
