/*
 * Keeps one Session per type and subtype in a map keyed by AnalyticsCore.sessionKey, behind a
 * single eagerly created instance. beginSession creates a session on first use. The setters,
 * getSessionParams, stopSession and resetSession act only on an existing session; when none is
 * found they do nothing, or return null or 0. Every method except findSession is synchronized on
 * the manager, so through them the map is used by one thread at a time.
 */
package jp.co.weltalin.android.sensanalytics;

import java.util.HashMap;

/**
 * アプリ内で発生したアプリ固有領域を記録していくSessionのマネージャクラス
 *
 */
class SessionManager {

    private static SessionManager instance = new SessionManager();

    private HashMap sessions;

    private SessionManager() {
        this.sessions = new HashMap();
    }

    static SessionManager getInstance() {
        return instance;
    }

    synchronized void createSession(String type, String subtype) {
        String key = AnalyticsCore.sessionKey(type, subtype);
        // An existing session under the same key is replaced, and its state is lost.
        Session s = new Session(this, type, subtype);
        this.sessions.put(key, s);
    }

    synchronized void setDailyRet(String type, String subtype, String from_date) {
        Session session = this.findSession(type, subtype);
        if (session != null) {
            session.setDailyRet(from_date);
        }
    }

    synchronized HashMap getSessionParams(String type, String subtype) {
        HashMap params = null;

        Session session = this.findSession(type, subtype);
        if (session != null) {
            params = session.toParams();
        }

        return params;
    }

    synchronized void setWeeklyRet(String type, String subtype, String first_active_date) {
        Session session = this.findSession(type, subtype);
        if (session != null) {
            session.setWeeklyRet(first_active_date);
        }
    }

    synchronized Long beginSession(String type, String subtype) {

        Session session = this.findSession(type, subtype);
        if (session == null) {
            this.createSession(type, subtype);
            session = this.findSession(type, subtype);
        }

        // The value comes from Session.start: the start time in seconds for the outermost start,
        // or 0 for a nested one.
        return session.start();
    }

    synchronized void setMonthlyRet(String type, String subtype, String first_active_date) {
        Session session = this.findSession(type, subtype);
        if (session != null) {
            session.setMonthlyRet(first_active_date);
        }
    }

    synchronized Long stopSession(String type, String subtype) {

        Long timeStamp = 0L;

        Session session = this.findSession(type, subtype);
        if (session != null) {
            timeStamp = session.stop();
        } else {
            LogUtil.error("type, subtype が一致するactiveなsessionが存在しませんでした。");
        }

        return timeStamp;
    }

    synchronized void resetSession(String type, String subtype) {
        Session session = this.findSession(type, subtype);
        if (session != null) {
            session.reset();
        }
    }

    Session findSession(String type, String subtype) {
        String key = AnalyticsCore.sessionKey(type, subtype);
        // Returns null when the map is empty or the key is absent. It takes no lock of its own and
        // is called here only from synchronized methods.
        return this.sessions.size() > 0 ? (Session) this.sessions.get(key) : null;
    }
}
