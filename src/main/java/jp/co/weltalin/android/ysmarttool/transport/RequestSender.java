/*
 * Wraps one PageLogClient per instance and maps the three sensor paths onto it: named events, page
 * views built from a section list, and clicks with category, action and label.
 */
package jp.co.weltalin.android.ysmarttool.transport;

import android.content.Context;

import java.util.HashMap;

import jp.co.weltalin.android.sensanalytics.PageLogClient;
import jp.co.weltalin.android.sensanalytics.SectionList;

public class RequestSender {

    private final PageLogClient client;

    public RequestSender(Context context, String spaceId) {
        client = new PageLogClient(context, "", spaceId);
    }

    public void send(String pageCategory, HashMap params) {
        client.sendEvent(pageCategory, params);
    }

    /**
     * Called from PageLog.send; these params are sent as the page-level params.
     */
    public void sendEvent(SectionList eventList, HashMap params) {
        client.sendPageView("", eventList, params);
    }

    public void sendWithFields(String category, String action, String label, HashMap params) {
        client.sendClick("", category, action, label, params);
    }
}
