/*
 * Checks the browser suggestion shown by UrlOpener. The first openUrl shows a dialog. The test
 * ticks its never-show box and clicks download, which starts a store intent and closes the dialog.
 * A second openUrl then starts an activity for the page itself. The two opens must run in this
 * order, because the ticked box is what changes the second open's outcome.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.web.UrlOpener;

@RunWith(RobolectricTestRunner.class)
public class BrowserSuggesterTest {

    @Test
    public void missingBrowserIsSuggestedUntilSilenced() throws Exception {
        // Starts the stub server before the opener runs, so any request made while opening has a
        // server to reach.
        stubs.StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlOpener opener = new UrlOpener(activity);
        Uri page = Uri.parse("http://www.weltalin.co.jp/help/");

        opener.openUrl(page);
        // Runs pending work so the dialog the opener posts is shown before getLatestDialog reads
        // it.
        Start.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.CheckBoxNeverShow)).setChecked(true);
        dialog.findViewById(R.id.ButtonDownload).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the read in the
        // second half sees only the page intent.
        assertEquals("market://details?id=jp.co.weltalin.android.ybrowser&referrer=ysmarttool",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // Never again: the page itself opens.
        opener.openUrl(page);
        assertEquals(page, shadowOf(activity.getApplication()).getNextStartedActivity().getData());
    }
}
