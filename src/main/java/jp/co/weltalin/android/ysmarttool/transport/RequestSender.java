package jp.co.weltalin.android.ysmarttool.transport;

import android.content.Context;

import java.util.HashMap;

import jp.co.weltalin.android.sensanalytics.b;
import jp.co.weltalin.android.sensanalytics.d;

/**
 * Thin pass-through. A PageLog hands one instance to all its SectionLogs, so page and element logs
 * use the same spaceId.
 */
public class RequestSender {

    private final b client;

    public RequestSender(Context context, String spaceId) {
        // One client per sender, built from the given context and spaceId.
        client = new b(context, "", spaceId);
    }

    public void send(String pageCategory, HashMap params) {
        client.a(pageCategory, params);
    }

    public void sendEvent(d eventList, HashMap params) {
        client.a("", eventList, params);
    }

    public void sendWithFields(String category, String action, String label, HashMap params) {
        client.a("", category, action, label, params);
    }
}
