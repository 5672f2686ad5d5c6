/*
 * A callback with one method, onComplete, called to signal that work has finished.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

public interface CompletionCallback {
	void onComplete();
}
