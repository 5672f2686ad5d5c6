package jp.co.weltalin.android.ysmarttool.system;

/**
 * 電池情報を取得できなかった場合の例外
 */
public class BatteryStatusException extends RuntimeException {
}
