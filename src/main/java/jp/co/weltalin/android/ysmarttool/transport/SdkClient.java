package jp.co.weltalin.android.ysmarttool.transport;

import android.content.Context;

import java.util.Properties;

import jp.co.weltalin.android.sensanalytics.h;

/**
 * Pass-through wrapper. The boolean results of start and setParam are returned unchanged.
 */
public class SdkClient {

    public final h sdk;

    public SdkClient() {
        // The instance is fetched once, when this wrapper is created.
        sdk = h.a();
    }

    public boolean isRunning() {
        return sdk.c();
    }

    public boolean start(Context context, Properties prop) {
        return sdk.a(context, prop);
    }

    public boolean setParam(String key, String value) {
        return sdk.a(key, value);
    }
}
