/*
 * Opens the URI of a ZubatokuInfo with an ACTION_VIEW intent when its row is tapped, then reports
 * the click.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuInfo;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * ズバトクリック.
 */
class ZubatokuClickListener implements View.OnClickListener {

    final RecommendFutureLayout layout;
    final ZubatokuInfo zubatoku;

    /**
     * Constructor.
     * @param futureLayout Layout
     * @param zubatoku ズバトク情報
     */
    ZubatokuClickListener(final RecommendFutureLayout futureLayout, ZubatokuInfo zubatoku) {
        this.layout = futureLayout;
        this.zubatoku = zubatoku;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, zubatoku.getUri());
        // The stored context need not be an activity, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        layout.context.startActivity(i);
        // The click is reported only after startActivity returns.
        new TouchSender(layout.context).touch("hamburger/ad/zubatoku/v1/click");

    }
}
