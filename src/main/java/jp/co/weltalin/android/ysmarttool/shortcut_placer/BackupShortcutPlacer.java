/*
 * Builds and broadcasts a launcher install-shortcut request whose target opens the backup deep
 * link, then shows a toast and reports which entry point asked. The caller constructs it with a
 * Context and calls place once for each shortcut wanted.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class BackupShortcutPlacer {

  private Context context;

  public BackupShortcutPlacer(Context context) {
    this.context = context;
  }

  public void place(ShortcutKind kind) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://optimize/backup"
        + "?directrun=true"
        + "&referrer=backup_shortcut_place"));
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "バックアップ");
    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.appicon_shortcut_backup);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    shortcutIntent.putExtra("duplicate", true);

    context.sendBroadcast(shortcutIntent);

    Toast.makeText(context, "「バックアップ」ショートカットを配置します", Toast.LENGTH_SHORT).show();
    // A null kind becomes "from_null"; otherwise the lower-cased enum name is used, so BACKUP
    // sends "backup/shortcut/place/from_backup". Locale.ENGLISH keeps the lower-casing the same
    // whatever the device language.
    String kindPath = kind == null ? "from_null"
        : "from_" + kind.toString().toLowerCase(Locale.ENGLISH);
    new TouchSender(context).touch("backup/shortcut/place/" + kindPath);
  }
}
