/*
 * Sensor for an install suggestion popup. The constructor adds conttype/pagetype attributes and a
 * "suggest" section with set, open, cancel and access elements. logSuggestion passes the stored
 * context to the inherited start, and the other four methods each pass their own element to
 * validateElement.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class InstallPopupLogger extends AbstractSensor {

    /**
     * Kept so logSuggestion can call start without taking a Context; the reference is held for
     * this object's lifetime.
     */
    private Context context;

    public InstallPopupLogger(Context context) {
        super(context, "2080377764", "http://cptl.corp.example/x/4_PdQg");
        this.context = context;

        setupParams();
    }

    private void setupParams() {
        addAttribute(new Attribute("conttype", "install"));
        addAttribute(new Attribute("pagetype", "support"));

        addSection(buildSuggestGroup());
    }

    /**
     * Element names must match the strings used in the log methods below; each is at index 0.
     */
    private Section buildSuggestGroup() {
        Section section = new Section("suggest");
        section.addElement(new Element("set", 0));
        section.addElement(new Element("open", 0));
        section.addElement(new Element("cancel", 0));
        section.addElement(new Element("access", 0));
        return section;
    }

    public void logSuggestion() {
        start(context);
    }

    public void logSet() {
        validateElement("suggest", "set", 0);
    }

    public void logOpen() {
        validateElement("suggest", "open", 0);
    }

    public void logCancel() {
        validateElement("suggest", "cancel", 0);
    }

    public void logAccess() {
        validateElement("suggest", "access", 0);
    }
}
