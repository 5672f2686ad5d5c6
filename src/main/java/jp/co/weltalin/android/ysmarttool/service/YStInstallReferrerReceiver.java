/*
 * Handles an install referrer broadcast: passes a path built from the referrer extra to
 * TouchSender, forwards the intent to the imported InstallReceiver unless a stored boolean flag is
 * set, appends referrers beginning with hbg_ to CommonPreferences under "referrer", and places the
 * one-tap shortcut the first time no earlier placement is recorded.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.appAdForce.android.InstallReceiver;
import jp.co.weltalin.android.common.preference.CommonPreferences;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.OneTapShortcutPlacer;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

public class YStInstallReferrerReceiver extends BroadcastReceiver {

	private InstallReceiver appAdForceReceiver = new InstallReceiver();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null) {
			return;
		}

		final Bundle bundle = intent.getExtras();

		TouchSender ts = new TouchSender(context.getApplicationContext());

		// Stays empty when the intent has no extras, so the hbg_ check below is false and
		// startsWith is never called on null.
		String refTag = "";

		if (bundle != null) {
			refTag = bundle.getString("referrer");

			// A bundle with no referrer string is recorded as no_referrer, which also keeps refTag
			// non-null.
			if (refTag == null) {
				refTag = "no_referrer";
			}

			String fw = "install_referrer/" + refTag;
			ts.touch(fw);

		} else {
			String fw = "no_extras";
			ts.touch(fw);
		}

		AppPreferences ap = AppPreferences.getInstance();

		boolean isYmobileCarrier = ap.getBoolean(context, "jp.co.weltalin.android.ysmarttool.YStApplication.IS_YMOBILE_PREFERENCE_KEY");

		if (!isYmobileCarrier) {
			appAdForceReceiver.onReceive(context, intent);
		}
		
		if (refTag.startsWith("hbg_")) {
			CommonPreferences.append(context, "referrer", refTag);
		}

		// place launch
		{
			// place shortcut once
			boolean place = AppPreferences.getInstance().getBoolean(context, "is_placed_one_tap_shotcut");

			// The flag is set after placing, so later broadcasts skip this block; the package
			// replace receiver shares the same key but sends its own path string.
			if (!place) {

				new TouchSender(context).touch("onetap/place/initial_user");

				OneTapShortcutPlacer placer = new OneTapShortcutPlacer(context);
				placer.place();

				AppPreferences.getInstance().setBoolean(context, "is_placed_one_tap_shotcut", true);
			}
		}
	}
}
