/*
 * Sensor for the header of the top page. create reads auto_battery_save once. The private
 * constructor adds pagetype/conttype attributes and a "header" section whose login element carries
 * omakase on or off. logLoginHeader sends "login_header" with status "login".
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

public class HeaderLoginTracker extends AbstractSensor {

    private final Attribute pageType = new Attribute("pagetype", "top");
    private final Attribute contType = new Attribute("conttype", "header");

    /**
     * The constructor is private, so instances come only from this factory, which supplies the
     * preference value.
     */
    public static HeaderLoginTracker create(Context context) {
        boolean omakaseFlag = AppPreferences.getInstance().getBoolean(context, "auto_battery_save");
        return new HeaderLoginTracker(context, omakaseFlag);
    }

    private HeaderLoginTracker(Context context, boolean omakaseFlag) {
        super(context, "2080428860", "http://cptl.corp.example/x/5pCPPw");

        // Adds both attributes, then the header section built from the flag.
        statusAttribute(omakaseFlag);
    }

    private void statusAttribute(boolean omakaseFlag) {
        addAttribute(pageType);
        addAttribute(contType);

        addSection(omakaseAttribute(omakaseFlag));
    }

    private Section omakaseAttribute(boolean omakaseFlag) {
        Section section = new Section("header");
        Element login = new Element("login", 0);
        login.putParam("omakase", omakaseValue(omakaseFlag));
        section.addElement(login);
        return section;
    }

    public void logLoginHeader(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Status is always "login" here; there is no logout counterpart in this class.
        map.put("status", "login");
        send(context, "login_header", map);
    }

    public boolean isLoggedIn(Map<String, Object> productInfo) {
        // A null map counts as logged in.
        if (productInfo == null) return true;

        String status = (String) productInfo.get("status");
        // A missing status also counts as logged in; a status that is not a String throws
        // ClassCastException.
        return (status == null || status.equals("login"));
    }

    private String omakaseValue(boolean omakaseFlag) {
        // Example: flag true gives omakase=on, false gives omakase=off.
        return omakaseFlag ? "on" : "off";
    }
}
