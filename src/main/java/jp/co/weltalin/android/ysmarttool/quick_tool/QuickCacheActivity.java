/*
 * Host activity for the quick tool's cache deletion. It logs where it was opened from, shows a
 * CacheDeleteDialog with finish_with_activity set, and reports page views and SmartBeat resume and
 * pause.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.battery.CacheDeleteDialog;

public class QuickCacheActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quick_cache);

        Intent intent = getIntent();
        if (intent != null) {
            // tracking
            String referrer = intent.getStringExtra("param_referrer");
            new TouchSender(getApplicationContext()).touch("quicktool/cache_delete/show/from/" + referrer);
        }

        // After recreation the fragment manager restores the dialog by itself, so adding another
        // here would show two.
        if (savedInstanceState != null) {
            return;
        }
        CacheDeleteDialog dialog = new CacheDeleteDialog();
        Bundle args = new Bundle();
        args.putBoolean("finish_with_activity", true);
        dialog.setArguments(args);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Added with a tag and no container, so it runs as a dialog fragment rather than inside
        // the layout.
        trans.add(dialog, "dialog");
        trans.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartBeatHelper.notifyResume(this);

        YStApplication.trackPageView(this, "2080402397");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }
}
