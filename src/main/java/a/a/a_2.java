package a.a;

import android.util.Log;

/**
 * Formatting logger of the sensor classes: b for information, c for warnings.
 */
public class a_2 {
    private static final String TAG = "YSmartSensor";

    public static void b(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void c(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }
}
