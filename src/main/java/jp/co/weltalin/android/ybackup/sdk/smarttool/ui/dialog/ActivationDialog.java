/*
 * A button-less modal fragment dialog shown while activation runs. onCreateDialog supplies a
 * themed, empty Dialog that ignores outside touches, and onCreateView fills it with the
 * dialog_activation layout. show is overridden to add the fragment with a plain transaction
 * commit, and isShowing lets callers check whether its window is currently up.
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
 * アクティベーション処理の間に表示するモーダルダイアログです。<br/><br/>
 *
 */
public class ActivationDialog extends DialogFragment {
    private static final String TAG = ActivationDialog.class.getSimpleName();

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
        // The null root means no parent layout params are applied; DialogFragment places this view
        // into the Dialog returned by onCreateDialog.
        return inflater.inflate(LayoutIds.dialog_activation, null);
    }

    /**
     * ダイアログを表示する。<br/><br/>
     *
     * @param fm FragmentManager
     */
    public void displayActivation(FragmentManager fm) {
        show(fm, "tag_activation_dialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction trans = manager.beginTransaction();
        // commit() only schedules the add, so the dialog is not up yet when this returns, and
        // commit() throws if the activity has already saved its state.
        trans.add(this, tag).commit();
    }

    /**
     * ダイアログが表示中かどうかを返します。
     */
    public boolean isShowing() {
        // getDialog() is null before onCreateDialog has run and after the fragment is destroyed,
        // so the null check has to come first.
        return getDialog() != null && getDialog().isShowing();
    }
}
