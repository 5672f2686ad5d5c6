/*
 * A button-less modal fragment dialog shown during initialisation. onCreateDialog returns a
 * themed, empty Dialog that ignores outside touches, and onCreateView supplies the dialog_init
 * layout as its content. displayInit adds it under its tag with a plain transaction commit, and
 * isShowing reports whether its window is up.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.weltalin.android.ybackup.sdk.smarttool.LayoutIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StyleIds;

/**
 * 初期化中に表示する、ボタンのない modal ダイアログです。<br/><br/>
 *
 */
public class InitDialog extends DialogFragment {
    private static final String TAG = InitDialog.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), StyleIds.YBackupSdkTheme_Dialog);
        dialog.setCanceledOnTouchOutside(false);  /* ダイアログ以外をタッチしてもdismiss処理しない設定 */
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds.dialog_init, null);
    }

    /**
     * ダイアログを表示する。<br/><br/>
     *
     * @param fm FragmentManager
     */
    public void displayInit(FragmentManager fm) {
        show(fm, "tag_init_dialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction trans = manager.beginTransaction();
        // commit() only schedules the add, so isShowing stays false until the transaction has run
        // and onCreateDialog has been called.
        trans.add(this, tag).commit();
    }

    /**
     * ダイアログが表示中かどうかを返します。
     */
    public boolean isShowing() {
        // getDialog() is null before onCreateDialog and after destruction, hence the null check.
        return getDialog() != null && getDialog().isShowing();
    }
}
