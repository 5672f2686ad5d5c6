/*
 * Public entry point: start copies the application context and CONFIG_KEY_APP_SPACEID into
 * AnalyticsCore, and isStarted only checks that a context was stored.
 */
package jp.co.weltalin.android.sensanalytics;

import android.content.Context;

import java.util.Properties;

/**
 * SDK本体。開始(設定の受け取り)と共通パラメータの設定を行います。
 */
public class AnalyticsSdk {
    private static AnalyticsSdk instance;

    public static synchronized AnalyticsSdk getInstance() {
        if (instance == null) {
            instance = new AnalyticsSdk();
        }
        return instance;
    }

    /** 開始済みなら true */
    public boolean isStarted() {
        return AnalyticsCore.context != null;
    }

    /** CONFIG_KEY_APP_SPACEID などの設定で開始する */
    public boolean start(Context context, Properties properties) {
        if (context == null || properties == null) {
            return false;
        }
        // A missing property leaves spaceId null, which LogSender.record sends as an empty sid.
        AnalyticsCore.start(context, properties.getProperty("CONFIG_KEY_APP_SPACEID"));
        return true;
    }

    /** 全てのログに付ける共通パラメータを設定する */
    public boolean setCommonParam(String key, String value) {
        if (key == null) {
            return false;
        }
        // The same lock LogSender.record takes to copy the map, so a copy never sees a put half
        // done.
        synchronized (AnalyticsCore.params) {
            AnalyticsCore.params.put(key, value);
        }
        return true;
    }
}
