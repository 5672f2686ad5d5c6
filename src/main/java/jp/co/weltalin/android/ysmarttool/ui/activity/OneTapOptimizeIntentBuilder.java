/*
 * A fluent builder for the intent that requests one-tap optimization. Each setter returns this for
 * chaining, and build reads the current fields, so setter calls made after one build affect the
 * next.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * 1タップ最適化に使用するIntentのBuilder
 */
public class OneTapOptimizeIntentBuilder {

	private boolean grayMode = false;
	private boolean fasterMode = false;

	private String referrer;

	public OneTapOptimizeIntentBuilder setGrayMode(boolean grayMode) {
		this.grayMode = grayMode;
		return this;
	}

	public OneTapOptimizeIntentBuilder setFasterMode(boolean fasterMode) {
		this.fasterMode = fasterMode;
		return this;
	}

	/**
	 * 起動元を示すリファラを設定します。
	 * @param ref リファラ
	 */
	public OneTapOptimizeIntentBuilder setReferrer(String ref) {
		referrer = ref;
		return this;
	}

	/**
	 * 1タップ最適化に使用するIntentを生成します。
	 *
	 * @return {@link Intent}
	 */
	public Intent build() {
		// Uses the VIEW action with a custom-scheme URI. All three extras are always added: both
		// modes default to false, and the referrer is null if setReferrer was never called.
		Intent intent = new Intent(
				"android.intent.action.VIEW",
				Uri.parse("yjsmarttool://onetap_optimize"));
		intent.putExtra("param_gray_mode", grayMode);
		intent.putExtra("faster_mode", fasterMode);
		intent.putExtra("param_referrer", referrer);
		return intent;
	}
}
