/*
 * A title-less activity whose only job is to open the homepage dialog. The dialog finishes it when
 * dismissed.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.browser_optimize;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class InitialSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // On re-creation the FragmentManager restores the dialog itself, so showing it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            HomepageDialogFragment.showDialog(getFragmentManager());
        }
    }
}
