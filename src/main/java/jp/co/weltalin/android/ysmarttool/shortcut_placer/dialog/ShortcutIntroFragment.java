/*
 * Builds the shortcut intro dialog from two serializable arguments: "mode", a ShortcutType that is
 * required, and "showFrom", a ShortcutSource. The static show methods differ only in the source
 * they pass to showInternal. showInternal stores both values in the argument bundle and adds the
 * fragment to the activity with no container or tag. When the framework later calls
 * onCreateDialog, the mode and source go to ShortcutDialogItem.create, and its icon, text and
 * actions are handed to a ShortcutIntroDialog.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;

import jp.co.weltalin.android.ysmarttool.R;

public class ShortcutIntroFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches do not dismiss the dialog through the fragment; the
        // dialog handles back itself by clicking its no button.
        setCancelable(false);

        Bundle args = getArguments();
        // A missing bundle, a missing mode or a mode of another type fails at once with a
        // RuntimeException.
        if (args == null || args.getSerializable("mode") == null || !(args.getSerializable("mode") instanceof ShortcutType)) {
            throw new RuntimeException("どのショートカット用のダイアログを表示するか指定してください");
        }

        // ダイアログのタイトルを指定
        String title = (args == null) || args.getSerializable("showFrom") == null || !(args.getSerializable("showFrom") instanceof ShortcutSource) ? !this.isAdded()?null:this.getActivity().getString(R.string.hamburger_title_shortcut):null;
        ShortcutSource showFrom = (ShortcutSource) args.getSerializable("showFrom");
        // BACKUP gets its own title, and every other source, including null, gets the hamburger
        // shortcut title. The title is null while the fragment is not attached.
        if (ShortcutSource.BACKUP.equals(showFrom)) {
            title = this.isAdded() ? getActivity().getString(R.string.dialog_introduce_shortcut_title_from_backup) : null;
        } else {
            title = this.isAdded() ? getActivity().getString(R.string.hamburger_title_shortcut) : null;
        }

        // ダイアログのテキストをモードごとに分岐
        ShortcutDialogItem item = ShortcutDialogItem.create(
                getActivity(), (ShortcutType) args.getSerializable("mode"), showFrom
        );
        return new ShortcutIntroDialog(
                getActivity(), title, item.getIconResId(), item.getTitleResId(), item.getYesAction(), item.getNoAction(), R.layout.dialog_introduce_shortcut
        );
    }

    private static void showInternal(FragmentActivity activity, ShortcutType mode, ShortcutSource showFrom) {
        ShortcutIntroFragment shortcutIntroFragment = new ShortcutIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mode", mode);
        bundle.putSerializable("showFrom", showFrom);
        shortcutIntroFragment.setArguments(bundle);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(shortcutIntroFragment, null);
        // commit only schedules the transaction, so the dialog is not yet showing when this
        // returns.
        ft.commit();
    }

    public static void show(FragmentActivity activity, ShortcutType mode) {
        showInternal(activity, mode, ShortcutSource.HAMBURGER);
    }

    public static void showGameOptimize(FragmentActivity activity, ShortcutType mode) {
        showInternal(activity, mode, ShortcutSource.GAME_OPTIMIZE);
    }

    public static void showGameOptimizeNotification(FragmentActivity activity, ShortcutType mode) {
        showInternal(activity, mode, ShortcutSource.GAME_OPTIMIZE_NOTIFICATION_INDUCTION);
    }

    public static void showBackup(FragmentActivity activity, ShortcutType mode) {
        showInternal(activity, mode, ShortcutSource.BACKUP);
    }
}
