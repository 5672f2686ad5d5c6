/*
 * Receives the result of a process optimization run and only writes each cleaned process name to
 * the debug log; the nothing-to-clean case does nothing.
 */
package jp.co.weltalin.android.ysmarttool.service.batterysave;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.memory.optimize.OptimizeCallback;
import debug.log.DebugLog;

class KillProcessCallback implements OptimizeCallback {
    final KillProcessTask outer;

    KillProcessCallback(KillProcessTask outer) {
        this.outer = outer;
    }

    @Override
    public void onCleaned(List names) {
        for (Object name : names) {
            DebugLog.log("kill app process name : " + name);
        }
    }

    @Override
    public void onNothingToClean() {}
}
