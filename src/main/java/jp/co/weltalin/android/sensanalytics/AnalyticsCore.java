/*
 * Holds the SDK's static state (application context, spaceId, common parameters, one LogSender)
 * and runs work on a single daemon thread, so posted tasks execute one at a time in posting order.
 * Stored values live in a private preferences file and read as empty before start. Period tracking
 * compares the current day, week or month key with the stored "key:count" value; sendSessionLog
 * saves those values when a session ends, then queues its log and flushes.
 */
package jp.co.weltalin.android.sensanalytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Analytics機能の制御クラス。設定(spaceId, 共通パラメータ)と保存値を持ち、処理を一本の
 * ワーカースレッドで順に実行します。
 */
class AnalyticsCore {
    static final SessionManager sessionManager = SessionManager.getInstance();
    /** CONFIG_KEY_APP_SPACEID。SDK開始時に設定される */
    static String spaceId;
    /** Application Context。SDK開始時に設定される */
    static Context context;
    /** 全てのログに付ける共通パラメータ */
    static final HashMap params = new HashMap();
    static final LogSender logger = new LogSender();

    /**
     * A daemon thread does not keep the process alive, and with a single thread no two tasks run
     * at once.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "YSSensAnalytics");
            t.setDaemon(true);
            return t;
        }
    });

    static void start(Context c, String appSpaceId) {
        // Keeps the application context so the static field does not hold on to a passed-in
        // activity.
        context = c.getApplicationContext();
        spaceId = appSpaceId;
    }

    static void post(Runnable task) {
        worker.execute(task);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("yssensanalytics", Context.MODE_PRIVATE);
    }

    /** 保存値。未保存やSDK未開始なら空文字 */
    String loadValue(String key) {
        return context == null ? "" : prefs().getString(key, "");
    }

    void saveValue(String key, String value) {
        if (context != null) prefs().edit().putString(key, value).apply();
    }

    /**
     * 今回の期間 now を前回の保存値 stored と比べ、期間が変わっていれば "now:経過期間数" を返す
     * (初回は経過 0)。同じ期間なら空文字。
     */
    String computeReturn(String now, String stored, char unit) {
        // Only the part before ':' is compared, so a stored "K:3" yields "K".
        String last = stored == null ? "" : stored.split(":")[0];
        if (now.equals(last)) return "";
        return now + ":" + (last.length() == 0 ? 0 : elapsed(last, now, unit));
    }

    private static long elapsed(String from, String to, char unit) {
        try {
            if (unit == 'm') {
                int f = Integer.parseInt(from), t = Integer.parseInt(to);
                // Turns yyyyMM into a count of months so a year boundary works: from December of
                // year Y to February of Y+1 gives (Y+1)*12+2 - (Y*12+12) = 2.
                return (t / 100 * 12 + t % 100) - (f / 100 * 12 + f % 100);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Rounding absorbs days of 23 or 25 hours around clock changes; for weeks the day
            // count is cut down, so 13 days give 1.
            long days = Math.round((format.parse(to).getTime() - format.parse(from).getTime()) / 86400000d);
            return unit == 'w' ? days / 7 : days;
        } catch (ParseException e) {
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** computeReturn の値から送信する経過期間数を取り出す */
    String toReturnParam(String value) {
        // With no ':' indexOf is -1 and the whole value comes back.
        return value.substring(value.indexOf(':') + 1);
    }

    /** その週の月曜日(yyyyMMdd) */
    String formatWeek(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d+5)%7 is the days since Monday:
        // Monday 0, Saturday 5, Sunday 6.
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DATE, -back);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    /** 初回利用日時(秒)。不明なら 0 */
    long getFirstDate() {
        String s = loadValue("first_date");
        // A stored value that is not a number throws NumberFormatException here.
        return s.length() == 0 ? 0 : Long.parseLong(s);
    }

    void setFirstDate(long seconds) {
        if (seconds != 0) saveValue("first_date", Long.toString(seconds));
    }

    static String buildKey(String type, String subtype, char period) {
        // A null subtype becomes empty, so type "app" with no subtype and period 'd' gives
        // "app__d".
        return sessionKey(type, subtype) + "_" + period;
    }

    static String sessionKey(String type, String subtype) {
        return type + "_" + (subtype == null ? "" : subtype);
    }

    void sessionActive(String type, String subtype) {
        post(new SessionActiveTask(this, type, subtype));
    }

    void sessionInactive(String type, String subtype) {
        post(new SessionEndTask(this, type, subtype));
    }

    void countWidgetUser(String type, int[] widgetIds) {
        HashMap extras = new HashMap();
        extras.put("__wcnt", Integer.toString(widgetIds == null ? 0 : widgetIds.length));
        post(new CountUserTask(this, "widget", type, extras));
    }

    /**
     * 終了したセッションのログを送り、セッションをリセットする。日・週・月の値はここで保存する。
     */
    void sendSessionLog(String type, String subtype, Long stopTime) {
        HashMap session = sessionManager.getSessionParams(type, subtype);
        if (session == null) return;
        sessionManager.resetSession(type, subtype);
        // computeReturn gives "" within the same period; skipping empty values keeps the stored
        // "key:count", so the next comparison still sees this period.
        saveIfSet(buildKey(type, subtype, 'd'), (String) session.get("__dret"));
        saveIfSet(buildKey(type, subtype, 'w'), (String) session.get("__wret"));
        saveIfSet(buildKey(type, subtype, 'm'), (String) session.get("__mret"));
        EventParams log = new EventParams();
        log.putAll(session);
        logger.logEvent("yssensanalytics_session", log);
        // flush hands the batch to the worker, so the upload runs after tasks already queued.
        logger.flush();
    }

    private void saveIfSet(String key, String value) {
        if (LogUtil.isNotEmpty(value)) saveValue(key, value);
    }
}
