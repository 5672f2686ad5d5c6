/*
 * Starts or nests the session for a type and subtype. When the outermost start opens a new
 * measurement, it stores in the session the day, week and month return values for that start time.
 * Any Exception is caught and logged.
 */
package jp.co.weltalin.android.sensanalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * sessionActive呼び出し時の処理を非同期で行うためのタスククラス
 *
 */
class SessionActiveTask implements Runnable {
    final AnalyticsCore analytics;
    final String type;
    final String subtype;

    SessionActiveTask(AnalyticsCore analytics, String type, String subtype) {
        this.analytics = analytics;
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public void run() {
        try {
            // spaceIdが未設定の場合はエラーログを出力する
            if (!LogUtil.isNotEmpty(analytics.spaceId)) {
                LogUtil.log("CONFIG_KEY_APP_SPACEIDオプションが指定されていないため、Analytics関連のログは送信できません。");
            }

            // １．sessionの開始
            // Sessionを開始する（滞在時間の計測の開始）
            Long activeTime = AnalyticsCore.sessionManager.beginSession(type, subtype);

            // beginSession returns 0 for a nested start, so the return values are computed once
            // per session. Otherwise it returns the start time in seconds, which is multiplied by
            // 1000 below to build each Date.
            if (activeTime != 0) {

                LogUtil.log("新規セッションが開始されました。滞在時間の計測を開始します。（type = " + type + ", subtype = " + subtype + "）");

                // 計測開始した日付を取得する
                String dateString = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(activeTime * 1000L));

                // Loading database
                String dativePeriodSpaceId = analytics.loadValue(AnalyticsCore.buildKey(type, subtype, 'd'));
                // Each period's stored value is loaded under its buildKey key and compared by
                // computeReturn with the start's period. The results are only kept in the session,
                // where toParams exposes them as __dret, __wret and __mret, and they are not saved
                // back here.
                String dret = analytics.computeReturn(dateString, dativePeriodSpaceId, 'd');
                // Store a session status
                AnalyticsCore.sessionManager.setDailyRet(type, subtype, dret);

                // Load weekly_return
                String weekString = analytics.loadValue(AnalyticsCore.buildKey(type, subtype, 'w'));
                String wret = analytics.computeReturn(analytics.formatWeek(activeTime * 1000L), weekString, 'w');
                // Store a session status
                AnalyticsCore.sessionManager.setWeeklyRet(type, subtype, wret);

                // 計測開始した月を取得する
                String dateStringLL = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(activeTime * 1000L));

                // Loading database
                String monthlyPeriodSpaceId = analytics.loadValue(AnalyticsCore.buildKey(type, subtype, 'm'));
                String mret = analytics.computeReturn(dateStringLL, monthlyPeriodSpaceId, 'm');
                // Store a session status
                AnalyticsCore.sessionManager.setMonthlyRet(type, subtype, mret);

            }

        } catch (Exception e) {
            LogUtil.exception("YSSensAnalytics.sessionActive", e);
        }

    }

}
