package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Keeps the user's sound setting (the ringer mode) as it was when the app first started, so that
 * it can be put back (see RecoverySetting).
 */
public class SoundSettingStore {

    static final String PREFS = "game_optimize_sound_setting";
    static final String KEY_RINGER_MODE = "ringer_mode";

    /** Records the current ringer mode once; later calls keep the first record. */
    public static void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(KEY_RINGER_MODE)) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        prefs.edit().putInt(KEY_RINGER_MODE, audio.getRingerMode()).apply();
    }
}
