/*
 * Forwards SDK screen tracking to the app through the manager's LoginEventDispatcher. It reads
 * that field at send time, so a listener registered after construction still receives logs.
 * Without a dispatcher both calls do nothing.
 */
package jp.co.weltalin.yconnect.core.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.weltalin.yconnect.YConnectManager;

/**
 * SDK画面のページビューとイベントを、アプリのリスナーへログとして渡す.
 */
public class Tracker {

    private final YConnectManager manager;

    public Tracker(YConnectManager manager) {
        this.manager = manager;
    }

    /**
     * ページビュー. パラメータと、画面のリンク(イベント)の一覧を渡す.
     */
    public void sendPageView(HashMap params, List<TrackingEvent> events) {
        if (manager.eventDispatcher != null) {
            manager.eventDispatcher.dispatchEventLogged(params, events);
        }
    }

    /**
     * リンクのクリックなどのイベント.
     */
    public void sendEvent(String category, String name, String value) {
        if (manager.eventDispatcher != null) {
            TrackingEvent event = new TrackingEvent(category);
            event.addEvent(name, value);
            List<TrackingEvent> events = new ArrayList<TrackingEvent>();
            events.add(event);
            // A single event goes out as a one-item list with an empty parameter map, through the
            // same dispatch as page views.
            manager.eventDispatcher.dispatchEventLogged(new HashMap(), events);
        }
    }
}
