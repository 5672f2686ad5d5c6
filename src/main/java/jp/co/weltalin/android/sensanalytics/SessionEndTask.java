/*
 * Closes one level of the session for a type and subtype and, at the outermost stop, sends the
 * session log after a short pause; any Exception is caught and logged.
 */
package jp.co.weltalin.android.sensanalytics;

/**
 * sessionInactive呼び出し時の処理を非同期で行うためのタスククラス
 *
 */
class SessionEndTask implements Runnable {
    final AnalyticsCore analytics;
    final String type;
    final String subtype;

    SessionEndTask(AnalyticsCore analytics, String type, String subtype) {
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

            // Sessionを終了する（滞在時間の計測の終了）
            Long staytime = AnalyticsCore.sessionManager.stopSession(type, subtype);

            // stopSession returns a stop timestamp in seconds only for the outermost stop. It
            // returns 0 for a nested stop or an unknown session, so the log is sent once per
            // session.
            if (staytime != 0) {

                LogUtil.log("セッションが終了しました。滞在時間の計測を終了してログを送信します。（type = " + type + ", subtype = " + subtype + "）");

                // 送信前に少し待機する
                try {
                    // An interruption of the 100 ms wait is ignored and sending continues.
                    Thread.sleep(100);
                } catch (Exception e) {
                }

                // セッションログを送信
                analytics.sendSessionLog(type, subtype, staytime);

            }
        } catch (Exception e) {
            LogUtil.exception("YSSensAnalytics.sessionActive", e);
        }

    }

}
