/*
 * Runnable that WidthAdjuster posts to the main looper once per pass of its growth loop. Each run
 * calls nudgeWidth, which widens the content view by one pixel and, depending on the flags, shifts
 * the margin view left by one.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.view.View;

final class MarginAdjustTask implements Runnable {
    private final View view;
    private final boolean flag;
    private final Boolean flagValue;
    private final View marginView;

    private MarginAdjustTask(View view, boolean flag, Boolean flagValue, View marginView) {
        this.view = view;
        this.flag = flag;
        this.flagValue = flagValue;
        this.marginView = marginView;
    }

    public static Runnable create(View view, boolean flag, Boolean flagValue, View marginView) {
        return new MarginAdjustTask(view, flag, flagValue, marginView);
    }

    @Override
    public void run() {
        WidthAdjuster.nudgeWidth(view, flag, flagValue, marginView);
    }
}
