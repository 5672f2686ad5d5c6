/*
 * Builds the list of processes that may be killed, taken from either the running processes or the
 * launcher apps. A process is kept on the list only if it passes three tests: it is not protected
 * by name, it has exactly one package matching the process name, and it is a launcher app that is
 * neither system nor persistent. LauncherAppIndex supplies both the fallback list and the flags,
 * and isQueryFailed lets callers skip killing when that index could not be built.
 */
package jp.co.weltalin.android.ysmarttool.memory.optimize;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 「ランチャーアクティビティを持たないアプリ＝終了させてはいけない」「システム・常駐アプリ＝終了させてはいけない」
 * というルールから終了可能なプロセスのリストを抽出する。<br>
 * <br>
 * さらに、いくつか特定のパッケージ名を終了から保護する。<br>
 */
public class ProcessFilter {
	
	/**
	 * Matched case-insensitively against the process name; any name starting with
	 * com.android.inputmethod is protected as well.
	 */
	static final String[] PROTECTED_PACKAGES = {
		"system",
		"com.android.phone",
		"android.process.acore",
		"android.process.media",
		"com.android.bluetooth",
		"com.android.smspush",
		"jp.co.weltalin.android.ysmarttool",
		"com.nttdocomo.android.paletteui",
		"com.sonyericsson.home",
	};
	
	private ActivityManager activityManager;
	private LauncherAppIndex launcherIndex;
	
	public ProcessFilter(ActivityManager activityManager, PackageManager packageManager) {
		this.activityManager = activityManager;
		this.launcherIndex = new LauncherAppIndex(packageManager);
	}
	
	public boolean isQueryFailed() {
		return launcherIndex.isQueryFailed();
	}
	
	@Deprecated
	public List getKillableProcesses() {
		ArrayList killableList = new ArrayList();
		List originalRunningProcesses;
		// Above LOLLIPOP the launcher list is used directly. On older versions, a running list of
		// exactly one entry also falls back to it, and a null list yields an empty result.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			originalRunningProcesses = getLauncherProcesses();
		} else {
			originalRunningProcesses = activityManager.getRunningAppProcesses();
			if (originalRunningProcesses != null && originalRunningProcesses.size() == 1) {
				originalRunningProcesses = getLauncherProcesses();
			}
		}
		if (originalRunningProcesses != null) {
			int size = originalRunningProcesses.size();
			for (int i = 0; i < size; ++ i) {
				ActivityManager.RunningAppProcessInfo app =
						(ActivityManager.RunningAppProcessInfo) originalRunningProcesses.get(i);
				if (isKillable(app)) {
					killableList.add(app);
				}
			}
		}
		return killableList;
	}
	
	private List getLauncherProcesses() {
		List processes = new ArrayList();
		List runningProcesses = launcherIndex.getAllResolveInfos();
		for (ResolveInfo resolveInfo : (List<ResolveInfo>) runningProcesses) {
			// Each built entry uses the package name as the process name, with pid 0 and a
			// one-element package list, so hasSinglePackage always passes for it.
			processes.add(new ActivityManager.RunningAppProcessInfo(
								resolveInfo.activityInfo.packageName, 0,
								new String[] {resolveInfo.activityInfo.packageName}));
		}
		return processes;
	}
	
	private boolean isKillable(ActivityManager.RunningAppProcessInfo app) {
		// All three tests must hold, checked in this order; for example, a process whose pkgList
		// holds two packages is kept.
		return !isProtected(app.processName) && hasSinglePackage(app) && !isSystemOrPersistent(app);
	}
	
	private boolean isProtected(String pkgName) {
		if (pkgName != null) {
			if (pkgName.startsWith("com.android.inputmethod")) {
				return true;
			}
			String[] protectedPackages = PROTECTED_PACKAGES;
			for (String guardedPackage : protectedPackages) {
				if (guardedPackage.equalsIgnoreCase(pkgName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean hasSinglePackage(ActivityManager.RunningAppProcessInfo app) {
		return app.pkgList != null && app.pkgList.length == 1 && app.processName.equals(app.pkgList[0]);
	}
	
	private boolean isSystemOrPersistent(ActivityManager.RunningAppProcessInfo app) {
		// ランチャーアクティビティを持たないプロセスは終了対象にしない
		if (launcherIndex.hasLauncherActivity(app.processName)) {
			ResolveInfo resolveInfo = launcherIndex.getResolveInfo(app.processName);
			AppFlags flags = new AppFlags(resolveInfo.activityInfo.applicationInfo);
			return !flags.isNotSystem() || flags.isPersistent();
		} else {
			return true;
		}
	}
	
}
