/*
 * One VersionInfo element from the update XML, with its notices split into force, preannounce and
 * notice lists.
 */
package jp.co.weltalin.android.common.versioncheck;

import java.util.ArrayList;
import java.util.List;

class VersionInfo {
	String minOsVersion;
	String latestVersion;
	String latestSuffix;
	String targetDevicePattern;
	List forceNotices;
	List preannounceNotices;
	List noticeNotices;

	/**
	 * The lists start empty rather than null, so callers can test isEmpty directly.
	 */
	public VersionInfo() {
		forceNotices = new ArrayList();
		preannounceNotices = new ArrayList();
		noticeNotices = new ArrayList();
	}
}
