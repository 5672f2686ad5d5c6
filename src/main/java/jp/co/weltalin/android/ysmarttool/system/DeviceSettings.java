/*
 * Reads and changes device-wide settings (account auto-sync, Wi-Fi, Bluetooth, ringer mode, screen
 * brightness) and reports GPS, battery and network state, through one shared instance with no
 * fields. Several setters first read the current value, act only when it differs, and return true
 * when nothing needed changing. The brightness setters write the system setting and also the given
 * Activity window's attributes, so the change shows at once in that window. Most failures become
 * false or a default rather than a thrown error; getBatteryStatus instead throws
 * BatteryStatusException.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;

import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;

public class DeviceSettings {

    public static final DeviceSettings INSTANCE = new DeviceSettings();

    private DeviceSettings() {
        // Do nothing.
    }

    public static DeviceSettings getInstance() {
        return INSTANCE;
    }

    /**
     * 自動同期設定の変更
     * @return 成否
     */
    public boolean setMasterSyncEnabled(boolean enabled) {

        // 状態が異なる場合は反転させる
        if (isMasterSyncEnabled() != enabled) {
            // A NullPointerException from the platform call is reported as false. When the setting
            // already matches, the call is skipped and true is returned.
            try {
                ContentResolver.setMasterSyncAutomatically(enabled);
            } catch (NullPointerException e) {
                return false;
            }
        }
        return true;

    }

    /**
     * 自動同期設定の取得
     * @return 自動同期設定
     */
    public boolean isMasterSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Wifi設定
     * @param enabled
     * @return
     */
    public boolean setWifiEnabled2(Context context, final boolean enabled) {
        // Allows two attempts. A true result means only that no SecurityException was thrown.
        return setWifiEnabledWithRetry(context, enabled, 2);
    }

    private boolean setWifiEnabledWithRetry(final Context context, final boolean enabled,
            final int nthTry) {
        /*
         * 2回目でかつエラーの場合は解析用にログを飛ばす
         */
        try {
            final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(enabled);
        } catch (SecurityException e) {
            // Trace for nthTry 2: a failure recurses with 1, and a second failure is logged and
            // returns false. A success on either attempt returns true.
            if (nthTry == 1) {
                SmartBeatHelper.logException(context, e);
                return false;
            } else {
                return setWifiEnabledWithRetry(context, enabled, nthTry - 1);
            }
        }
        return true;
    }

    public int getWifiState2(Context context) {
        final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.getWifiState();
    }

    /**
     * GPS設定の取得
     * @return GPSが有効かどうか
     */
    public boolean isGpsEnabled(Context context) {
        // The setting holds the allowed providers as one string, so the check is a substring match
        // for "gps". A missing setting reads as not enabled.
        String str = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (str == null) {
            return false;
        } else {
            return str.trim().contains("gps");
        }
    }

    public boolean isBluetoothAvailable() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null;
    }

    public boolean isBluetoothEnabled() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    /**
     * Returns true without touching the adapter when it is already in the requested state. With no
     * adapter it returns false; otherwise it returns the boolean from enable or disable.
     */
    public boolean setBluetoothEnabled(boolean enabled) {
        if (isBluetoothEnabled() == enabled) {
            return true;
        } else {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return false;
            } else {
                if (enabled) {
                    return bluetoothAdapter.enable();
                } else {
                    return bluetoothAdapter.disable();
                }
            }
        }
    }

    public int getRingerMode2(final Context context) {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode();
    }

    /**
     * バイブレーション状態のセット
     *
     * @param mode バイブレーションモード
     */
    public void setRingerMode2(final Context context, int mode) {
        // The match check treats silent as satisfying a vibrate request, so asking for 1 while the
        // ringer is 0 changes nothing.
        if (!isRingerModeMatching(context, mode)) {
            // 現行の設定内容を取得して設定内容が異なる場合のみセット
            final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.setRingerMode(mode);
        }
    }

    private boolean isRingerModeMatching(final Context context, final int targetRingMode) {
        final int currentRingMode = getRingerMode2(context);
        if (1 == targetRingMode && (1 == currentRingMode || 0 == currentRingMode)) {
            // バイブ指定時は現在がバイブかサイレントなら一致とみなす
            return true;
        } else if (targetRingMode == currentRingMode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 高輝度設定のbooleanの値
     */
    public boolean isHighScreenBrightness(Context context) {
        boolean ret = false;
        try {
            final float brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // 204 is 80% of the 0–255 range. A missing setting leaves ret false.
            if (brightness > 204.0F) {
                // 設定値が204を超える場合を高輝度と判定
                ret = true;
            } else {
                ret = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 輝度のセット
     *
     * @param activity
     * @param flag
     */
    public void setHighScreenBrightness(Activity activity, boolean flag) {
        // 強制的に変数をセットするので一旦は比較をして有効か判定をしておく
        if (flag != isHighScreenBrightness(activity)) {
            // ・設定する値を確認
            final float target_level;
            // The two levels lie on either side of the 204 threshold. 216.75 is stored as 216,
            // which reads back as high, and 76.5 is stored as 76, which reads back as low, so a
            // later isHighScreenBrightness matches the flag.
            if (flag) {
                // 設定するのが高輝度
                target_level = 216.75F;
            } else {
                // 設定するのが低輝度
                target_level = 76.5F;
            }
            // *****ブライトネス設定
            // システムのブライトネス値を変更
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    (int) target_level);
            float fBrightness = target_level;
            // ツールのブライトネス値を変更する
            final WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
            // The window uses the unrounded level on a 0–1 scale: 216.75 / 255 = 0.85 and 76.5 /
            // 255 = 0.3.
            wlp.screenBrightness = (float) fBrightness / 255f;
            activity.getWindow().setAttributes(wlp);
        }
    }

    /**
     * 任意輝度をセットするメソッド
     *
     * @param activity
     * @param brightness 設定したい輝度値（0-255）
     * @param isAuto 輝度自動調整モード
     */
    public void setScreenBrightness(Activity activity, int brightness, boolean isAuto) {

        final ContentResolver cr = activity.getContentResolver();

        // システムへ値の設定
        if (isAuto) {
            // In automatic mode only the mode is written, and the stored brightness level is left
            // as it was.
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        }

        // 輝度変更
        final float targetBrr = (float) brightness / 255f;
        // The window override applies in automatic mode too. For example, brightness 128 gives 128
        // / 255 ≈ 0.502. Values outside 0–255 are not clamped here.
        final WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.screenBrightness = targetBrr;
        activity.getWindow().setAttributes(attr);
    }

    public BatteryStatus getBatteryStatus(Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryIntent;
        // registerReceiverをする
        batteryIntent = context.getApplicationContext().registerReceiver(null, intentFilter);
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky broadcast
        // without subscribing. A null result means none is available, and it is raised as
        // BatteryStatusException.
        if (batteryIntent == null) {
            throw new BatteryStatusException();
        }
        return new BatteryStatus(batteryIntent);
    }

    public boolean isNetworkConnected(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo nwInfo = conMgr.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return nwInfo != null && nwInfo.isConnected();
    }
}
