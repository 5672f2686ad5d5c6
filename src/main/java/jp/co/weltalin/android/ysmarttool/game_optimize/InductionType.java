package jp.co.weltalin.android.ysmarttool.game_optimize;

/**
 * Decided in InductionNotifier. NONE makes showNotification return without posting.
 */
enum InductionType {
	NONE, // 通知しない
	SHORTCUT, // ショートカット作成を促す
	USE; // 使用を促す
}
