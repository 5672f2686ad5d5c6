package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the induction alarm set by InductionNotifier.scheduleInductionAlarm and posts the
 * notification, unless one was shown already.
 */
public class GameOptimizeInductionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean shown = context.getSharedPreferences("game_optimize_tendency_to_use", Context.MODE_PRIVATE)
                .getBoolean("showed_induction", false);
        if (!shown) {
            new InductionNotifier(context).maybeNotify();
        }
    }
}
