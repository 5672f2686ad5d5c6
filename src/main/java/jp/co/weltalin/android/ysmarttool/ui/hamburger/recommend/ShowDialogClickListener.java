/*
 * Opens the widget trial dialog when the widget row is tapped, by adding a new
 * WidgetDialogFragment in a support fragment transaction.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * 各種ダイアログ表示リスナ.
 */
class ShowDialogClickListener implements View.OnClickListener {

    final RecommendFutureLayout layout;
    final FragmentActivity fragment;

    /**
     * Constructor.
     * @param futureLayout Layout
     * @param fragment FragmentActivity
     */
    ShowDialogClickListener(final RecommendFutureLayout futureLayout, final FragmentActivity fragment) {
        this.layout = futureLayout;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WidgetDialogFragment dialog = new WidgetDialogFragment();

        // タグはdialogのみとする。
        FragmentTransaction ft = fragment.getSupportFragmentManager().beginTransaction();
        // Added under the tag "dialog" without a container view, so the fragment shows only as a
        // dialog.
        ft.add(dialog, "dialog");
        try {
            // commit throws IllegalStateException once the activity has saved its state; catching
            // it drops the dialog for that tap instead of crashing.
            ft.commit();
        } catch (IllegalStateException e) {
            // コミットできない場合は表示しない
        }
    }
}
