/*
 * Parsed NotificationInfo entry: version filters, date range and display data.
 */
package jp.co.weltalin.android.common.versioncheck;

class NotificationInfo {
	String version;
	String ngVersion;
	String startDate;
	String endDate;
	YVersionData data;
}
