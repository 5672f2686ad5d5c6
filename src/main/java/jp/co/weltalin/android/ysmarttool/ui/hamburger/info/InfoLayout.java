/*
 * Collapsible info panel for the hamburger menu: the constructor inflates the menu content into
 * itself, shows the app version name and binds the collapse toggle, and setAction later attaches
 * one click listener per link row. The title and content views handed to CollapsibleLayout come
 * from getTitleView and getContentView, both looked up by id in the inflated layout. No row reacts
 * to clicks until setAction has been called with the hosting activity.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.info;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.web.UrlOpener;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.CollapsibleLayout;

/**
 * 情報パネル用 Layout.
 */
public class InfoLayout extends CollapsibleLayout {

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public InfoLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true puts the inflated children directly under this layout,
        // which is why the findViewById lookups below and in setAction find them.
        inflater.inflate(R.layout.hamburger_layout_info_menu, this, true);
        setOrientation(LinearLayout.VERTICAL);

        // version name
        TextView version = (TextView) findViewById(R.id.TextVersion);
        // The version text is read once at construction and not refreshed afterwards.
        version.setText(DeviceUtils.getAppVersionName(context));

        // listener
        bindToggleListener();
    }

    @Override
    protected View getContentView() {
        return findViewById(R.id.LayoutGroupMenuContents);
    }

    @Override
    protected View getTitleView() {
        return findViewById(R.id.TextGroupMenuTitle);
    }

    /**
     * 各種リンクのリスナを設定する.
     *
     * @param fragment FragmentActivity
     */
    public void setAction(final FragmentActivity fragment) {
        // One UrlOpener built from the activity is shared by every listener that opens a link; the
        // licence and share rows take only the activity.
        final UrlOpener launcher = new UrlOpener(fragment);
        findViewById(R.id.TextRule).setOnClickListener(new RuleClickListener(this, launcher, fragment));
        findViewById(R.id.TextPrivacyPolicy).setOnClickListener(new PrivacyPolicyClickListener(this, launcher, fragment));
        findViewById(R.id.TextSoftwareGideline).setOnClickListener(new SoftwareGuideClickListener(this, launcher, fragment));
        findViewById(R.id.TextLicence).setOnClickListener(new LicenceClickListener(this, fragment));
        findViewById(R.id.TextHelp).setOnClickListener(new HelpClickListener(this, launcher, fragment));
        findViewById(R.id.TextRequest).setOnClickListener(new RequestClickListener(this, launcher, fragment));
        findViewById(R.id.TextReviewAndUpdate).setOnClickListener(new ReviewClickListener(this, launcher, fragment));
        findViewById(R.id.TextRecommend).setOnClickListener(new ShareClickListener(this, fragment));
    }
}
