/*
 * In the constructor, queries once for every activity matching ACTION_MAIN with CATEGORY_LAUNCHER.
 * It indexes the ResolveInfo entries by activity process name for ProcessFilter's lookups.
 */
package jp.co.weltalin.android.ysmarttool.memory.optimize;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ランチャーアクティビティをもつすべてのアプリケーション情報を、プロセス名をキーにして保持する。<br>
 * 問い合わせに失敗した場合は isQueryFailed() が true を返す。
 */
class LauncherAppIndex {

	private HashMap appsByProcess = new HashMap();
	private boolean queryFailed = false;

	public LauncherAppIndex(PackageManager packageManager) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> installedList = new ArrayList<ResolveInfo>();
		try {
			// On any exception installedList stays the empty list, so the loop below adds nothing
			// and only queryFailed records the problem.
			installedList = packageManager.queryIntentActivities(mainIntent, 0);
		} catch (NullPointerException e) {
			queryFailed = true;
		} catch (Exception e) {
			e.printStackTrace();
			queryFailed = true;
		}
		int size = installedList.size();
		for (int i = 0; i < size; ++i) {
			ResolveInfo app = installedList.get(i);
			if (app != null && app.activityInfo != null &&
					app.activityInfo.packageName != null) {
				// A later entry with the same process name replaces an earlier one, so an app with
				// several launcher activities keeps one entry.
				appsByProcess.put(app.activityInfo.processName, app);
			}
		}
	}

	public boolean isQueryFailed() {
		return queryFailed;
	}

	public boolean hasLauncherActivity(String processName) {
		ResolveInfo app = getResolveInfo(processName);
		return app != null && app.activityInfo != null &&
				app.activityInfo.applicationInfo != null;
	}

	public ResolveInfo getResolveInfo(String processName) {
		return (ResolveInfo) appsByProcess.get(processName);
	}

	public List getAllResolveInfos() {
		// Returns a new list in HashMap order, so callers can change it without touching the
		// index.
		return new ArrayList(appsByProcess.values());
	}

}
