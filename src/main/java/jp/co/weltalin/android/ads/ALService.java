package jp.co.weltalin.android.ads;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONObject;

import java.util.Timer;

/**
 * 広告読込サービス. Sends each request it is started with to the ad server on a thread of its own
 * and hands the answer to its ResponseHandler: a page view is counted (PvCountResponse), an ad
 * (VastXmlResponse) is shown over the resumed activity. The service stops itself when its
 * timeout runs out.
 */
public class ALService extends Service {
    /** 要求(AdRequest) */
    static final String EXTRA_REQUEST = "request";
    /** アクセストークン */
    static final String EXTRA_TOKEN = "accessToken";
    /** タイムアウト(ms) */
    static final long TIMEOUT = 30000;

    /** タイムアウト用タイマー */
    private Timer timer;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        timer.schedule(new TimeoutTask(this, new Handler()), TIMEOUT);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null && intent.getSerializableExtra(EXTRA_REQUEST) instanceof AdRequest) {
            final AdRequest request = (AdRequest) intent.getSerializableExtra(EXTRA_REQUEST);
            final String token = intent.getStringExtra(EXTRA_TOKEN);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load(request, token);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    void load(final AdRequest request, final String token) {
        try {
            JSONObject json = new JSONObject(AdUtils.get(this, request.getUrl(), token));
            ResponseHandler handler = request.isPageView()
                    ? new PvCountResponse(this, request, json)
                    : new VastXmlResponse(this, request, json);
            handler.execute();
            final AdResponse result = handler.getResult();
            if (!request.isPageView()) {
                AdLogger.post(new Runnable() {
                    @Override
                    public void run() {
                        AdActivityHost.show(request, result);
                    }
                });
            }
        } catch (Exception e) {
            AdLogger.log(Log.WARN, "[ALService] request failed: " + request.getUrl(), e);
        }
    }
}
