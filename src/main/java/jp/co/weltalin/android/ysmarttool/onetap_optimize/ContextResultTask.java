/*
 * Adapts the package's OptimizeCallback to OneTapActivity.scheduleAnimation. The view, image view
 * and flag are fixed at creation, and onComplete adds the context and success value it receives
 * before forwarding all five.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

final class ContextResultTask implements OptimizeCallback {
    private final OneTapActivity activity;
    private final View view;
    private final ImageView imageView;
    private final boolean flag;

    private ContextResultTask(OneTapActivity activity, View view, ImageView imageView, boolean flag) {
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
        this.flag = flag;
    }

    public static OptimizeCallback create(OneTapActivity activity, View view, ImageView imageView, boolean flag) {
        return new ContextResultTask(activity, view, imageView, flag);
    }

    /**
     * Nothing is checked here, so a false success still reaches scheduleAnimation unchanged.
     */
    @Override
    public void onComplete(Context context, boolean success) {
        activity.scheduleAnimation(view, imageView, flag, context, success);
    }
}
