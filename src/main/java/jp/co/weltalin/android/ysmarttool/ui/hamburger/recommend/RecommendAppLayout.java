/*
 * Banner in the hamburger menu that points the user to a browser app: the constructor inflates the
 * banner and creates one TouchSender, setAction wires the banner's click listener, and
 * launchBrowserBanner opens the store page and reports the tap. Taps do nothing until setAction
 * has run.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.market.MarketLauncher;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * ハンバーガーで表示する他アプリ紹介のViewクラス。
 */
public class RecommendAppLayout extends LinearLayout {

    /**
     * Created once in the constructor and reused for every banner tap.
     */
    private TouchSender touchSender;

    /**
     * コンストラクタ。XML用。
     *
     * @param context Context
     * @param attrs   属性
     */
    public RecommendAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hamburger_layout_recommend_app, this, true);

        touchSender = new TouchSender(context);
    }

    /**
     * Needs the hosting activity so the listener can later pass it to launchBrowserBanner.
     */
    public void setAction(FragmentActivity fragment) {
        findViewById(R.id.LayoutRecommendApp).setOnClickListener(new RecommendAppClickListener(this, fragment));
    }

    /**
     * マーケットを起動してブラウザアプリをダウンロードさせる。
     * @param activity アクティビティ
     */
    public void launchBrowserBanner(Activity activity) {
        MarketLauncher launcher = new MarketLauncher(activity);
        launcher.openMarket(Uri.parse(
                "market://details?id=jp.co.weltalin.android.ybrowser&referrer=ysmarttool_hamburger"));
        // The tap is reported after the store launch call, under a fixed path key.
        touchSender.touch("hamburger/browser_banner");
    }
}
