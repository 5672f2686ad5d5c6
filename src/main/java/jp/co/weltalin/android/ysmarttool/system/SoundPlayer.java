/*
 * Plays the switch press and changed sounds through two lazily created MediaPlayers held in static
 * fields, so each is built once with the first context passed and then reused. Playback is skipped
 * when the ringer is silent or set to vibrate.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import jp.co.weltalin.android.ysmarttool.R;

public class SoundPlayer {
  private static MediaPlayer pressSound;
  private static MediaPlayer changedSound;

  public static void playPressSound(Context context) {
    SoundPlayer.loadPressSound(context);
    SoundPlayer.playSound(pressSound, context);
  }

  public static void playChangedSound(Context context) {
    SoundPlayer.loadChangedSound(context);
    SoundPlayer.playSound(changedSound, context);
  }

  private static void playSound(MediaPlayer sound, Context context) {
    int ringerMode = DeviceSettings.getInstance().getRingerMode2(context);
    if (AudioManager.RINGER_MODE_SILENT != ringerMode && AudioManager.RINGER_MODE_VIBRATE != ringerMode &&
        null != sound) {
      sound.start();
    }
  }

  private static void loadPressSound(Context context) {
    if (null == pressSound) {
      pressSound = MediaPlayer.create(context, R.raw.sound_switch_button_pressed);
    }
  }

  private static void loadChangedSound(Context context) {
    if (null == changedSound) {
      changedSound = MediaPlayer.create(context, R.raw.sound_switch_button_changed);
    }
  }
}
