/*
 * Base for page sensors. The context constructor records login and auto battery save state as
 * attributes, and subclasses add further attributes and sections. start then builds a PageLog from
 * them and sends the page view. The PageLog is kept so validateElement can look up a section and
 * element and send its click log, so start must run first. send is a separate path that posts a
 * named event with string params through a new EventBuilder each call.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;

/**
 * Sensor を送信する処理の基盤となるクラス。
 */
public abstract class AbstractSensor {

    private final String spaceId;

    /**
     * Attribute objects applied in insertion order; the raw list relies on applyTo's cast, so only
     * Attribute instances may be added.
     */
    private final ArrayList attributes;

    /**
     * Section objects, each turned into a SectionLog in insertion order by applyTo.
     */
    private final ArrayList sections;

    protected AbstractSensor(String spaceId, ArrayList attributes, ArrayList sections) {
        this.spaceId = spaceId;
        this.attributes = attributes;
        this.sections = sections;
    }

    protected AbstractSensor(Context context, String spaceId, String pageCategory) {
        this(spaceId, new ArrayList(), new ArrayList());
        SensorLog.info("SpaceId= %s のドキュメントは %s です", spaceId, pageCategory);
        // Runs once the lists exist, so the status and omakase attributes precede anything a
        // subclass adds afterwards.
        initialize(context);
    }

    void initialize(Context context) {
        boolean loggedIn = isLoggedIn(context);
        boolean autoBatterySave = isAutoBatterySaveEnabled(context);
        addAttribute(statusAttribute(loggedIn));
        addAttribute(omakaseAttribute(autoBatterySave));
    }

    boolean isAutoBatterySaveEnabled(Context context) {
        return AppPreferences.getInstance().getBoolean(context, "auto_battery_save");
    }

    boolean isLoggedIn(Context context) {
        return YConnectManager.create().isLoggedIn(context);
    }

    private Attribute statusAttribute(boolean loggedIn) {
        // A true flag gives status=login and a false flag gives status=logout.
        String value = loggedIn ? "login" : "logout";
        return new Attribute("status", value);
    }

    private Attribute omakaseAttribute(boolean auto) {
        // A true flag gives omakase=on and a false flag gives omakase=off.
        String value = auto ? "on" : "off";
        return new Attribute("omakase", value);
    }

    /**
     * イベントを送信する
     *
     * name は EventBuilder.send に渡され、params の各キーと値が EventBuilder に設定される。
     */
    public void send(Context context, String name, HashMap params) {
        EventBuilder builder = createEventBuilder(context);
        // Keys and values are cast to String, so a map holding other types throws
        // ClassCastException here, before anything is sent.
        for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            builder.put((String) entry.getKey(), (String) entry.getValue());
        }
        builder.send(name);
    }

    EventBuilder createEventBuilder(Context context) {
        return new EventBuilder(context, spaceId);
    }

    /**
     * 属性とセクションを反映したページの閲覧ログを送信する。
     */
    public void start(Context context) {
        // Replaces any earlier page log, so validateElement only sees sections registered at the
        // latest start. Attributes or sections added after this call reach the server only on the
        // next start.
        pageLog = createPageLog(context);
        applyTo(pageLog);
        pageLog.send();
    }

    private PageLog pageLog;

    PageLog createPageLog(Context context) {
        return new PageLog(context, spaceId);
    }

    /**
     * Attributes go in first as page params, then each section becomes a SectionLog in list order.
     */
    void applyTo(PageLog pageLog) {
        for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
            Attribute attribute = (Attribute) iterator.next();
            attribute.applyTo(pageLog);
        }
        for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
            Section section = (Section) iterator.next();
            section.applyTo(pageLog);
        }
    }

    /**
     * セクションと要素が定義済みならその要素のログを送信し、未定義ならその旨をログに出す
     */
    public void validateElement(String sectionId, String slk, int pos) {
        // A null page log means start has not run yet.
        if (pageLog == null) {
            SensorLog.warn("YSmartSensor : まずは閲覧ログを送信してください");
        } else {
            // checkSection both looks up the element and, on a match, sends its click log. A false
            // result means the section or element was not registered before start.
            if (!pageLog.checkSection(sectionId, slk, pos)) {
                SensorLog.warn("YSmartSensor : [sec=%s, slk=%s, pos=%d]は未指定です。ページの閲覧ログ送信前に準備を行ってください", sectionId, slk, pos);
            }
        }
    }

    /**
     * 属性を追加する。 start() が呼ばれる前に呼び出されることを想定
     */
    protected void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    /**
     * セクションを追加する。 start() が呼ばれる前に呼び出されることを想定
     */
    protected void addSection(Section section) {
        sections.add(section);
    }
}
