/*
 * Per-section record inside a PageLog. addElement registers entries, and toRequest turns them into
 * one LinkParams block for the page view. sendElement sends a click for a registered entry through
 * the shared RequestSender, using the section name, element name and position.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.weltalin.android.sensanalytics.LinkParams;
import jp.co.weltalin.android.ysmarttool.transport.RequestSender;
import jp.co.weltalin.android.ysmarttool.transport.SensorRequest;

/**
 * セクションの閲覧ログ。
 */
public class SectionLog {

    private final RequestSender client;

    private final String name;

    private final ArrayList elements;

    SectionLog(RequestSender client, String name, ArrayList elements) {
        this.client = client;
        this.name = name;
        this.elements = elements;
    }

    SectionLog(RequestSender client, String name) {
        this(client, name, new ArrayList());
    }

    public void addElement(String slk, int pos, HashMap params) {
        elements.add(new ElementEntry(slk, pos, params));
    }

    /**
     * Returns whether a click was sent. After addElement("btn", 2, p), sendElement("btn", 2) sends
     * category = this name, action "btn", label "2". sendElement("btn", 3) sends nothing and
     * returns false.
     */
    public boolean sendElement(String slk, int pos) {
        ElementEntry param = findElement(slk, pos);
        if (param == null) {
            return false;
        } else {
            client.sendWithFields(name, param.name, String.valueOf(param.position), param.params);
            return true;
        }
    }

    public boolean matches(String sectionId) {
        return TextUtils.equals(sectionId, name);
    }

    /**
     * Linear scan that returns the first match, so a repeated name and position pair hides later
     * entries.
     */
    public ElementEntry findElement(String slk, int pos) {
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            ElementEntry param = (ElementEntry) iterator.next();
            if (param.matches(slk, pos)) {
                return param;
            }
        }
        return null;
    }

    LinkParams toRequest() {
        SensorRequest request = createBuilder();
        for (Iterator i = elements.iterator(); i.hasNext();) {
            ElementEntry entry = (ElementEntry) i.next();
            // The position goes out as its decimal string, the same form sendElement uses for the
            // label.
            request.put(entry.name, String.valueOf(entry.position), entry.toParams());
        }
        return request.build();
    }

    SensorRequest createBuilder() {
        return new SensorRequest(name);
    }
}
