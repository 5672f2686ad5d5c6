/*
 * Receives a size from MemorySize.formatTo in exactly one chosen unit.
 */
package jp.co.weltalin.android.ysmarttool.memory;

public interface SizeCallback {
	public void onGigabytes(float value);
	public void onMegabytes(float value);
	public void onKilobytes(float value);
}
