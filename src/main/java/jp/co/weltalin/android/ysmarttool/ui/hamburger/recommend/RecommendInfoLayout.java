/*
 * Recommendation panel that starts hidden and fills itself from a remote list: setViewAndAction
 * builds a RecommendLoader on the application context with a fixed URI and passes it a
 * RecommendInfoCallback, which shows the panel and appends rows to the contents container when
 * items arrive.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader.RecommendLoader;

/**
 * 紹介情報パネル用 Layout.
 */
public class RecommendInfoLayout extends LinearLayout {

    /**
     * Kept so the callback can inflate rows and dividers with the same inflater.
     */
    LayoutInflater inflater;

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public RecommendInfoLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hamburger_layout_recommend_menu, this, true);
        // Stays hidden until the callback receives a non-empty list.
        setVisibility(View.GONE);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Apiのレスポンスに応じたリストアイテムを表示します。
     */
    public void setViewAndAction(FragmentActivity fragment) {
        ViewGroup container = (ViewGroup) findViewById(R.id.LayoutGroupMenuContents);

        // レコメンド情報取得
        RecommendLoader recommendLoader = new RecommendLoader(fragment.getApplicationContext(), Uri.parse("http://redirect.portal.example/ybr/yst/and/hamburger"));
        recommendLoader.load(new RecommendInfoCallback(this, fragment, container));
    }
}
