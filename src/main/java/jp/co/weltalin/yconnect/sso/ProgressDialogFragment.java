/*
 * Wraps a spinner ProgressDialog in a DialogFragment so the fragment manager can show and dismiss
 * it. onCreateDialog reads the Message and Cancelable arguments, builds the dialog once and reuses
 * it until onDestroy drops it.
 */
package jp.co.weltalin.yconnect.sso;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * プログレスバーを表示するためのダイアログフラグメント.
 */
public class ProgressDialogFragment extends DialogFragment {

    // 表示用のダイアログ.
    private ProgressDialog progressDialog = null;

    /**
     * インスタンスを生成して返す.
     * @return プログレスダイアログフラグメント
     */
    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    /**
     * プログレスダイアログを生成する.
     * @param savedInstanceState 保存された状態.
     * @return 対象のプログレスダイアログ
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // setArguments must be called before the dialog is created; without a Cancelable entry, as
        // ProgressMessageHandler sends it, the user cannot cancel the dialog.
        setCancelable(getArguments().getBoolean("Cancelable", false));
        if (progressDialog != null) {
            return progressDialog;
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getArguments().getString("Message"));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 水平バーの時は STYLE_HORIZONTAL
            progressDialog.setProgress(0);
            return progressDialog;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache so a later onCreateDialog on this instance builds a new dialog instead
        // of one tied to the destroyed view.
        progressDialog = null;
    }
}
