/*
 * Sensor for an install privacy screen. The constructor adds no attributes or sections;
 * statusAttribute adds them along with a "privacy" section containing one element chosen by its
 * flag. logView passes the stored context to start, and the other methods validate one element.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class InstallPopupSettings extends AbstractSensor {

    /**
     * Kept so logView can call start without taking a Context.
     */
    private Context context;

    public InstallPopupSettings(Context context) {
        super(context, "2080437106", "http://cptl.corp.example/x/4_PdQg");
        this.context = context;
    }

    public void statusAttribute(boolean omakaseFlag) {
        addAttribute(new Attribute("pagetype", "support"));
        addAttribute(new Attribute("conttype", "install_privacy"));

        addSection(omakaseAttribute(omakaseFlag));
    }

    private Section omakaseAttribute(boolean omakaseFlag) {
        Section section = new Section("privacy");

        // Exactly one element is added: "send_scan" when the flag is true, otherwise
        // "confirm_security". Only the matching log method names an element present in this
        // section.
        if (omakaseFlag) {
            section.addElement(new Element("send_scan", 0));
        } else {
            section.addElement(new Element("confirm_security", 0));
        }

        return section;
    }

    public void logView() {
        start(context);
    }

    public void logSendScan() {
        validateElement("privacy", "send_scan", 0);
    }

    public void logConfirmSecurity() {
        validateElement("privacy", "confirm_security", 0);
    }

}
