/*
 * Hidden trigger on the future panel's title: every tenth tap starts
 * PackageReplacedNotificationIntentService with a debug_notification extra set to true.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.update.PackageReplacedNotificationIntentService;

/**
 * 通知デバッグリスナ。アップデート通知の動作確認用.
 */
class DebugClickListener implements View.OnClickListener {

    final RecommendFutureLayout layout;
    /**
     * Counts taps for the life of this listener and is never reset.
     */
    private int clickCount;

    /**
     * Constructor.
     * @param futureLayout Layout
     */
    DebugClickListener(final RecommendFutureLayout futureLayout) {
        this.layout = futureLayout;
        this.clickCount = 0;
    }

    @Override
    public void onClick(View view) {
        clickCount++;
        // Fires at counts 10, 20, 30 and so on; e.g. taps 1 to 9 do nothing, tap 10 starts the
        // service, and tap 11 begins the next run of ten.
        if (clickCount % 10 == 0) {
            Intent i = new Intent(layout.context, PackageReplacedNotificationIntentService.class);
            i.putExtra("debug_notification", true);
            layout.context.startService(i);
        }

    }
}
