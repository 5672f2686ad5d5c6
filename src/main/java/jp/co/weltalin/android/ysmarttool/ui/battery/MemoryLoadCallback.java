/*
 * Receives the result of MemoryMeterFragment.loadMemoryInfo. On success it pushes used, available
 * and total memory into the meter layout in that order. On failure it shows a short error toast.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Activity;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.LoadCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;
import jp.co.weltalin.android.ysmarttool.ui.widget.opt.YStOptMeterLayout;

class MemoryLoadCallback implements LoadCallback {
    final MemoryMeterFragment fragment;
    final YStOptMeterLayout meterLayout;

    MemoryLoadCallback(MemoryMeterFragment fragment, YStOptMeterLayout meterLayout) {
        this.fragment = fragment;
        this.meterLayout = meterLayout;
    }

    @Override
    public void onSuccess(MemoryInfo result) {
        // Argument order is used, available, total, as applyValues expects.
        meterLayout.applyValues(result.getUsedMemory(), result.getAvailableMemory(), result.getTotalMemory());
    }

    @Override
    public void onFailure() {
        // The fragment may have been detached before the load finished. The null check then skips
        // the toast instead of using a missing activity.
        Activity activity = fragment.getActivity();

        if(activity != null) {
            // エラー表示
            String message = activity.getString(R.string.toast_read_memory_error);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
