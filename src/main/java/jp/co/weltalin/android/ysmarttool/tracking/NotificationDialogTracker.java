/*
 * Sensor with a "notification" pagetype and one "btrydlg" section holding an "rc" element at index
 * 0; it defines no event methods.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class NotificationDialogTracker extends AbstractSensor {

    private final Attribute pageType = new Attribute("pagetype", "notification");

    public NotificationDialogTracker(Context context) {
        super(context, "2080267579", "http://cptl.corp.example/x/ow2sQ");

        setupEvents();
    }

    private void setupEvents() {
        addAttribute(pageType);

        addSection(buildDialogEvent());
    }

    private Section buildDialogEvent() {
        Section section = new Section("btrydlg");
        section.addElement(new Element("rc", 0));
        return section;
    }

}
