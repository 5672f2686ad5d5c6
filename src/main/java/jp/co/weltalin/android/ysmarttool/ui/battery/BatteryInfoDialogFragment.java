/*
 * Builds a borderless, full-screen, transparent dialog from the dialog_battery_auto_save_info
 * layout. The caller chooses its title visibility, description text and image row through an
 * argument bundle keyed by the three KEY_ constants. The close button dismisses it through
 * DismissClickListener.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

public class BatteryInfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView below, because Android rejects window
        // features once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_battery_auto_save_info);

        dialog.findViewById(R.id.BtnClose).setOnClickListener(new DismissClickListener(this));

        final TextView titleView = (TextView) dialog.findViewById(R.id.TextTitle);
        final TextView descView = (TextView) dialog.findViewById(R.id.TextDesc);
        final View imagesLayout = dialog.findViewById(R.id.LayoutImages);

        // 値の設定
        Bundle bundle = getArguments();
        // Only a missing bundle is rejected; keys absent from a present bundle are not checked
        // here.
        if (bundle == null) {
            throw new RuntimeException(
                    "KEY_SHOW_TITLE, KEY_DESC_ID, KEY_SHOW_IMAGESを含んだBundleを渡してください");
        }
        // Absent keys fall back to the Bundle getter defaults: false for both flags and 0 for the
        // description id.
        boolean showTitle = bundle.getBoolean(KEY_SHOW_TITLE);
        int descId = bundle.getInt(KEY_DESC_ID);
        boolean showImages = bundle.getBoolean(KEY_SHOW_IMAGES);

        if (showTitle == false) {
            // タイトル無し
            titleView.setVisibility(View.GONE);
        }

        // descId is a string resource id, so the int overload of setText looks up the text.
        descView.setText(descId);

        if (showImages == false) {
            // 画像無し
            imagesLayout.setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * Argument keys the caller must put into the bundle before show(); InfoClickListener2 sets all
     * three.
     */
    public static final String KEY_SHOW_TITLE = "show_title";
    public static final String KEY_DESC_ID = "desc_id";
    public static final String KEY_SHOW_IMAGES = "show_images";
}
