package jp.co.weltalin.android.sensanalytics;

/**
 * リンクやセクションのパラメータ。
 */
public class e extends EventParams {
}
