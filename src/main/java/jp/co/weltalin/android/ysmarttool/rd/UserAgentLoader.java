/*
 * Runs on the main looper for TouchSender.getUserAgent: it stores the provider's user agent in the
 * shared static cache, then counts down the latch to release the waiting thread.
 */
package jp.co.weltalin.android.ysmarttool.rd;

import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.system.UserAgentProvider;

class UserAgentLoader implements Runnable {

    final TouchSender sender;
    final UserAgentProvider provider;
    final CountDownLatch latch;

    UserAgentLoader(TouchSender sender, UserAgentProvider provider, CountDownLatch latch) {
        this.sender = sender;
        this.provider = provider;
        this.latch = latch;
    }

    @Override
    public void run() {
        TouchSender.userAgent = provider.getUserAgent();
        // Counting down after the write lets the waiting thread see the value once await returns.
        latch.countDown();
    }

}
