package jp.co.weltalin.android.sensanalytics;

/**
 * リンクやセクションのパラメータ。
 */
public class LinkParams extends EventParams {
}
