/*
 * Sensor for a game optimization list page: it sends "login_game" events with an empty map and
 * reads a login status out of a product info map.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class GameLoginTracker extends AbstractSensor {

    private final Attribute pageType = new Attribute("pagetype", "list");
    private final Attribute contType = new Attribute("conttype", "gameoptmz");

    public GameLoginTracker(Context context) {
        super(context, "2080396985", "http://cptl.corp.example/x/5pCPPw");

        setupParams();
    }

    /**
     * Package-private constructor taking no Context; it starts from empty lists and then adds the
     * same two attributes.
     */
    GameLoginTracker() {
        super("2080396985", new ArrayList<Attribute>(), new ArrayList<Section>());

        setupParams();
    }

    private void setupParams() {
        addAttribute(pageType);
        addAttribute(contType);
    }

    public void logLogin(Context context) {
        send(context, "login_game", new HashMap<String, String>());
    }

    public boolean isLoggedIn(Map<String, Object> productInfo) {
        // A null map counts as logged in.
        if (productInfo == null) return true;

        String status = (String) productInfo.get("status");
        // A missing status also counts as logged in; only a non-null value other than "login"
        // returns false. A status that is not a String throws ClassCastException at the cast.
        return (status == null || status.equals("login"));
    }
}
