package jp.co.weltalin.android.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Base class for the host's Application. It registers itself in onCreate so that the common
 * helpers (HttpRequestTask, YLog, LegacyLog) can reach the application, its user agent and its
 * log switch.
 */
public class YApplicationBase extends Application {

	private static YApplicationBase application = null;

	@Override
	public void onCreate() {
		application = this;
		super.onCreate();
	}

	/**
	 * The registered application, or null before its onCreate.
	 */
	public static Application getApplication() {
		return application;
	}

	/**
	 * Logging is on for debuggable builds only.
	 */
	public static boolean isLogEnabled() {
		if (application == null) {
			return false;
		}
		return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * The system's HTTP agent followed by this application's package and version name,
	 * e.g. "Dalvik/2.1.0 (Linux; U; Android 6.0; ...) jp.example.app/1.0".
	 */
	public static String getUserAgent() {
		String agent = System.getProperty("http.agent");
		if (agent == null) {
			agent = "Android " + Build.VERSION.RELEASE;
		}
		if (application == null) {
			return agent;
		}
		String version = "";
		try {
			version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// 自パッケージは必ず見つかる
		}
		return agent + " " + application.getPackageName() + "/" + version;
	}
}
