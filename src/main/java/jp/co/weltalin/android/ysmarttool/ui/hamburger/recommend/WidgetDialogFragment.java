/*
 * Dialog fragment that shows one drawable in a JustImageDialog and, when it stops, notifies its
 * activity through CompletionCallback if the activity implements that interface.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.activity.CompletionCallback;
import jp.co.weltalin.android.ysmarttool.ui.widget.JustImageDialog;

/**
 * ウィジットお試し起動ダイアログ.
 */
public class WidgetDialogFragment extends DialogFragment {
    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new dialog is built from the current activity each time the fragment creates its
        // dialog, such as after the activity is recreated.
        return new JustImageDialog(getActivity(), R.drawable.widget_dialog);
    }

    /**
     * ダイアログが閉じられた時に通知する
     */
    @Override
    public void onStop() {
        super.onStop();

        // ActivityがCompletionCallbackを実装している場合のみ通知する
        if (getActivity() instanceof CompletionCallback) {
            ((CompletionCallback) getActivity()).onComplete();
        }
    }

}
