/*
 * Checks whether the running package has one of two fixed names and, only then, starts the
 * launcher activity of the first of them.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {
	/**
	 * Static, so each new instance replaces the context that every instance uses.
	 */
	private static Context context;
	
	public AppLauncher(Context context) {
		AppLauncher.context = context;
	}
	
	public boolean isOwnPackage() {
		return "jp.co.weltalin.android.ysmarttool".equals(context.getPackageName()) || 
			"jp.co.weltalin.android.ysmarttool.staging".equals(context.getPackageName());
	}

	public void launchApp() {
		if (isOwnPackage()) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("jp.co.weltalin.android.ysmarttool");
			// getLaunchIntentForPackage returns null when the package has no launcher activity,
			// and then nothing starts.
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}
}
