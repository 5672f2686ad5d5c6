/*
 * Sends named events about app state: the auto_battery_save setting, whether the quick tool can
 * appear on the lock screen, and referrers for one-tap optimize and quick tool clicks. Each public
 * log method builds a fresh string map and passes it, with an event name, to the inherited send.
 * Most call the inherited start first; logLockScreenState does not, and it also touches one of two
 * paths through TouchSender.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;
import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

public class EventTracker extends AbstractSensor {
    private final Attribute pageType = new Attribute("pagetype", "dummy");

    public EventTracker(Context context) {
        super(context, "2080442168", "????????");

        setupParams();
    }

    public void logAll(Context context) {
        // logAutoSave runs first, so start is called once, before the lock screen event.
        logAutoSave(context);
        logLockScreenState(context);
    }

    private void setupParams() {
        addAttribute(pageType);
    }

    public void logAutoSave(Context context) {
        start(context);

        // The preference is read at call time, so each event carries the current value as "true"
        // or "false".
        boolean isEnable = AppPreferences.getInstance().getBoolean(context, "auto_battery_save");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isEnable", Boolean.toString(isEnable));

        send(context, "autosave", map);
    }

    /**
     * クイックツールのロック画面への表示についてのうんぬん
     */
    public void logLockScreenState(Context context) {
        Boolean isOverLolipop;
        boolean isQuickToolOn, isOnLockScreen;

        // LOLLIPOP is API level 21; older devices always yield isOnLockScreen false.
        isOverLolipop = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        isQuickToolOn = new QuickToolSettings(context).isQuickToolOn();

        // A secure setting missing on the device yields the -1 default, which fails the > 0 tests
        // below the same way 0 does.
        int notiShow = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_show_notifications", -1); // 通知表示
        int privateNotiShow = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_allow_private_notifications", -1); // プライバシー設定

        // All four must hold. Example: API 23 with the quick tool on, notiShow 1 but
        // privateNotiShow 0 gives false and the "off" touch path.
        isOnLockScreen = isOverLolipop && isQuickToolOn && notiShow > 0 && privateNotiShow > 0;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOverLolipop", Boolean.toString(isOverLolipop));
        map.put("isQuickToolOn", Boolean.toString(isQuickToolOn));
        map.put("isNotiEnabled", Boolean.toString(notiShow > 0));
        // Each map value is the literal text "true" or "false", and isOnLockScreen is exactly the
        // AND of the four values before it.
        map.put("isShowAll", Boolean.toString(privateNotiShow > 0));
        map.put("isOnLockScreen", Boolean.toString(isOnLockScreen));

        send(context, "quick_tool_on_lock_screen", map);

        // Exactly one of the two touch paths is sent per call, matching the isOnLockScreen value
        // just sent.
        if (isOnLockScreen) {
            new TouchSender(context).touch("quick_tool/on_lock_screen/on");
        } else {
            new TouchSender(context).touch("quick_tool/on_lock_screen/off");
        }
    }

    /**
     * Same map as logAutoSave but under the event name "autosave_onfinishapp".
     */
    public void logAutoSaveOnFinish(Context context) {
        start(context);

        boolean isEnable = AppPreferences.getInstance().getBoolean(context, "auto_battery_save");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isEnable", Boolean.toString(isEnable));

        send(context, "autosave_onfinishapp", map);
    }

    public void logOneTapOptimize(Context context, String txt) {
        start(context);
        HashMap<String, String> map = new HashMap<String, String>();
        // txt is stored unchanged as the referrer entry.
        map.put("referrer", txt);
        send(context, "onetap_optimize", map);
    }

    public void logClick(Context context, String txt) {
        start(context);

        // KeyguardManager reports whether the keyguard currently restricts input; the result
        // becomes "in_lock" or "not_in_lock".
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isLock:ロック中かどうか
        String isLock = km.inKeyguardRestrictedInputMode() ? "in_lock" : "not_in_lock";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("referrer", txt);
        map.put("inLock", isLock);

        send(context, "quick_tool_click", map);
    }
}
