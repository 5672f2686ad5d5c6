/*
 * Collects string params and sends them as one named event through a RequestSender. Params
 * accumulate, so a second send repeats earlier values along with any new ones.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import android.content.Context;

import java.util.HashMap;

import jp.co.weltalin.android.ysmarttool.transport.RequestSender;

public class EventBuilder {

    private final RequestSender sender;

    private final HashMap params = new HashMap();

    /**
     * Lets a sender be supplied directly instead of being built from a context.
     */
    EventBuilder(RequestSender sender) {
        this.sender = sender;
    }

    public EventBuilder(Context context, String spaceId) {
        this(new RequestSender(context, spaceId));
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void send(String category) {
        sender.send(category, params);
    }
}
