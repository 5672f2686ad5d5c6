/*
 * Shows the shortcut intro dialog at most once per preference key. The private "shortcut_suggest"
 * preferences remember which keys have already been shown.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.suggest;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

public class ShortcutSuggester {
    private FragmentActivity activity;

    public ShortcutSuggester(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the dialog was requested on this call, and false for a null activity
     * or for a key that is already set.
     */
    public boolean tryShow(ShortcutType mode) {
        if (activity == null) {
            return false;
        }

        String key;
        if (mode == ShortcutType.APP_DELETE) {
            key = "show_app_delete";
        } else if (mode == ShortcutType.CACHE_DELETE) {
            key = "show_cache_delete";
        } else {
            key = "show_optimize";
        }

        SharedPreferences pref = activity.getSharedPreferences("shortcut_suggest", Context.MODE_PRIVATE);
        if (pref.getBoolean(key, false)) {
            // このタイプの提案は表示済み
            return false;
        }

        ShortcutIntroFragment.show(activity, mode);
        // apply writes the flag asynchronously, right after the show request.
        pref.edit().putBoolean(key, true).apply();
        return true;
    }
}
