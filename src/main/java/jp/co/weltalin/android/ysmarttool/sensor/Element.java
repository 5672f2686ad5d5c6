/*
 * Link definition held by a Section: name and position identify it, and params are copied into an
 * entry when the section is applied.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import java.util.HashMap;

/**
 * 要素
 */
public class Element {

    final String name;

    final int position;

    final HashMap params = new HashMap();

    public Element(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }
}
