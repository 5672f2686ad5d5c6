/*
 * Sends tracking touches: touch puts the name into a fixed tracking URL path and posts a TouchTask
 * to TaskRunner together with the user agent. The user agent is cached in a static field shared by
 * all instances; when it is missing and the caller is off the main thread, a UserAgentLoader is
 * posted to the main looper and the caller waits on its latch.
 */
package jp.co.weltalin.android.ysmarttool.rd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import debug.log.DebugLog;
import jp.co.weltalin.android.common.TaskRunner;
import jp.co.weltalin.android.ysmarttool.system.UserAgentProvider;

/**
 * シンプルなRDクリッカビリティの送信。
 *
 */
public class TouchSender {

    Context context;

    public TouchSender(Context context) {
        this.context = context;
    }

    public void touch(String rdName) {
        String rdUrl = String.format("http://click.example/track" +
                "/%s/RV=1/RU=aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--", rdName);
        sendAsync(rdUrl);
    }

    void sendAsync(final String url) {
        // The user agent is read on the calling thread before posting, so a first call from a
        // background thread can block here for up to five seconds.
        final String userAgent = getUserAgent();
        TaskRunner.post(new TouchTask(this, url, userAgent));
    }

    /**
     * Filled either directly in getUserAgent or by UserAgentLoader on the main thread.
     */
    static String userAgent = null;

    public String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }

        // NOTE: Must get in UIThread.
        UserAgentProvider provider = new UserAgentProvider(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            userAgent = provider.getUserAgent();
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new UserAgentLoader(this, provider, latch));
            try {
                // Returns after five seconds even without the countdown; the cached field may then
                // still be null and is returned as it is, while a late loader still fills it for
                // later calls.
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            DebugLog.debug("User Agent is " + userAgent);
        }

        return userAgent;
    }
}
