/*
 * Receives the recommendation list from the loader and builds the panel from it: for a non-empty
 * list it shows the panel and, per item, inflates a row with title, optional description and
 * optional icon, attaches a RecommendItemClickListener holding this callback and the item, and
 * appends a divider and the row to the container.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader.RecommendListener;

/**
 * レコメンド情報取得時の処理.
 */
class RecommendInfoCallback implements RecommendListener {

    final RecommendInfoLayout layout;
    final FragmentActivity fragment;
    /**
     * The view group rows are appended to; RecommendInfoLayout passes its LayoutGroupMenuContents
     * view.
     */
    final ViewGroup container;

    /**
     * Constructor.
     *
     * @param attachLayout  Layout
     * @param fragment      FragmentActivity
     * @param containerView 親ViewGroup
     */
    RecommendInfoCallback(final RecommendInfoLayout attachLayout, final FragmentActivity fragment, final ViewGroup containerView) {
        this.layout = attachLayout;
        this.fragment = fragment;
        this.container = containerView;
    }

    @Override
    public void onItemsLoaded(ArrayList items) {
        // An empty list returns before the panel is made visible, so it stays GONE as set in the
        // layout's constructor.
        if (items.isEmpty()) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // The list arrives untyped and is cast to RecommendItem elements; every element must be a
        // RecommendItem or the loop throws ClassCastException.
        for (RecommendItem item : (ArrayList<RecommendItem>)items) {
            // create list item view
            View contentView = layout.inflater.inflate(R.layout.hamburger_layout_recommend_info, null);
            TextView title = ((TextView) contentView.findViewById(R.id.TextTitle));
            TextView desc = ((TextView) contentView.findViewById(R.id.TextDescription));
            ImageView image = ((ImageView) contentView.findViewById(R.id.ImageIcon));
            title.setText(item.getTitle());
            // A missing description or image collapses its view with GONE instead of leaving empty
            // space.
            if (item.hasDescription()) {
                desc.setText(item.getDescription());
            } else {
                desc.setVisibility(View.GONE);
            }
            if (item.hasImage()) {
                image.setImageBitmap(item.getImage());
            } else {
                image.setVisibility(View.GONE);
            }
            contentView.setOnClickListener(new RecommendItemClickListener(this, item));

            // add contentView to parent container
            View divider = layout.inflater.inflate(R.layout.hamburger_divider, null);
            // Each divider is added before its row, so e.g. two items give divider, row, divider,
            // row.
            container.addView(divider);
            container.addView(contentView);
        }
    }
}
