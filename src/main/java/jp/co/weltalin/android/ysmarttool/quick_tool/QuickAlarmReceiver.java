/*
 * Receives the two scheduled alarm broadcasts and runs their work on a new thread, so onReceive
 * returns at once. An optimize alarm triggers a memory check unless last_optimize_click_time lies
 * within the last three hours; a cache alarm starts a cache scan.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

public class QuickAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        new Thread(AlarmRunnable.create(intent, context)).start();
    }

    static void handleAlarm(Intent intent, Context context) {
        String action = intent.getAction();
        if ("action_optimize_alarm".equals(action)) {
        	SharedPreferences pref = context.getSharedPreferences("quick_tool_file", Context.MODE_PRIVATE);
        	long LastOptimizeClickTime = pref.getLong("last_optimize_click_time", 0);
        	// Three hours is 10,800,000 ms; with no click stored the time is 0, so the check runs.
        	if (System.currentTimeMillis() >= LastOptimizeClickTime + 3 * DateUtils.HOUR_IN_MILLIS) {
        		new OptimizeNotifier(context).requestOptimizeState();
        	}
        } else if ("action_cache_alarm".equals(action)) {
            new CacheCleaner(context).cleanCache();
        }
    }
    
    void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_optimize_alarm");
        filter.addAction("action_cache_alarm");
        // Registered on the application context so the receiver outlives the calling component.
        context.getApplicationContext().registerReceiver(this, filter);
    }
}
