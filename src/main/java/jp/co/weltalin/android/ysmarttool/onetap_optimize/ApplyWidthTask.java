/*
 * Runnable that carries the arguments WidthAdjuster.applyWidth needs across to the main thread.
 * WidthAdjuster.run itself executes on a background thread and posts this task through a
 * main-looper Handler.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.view.View;

final class ApplyWidthTask implements Runnable {
    private final WidthAdjuster owner;
    private final View view;
    private final int width;
    private final boolean flag;
    private final View marginView;
    private final int offset;
    private final View referenceView;
    private final Boolean flagValue;

    private ApplyWidthTask(WidthAdjuster owner, View view, int width, boolean flag, View marginView,
                           int offset, View referenceView, Boolean flagValue) {
        this.owner = owner;
        this.view = view;
        this.width = width;
        this.flag = flag;
        this.marginView = marginView;
        this.offset = offset;
        this.referenceView = referenceView;
        this.flagValue = flagValue;
    }

    /**
     * All eight values are captured when the task is created, so the width, offset and views
     * applied are those WidthAdjuster held when it posted the task, not values read later.
     */
    public static Runnable create(WidthAdjuster owner, View view, int width, boolean flag, View marginView,
                           int offset, View referenceView, Boolean flagValue) {
        return new ApplyWidthTask(owner, view, width, flag, marginView, offset, referenceView, flagValue);
    }

    @Override
    public void run() {
        owner.applyWidth(view, width, flag, marginView, offset, referenceView, flagValue);
    }
}
