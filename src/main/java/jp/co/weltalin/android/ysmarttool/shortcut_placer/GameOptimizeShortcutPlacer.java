/*
 * Places the game-optimization shortcut. It first notifies AppRepository, then broadcasts an
 * install request whose icon is a bitmap built by AppIconBuilder rather than a drawable resource.
 * After that it reports the entry point and shows a toast. The kind argument only changes the
 * reported path; the shortcut itself is the same for every kind.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.game_optimize.AppIconBuilder;
import jp.co.weltalin.android.ysmarttool.game_optimize.AppRepository;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class GameOptimizeShortcutPlacer {

  private Context context;

  public GameOptimizeShortcutPlacer(Context context) {
    this.context = context;
  }

  public void place(ShortcutKind kind) {
    // This runs before the broadcast, so the repository is told of the placement even though
    // sendBroadcast returns nothing about whether the launcher added it.
    AppRepository.getInstance(context).onPlaceShortcut(context);

    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://game_optimize"));
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // The target carries a referrer extra with the fixed value "from_shortcut"; the kind is not
    // passed into it.
    intent.putExtra("intent_key_referrer", "from_shortcut");
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getText(R.string.game_optimize_shortcut_title));
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, new AppIconBuilder(context).build());
    shortcutIntent.putExtra("duplicate", true);

    context.sendBroadcast(shortcutIntent);

    String kindPath = kind == null ? "from_null"
        : "from_" + kind.toString().toLowerCase(Locale.ENGLISH);
    new TouchSender(context).touch("gameoptimize/shortcut/place/" + kindPath);
    Toast.makeText(context, "「ゲーム最適化」シ\u30e7ートカットを配置します", Toast.LENGTH_SHORT).show();
  }

}
