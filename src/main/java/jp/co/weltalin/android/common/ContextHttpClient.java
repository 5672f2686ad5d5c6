package jp.co.weltalin.android.common;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;

/**
 * DefaultHttpClient that goes through the device's proxy. setup must be called before the first
 * request.
 */
public class ContextHttpClient extends org.apache.http.impl.client.DefaultHttpClient {

	private static final String TAG = "ContextHttpClient";

	public ContextHttpClient() {
		super();
	}

	/**
	 * Sets the device's proxy as the default route, and https through TrustAllSslSocketFactory.
	 */
	public void setup(Context context) {
		HttpHost proxy = NetworkUtil.getProxy(context);
		if (proxy != null) {
			getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		try {
			getConnectionManager().getSchemeRegistry().register(new Scheme("https", new TrustAllSslSocketFactory(), 443));
		} catch (Exception e) {
			LegacyLog.logVerbose(TAG, e.toString());
		}
	}
}
