/*
 * The kinds of setting item: notification settings and an install dialog entry.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

enum SettingItemType {
	/**
	 * 通知設定。
	 */
	NOTIFICATION,

	INSTALL_DIALOG
}
