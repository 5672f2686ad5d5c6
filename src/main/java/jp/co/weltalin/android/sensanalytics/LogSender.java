/*
 * Log records collect in a JSON array under this object's lock; flush swaps in a new empty array
 * and names list and posts the old ones to the AnalyticsCore worker, where sendLogs uploads them
 * as one gzip-compressed POST. Records logged after a flush go into the next batch.
 */
package jp.co.weltalin.android.sensanalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ログを溜め、flush でまとめて(gzip圧縮した JSON 配列として)ログサーバーへ送信します。
 */
class LogSender {
    static final String ENDPOINT = "http://log.example/sensanalytics/v1/log";

    private JSONArray logs = new JSONArray();
    /**
     * Names of the queued records, used only in the log line and error message of an upload.
     */
    private ArrayList pending = new ArrayList();

    /** アプリの spaceId でイベントログを追加する */
    void logEvent(String name, HashMap params) {
        add(record(AnalyticsCore.spaceId, "event", name, params));
    }

    /** 種類・spaceId・名前・時刻と、共通パラメータに重ねた params からなる一件 */
    static JSONObject record(String spaceId, String kind, String name, Map params) {
        JSONObject o = new JSONObject();
        try {
            o.put("kind", kind);
            o.put("sid", spaceId == null ? "" : spaceId);
            o.put("name", name == null ? "" : name);
            o.put("ts", System.currentTimeMillis() / 1000L);
            HashMap all;
            synchronized (AnalyticsCore.params) {
                // Copied under the lock shared with setCommonParam; the params passed in are
                // applied afterwards, so on a shared key the event's own value wins.
                all = new HashMap(AnalyticsCore.params);
            }
            if (params != null) all.putAll(params);
            o.put("params", new JSONObject(all));
        } catch (JSONException e) {
            // On a JSON error the record is returned with whatever fields were put before it.
            LogUtil.exception("LogSender.record", e);
        }
        return o;
    }

    synchronized void add(JSONObject log) {
        logs.put(log);
        pending.add(log.optString("name"));
    }

    /** 溜まったログの送信をワーカーに依頼する */
    synchronized void flush() {
        if (logs.length() == 0) return;
        AnalyticsCore.post(new SendLogTask(this, logs, pending));
        // Fresh containers rather than cleared ones, because the posted task still holds the old
        // ones.
        logs = new JSONArray();
        pending = new ArrayList();
    }

    void sendLogs(JSONArray logArray, ArrayList pendingList) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ENDPOINT).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Content-Encoding", "gzip");
            OutputStream out = new LevelGzipOutputStream(this, conn.getOutputStream(), 9);
            try {
                out.write(logArray.toString().getBytes("UTF-8"));
            } finally {
                // Closing finishes the gzip stream before the status is read, so the server gets a
                // complete body.
                out.close();
            }
            int status = conn.getResponseCode();
            // Any 2xx passes, so 204 is accepted while 302 or 500 throws with the batch's names.
            if (status / 100 != 2) {
                throw new IOException("log upload failed: HTTP " + status + " " + pendingList);
            }
            LogUtil.log("ログを送信しました: " + pendingList);
        } finally {
            conn.disconnect();
        }
    }
}
