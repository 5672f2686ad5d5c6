/*
 * An AlertDialog whose title, message and up to three buttons come from the fragment's arguments
 * Bundle, each one added only when its key is present. Every value is read as an int string
 * resource id. Button clicks go to ArgumentPositiveListener, ArgumentNeutralListener and
 * ArgumentNegativeListener, which forward them to the activity with this fragment's tag, so one
 * activity can tell several argument dialogs apart.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;

import jp.co.weltalin.android.ybackup.sdk.smarttool.StyleIds;

/**
 * Bundle で自由に内容を設定できるダイアログです。<br/><br/>
 *
 */
public class ArgumentDialog extends BaseDialogFragment {
    private static final String TAG = ArgumentDialog.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        // Arguments must have been set before the dialog is shown; the keys read are title,
        // message, label_positive, label_neutral and label_negative.
        Bundle conf = this.getArguments();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(activity, StyleIds.YBackupSdkTheme_Dialog));
        if (conf.containsKey("title")) {
            builder.setTitle(conf.getInt("title"));
        }
        if (conf.containsKey("message")) {
            builder.setMessage(conf.getInt("message"));
        }
        if (conf.containsKey("label_positive")) {
            builder.setPositiveButton(conf.getInt("label_positive"),
                    new ArgumentPositiveListener(this));
        }
        if (conf.containsKey("label_neutral")) {
            builder.setNeutralButton(conf.getInt("label_neutral"),
                    new ArgumentNeutralListener(this));
        }
        if (conf.containsKey("label_negative")) {
            builder.setNegativeButton(conf.getInt("label_negative"),
                    new ArgumentNegativeListener(this));
        }

        return builder.create();
    }
}
