/*
 * Clears a setting item's new mark on its first click. It remembers that in preferences under the
 * item's key, then runs an optional extra action.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

class NewMarkClickListener implements View.OnClickListener {

	final NewMarkSettingItemLayout layout;

	private Context context;
	private String key;
	private SharedPreferences prefs;
	/**
	 * Without setClickAction, a click only hides the mark and stores the flag.
	 */
	private Runnable clickAction = new NewMarkClearRunnable(this);

	NewMarkClickListener(
			NewMarkSettingItemLayout layout, Context context, String key) {
		this.layout = layout;
		this.context = context;
		this.key = key;
		prefs = this.context.getSharedPreferences(
				"pref_ysmarttool_settingsinfo", Context.MODE_PRIVATE);
	}

	public void setClickAction(Runnable clickAction) {
		this.clickAction = clickAction;

	}

	@Override
	public void onClick(View view) {
		// A null or empty key fails on click, not at construction.
		if (TextUtils.isEmpty(key)) {
			throw new RuntimeException(
					"You shoud input 'elemental_key' attribute.");
		}

		// A missing key reads as true, so an item never clicked still counts as new. Once false is
		// stored, later clicks do nothing.
		boolean initialized = prefs.getBoolean(key, true);
		if (initialized) {
			layout.findViewById(R.id.new_mark).setVisibility(View.GONE);

			prefs.edit().putBoolean(key, false).apply();
			clickAction.run();
		}
	}

}
