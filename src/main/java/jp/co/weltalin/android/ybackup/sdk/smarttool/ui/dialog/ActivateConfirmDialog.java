/*
 * Builds the themed activation confirmation dialog, with a title, a message, a registration button
 * and a cancel button whose listeners report to the hosting activity through
 * BaseDialogFragment.listener. Below the message it places a TextView holding the guideline text,
 * sized and padded from dimension resources and made link-clickable. showActivateConfirm adds the
 * fragment under the same tag that CancelClickListener and RegistrationClickListener pass back to
 * the activity.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import jp.co.weltalin.android.ybackup.sdk.smarttool.DimenIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StyleIds;

/**
 * アクティベートの確認を行うダイアログです。
 *
 */
public class ActivateConfirmDialog extends BaseDialogFragment {
    private static final String TAG = ActivateConfirmDialog.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(activity, StyleIds.YBackupSdkTheme_Dialog));
        builder.setTitle(StringIds.dialog_title_activate_confirm);
        builder.setMessage(StringIds.dialog_message_activate_confirm);
        builder.setPositiveButton(StringIds.dialog_button_registration, new RegistrationClickListener(this));
        builder.setNegativeButton(StringIds.dialog_button_cancel, new CancelClickListener(this));

        /* Link to Guideline */
        Resources res = getResources();
        TextView message = new TextView(getActivity());
        message.setText(StringIds.dialog_message_box_guideline_link);
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX to keep Android from
        // scaling the size a second time.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(DimenIds.txt_large));
        final int padding = res.getDimensionPixelSize(DimenIds.spacing_level_3);
        message.setPadding(padding, padding, padding, padding);
        // Without LinkMovementMethod, links in the text would be drawn but would not respond to
        // taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setView(message);

        return builder.create();
    }

    /**
     * ダイアログを表示する。<br/><br/>
     *
     * @param fm FragmentManager
     */
    public void showActivateConfirm(FragmentManager fm) {
        // This tag has to match the literal the click listeners send to onPositive and onNegative,
        // because they do not read getTag().
        show(fm, "tag_activate_confirm_dialog");
    }
}
