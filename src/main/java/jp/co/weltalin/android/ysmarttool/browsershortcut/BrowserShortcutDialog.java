/*
 * Dialog that asks the user to confirm one given browser. show stores only the browser's package
 * name in the fragment arguments, and onCreate rebuilds the AppPackage from them. onCreateView
 * shows the browser's label and icon and wires the confirm and cancel listeners, which read the
 * package-private browser field. The window is sized in onActivityCreated, and dismissal while
 * attached finishes the host activity.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;

public class BrowserShortcutDialog extends DialogFragment {

    public static void show(FragmentManager fragmentManager, AppPackage browser) {
        Bundle bundle = new Bundle();
        // Only the package name goes into the arguments, so the fragment can be rebuilt from them.
        // The browser passed in must be non-null here.
        bundle.putString("key_package_name", browser.getPackageName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BrowserShortcutDialog fragment = new BrowserShortcutDialog();
        fragment.setArguments(bundle);
        fragment.show(transaction, "tag");
    }

    AppPackage browser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getArguments().getString("key_package_name");
        // This runs on every create, including after recreation, so the field is set before
        // onCreateView reads it.
        browser = new AppPackage(packageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_opt_browser_shortcut_setting_simple, container, false);

        PackageManager packageManager = getActivity().getPackageManager();
        String label = browser.getAppLabel(packageManager);
        Drawable browserIcon = browser.getAppIcon(packageManager);

        TextView icon = (TextView) view.findViewById(R.id.text_target_browser);
        icon.setText(label);
        // The icon sits above the label text. This same view is passed to the confirm listener.
        icon.setCompoundDrawablesWithIntrinsicBounds(null, browserIcon, null, null);

        View yesButton = view.findViewById(R.id.button_yes);
        yesButton.setOnClickListener(new BrowserShortcutConfirmListener(this, icon));

        View cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new BrowserShortcutCancelListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 290 dp converted to pixels for the device, and the height wraps the
        // content.
        params.width = DeviceUtils.dpToPx(getActivity(), 290);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both buttons dismiss, so either one ends the host activity. This is skipped once the
        // fragment is detached.
        if (isAdded()) {
            getActivity().finish();
        }
    }

}
