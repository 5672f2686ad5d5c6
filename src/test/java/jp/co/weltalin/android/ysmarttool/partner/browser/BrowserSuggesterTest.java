package jp.co.weltalin.android.ysmarttool.partner.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;

@RunWith(RobolectricTestRunner.class)
public class BrowserSuggesterTest {

    @Test
    public void suggestionOpensStoreAndCanBeSilenced() throws Exception {
        stubs.StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrowserSuggester suggester = new BrowserSuggester(activity, activity.getPackageManager());
        assertFalse(suggester.isBrowserInstalled());
        assertTrue(suggester.shouldShowSuggest());

        suggester.showSuggest("http://www.weltalin.co.jp/browser/");
        Start.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.CheckBoxNeverShow)).setChecked(true);
        dialog.findViewById(R.id.ButtonDownload).performClick();
        assertEquals("market://details?id=jp.co.weltalin.android.ybrowser&referrer=ysmarttool",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(suggester.shouldShowSuggest());

        PackageInfo browser = new PackageInfo();
        browser.packageName = "jp.co.weltalin.android.ybrowser";
        shadowOf(activity.getPackageManager()).installPackage(browser);
        assertTrue(suggester.isBrowserInstalled());
    }
}
