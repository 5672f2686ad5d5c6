/*
 * Screen with no layout that records a page view, starts GameOptimizeRunner and logs where the
 * launch came from. It then reuses its own intent, retargeted at OneTapActivity, to start that
 * screen and finishes itself. The param_referrer extra names the source; when the extra is absent
 * the source is logged as shourtcut.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import java.util.Calendar;

import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.game_optimize.GameOptimizeRunner;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.tracking.EventTracker;
import jp.co.weltalin.android.ysmarttool.onetap_optimize.OneTapActivity;

public class YStOneTapOptimizeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //OneTapActivityをstart.
        Context context = getApplicationContext();
        Intent startIntent = getIntent();
        // If there is no intent, nothing below runs, finish included.
        if(null != getIntent()){
            /*
             * screen name
             */
            YStApplication.trackPageView(this, "2080361075");
            new GameOptimizeRunner(context).start();

            EventTracker et = new EventTracker(context);

            String referrerFrom = startIntent.getStringExtra("param_referrer");
            if(referrerFrom == null){
                new TouchSender(this).touch("onetap/from/shourtcut");
                et.logOneTapOptimize(context, "shourtcut");
            } else {
                new TouchSender(this).touch("onetap/from/" + referrerFrom);
                et.logOneTapOptimize(context, referrerFrom);
                // Only notification launches add a touch with the optimize state (default 0) and
                // the hour 0–23, e.g. state 2 at 21:40 gives notification/optmz/click/2/21.
                if(referrerFrom.equals("optimize_notification")) {
                    int optimizeState = startIntent.getIntExtra("param_optimize_state", 0);
                    int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    new TouchSender(this).touch("notification/optmz/click/" + optimizeState + "/" + currentTime);
                }
            }

            // Every extra, param_referrer included, travels on to OneTapActivity; finish takes
            // this screen off the back stack.
            startIntent.setClassName(context, OneTapActivity.class.getName());
            startActivity(startIntent);
            finish();
        }
    }
}
