/*
 * Sends a fire-and-forget logging beacon on the service's worker thread. Callers use startLogPath
 * or startLog to queue an intent carrying a label. onHandleIntent checks the action and the label,
 * then sendLog issues one GET request built from that label. The request counts as a success only
 * when the response carries a matching Location header, and onHandleIntent discards that boolean.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.co.weltalin.android.common.util.device.UserAgentHelper;
import jp.co.weltalin.android.common.util.io.IoUtils;
import jp.co.weltalin.android.common.util.network.NetworkUtils;

public class RdsigLogService extends IntentService {
	/*
	 * private 変数：定数
	 */
	// Defined
	private static final String TAG = RdsigLogService.class.getSimpleName();
	/**
	 * The action is the class's fully qualified name plus a suffix, so onHandleIntent ignores
	 * intents with any other action.
	 */
	private static final String ACTION_LOG = RdsigLogService.class.getName() + ".action.LOG";

	/*
	 * private 変数：メンバ変数
	 */
	// Undefined

	/*
	 * Constructor
	 */
	public RdsigLogService() {
		super("RdsiLogService");
	}

	public RdsigLogService(String name) {
		super(name);
	}

	/*
	 * Event Handler
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		String ld = intent.getStringExtra("label");
		// A missing or empty label, or a foreign action, is dropped silently, which also keeps the
		// IllegalArgumentException in sendLog from firing.
		if (TextUtils.isEmpty(ld) || !TextUtils.equals(action, ACTION_LOG)) {
			return;
		} else {
			sendLog(ld);
			return;
		}
	}

	/*
	 * Private Method
	 */
	/*
	 * ログサーバに送信
	 * 
	 * @param label ログラベル
	 * 
	 * @return 成功の場合に true を返す
	 */
	private boolean sendLog(String label) {
		boolean result = false;
		HttpURLConnection con = null;
		InputStream is = null;
		String location = null;
		if (TextUtils.isEmpty(label)) {
			throw new IllegalArgumentException();
		}
		// With no connection the request is skipped and false is returned; nothing is kept for a
		// retry.
		if (NetworkUtils.isConnected(this)) {
			try {
				URL url = new URL(String.format("http://log.example/%s/RV=1/RU=aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--", label));
				con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(10000);
				con.setReadTimeout(30000);
				con.setRequestMethod("GET");
				con.setUseCaches(false);
				// Redirects are not followed so that the Location header of this first response
				// can be checked below.
				con.setInstanceFollowRedirects(false);
				con.setRequestProperty("Host", url.getHost());
				String ua = null;
				try {
					ua = UserAgentHelper.getUserAgent(this.getApplicationContext());
				} catch (Exception e) {
					// User-Agent なしで送信する
				}
				if (!TextUtils.isEmpty(ua)) {
					con.setRequestProperty("User-Agent", ua);
				}
				con.connect();
				int responseCode = con.getResponseCode();
				is = con.getInputStream();
				location = con.getHeaderField("Location");
				if ((location != null)) {
					// A 302 whose Location starts with the expected image host prefix yields true;
					// a 200 without Location yields false.
					if (200 <= responseCode && responseCode < 400 && location.startsWith("http://img.example")) {
						result = true;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(is);
				if (con != null) {
					con.disconnect();
				}
			}
		}
		return result;
	}

	public static void startLog(Context context, String label) {
		Intent intent = new Intent(context.getApplicationContext(), RdsigLogService.class);
		intent.setAction(ACTION_LOG);
		intent.putExtra("label", label);
		// This only queues the intent; the request runs later on the service's worker thread.
		context.startService(intent);
	}

	/**
	 * パス区切りで進行度合いを報告するログ
	 * 
	 * @param context
	 * @param path
	 */
	public static void startLogPath(Context context, String... path) {
		// The segments ("restore", "done") produce a label ending in "smarttool/restore/done".
		String l = String.format("box/backup/adrd_app/sdk/smarttool/%s", TextUtils.join("/", path));
		startLog(context, l);
	}

}
