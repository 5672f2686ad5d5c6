/*
 * Builds analytics records for one spaceId and hands each to the shared AnalyticsCore logger.
 * Every public method gets a base record from LogSender.record with a type ("event", "pv" or
 * "click"), adds its own fields, and then calls send.
 */
package jp.co.weltalin.android.sensanalytics;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一つの spaceId(ページ)のログ送信クライアント。イベント・ページ閲覧(リンク一覧付き)・クリックを
 * 送ります。
 */
public class PageLogClient {
    final Context context;
    final String page;
    final String spaceId;

    public PageLogClient(Context context, String page, String spaceId) {
        this.context = context;
        this.page = page;
        this.spaceId = spaceId;
    }

    /** イベント name を送信する */
    public void sendEvent(String name, HashMap params) {
        send(LogSender.record(spaceId, "event", name, params));
    }

    /** ページ閲覧ログをセクションとリンクの一覧付きで送信する */
    public void sendPageView(String name, SectionList sections, HashMap params) {
        JSONObject log = LogSender.record(spaceId, "pv", name, params);
        try {
            // JSONObject.wrap turns the SectionList, which is an ArrayList, into a JSON array, and
            // turns each LinkParams map in it into a JSON object.
            log.put("sections", JSONObject.wrap(sections));
        } catch (JSONException e) {
            LogUtil.exception("PageLogClient.sendPageView", e);
        }
        send(log);
    }

    /** リンクのクリック(セクション・リンク・位置)を送信する */
    public void sendClick(String name, String category, String action, String label, HashMap params) {
        JSONObject log = LogSender.record(spaceId, "click", name, params);
        try {
            // The parameters map to keys as category to "sec", action to "slk" and label to "pos".
            log.put("sec", category);
            log.put("slk", action);
            log.put("pos", label);
        } catch (JSONException e) {
            LogUtil.exception("PageLogClient.sendClick", e);
        }
        send(log);
    }

    private void send(JSONObject log) {
        // When AnalyticsCore.spaceId is empty, only a message is logged; the record is still added
        // and flushed.
        if (!LogUtil.isNotEmpty(AnalyticsCore.spaceId)) {
            LogUtil.log("SDKが開始されていません。");
        }
        // Each record is added and flushed right away, so every call triggers a flush.
        AnalyticsCore.logger.add(log);
        AnalyticsCore.logger.flush();
    }
}
