/*
 * Builds and sends one user-count event for a type and subtype on a worker thread. For the day,
 * week and month periods it asks AnalyticsCore to compare the current period with the value stored
 * under that period's key, then adds and saves any non-empty result. It then adds the first-active
 * date, the caller's extras and a makedb marker, logs the event and flushes the logger. Any
 * Exception is caught and logged, so none reaches the executing thread.
 */
package jp.co.weltalin.android.sensanalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * _usercountログを送信します。
 *
 */
class CountUserTask implements Runnable {
    final AnalyticsCore analytics;
    final String type;
    final String subtype;
    /**
     * Raw map of custom parameters that may be null; each key is cast to String when it is copied
     * into the event.
     */
    final HashMap extras;

    CountUserTask(AnalyticsCore analytics, String type, String subtype, HashMap extras) {
        this.analytics = analytics;
        this.type = type;
        this.subtype = subtype;
        this.extras = extras;
    }

    @Override
    public void run() {
        try {
            // spaceIdが未設定の場合はエラーログを出力する
            if (!LogUtil.isNotEmpty(analytics.spaceId)) {
                // The empty spaceId is only logged; the event is still built and sent.
                LogUtil.log("CONFIG_KEY_APP_SPACEIDオプションが指定されていないため、Analytics関連のログは送信できません。");
            }

            EventParams params = new EventParams();
            // typeとsubtypeを追加
            params.put("__type", type);
            if (LogUtil.isNotEmpty(subtype)) params.put("__stype", subtype);

            // The millisecond timestamp is read once, so the day, week and month strings all
            // describe the same instant.
            Long activeTime = System.currentTimeMillis();

            String dateString = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(activeTime));
            // Load daily_return
            String dativePeriodSpaceId = analytics.loadValue(AnalyticsCore.buildKey(type, subtype, 'd'));
            String dret = analytics.computeReturn(dateString, dativePeriodSpaceId, 'd');

            // Load weekly_return
            String weekString = analytics.loadValue(AnalyticsCore.buildKey(type, subtype, 'w'));
            String wret = analytics.computeReturn(analytics.formatWeek(activeTime), weekString, 'w');

            // Load monthly_return
            String dateStringLL = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(activeTime));
            // Loading database
            String monthlyPeriodSpaceId = analytics.loadValue(AnalyticsCore.buildKey(type, subtype, 'm'));
            String mret = analytics.computeReturn(dateStringLL, monthlyPeriodSpaceId, 'm');

            // Daily returnを取得している場合は送信
            if (LogUtil.isNotEmpty(dret)) {
                params.put("__dret", analytics.toReturnParam(dret));

                // Each period's result is stored back under the key it was loaded from, so the
                // next run compares against it.
                analytics.saveValue(AnalyticsCore.buildKey(type, subtype, 'd'), dret);
            }

            // Weekly returnを取得している場合は送信
            if (LogUtil.isNotEmpty(wret)) {
                params.put("__wret", analytics.toReturnParam(wret));

                analytics.saveValue(AnalyticsCore.buildKey(type, subtype, 'w'), wret);
            }

            // Monthly returnを取得している場合は送信
            if (LogUtil.isNotEmpty(mret)) {
                params.put("__mret", analytics.toReturnParam(mret));

                analytics.saveValue(AnalyticsCore.buildKey(type, subtype, 'm'), mret);
            }

            // App all return
            if (analytics.getFirstDate() == 0) {
                // A first date of 0 is treated as unknown and is loaded once from
                // LogUtil.getFirstActiveTime.
                analytics.setFirstDate(LogUtil.getFirstActiveTime(analytics.context));
            }

            // The first date is held in seconds, which is why it is multiplied by 1000 to build
            // the Date; it is sent only when non-zero.
            Long firstDate = analytics.getFirstDate();
            if (firstDate != 0) {
                params.put("__fdt", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(firstDate * 1000L)));
            }

            // カスタムパラメータ
            if (extras != null) {
                for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                    params.put((String) entry.getKey(), entry.getValue());
                }
            }

            // makedbが"1"の場合は__mkdb = 1 を含めて送信する
            String makedb = analytics.loadValue("makedb");
            if (makedb.equals("1") == true) {
                params.put("__mkdb", "1");
            }

            // _usercountログ送信開始
            analytics.logger.logEvent("yssensanalytics_usercount", params);
            analytics.logger.flush();

        } catch (Exception e) {
            LogUtil.exception("YSSensAnalytics.sendCountUserEventLog", e);
        }

    }

}
