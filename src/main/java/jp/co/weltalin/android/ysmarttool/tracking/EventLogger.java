/*
 * Sensor for an SDK promotion that sets an "adId" attribute from the constructor value and adds
 * one "sdkpromo" section holding an "image" element at index 0; it defines no event methods of its
 * own.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class EventLogger extends AbstractSensor {

    public EventLogger(Context context, String value) {
        super(context, "2080361075", "http://cptl.corp.example/x/ow2sQ");
        setupPromo(value);
    }

    private void setupPromo(String value) {
        // value is stored as the adId attribute exactly as passed.
        addAttribute(new Attribute("adId", value));
        addSection(buildPromoGroup());
    }

    private Section buildPromoGroup() {
        Section section = new Section("sdkpromo");
        section.addElement(new Element("image", 0));
        return section;
    }

}
