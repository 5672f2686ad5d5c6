/*
 * Base for fragment dialogs that report button presses to their host activity. onAttach requires
 * the activity to implement DialogActionListener and stores it in listener, which the click
 * listeners in this package read. show adds the fragment with a plain transaction commit.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment ベースのダイアログの基本設定です。<br/><br/>
 *
 */
public class BaseDialogFragment extends DialogFragment {
    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    /**
     * OnClickListener callbacks
     */
    protected DialogActionListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that lacks DialogActionListener fails here at attach time with
        // ClassCastException, rather than later at the first click.
        if (!(activity instanceof DialogActionListener)) {
            throw new ClassCastException("activity が OnClickListener を実装していません");
        }
        listener = (DialogActionListener) activity;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction trans = manager.beginTransaction();
        trans.add(this, tag).commit();
    }
}
