/*
 * Measures one session for a type and subtype. Calls to start and stop nest: depth counts open
 * starts, the outermost start records the start time, and the matching outermost stop computes the
 * duration. Each start also samples LogUtil.isActive to open or close an active interval. toParams
 * exports the state, and reset clears it while carrying the stop time forward. start, stop and
 * reset are synchronized on the instance.
 */
package jp.co.weltalin.android.sensanalytics;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * SessionManagerで管理されるセッション。
 * 開始から終了までの経過時間などを計測して保持する
 */
class Session {
    final SessionManager manager;
    private HashMap extras;
    private boolean active;
    /**
     * Each Timestamp field holds wall-clock seconds and is only reported. Each Uptime field holds
     * SystemClock.uptimeMillis in seconds and is used for durations, so wall-clock changes do not
     * alter them.
     */
    private long resumeTimestamp;
    private long resumeUptime;
    private long startTimestamp;
    private long stopTimestamp;
    private long startUptime;
    private long stopUptime;
    private long lastStopTimestamp;
    /**
     * Seconds between the outermost start and stop; inSeconds sums only the closed active
     * intervals.
     */
    private int seconds;
    private int inSeconds;
    /**
     * Comma-separated resumeTimestamp-endTimestamp pairs, never longer than 300 characters.
     */
    private String intervals;
    private String type;
    private String subtype;
    private int activeCount;
    private String fromDate;
    private String toDate;
    private String dailyRet;
    private String weeklyRet;
    private String monthlyRet;
    /**
     * Count of starts not yet matched by a stop.
     */
    private int depth;

    Session(SessionManager manager, String type, String subtype) {
        this.manager = manager;
        this.seconds = 0;
        this.inSeconds = 0;
        this.startTimestamp = 0;
        this.stopTimestamp = 0;
        this.startUptime = 0;
        this.stopUptime = 0;
        this.lastStopTimestamp = 0;
        this.intervals = "";
        this.active = false;
        this.resumeTimestamp = 0;
        this.resumeUptime = 0;
        this.extras = new HashMap();
        this.depth = 0;
        this.activeCount = 0;

        this.setType(type);
        this.setSubtype(subtype);
    }

    /**
     * __type, __sec and __atvty are always present, and the other keys appear only when positive
     * or non-empty. Extras are copied last, so an extra with the same key as a built-in replaces
     * its value.
     */
    public HashMap toParams() {
        HashMap map = new HashMap();
        map.put("__type", this.type);
        if (LogUtil.isNotEmpty(subtype)) map.put("__stype", this.subtype);
        map.put("__sec", Integer.toString(this.seconds));

        if (this.inSeconds > 0) {
            map.put("__insec", Integer.toString(this.inSeconds));
        }

        if (this.startTimestamp > 0) {
            map.put("__strtts", Long.toString(this.startTimestamp));
        }

        if (this.stopTimestamp > 0) {
            map.put("__stopts", Long.toString(this.stopTimestamp));
        }

        if (this.lastStopTimestamp > 0) {
            map.put("__lstop", Long.toString(this.lastStopTimestamp));
        }

        if (LogUtil.isNotEmpty(this.intervals)) {
            map.put("__ints", this.intervals);
        }

        if (LogUtil.isNotEmpty(this.fromDate)) {
            map.put("__from", this.fromDate);
        }

        if (LogUtil.isNotEmpty(this.toDate)) {
            map.put("__to", this.toDate);
        }

        if (LogUtil.isNotEmpty(dailyRet)) {
            map.put("__dret", this.dailyRet);
        }

        if (LogUtil.isNotEmpty(this.weeklyRet)) {
            map.put("__wret", this.weeklyRet);
        }

        if (LogUtil.isNotEmpty(this.monthlyRet)) {
            map.put("__mret", this.monthlyRet);
        }

        if (this.extras.size() > 0) {
            map.putAll(this.extras);
        }

        map.put("__atvty", Integer.toString(this.activeCount));

        return map;
    }

    public void setType(String type) {
        // When LogUtil.isNotEmpty rejects the type, the type becomes "app".
        this.type = !LogUtil.isNotEmpty(type) ? "app" : type;
    }

