/*
 * Receives ProcessOptimizer's result. It logs each killed process name, reports the count to the
 * fragment, records a tracking touch, then reloads memory so NotificationCancelCallback can update
 * the quick tool and cancel the memory notification.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.memory.LoadCallback;
import jp.co.weltalin.android.ysmarttool.memory.optimize.OptimizeCallback;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class OptimizeProcessCallback implements OptimizeCallback {

    final MemoryOptimizeFragment fragment;
    final Context context;

    OptimizeProcessCallback(MemoryOptimizeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onCleaned(List remains) {
        // The list is cast unchecked, so every element must be a String or the loop throws.
        for (String name : (List<String>) remains) {
            DebugLog.debug("kill app process name : " + name);
        }

        // killしたプロセス数をセット
        fragment.setKillCount(remains.size());

        TouchSender tracker = new TouchSender(context);
        tracker.touch("optimize/click");

        // 通知表示を消す
        LoadCallback reload = new NotificationCancelCallback(this);
        // Uses the loader that runOptimize creates just before starting the optimizer.
        fragment.memoryInfoLoader.loadMemoryInfo(reload);
    }

    /**
     * 空の結果として処理する
     */
    @Override
    public void onNothingToClean() {
        // A zero count still sets the fragment's flag, so the popup can appear even when nothing
        // was killed.
        onCleaned(new ArrayList<String>());
    }
}
