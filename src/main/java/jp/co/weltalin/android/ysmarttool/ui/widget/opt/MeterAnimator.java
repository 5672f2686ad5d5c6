/*
 * Moves the meter up one percent per run by calling setPercent on the meter layout, then posts
 * itself again after 50 ms. Once the current value reaches or passes the target, it reports the
 * gain over the start value to the callback and stops reposting.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;

/**
 *  メーターの画像を動かすアニメータ.<br>
 */
class MeterAnimator implements Runnable{
    
    final YStOptMeterLayout layout;
    final int target;
    final FrameCallback callback;
    final int startValue;
    
    private int current;
    
    /**
     * コンストラクタ
     * @param layout
     * @param target
     * @param callback
     * @param startValue
     */
    MeterAnimator(YStOptMeterLayout layout, final int target, final FrameCallback callback, final int startValue) {
        this.layout = layout;
        this.target = target;
        this.callback = callback;
        this.startValue = startValue;
        
        // Starts from the layout's currentValue, which animatePercent also read as startValue just
        // before building this animator.
        this.current = layout.currentValue;
    }

    @Override
    public void run() {
        if(this.current >= this.target){
            if(this.callback != null){
                final int sub = this.target - this.startValue;
                // A drop gives 0 rather than a negative value: start 50 and target 30 reports 0 on
                // the first run, with no animation.
                final int deltaPercent = sub < 0 ? 0 : sub;
                this.callback.onFrame(deltaPercent);
            }
            return;
        }
        
        ++this.current;
        
        this.layout.setPercent(this.current);
        
        final long duration = 50L;
        this.layout.postDelayed(this, duration);
    }
}
