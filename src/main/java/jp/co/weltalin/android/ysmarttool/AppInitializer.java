/*
 * Starts sensor handling at application startup by passing the application to a newly created
 * SensorStarter.
 */
package jp.co.weltalin.android.ysmarttool;

import jp.co.weltalin.android.ysmarttool.sensor.SensorStarter;

public class AppInitializer {
    public static void initialize(YStApplication application) {
        new SensorStarter().init(application);
    }
}
