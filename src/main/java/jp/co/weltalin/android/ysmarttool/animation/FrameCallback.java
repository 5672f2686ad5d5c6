/*
 * Base callback whose onStop and onFrame do nothing, so subclasses override only what they need.
 */
package jp.co.weltalin.android.ysmarttool.animation;

public class FrameCallback {
    public void onStop() {
        // 何もしない
    }

    public void onFrame(int i) {
        // 何もしない
    }
}
