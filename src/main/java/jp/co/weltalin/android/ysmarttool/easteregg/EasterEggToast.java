/*
 * Counts taps on the version field and, on every tenth tap, shows a long toast with the app's
 * version name and, if one is recorded, the DistributionManager message.
 */
package jp.co.weltalin.android.ysmarttool.easteregg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;

/**
 * バージョン欄を続けて 10 回たたくと、バージョンと配布元の情報をトーストで出す。
 */
public class EasterEggToast {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The count is never reset, so it keeps counting for the life of this object.
     */
    private int taps;

    public EasterEggToast(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void onTap() {
        taps++;
        // The toast fires at taps 10, 20, 30 and so on; taps 1 to 9 do nothing.
        if (taps % 10 == 0) {
            String text = "version " + DeviceUtils.getAppVersionName(context);
            jp.co.weltalin.android.ysmarttool.distribution.DistributionManager manager =
                    jp.co.weltalin.android.ysmarttool.distribution.DistributionManager.getInstance(context);
            if (manager.hasMessage()) {
                // The message goes on a second line, only after initialize has recorded one.
                text += "\n" + manager.getMessage();
            }
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
