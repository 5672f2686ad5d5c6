/*
 * Dialog that lists installed browsers in a grid so the user can pick one. onCreateView fills the
 * grid and collects its children into one list. It hands that same list to every item listener and
 * to the confirm listener, which share selection state through view tags. onActivityCreated then
 * sizes the window, and any dismissal while still attached finishes the host activity.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.BrowserAppList;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;
import jp.co.weltalin.android.ysmarttool.system.StringListUtils;

public class BrowserSelectDialog extends DialogFragment {

    private static final String fragmentTag = BrowserSelectDialog.class.getName();

    public static void show(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        new BrowserSelectDialog().show(transaction, fragmentTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background, so only the inflated layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_opt_browser_shortcut_setting_multiple, container, false);

        PackageManager packageManager = getActivity().getPackageManager();
        List browsers = new BrowserAppList(packageManager).getApps();
        browsers = StringListUtils.firstItems(browsers, 6);

        GridLayout gridLayout = (GridLayout) view.findViewById(R.id.gridlayout_browser_apps);
        // Clears any views the layout declares inside the grid, so it holds only the browser items
        // built below.
        gridLayout.removeAllViews();
        for (AppPackage browser : (List<AppPackage>) browsers) {
            TextView item = (TextView) inflater.inflate(R.layout.layout_opt_browser_shortcut_setting_select_icon, gridLayout, false);
            item.setText(browser.getAppLabel(packageManager));
            item.setCompoundDrawablesWithIntrinsicBounds(null, browser.getAppIcon(packageManager), null, null);
            // The tag under R.string.yes holds the browser shown by the item.
            item.setTag(R.string.yes, browser);
            // Each item starts unselected: resource id 0 removes the background, and no selected
            // tag is set yet.
            item.setBackgroundResource(Color.TRANSPARENT);
            gridLayout.addView(item);
        }

        // The list is collected after all items are added, so it holds exactly the grid's
        // children. It is shared by reference with the listeners below.
        ArrayList views = new ArrayList();
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            views.add(gridLayout.getChildAt(i));
        }

        for (View item : (ArrayList<View>) views) {
            item.setOnClickListener(new BrowserItemClickListener(this, views));
        }

        View yesButton = view.findViewById(R.id.button_yes);
        yesButton.setOnClickListener(new BrowserSelectConfirmListener(this, views));

        View cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new BrowserSelectCancelListener(this));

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
        // Confirm and cancel both dismiss, so either path ends the host activity. The isAdded
        // check skips this once the fragment is detached.
        if (isAdded()) {
            getActivity().finish();
        }
    }

}
