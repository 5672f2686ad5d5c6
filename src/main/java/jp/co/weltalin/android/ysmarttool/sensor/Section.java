/*
 * Named group of elements. Applying it registers a SectionLog on the page log and one entry per
 * element.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * セクション。
 */
public class Section {

    private final List elements = new ArrayList();

    private final String name;

    public Section(String name, Element... elements) {
        this.name = name;
        // The varargs array is copied into the list so addElement can grow it. Elements added
        // after applyTo do not reach that page log.
        this.elements.addAll(Arrays.asList(elements));
    }

    public void addElement(Element param) {
        elements.add(param);
    }

    void applyTo(PageLog pageLog) {
        SectionLog sectionLog = pageLog.addSection(name);
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            Element param = (Element) iterator.next();
            sectionLog.addElement(param.name, param.position, param.params);
        }
    }
}
