/*
 * Starts the analytics SDK at most once while it runs. init builds fresh properties, and configure
 * only sets the space id, starts the SDK and sets the common service and opttype params when the
 * SDK is not already running.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import android.content.Context;

import java.util.Properties;

import jp.co.weltalin.android.ysmarttool.transport.SdkClient;

public class SensorStarter {

    private final SdkClient client;

    public SensorStarter() {
        this(new SdkClient());
    }

    SensorStarter(SdkClient client) {
        this.client = client;
    }

    public void init(Context context) {
        Properties properties = new Properties();
        configure(context, properties);
    }

    private void configure(Context context, Properties properties) {
        // This guard stops repeated init calls from restarting the SDK or resetting the common
        // params.
        if (!client.isRunning()) {
            properties.setProperty("CONFIG_KEY_APP_SPACEID", "YOUR_APP_SPACE_ID");
            client.start(context, properties);
            client.setParam("service", "ysmarttool");
            client.setParam("opttype", "smartphone");
        }
    }
}
