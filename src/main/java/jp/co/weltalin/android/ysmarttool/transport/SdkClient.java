/*
 * Thin wrapper over the AnalyticsSdk singleton that SensorStarter uses to check, start and
 * configure it. Each method returns the SDK's result unchanged.
 */
package jp.co.weltalin.android.ysmarttool.transport;

import android.content.Context;

import java.util.Properties;

import jp.co.weltalin.android.sensanalytics.AnalyticsSdk;

public class SdkClient {

    public final AnalyticsSdk sdk;

    public SdkClient() {
        sdk = AnalyticsSdk.getInstance();
    }

    public boolean isRunning() {
        return sdk.isStarted();
    }

    public boolean start(Context context, Properties prop) {
        return sdk.start(context, prop);
    }

    public boolean setParam(String key, String value) {
        return sdk.setCommonParam(key, value);
    }
}
