/*
 * Builds a sensor for the battery configuration screen. Its pagetype and conttype attributes and a
 * "setting" section are fixed at creation from the current login state and the auto_battery_save
 * preference. logLogin and logLogout then send "login_setting" events whose single "status" entry
 * is "login" or "logout".
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import java.util.HashMap;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;

public class BatteryUsageInfo extends AbstractSensor {

    private final Attribute pageType = new Attribute("pagetype", "configuration");
    private final Attribute contType = new Attribute("conttype", "conf_top");

    /**
     * Both flags are read once here, so later changes to login or the preference are not reflected
     * in the section built by this instance.
     */
    public static BatteryUsageInfo create(Context context) {
        boolean loggedIn = YConnectManager.create().isLoggedIn(context);
        boolean omakaseFlag = AppPreferences.getInstance().getBoolean(context, "auto_battery_save");
        return new BatteryUsageInfo(context, loggedIn, omakaseFlag);
    }

    private BatteryUsageInfo(Context context, boolean loggedIn, boolean omakaseFlag) {
        super(context, "2080428861", "http://cptl.corp.example/x/5pCPPw");
        setupParams(loggedIn, omakaseFlag);
    }

    private void setupParams(boolean loggedIn, boolean omakaseFlag) {
        addAttribute(pageType);
        addAttribute(contType);
        // buildSettingGroup takes omakaseFlag first, so the login state arrives there as
        // actionFlag.
        addSection(buildSettingGroup(omakaseFlag, loggedIn));
    }

    private Section buildSettingGroup(boolean omakaseFlag, boolean actionFlag) {
        Section section = new Section("setting");
        Element login = new Element("login", 0);
        // Example: auto_battery_save true puts omakase=on on the login element; false puts
        // omakase=off.
        login.putParam("omakase", omakaseValue(omakaseFlag));
        login.putParam("action", omakaseAttribute(actionFlag));
        section.addElement(login);
        return section;
    }

    public void logLogin(Context context) {
        // Example: logLogin sends status=login and logLogout sends status=logout, via
        // statusAttribute.
        logLoginState(context, true);
    }

    public void logLogout(Context context) {
        logLoginState(context, false);
    }

    private void logLoginState(Context context, boolean loggedIn) {
        // A fresh map per call holds only the status entry, passed with event name "login_setting"
        // to the inherited send.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("status", statusAttribute(loggedIn));
        send(context, "login_setting", map);
    }

    private String statusAttribute(boolean loggedIn) {
        return loggedIn ? "login" : "logout";
    }

    private String omakaseAttribute(boolean omakaseFlag) {
        return omakaseFlag ? "logout" : "login";
    }

    private String omakaseValue(boolean omakaseFlag) {
        return omakaseFlag ? "on" : "off";
    }
}
