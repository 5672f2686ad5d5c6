/*
 * Receives the outcome of an asynchronous MemoryInfo load: either success with the data, or
 * failure.
 */
package jp.co.weltalin.android.ysmarttool.memory;

public interface LoadCallback {
	public void onSuccess(MemoryInfo memoryInfo);
	public void onFailure();
}
