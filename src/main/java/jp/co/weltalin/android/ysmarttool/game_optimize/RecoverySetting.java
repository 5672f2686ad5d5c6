package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the settings changed for a game are put back afterwards (the sound kept by
 * SoundSettingStore). On unless the user turned it off.
 */
public class RecoverySetting {

    static final String PREFS = "game_optimize_recovery_setting";
    static final String KEY_RECOVER_SOUND = "recover_sound";

    private final SharedPreferences prefs;

    public RecoverySetting(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Writes the default for each setting that has no value yet. */
    public void registerDefaults() {
        if (!prefs.contains(KEY_RECOVER_SOUND)) {
            prefs.edit().putBoolean(KEY_RECOVER_SOUND, true).apply();
        }
    }
}
