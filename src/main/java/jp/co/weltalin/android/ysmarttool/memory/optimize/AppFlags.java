/*
 * Wraps ApplicationInfo.flags to test two bits: isNotSystem is true when FLAG_SYSTEM is clear, and
 * isPersistent is true when FLAG_PERSISTENT is set.
 */
package jp.co.weltalin.android.ysmarttool.memory.optimize;

import android.content.pm.ApplicationInfo;

/**
 * アプリのフラグを調べやすくした。
 */
class AppFlags {

	private ApplicationInfo info;

	public AppFlags(ApplicationInfo info) {
		this.info = info;
	}

	public boolean isNotSystem() {
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}

	public boolean isPersistent() {
		return (info.flags & ApplicationInfo.FLAG_PERSISTENT) == ApplicationInfo.FLAG_PERSISTENT;
	}

}
