/*
 * Enumerates device makers, with Other for any maker not listed separately.
 */
package jp.co.weltalin.android.ysmarttool.system;

/**
 * 端末の製造元を保持する列挙型です。
 */
public enum Manufacturer {
  Sony, Samsung, Other
}
