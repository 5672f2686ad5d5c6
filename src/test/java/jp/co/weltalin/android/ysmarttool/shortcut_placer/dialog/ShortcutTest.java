/*
 * Tests for placing home-screen shortcuts. They drive the intro dialog, the menu rows, each type's
 * yes action and the suggester, then read back the install-shortcut broadcasts the application has
 * recorded. setUp starts the stub server and builds a fresh resumed FragmentActivity before each
 * test. shortcuts() keeps only the launcher install action, so list indexes follow the order in
 * which shortcuts were placed within one test. showIntro shows the fragment and idles before
 * taking Robolectric's latest dialog, so the returned dialog is the one just opened.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.suggest.ShortcutSuggester;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut.ShortcutLayout;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    /**
     * Hosts every dialog and resolves string resources; replaced in setUp so no dialog or
     * broadcast carries over from an earlier test.
     */
    FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs.StubServer.start();
        // setup() takes the activity through create, start and resume, so fragment dialogs can be
        // shown on it straight away.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The install-shortcut broadcasts sent so far. */
    List<Intent> shortcuts() {
        List<Intent> out = new ArrayList<Intent>();
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            // Other broadcasts the app sends are skipped, so get(0) is always the first shortcut
            // placed in the current test.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) out.add(i);
        }
        return out;
    }

    Dialog showIntro(ShortcutType type) throws Exception {
        ShortcutIntroFragment.show(activity, type);
        // Runs the pending fragment work first; otherwise getLatestDialog could return no dialog,
        // or an older one.
        Start.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void introDialogYesPlacesShortcut() throws Exception {
        Dialog dialog = showIntro(ShortcutType.MEMORY_OPTIMIZE);
        // The intro dialog reuses the menu's shortcut title string rather than a per-type one.
        assertEquals(activity.getString(R.string.hamburger_title_shortcut),
                ((TextView) dialog.findViewById(R.id.TextReviewTitle)).getText().toString());
        dialog.findViewById(R.id.ButtonYes).performClick();

        // Index 0 works because the yes click is the only placement in this test.
        Intent placed = shortcuts().get(0);
        assertEquals("今すぐ最適化", placed.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = placed.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut's target intent carries the type's deep link, with the direct-run flag and
        // the referrer in its query.
        assertEquals("yjsmarttool://optimize/memory?directrun=true&referrer=imasugu_shortcut", target.getDataString());
        assertEquals("「今すぐ最適化」ショートカットを配置します", ShadowToast.getTextOfLatestToast());
        // Yes both places the shortcut and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuRowsOfferTheirOwnShortcut() throws Exception {
        // Built in code with a null AttributeSet; setAction ties its rows to the activity before
        // any row is clicked.
        ShortcutLayout menu = new ShortcutLayout(activity, null);
        menu.setAction(activity);
        // Row ids and expected content strings pair by index, so the two arrays must keep the same
        // order and length.
        int[] rows = {R.id.LayoutShorcutStorage, R.id.LayoutShorcutCache, R.id.LayoutShortcutOptimize,
                R.id.LayoutShorcutOnetapOptimize, R.id.LayoutShortcutOptimizationBrowser, R.id.LayoutShortcutBackup};
        int[] contents = {R.string.dialog_introduce_shortcut_app_delete_content,
                R.string.dialog_introduce_shortcut_cache_delete_content,
                R.string.dialog_introduce_shortcut_memory_optimize_content,
                R.string.dialog_introduce_shortcut_onetap_optimize_content,
                R.string.dialog_introduce_shortcut_optimzation_browser,
                R.string.dialog_introduce_shortcut_backup_content};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Start.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(contents[i]),
                    ((TextView) dialog.findViewById(R.id.ContentText)).getText().toString());
            // No closes each dialog before the next row is tapped, so getLatestDialog always
            // returns the dialog for the current row.
            dialog.findViewById(R.id.ButtonNo).performClick();
        }
        // No only declines: nothing is placed.
        assertTrue(shortcuts().isEmpty());
    }

    @Test
    public void eachTypePlacesItsOwnShortcut() throws Exception {
        // A browser is saved first so the test can show that the browser type's yes action clears
        // it.
        BrowserShortcutPrefs.get(activity).saveBrowser(new AppPackage("com.example.browser"));
        ShortcutType[] types = {ShortcutType.ONETAP_OPTIMIZE, ShortcutType.CACHE_DELETE, ShortcutType.APP_DELETE,
                ShortcutType.OPTIMIZATION_BROWSER, ShortcutType.BACKUP, ShortcutType.GAME_OPTIMIZE};
        // Each URI pairs by index with the type above it; some carry a referrer and some are bare.
        String[] uris = {"yjsmarttool://onetap_optimize", "yjsmarttool://optimize/cache?referrer=onetap_cache_shortcut_place",
                "yjsmarttool://optimize/storage/applications?referrer=sukkiri_shortcut",
                "yjsmarttool://optimization_shortcut/browser",
                "yjsmarttool://optimize/backup?directrun=true&referrer=backup_shortcut_place",
                "yjsmarttool://game_optimize"};
        for (int i = 0; i < types.length; i++) {
            // The yes action runs without showing a dialog, and each run must add exactly one
            // broadcast, so placement i sits at index i.
            ShortcutDialogItem.create(activity, types[i], ShortcutSource.HAMBURGER).getYesAction().run();
            Intent target = shortcuts().get(i).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            assertEquals(uris[i], target.getDataString());
        }
        // Yes on the browser offer clears the saved browser, so the next tap asks again.
        assertFalse(BrowserShortcutPrefs.get(activity).hasSavedBrowser());
    }

    @Test
    public void suggesterOffersEachKindOnce() throws Exception {
        ShortcutSuggester suggester = new ShortcutSuggester(activity);
        // tryShow returns true when it opens the offer dialog for that kind.
        assertTrue(suggester.tryShow(ShortcutType.APP_DELETE));
        Start.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonYes).performClick();
        assertEquals("yjsmarttool://optimize/storage/applications?referrer=sukkiri_shortcut",
                ((Intent) shortcuts().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());
        // Once APP_DELETE has been accepted, offering the same kind again is refused.
        assertFalse(suggester.tryShow(ShortcutType.APP_DELETE));
        assertTrue(suggester.tryShow(ShortcutType.CACHE_DELETE));
        assertTrue(suggester.tryShow(ShortcutType.MEMORY_OPTIMIZE));
        // The CACHE_DELETE and MEMORY_OPTIMIZE offers are left unanswered; after them the fourth
        // call, for ONETAP_OPTIMIZE, is refused.
        assertFalse(suggester.tryShow(ShortcutType.ONETAP_OPTIMIZE));
    }
}
