package jp.co.weltalin.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The host application's settings for the common SDK, read from its manifest's
 * &lt;meta-data&gt; of the same names: "targetDevicePattern" (unset by default) and "MARKET"
 * (by default the market page of this application).
 */
public class CommonConfig {

	private final Context context;
	private final Map<String, String> values = new HashMap<String, String>();

	public CommonConfig(Context context) {
		this.context = context;
	}

	/**
	 * @throws IllegalStateException when the application's own information cannot be read
	 */
	public void load() {
		Bundle metaData;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			metaData = info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		values.put("MARKET", "market://details?id=" + context.getPackageName());
		if (metaData != null) {
			for (String key : new String[] { "targetDevicePattern", "MARKET" }) {
				if (metaData.getString(key) != null) {
					values.put(key, metaData.getString(key));
				}
			}
		}
	}

	/**
	 * The value for key, or null when it is not set.
	 */
	public String getValue(String key) {
		return values.get(key);
	}
}