    public synchronized void reset() {
        // The previous stop time survives as lastStopTimestamp. Type, subtype and the manager link
        // are kept, and everything else is cleared.
        this.lastStopTimestamp = this.stopTimestamp;
        this.fromDate = "";
        this.toDate = "";
        this.seconds = 0;
        this.inSeconds = 0;
        this.intervals = "";
        this.active = false;
        this.resumeTimestamp = 0;
        this.resumeUptime = 0;
        this.startTimestamp = 0L;
        this.stopTimestamp = 0L;
        this.startUptime = 0L;
        this.stopUptime = 0L;
        this.dailyRet = "";
        this.weeklyRet = "";
        this.monthlyRet = "";
        this.depth = 0;
        this.activeCount = 0;
        this.extras.clear();
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * 計測を開始する。
     *
     * @return 開始時のタイムスタンプ(秒)。既に開始済みの場合は0
     */
    public synchronized Long start() {
        Long startTime = 0L;

        Long currentTimestamp = System.currentTimeMillis() / 1000L;
        long currentUptime = SystemClock.uptimeMillis() / 1000L;

        // Only the outermost start records a start. A nested start returns 0, which the caller
        // treats as no new session.
        if (this.depth == 0) {
            this.startTimestamp = currentTimestamp;
            this.startUptime = currentUptime;
            startTime = currentTimestamp;
        }

        this.depth++;
        this.activeCount++;

        // The interval logic reacts only to a change of state. Going from active to inactive
        // closes the open interval and adds its uptime to inSeconds; going from inactive to active
        // opens one. Example: resumed at uptime 100 and found inactive at 130 adds 30 seconds.
        boolean active = LogUtil.isActive();
        if (this.active && !active) {
            this.inSeconds += (int)(currentUptime - this.resumeUptime);

            StringBuilder intervals = new StringBuilder();
            if (this.intervals.length() > 0) {
                intervals.append(this.intervals).append(',');
            }
            intervals.append(this.resumeTimestamp).append('-').append(currentTimestamp);

            // When the new pair would push the list past 300 characters, the pair is dropped, but
            // its seconds still count in inSeconds.
            if (intervals.length() <= 300) {
                this.intervals = intervals.toString();
            }

            this.active = false;
            this.resumeUptime = 0;
        } else if (!this.active && active) {
            this.active = true;
            this.resumeTimestamp = currentTimestamp;
            this.resumeUptime = currentUptime;
        }

        return startTime;
    }

    public void setDailyRet(String daily_return) {
        this.dailyRet = daily_return;
    }

    /**
     * 計測を終了する。
     *
     * @return 終了時のタイムスタンプ(秒)。終了しなかった場合は0
     */
    public synchronized Long stop() {
        Long stopTime = 0L;

        Long currentTimestamp = System.currentTimeMillis() / 1000;
        Long currentUptime = SystemClock.uptimeMillis() / 1000L;

        // A stop with no matching start drives depth below 0; depth is clamped, the session is
        // reset and 0 is returned.
        this.depth--;
        if (this.depth < 0) {
            this.depth = 0;
            this.reset();
        } else if (this.depth == 0) {
            this.stopTimestamp = currentTimestamp;
            this.stopUptime = currentUptime;

            // Example: an outermost start at uptime 100 and a stop at 160 give seconds = 60.
            this.seconds = (int)(this.stopUptime - this.startUptime);

            // An interval still open at the outermost stop is closed here in the same way start
            // closes one.
            if (this.active) {

                this.inSeconds += (int)(currentUptime - this.resumeUptime);

                StringBuilder intervals = new StringBuilder();
                if (this.intervals.length() > 0) {
                    intervals.append(this.intervals).append(',');
                }
                intervals.append(this.resumeTimestamp).append('-').append(currentTimestamp);

                if (intervals.length() <= 300) {
                    this.intervals = intervals.toString();
                }

                this.active = false;
                this.resumeUptime = 0;
            }

            stopTime = currentTimestamp;
        }

        return stopTime;
    }

    public void setWeeklyRet(String weekly_return) {
        this.weeklyRet = weekly_return;
    }

    public void setMonthlyRet(String monthly_return) {
        this.monthlyRet = monthly_return;
    }

}
