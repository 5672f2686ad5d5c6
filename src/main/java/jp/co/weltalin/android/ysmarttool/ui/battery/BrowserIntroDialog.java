/*
 * Shows a non-cancelable browser suggestion dialog, built by ShortcutIntroDialog from the icon,
 * title and two actions this class supplies. show() puts a referrer into the fragment arguments,
 * adds the fragment and records a tracking touch. onCreateDialog reads that referrer back and
 * hands it to the launch action. showOnOptimize counts optimize presses in shared preferences and
 * calls show() on the third counted press, but only while the browser is not installed.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.BrowserInstallChecker;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroDialog;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class BrowserIntroDialog extends DialogFragment {

    protected FragmentActivity activity;

    protected TouchSender tracker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside taps cannot dismiss the dialog.
        setCancelable(false);

        //固有変数を初期化
        activity = getActivity();
        tracker = new TouchSender(activity);

        // Only show() sets these arguments, and it always puts a referrer, so the fragment must be
        // created through show().
        String referrer = getArguments().getString("referrer");
        return new ShortcutIntroDialog(getActivity(),
                "おすすめアプリ",
                getIconResId(),
                getTitleResId(),
                createLaunchAction(referrer),
                createCancelAction(),
                R.layout.dialog_request_apps
                );
    }

    /**
     * ダイアログを表示する
     */
    public static void show(FragmentActivity activity, String referrer) {
        BrowserIntroDialog dialog = new BrowserIntroDialog();
        Bundle extra = new Bundle();
        // Default referrer, overwritten below when the caller passes a non-null one.
        extra.putString("referrer", "ysmarttool");
        if(referrer != null) {
            extra.putString("referrer", referrer);
        }
        dialog.setArguments(extra);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, null);
        ft.commit();

        TouchSender tracker = new TouchSender(activity);
        tracker.touch("browser_introduce_dialog/show");
    }

    /**
     * Icon, title and both actions are public hooks, so a subclass can change them without
     * touching onCreateDialog.
     */
    public int getIconResId() {
        return R.drawable.ybrowser;
    }

    public int getTitleResId() {
        return R.string.dialog_install_suggest_ybrowswer_content;
    }

    public Runnable createLaunchAction(String referrer) {
        return new BrowserMarketOpener(this, referrer);
    }

    public Runnable createCancelAction() {
        return new BrowserIntroNoTask(this);
    }

    public static void showOnOptimize(FragmentActivity activity) {
        BrowserInstallChecker checker = new BrowserInstallChecker();
        if(checker.isInstalled(activity.getPackageManager())) {
            return;
        }

        SharedPreferences sp = activity.getSharedPreferences("image_text_dialog", Context.MODE_PRIVATE);
        // Example: successive presses read 0, 1, 2 and store 1, 2, 3. Only the press that reads 2
        // shows the dialog, and later reads of 3 or more never do. Presses made while the browser
        // is installed return above and are not counted.
        int pushCount = sp.getInt("count_optbutton_push", 0);
        sp.edit().putInt("count_optbutton_push", pushCount+1).apply();

        if (pushCount == 2) {
            show(activity, "ysmarttool_after_optimize");
        }
    }
}
