/*
 * The prompt round; only FIRST adds a Later button.
 */
package jp.co.weltalin.android.ysmarttool.review;

/**
 * スタートレビューダイアログ用のカウントを表す。
 */
public enum ReviewStage {
    FIRST,
    SECOND,
}
