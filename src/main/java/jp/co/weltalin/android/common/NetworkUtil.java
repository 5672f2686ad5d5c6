package jp.co.weltalin.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Build;

import org.apache.http.HttpHost;

/**
 * Network helpers for HttpRequestTask: the proxy the device is set to use.
 */
public class NetworkUtil {

	/**
	 * True when the device has an HTTP proxy set.
	 */
	public static boolean isProxyEnabled(Context context) {
		return getProxy(context) != null;
	}

	/**
	 * The device's HTTP proxy, or null when none is set.
	 */
	static HttpHost getProxy(Context context) {
		String host = null;
		int port = -1;
		if (Build.VERSION.SDK_INT >= 23) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			ProxyInfo info = (cm == null) ? null : cm.getDefaultProxy();
			if (info != null) {
				host = info.getHost();
				port = info.getPort();
			}
		} else {
			host = System.getProperty("http.proxyHost");
			try {
				port = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
			} catch (NumberFormatException e) {
				port = -1;
			}
		}
		if (host == null || host.length() == 0) {
			return null;
		}
		return new HttpHost(host, port > 0 ? port : 80);
	}
}
