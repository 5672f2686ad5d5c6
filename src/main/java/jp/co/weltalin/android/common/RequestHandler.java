/*
 * Main-looper handler that turns the Topic string of a worker-thread message into the owner's
 * onTimeout or onComplete call.
 */
package jp.co.weltalin.android.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RequestHandler extends Handler {

	final HttpRequestTask owner;

	RequestHandler(final HttpRequestTask owner, final Looper looper) {
		super(looper);
		this.owner = owner;
	}
	
    @Override
	public void handleMessage(final Message msg) {
		final String topic = msg.getData().getString("Topic");
		
		// Unknown topics are ignored; every message must carry a Topic string.
		if (topic.equals("timeout")) {
			owner.onTimeout();

		} else if (topic.equals("complete")) {
			owner.onComplete();
		}
	}
}
