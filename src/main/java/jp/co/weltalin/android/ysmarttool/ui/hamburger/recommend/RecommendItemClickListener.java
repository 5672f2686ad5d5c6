/*
 * Handles a tap on one recommendation row: if the item reports itself installed it is launched,
 * otherwise it is opened through the activity, and each path reports its own touch key with the
 * item id before an event named by the item title is logged.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.view.View;

import jp.co.weltalin.android.common.log.EventLogger;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * リストアイテムのクリック時の処理.
 */
class RecommendItemClickListener implements View.OnClickListener {

    final RecommendInfoCallback parent;
    final RecommendItem item;

    /**
     * Constructor.
     * @param parent 取得時コールバック
     * @param item レコメンド項目
     */
    RecommendItemClickListener(RecommendInfoCallback parent, RecommendItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TouchSender touch = new TouchSender(parent.layout.getContext());
        // The two branches send touch paths that differ only in the middle segment, launch_app or
        // transitions, followed by the item id.
        if (item.isInstalled(parent.layout.getContext())) {
            // アプリが起動できれば、マーケットではなく、アプリ起動処理を行う。
            item.launch(v.getContext());
            touch.touch("hamburger/recommend/launch_app/" + item.getItemId());
        } else {
            item.open(parent.fragment);
            touch.touch("hamburger/recommend/transitions/" + item.getItemId());
        }
        EventLogger.logEvent(parent.layout.getContext(), "recommend_info", item.getTitle());
    }
}
