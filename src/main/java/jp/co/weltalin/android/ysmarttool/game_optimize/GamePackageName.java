/*
 * Pairs a package name with whether it appears in a given list of installed ApplicationInfo
 * objects, decided once in the constructor by comparing each entry's packageName. The flag does
 * not change afterwards. hasPackageName is false for a null or empty name, and toGameApp wraps the
 * name in a GameOptimizeApp.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.List;

public class GamePackageName {
	private String packageName;
	private boolean installed = false;

	public GamePackageName(String packageName, List installedApps) {
		this.packageName = packageName;
		for (Object o : installedApps) {
			ApplicationInfo oneInstalledApp = (ApplicationInfo) o;
			if (oneInstalledApp.packageName.equals(this.packageName)) {
				this.installed = true;
			}
		}
	}

	public boolean hasPackageName() {
		return !TextUtils.isEmpty(packageName);
	}

	public boolean isInstalled() {
		return installed;
	}

	public GameOptimizeApp toGameApp(Context context) {
		return new GameOptimizeApp(context, this.packageName);
	}

	@Override
	public String toString() {
		return "GamePackageName [packageName = " + packageName
				+ ", isInstalled = " + String.valueOf(installed) + "]";
	}
}
