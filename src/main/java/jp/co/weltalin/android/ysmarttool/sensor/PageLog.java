/*
 * Holds the page-level params and the SectionLogs for one page view, all sharing this object's
 * RequestSender. send turns each SectionLog into an entry of the request list and posts it with
 * the params. checkSection later finds a section by name and sends a click for one of its
 * elements.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.weltalin.android.sensanalytics.SectionList;
import jp.co.weltalin.android.ysmarttool.transport.RequestSender;

/**
 * ページの閲覧ログ。
 */
public class PageLog {

    private final RequestSender client;

    private final HashMap params;

    private final ArrayList sections;

    PageLog(RequestSender client, HashMap params, ArrayList sections) {
        this.client = client;
        this.params = params;
        this.sections = sections;
    }

    public PageLog(Context context, String spaceId) {
        this(new RequestSender(context, spaceId), new HashMap(), new ArrayList());
    }

    /**
     * 閲覧ログを送信する
     */
    public void send() {
        SectionList eventList = buildRequest();
        client.sendEvent(eventList, params);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * The new log is returned so the caller can add elements. Duplicate names are kept, but
     * findSection only ever returns the first.
     */
    public SectionLog addSection(String category) {
        SectionLog log = new SectionLog(client, category);
        sections.add(log);
        return log;
    }

    public boolean checkSection(String sectionId, String slk, int pos) {
        SectionLog section = findSection(sectionId);
        // Returns false when no section has that id; otherwise it returns sendElement's result,
        // which is false when no element matches.
        return (section == null) ? false : section.sendElement(slk, pos);
    }

    SectionLog findSection(String sectionId) {
        for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
            SectionLog section = (SectionLog) iterator.next();
            if (section.matches(sectionId)) {
                return section;
            }
        }
        return null;
    }

    /**
     * Sections appear in the request in the order they were added.
     */
    SectionList buildRequest() {
        SectionList eventList = new SectionList();
        for (Iterator i = sections.iterator(); i.hasNext();) {
            SectionLog log = (SectionLog) i.next();
            eventList.add(log.toRequest());
        }
        return eventList;
    }
}
