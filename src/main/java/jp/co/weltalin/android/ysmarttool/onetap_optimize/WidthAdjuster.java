/*
 * Grows the content view to 208 dp in one-pixel steps, then hands the screen over to the progress
 * display. run executes on the background thread started by FlashAnimationListener and only reads
 * the width itself. All view changes are posted to the main looper, where they run in the order
 * posted: MarginAdjustTask steps, then ApplyWidthTask, FadeInTask and ProgressTicker.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;

class WidthAdjuster implements Runnable {
    final FlashAnimationListener owner;

    WidthAdjuster(FlashAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int targetWidth = DeviceUtils.dpToPx(owner.activity, 208);
        // Integer division makes this 0 whenever the target exceeds 100 px (for example, 416 px
        // gives 0), so the clamp below turns it into a 1 ms pause per pass.
        int sleepTime = 100 / targetWidth;
        if (sleepTime <= 0) {
            sleepTime = 1;
        }
        // Each pass posts one nudge; the loop ends as soon as the width laid out by the main
        // thread reaches the target.
        while (owner.contentView.getWidth() < targetWidth) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper())
                    .post(MarginAdjustTask.create(owner.contentView, owner.animated, owner.enabled, owner.badgeView));
        }
        new Handler(Looper.getMainLooper())
                .post(ApplyWidthTask.create(this, owner.contentView, targetWidth, owner.animated, owner.badgeView, owner.offset, owner.footerView, owner.enabled));
        new Handler(Looper.getMainLooper())
                .post(FadeInTask.create(this, owner.badgeView, owner.bottomView));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ProgressTicker(this, handler));
    }

    static void nudgeWidth(View view, boolean flag, Boolean enabled, View marginView) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width += 1;
        view.setLayoutParams(layoutParams);

        // current is 1 when the new width is odd. With flag set, the margin moves left on every
        // step. With only enabled set, it moves on odd widths, one pixel per two of growth, which
        // keeps the view centred: going from 100 to 101 moves the margin from 50 to 49.
        int current = layoutParams.width % 2 == 1 ? 1 : 0;
        if (flag || (enabled && current == 1)) {
            FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) marginView.getLayoutParams();
            marginLayoutParams.setMargins(--marginLayoutParams.leftMargin, marginLayoutParams.topMargin, 0, 0);
            marginView.setLayoutParams(marginLayoutParams);
        }
    }

    final void applyWidth(View view, int width, boolean flag, View marginView, int offset,
                          View referenceView, Boolean enabled) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);

        if (flag) {
            FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) marginView.getLayoutParams();
            // Takes the view's growth beyond referenceView out of offset: offset 40, width 416 and
            // reference 400 give a left margin of 24.
            margins.setMargins(offset - (width - referenceView.getWidth()), margins.topMargin, 0, 0);
            marginView.setLayoutParams(margins);
        }
        // If both flags are set, this block runs last, so the centred margin (displayWidth -
        // width) / 2 is the one that stays; for example, (1080 - 416) / 2 = 332.
        if (enabled) {
            FrameLayout.LayoutParams centerMargins = (FrameLayout.LayoutParams) marginView.getLayoutParams();
            int displayWidth = DeviceUtils.getDisplayWidth(owner.activity);
            centerMargins.setMargins((displayWidth - width) / 2, centerMargins.topMargin, 0, 0);
            marginView.setLayoutParams(centerMargins);
        }
    }

    final void fadeIn(View view, View target) {
        view.invalidate();
        view.forceLayout();

        target.setVisibility(View.VISIBLE);
        target.forceLayout();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(100);
        target.startAnimation(alphaAnimation);

        owner.activity.optimizingLayout.setVisibility(View.INVISIBLE);
        owner.activity.alreadyOptimizedLayout.setVisibility(View.INVISIBLE);
        owner.activity.memoryOptimizeLayout.setVisibility(View.INVISIBLE);
        // optimizingLayout is hidden along with the others and then shown again, so after this
        // call it and the gauge are the visible ones.
        owner.activity.optimizingLayout.setVisibility(View.VISIBLE);
        owner.activity.gaugeView.setVisibility(View.VISIBLE);
    }
}
