package jp.co.weltalin.android.ysmarttool.sensor;

import android.util.Log;

/**
 * Formatting logger of the sensor classes: info for information, warn for warnings.
 */
public class SensorLog {
    private static final String TAG = "YSmartSensor";

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }
}
