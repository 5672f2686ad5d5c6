/*
 * Stores a page type and collects events in a public list, adding one KeyValuePair for each
 * addEvent call.
 */
package jp.co.weltalin.yconnect.core.tracking;

import java.util.ArrayList;
import java.util.List;

public class TrackingEvent {

    private String pageType;

    public List events;

    public TrackingEvent( String pageType )
    {
        this.pageType = pageType;
        events = new ArrayList();
    }

    public void addEvent(String key, String value)
    {
        events.add( new KeyValuePair(key, value) );
    }
}
