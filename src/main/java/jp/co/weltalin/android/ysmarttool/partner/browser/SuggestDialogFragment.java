/*
 * Hosts InstallSuggestDialog for the url passed in the fragment arguments, and tells the host
 * activity when the fragment stops if that activity implements CompletionCallback.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.co.weltalin.android.ysmarttool.ui.activity.CompletionCallback;

public class SuggestDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = getArguments();
        String url = arguments.getString("key_url");
        // Because it is non-cancelable, the dialog closes only through the listeners' dismiss; the
        // dialog itself maps the back key to the goto button.
        setCancelable(false); //dismiss設定
        return new InstallSuggestDialog(getActivity(), url);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(getActivity() instanceof CompletionCallback){
            ((CompletionCallback) getActivity()).onComplete();
        }
    }
}
