/*
 * Shows the quick tool update dialog and reports its stop to a host activity that implements
 * CompletionCallback.
 */
package jp.co.weltalin.android.ysmarttool.update;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.co.weltalin.android.ysmarttool.ui.activity.CompletionCallback;

public class UpdateDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new jp.co.weltalin.android.ysmarttool.ui.widget.QuickToolUpdateDialog(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when the host goes to the background, so onComplete may run more than
        // once.
        if (getActivity() instanceof CompletionCallback) {
            ((CompletionCallback)getActivity()).onComplete();
        }
    }
}
