/*
 * One registered element inside a SectionLog. It is found by name and position for click logs and
 * converted into LinkParams for the page view request.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.weltalin.android.sensanalytics.LinkParams;

/**
 * 要素のエントリ。
 */
class ElementEntry {

    final String name;

    final int position;

    final HashMap params;

    ElementEntry(String name, int position, HashMap params) {
        this.name = name;
        this.position = position;
        // The map is copied, so later putParam calls on the source Element do not change what was
        // registered.
        this.params = new HashMap(params);
    }

    LinkParams toParams() {
        LinkParams params = new LinkParams();
        for (Iterator iterator = this.params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    boolean matches(String slk, int pos) {
        // TextUtils.equals treats two nulls as equal, so a null name matches a null slk when the
        // positions agree.
        return TextUtils.equals(name, slk) && position == pos;
    }
}
