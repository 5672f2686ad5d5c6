/*
 * Shows a dialog that cannot be cancelled, with a checkbox and an OK button.
 * HomepageOkClickListener saves the checkbox state and dismisses the dialog. Dismissal then
 * finishes the hosting activity. showDialog is the entry point, onCreate reports an impression,
 * and onCreateView wires the OK button to the inflated checkbox.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.browser_optimize;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class HomepageDialogFragment extends DialogFragment {

    /**
     * Each call commits a new instance in its own transaction under the tag "tag". Nothing here
     * looks for an instance that is already showing.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DialogFragment d = new HomepageDialogFragment();
        d.show(ft,"tag");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches cannot close the dialog, so it stays until code dismisses it,
        // as the OK listener does.
        setCancelable(false);
        new TouchSender(getActivity()).touch("shortcut_browser/top_request_dialog_imps");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the default dialog window background, so only what the inflated layout draws is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_opt_browser_homepage_dialog, container, false);
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
        // The listener keeps the checkbox and reads its state only when OK is tapped, not when the
        // view is built.
        v.findViewById(R.id.button_ok).setOnClickListener(new HomepageOkClickListener(this, checkBox));
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss can run after the fragment is detached, when getActivity would return null.
        // The guard skips finishing in that case.
        if (isAdded()) {
            getActivity().finish();
        }
    }
}
