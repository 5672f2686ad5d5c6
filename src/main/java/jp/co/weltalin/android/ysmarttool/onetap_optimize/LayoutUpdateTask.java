/*
 * Runnable that bundles the five arguments of activity.startOptimization and makes that call when
 * run, so the caller can post it to a Handler or thread.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

final class LayoutUpdateTask implements Runnable {
    private final OneTapActivity activity;
    private final View view;
    private final ImageView imageView;
    private final Context context;
    private final boolean expanded;
    private final boolean animated;

    private LayoutUpdateTask(OneTapActivity activity, View view, ImageView imageView, Context context,
                             boolean expanded, boolean animated) {
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
        this.context = context;
        this.expanded = expanded;
        this.animated = animated;
    }

    /**
     * The two booleans are copied when the task is created, so later changes to the caller's own
     * expanded or animated values do not reach a task that already exists.
     */
    public static Runnable create(OneTapActivity activity, View view, ImageView imageView, Context context,
                           boolean expanded, boolean animated) {
        return new LayoutUpdateTask(activity, view, imageView, context, expanded, animated);
    }

    @Override
    public void run() {
        activity.startOptimization(view, imageView, context, expanded, animated);
    }
}
