/*
 * The default click action of NewMarkClickListener. Its run has no effect.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

class NewMarkClearRunnable implements Runnable {

	final NewMarkClickListener owner;

	NewMarkClearRunnable(NewMarkClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Do nothing.
	}

}
