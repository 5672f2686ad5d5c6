package jp.co.weltalin.android.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * SharedCookie同期Activity. Started by SharedCookieManager with the sibling apps in priority
 * order ("yAppliList"), it asks each one's SyncActivity in turn for its shared cookie and keeps
 * the first one given. Started by a sibling (no list), it answers with this app's own.
 * The sibling's SyncActivity is guarded by the signature permission ADS_SHARED_COOKIE.
 */
public class SyncActivity extends Activity {
    /** 結果のSharedCookieInfo */
    static final String EXTRA_INFO = "sharedCookieInfo";
    /** 要求コード */
    private static final int REQUEST_SYNC = 1;

    /** 対象アプリ(優先度順) */
    private ArrayList<ApplicationInfo> apps;
    /** 次に問い合わせるアプリ */
    private int index = 0;

    static SharedPreferences preferences(final Context context) {
        return context.getSharedPreferences(AdConfig.PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apps = getIntent().getParcelableArrayListExtra("yAppliList");
        if (apps == null) {
            // 兄弟アプリからの問い合わせ: 自アプリの値を返す
            SharedPreferences prefs = preferences(this);
            SharedCookieInfo info = new SharedCookieInfo();
            info.setPackageName(getPackageName());
            info.setLoginAppid(prefs.getString("loginAppid", null));
            info.setWssid(prefs.getString("wssid", null));
            info.setEcookie(prefs.getString("ecookie", null));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_INFO, info));
            finish();
            return;
        }
        requestNext();
    }

    private void requestNext() {
        while (index < apps.size()) {
            ApplicationInfo app = apps.get(index++);
            Intent intent = new Intent("android.intent.action.SYNC");
            intent.setClassName(app.packageName, SyncActivity.class.getName());
            try {
                startActivityForResult(intent, REQUEST_SYNC);
                return;
            } catch (ActivityNotFoundException e) {
                AdLogger.log(Log.DEBUG, "[SyncActivity] no sync in " + app.packageName);
            } catch (SecurityException e) {
                AdLogger.log(Log.DEBUG, "[SyncActivity] not allowed: " + app.packageName);
            }
        }
        done();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        SharedCookieInfo info = resultCode == RESULT_OK && data != null
                ? (SharedCookieInfo) data.getSerializableExtra(EXTRA_INFO) : null;
        if (info != null && (!AdLogger.isEmpty(info.getWssid()) || !AdLogger.isEmpty(info.getEcookie()))) {
            preferences(this).edit()
                    .putString("loginAppid", info.getLoginAppid())
                    .putString("wssid", info.getWssid())
                    .putString("ecookie", info.getEcookie())
                    .commit();
            AdLogger.log(Log.DEBUG, "[SyncActivity] synced from " + info.getPackageName());
            done();
        } else {
            requestNext();
        }
    }

    /** Ends the sync; the manager's one-hour guard keeps the next one off until then. */
    private void done() {
        long start = getIntent().getLongExtra("startTime", System.currentTimeMillis());
        AdLogger.log(Log.DEBUG, "[SyncActivity] END (time=" + (System.currentTimeMillis() - start) + "ms)");
        finish();
    }
}
