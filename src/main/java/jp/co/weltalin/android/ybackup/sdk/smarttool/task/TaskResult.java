/*
 * Carries a task's outcome: a mapped error, a result object, or both, since SyncTask can set an
 * error after storing its response. Fields that are never set stay null.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.task;

import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;

public class TaskResult {
    private SmartToolException error;
    private Object result;

    public void setError(SmartToolException e) {
        error = e;
    }

    public SmartToolException getError() {
        return error;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return this.result;
    }
}
