/*
 * Panel for upcoming features: the constructor inflates its menu, and setAction wires a widget
 * trial dialog to one row and the debug tap counter to the title. setZubatoku fills a row with the
 * copy and keyword of a ZubatokuInfo, makes it clickable and visible, and reports that it was
 * shown. The context kept in a field is read by DebugClickListener and ZubatokuClickListener.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuInfo;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.setting.MenuContent;

/**
 * 今後の紹介予定パネル用 Layout.
 */
public class RecommendFutureLayout extends LinearLayout {
    /**
     * Package-visible so listeners in this package can start services and activities with it.
     */
    Context context;

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public RecommendFutureLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hamburger_layout_recommend_future_menu, this, true);
    }

    /**
     * 各種リンクのリスナを設定する.
     *
     * @param fragment FragmentActivity
     */
    public void setAction(final FragmentActivity fragment) {
        findViewById(R.id.LayoutWidget).setOnClickListener(new ShowDialogClickListener(this, fragment));
        findViewById(R.id.TextGroupMenuTitle).setOnClickListener(new DebugClickListener(this));
    }

    public void setZubatoku(ZubatokuInfo zubatokuInfo) {
        MenuContent zubatokuLayout = ((MenuContent) findViewById(R.id.LayoutZubatoku));
        // Copy and keyword are joined with an HTML line break and parsed, so they show on separate
        // lines and any markup in them is rendered.
        Spanned message = Html.fromHtml(zubatokuInfo.getCopy() + "<br>" + zubatokuInfo.getKeyword());
        zubatokuLayout.setText(message);
        zubatokuLayout.setOnClickListener(new ZubatokuClickListener(this, zubatokuInfo));
        zubatokuLayout.setVisibility(View.VISIBLE);
        // A fresh TouchSender is made per call, so every call reports a show, including repeated
        // ones.
        new TouchSender(context).touch("hamburger/ad/zubatoku/v1/show");
    }
}
