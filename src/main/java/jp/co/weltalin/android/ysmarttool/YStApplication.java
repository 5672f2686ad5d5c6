/*
 * Runs the app's startup sequence in onCreate. Distribution data is initialized when not yet done,
 * analytics are started and the storage-volume helper is built. A launch key carrying the version
 * name is recorded, with a variant suffix when a top-level asset named ymobile exists. Widget,
 * coupon, daily-log and alarm work is then started. The class also hands out the storage helper
 * lazily and sends page-view events through AdConfig with the current access token.
 */
package jp.co.weltalin.android.ysmarttool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import jp.co.weltalin.android.ads.AdConfig;
import jp.co.weltalin.android.common.YApplicationBase;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.appwidget.WidgetService;
import jp.co.weltalin.android.ysmarttool.distribution.DistributionManager;
import jp.co.weltalin.android.ysmarttool.h.c.beacon.BeaconSender;
import jp.co.weltalin.android.ysmarttool.install_popup.YStInstallPopupActivity;
import jp.co.weltalin.android.ysmarttool.rd.DailyRdCounter;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.AlarmScheduler;
import jp.co.weltalin.android.ysmarttool.receiver.DailyLogReceiver;
import jp.co.weltalin.android.ysmarttool.search_coupon.CouponManager;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.StorageVolumes;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;
import jp.co.weltalin.android.ysmarttool.system.YStAppPackage;
import jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result.YStBatteryUseResultActivity;

public class YStApplication extends YApplicationBase {
    /**
     * The shown code only ever writes true under this key. Once set, the flag persists across
     * later launches even if the asset is gone.
     */
    private static final String IS_YMOBILE_PREFERENCE_KEY = "jp.co.weltalin.android.ysmarttool.YStApplication.IS_YMOBILE_PREFERENCE_KEY";
    /**
     * Stays null when construction in onCreate throws a NullPointerException; getService then
     * retries.
     */
    private StorageVolumes service;

    @Override
    public void onCreate() {
        // Base-class setup runs before any of the work below.
        super.onCreate();

        Context c = YStApplication.this.getApplicationContext();

        DistributionManager manager = DistributionManager.create(YStApplication.this);
        // Initialization runs only when the manager reports it has not been done yet, so later
        // process starts skip it.
        if (!manager.isInitialized()) {
            manager.initialize();
        }

        SmartBeatHelper.start(YStApplication.this);
        BeaconSender.disable();

        try {
            service = new StorageVolumes(c);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // assets に "ymobile" があれば Y!mobile 版として記録する
        try {
            // list("") returns top-level asset names only, and the check needs an exact entry
            // named ymobile.
            String[] files = getResources().getAssets().list("");
            if (Arrays.asList(files).contains("ymobile")) {
                AppPreferences.getInstance().setBoolean(this, IS_YMOBILE_PREFERENCE_KEY, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        DailyRdCounter counter = new DailyRdCounter(this, new TouchSender(this));
        // The flag is read after the asset check, so detection in this same launch already counts.
        // For a version name V, the key is launch/V normally and launch/V_ym_smp1404 when the flag
        // is set.
        if (!AppPreferences.getInstance().getBoolean(this, IS_YMOBILE_PREFERENCE_KEY)) {
            counter.recordAt("launch/" + getVersionName(), new Date());
        } else {
            counter.recordAt("launch/" + getVersionName() + "_ym_smp1404", new Date());
        }

        WidgetService.startWidgetService(c);
        new CouponManager().scheduleCouponIfNeeded(this);
        DailyLogReceiver.scheduleNextLog(c);

        AppInitializer.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        new AlarmScheduler(this).schedule();
    }

    /**
     * バッテリー使用結果画面またはインストールポップアップのアクティビティなら true を返す。
     *
     * @param activity 調べるアクティビティ
     * @return 対象のアクティビティなら true
     */
    static boolean isPopupActivity(Activity activity) {
        return (activity instanceof YStBatteryUseResultActivity || activity instanceof YStInstallPopupActivity);
    }

    public String getVersionName() {
        return new YStAppPackage().getVersionName(getPackageManager());
    }

    public StorageVolumes getService() {
        // Construction is retried while the field is null. A failure is printed and logged through
        // SmartBeatHelper, and null is returned, so callers must handle a missing service.
        if (service == null) {
            try {
                service = new StorageVolumes(this);
            } catch (Exception ex) {
                ex.printStackTrace();
                SmartBeatHelper.logException(getApplicationContext(), ex);
            }
        }
        return service;
    }

    /** PageView をトラッキングします。 */
    public static boolean trackPageView(Context c, String pageId) {
        // The access token is fetched from YConnectManager on every call.
        return sendPageView(c, pageId, YConnectManager.getAccessToken(c));
    }

    private static boolean sendPageView(Context c, String pageId, String accessToken) {
        // Returns true only when every step through send finishes without throwing. Any exception
        // is printed and swallowed instead of propagated.
        boolean result = false;

        try {
            // A new configuration is built for each call and goes through setPageName, prepare and
            // send in that order.
            AdConfig config = new AdConfig(c, "YOUR_SERVICE_ID", "pv", false);
            config.setPageName(pageId);
            config.prepare();
            config.send(accessToken);

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
