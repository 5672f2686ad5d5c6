/*
 * The first tutorial step, shown as a full-screen, non-cancelable, transparent dialog rather than
 * added to a view. setFragmentManager must be called before attachTo, which records the parent for
 * the following step and shows the dialog. Its next and skip buttons then close it and report the
 * new layout through listener. complete records step 1, and most other TutorialLayout methods do
 * nothing.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;

public class WelcomeTutorialDialog extends DialogFragment implements TutorialLayout {

    private FragmentManager fragmentManager;
    /**
     * Created with the fragment; SkipClickListener reports it as the next layout so that its
     * complete can end the tutorial.
     */
    final TutorialLayout dismissLayout = new WelcomeCompleteLayout(this);
    /**
     * The dialog itself does not use this; NextClickListener attaches the next step here.
     */
    ViewGroup parentView;
    TutorialLayoutListener listener;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        // Refreshes the quick-tool notification each time the dialog is built.
        QuickToolManager.getInstance(context.getApplicationContext()).updateNotification();

        setCancelable(false);
        final Dialog dialog = new Dialog(context);
        // requestFeature must come before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.layout_tutorial_welcome);

        // Set after the content so the window fills the screen; the transparent background leaves
        // the look to the inflated layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.TextSkip).setOnClickListener(new SkipClickListener(this));

        dialog.findViewById(R.id.TextNext).setOnClickListener(new NextClickListener(this));

        return dialog;
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        parentView = parent;
        show(fragmentManager, "dialog");
    }

    @Override
    public void advance() {
    }

    @Override
    public void hideAnimated() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void suspend() {
    }

    @Override
    public void dismissTutorial() {
    }

    @Override
    public void complete() {
        TutorialManager.getInstance().recordStep(getActivity(), this);
    }

    @Override
    public void show() {
    }

    @Override
    public void attachWithVisibility(ViewGroup parent, int visibility) {
    }
}
