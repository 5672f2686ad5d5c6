/*
 * Single shared holder of tutorial progress, kept as an int under the key step in the private
 * preferences file tutorial_info. createLayout maps the stored step to the layout to show, and
 * recordStep stores the position of a completed layout. finishTutorial stores Integer.MAX_VALUE,
 * so isFinished returns true and createLayout falls through to EmptyTutorialLayout.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class TutorialManager {

    private static final TutorialManager instance = new TutorialManager();

    private TutorialManager() {
    }

    public static TutorialManager getInstance() {
        return instance;
    }

    public TutorialLayout createLayout(Context context, FragmentManager manager) {
        TutorialLayout layout;

        // Steps 1 and 2 both show the welcome dialog, and values below 1 or above 5 give an empty
        // layout. For example, a stored 2, from completing PushMainButtonTutorialLayout, shows the
        // welcome dialog again on the next call.
        switch (getStep(context)) {

            case 1:
            case 2:
                WelcomeTutorialDialog welcome = new WelcomeTutorialDialog();
                layout = welcome;
                welcome.setFragmentManager(manager);
                break;
            case 3:
                layout = new DescriptionAndSettingTutorialLayout(context);
                break;
            case 4:
                layout = new RecommendTabTutorialLayout(context);
                break;
            case 5:
                ManualBatterySaveTutorialLayout manual = new ManualBatterySaveTutorialLayout(context);
                layout = manual;
                // Created hidden; this layout becomes visible through its suspend method.
                manual.setVisibility(View.INVISIBLE);
                break;
            default:
                layout = new EmptyTutorialLayout(this);
        }

        return layout;
    }

    public boolean isFinished(Context context) {
        // True once step 6 from RecommendOptTutorialLayout or Integer.MAX_VALUE from
        // finishTutorial has been saved.
        return getStep(context) > 5;
    }

    private int getStep(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
        // A missing value counts as step 1.
        int step = prefs.getInt("step", 1);
        return step;
    }

    public void recordStep(Context context, TutorialLayout layout) {
        int step = stepForLayout(context, layout);
        saveStep(context, step);
    }

    public void finishTutorial(Context context) {
        saveStep(context, Integer.MAX_VALUE);
    }

    private void saveStep(Context context, int step) {
        SharedPreferences prefs = context.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("step", step);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getStep sees the new value.
        edit.apply();
    }

    private int stepForLayout(Context context, TutorialLayout layout) {
        // Each recognised layout passes its own path to TouchSender.touch and maps to its
        // position, from 1 for the welcome dialog to 6 for the last step. Any other layout, such
        // as EmptyTutorialLayout, touches nothing and stays at 1.
        int step = 1;
        if (layout instanceof WelcomeTutorialDialog) {
            new TouchSender(context).touch("tutorial/YStWelcomeTutorialLayoutDialog/");
        } else if (layout instanceof PushMainButtonTutorialLayout) {
            new TouchSender(context).touch("tutorial/YStPushAutoBatterySaveButtonTutorialLayout/");
            step = 2;
        } else if (layout instanceof DescriptionAndSettingTutorialLayout) {
            new TouchSender(context).touch("tutorial/YStDescriptionAndSettingTutorialLayout/");
            step = 3;
        } else if (layout instanceof RecommendTabTutorialLayout) {
            new TouchSender(context).touch("tutorial/YStRecommendManualBatterySaveTutorialLayout/");
            step = 4;
        } else if (layout instanceof ManualBatterySaveTutorialLayout) {
            new TouchSender(context).touch("tutorial/YStManualBatterySaveTutorialLayout/");
            step = 5;
        } else if (layout instanceof RecommendOptTutorialLayout) {
            new TouchSender(context).touch("tutorial/YStRecommendOptTutorialLayout/");
            step = 6;
        }
        return step;
    }
}
