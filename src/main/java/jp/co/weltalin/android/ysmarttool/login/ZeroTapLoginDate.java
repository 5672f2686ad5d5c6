/*
 * Records when the zero-tap login screen was shown and reports whether more than a day has passed
 * since then. The time is kept in milliseconds in app preferences, under one key that both methods
 * share.
 */
package jp.co.weltalin.android.ysmarttool.login;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

/**
 * ZeroTapログインの表示日時クラス
 *
 */
public class ZeroTapLoginDate 
{
	private Context context;
	private AppPreferences prefs;

	public ZeroTapLoginDate(Context context)
	{
		this.context = context;
		this.prefs = AppPreferences.getInstance();
	}
	
	/**
	 * ZeroTapログインの画面を表示した時間を書き込む
	 */
	public void saveShownDate() {
		prefs.setLong(context, "date_showed_ybrowser_zero_tap_login", System.currentTimeMillis());
	}
	
	/**
	 * ZeroTapログインの画面を表示した日から、1日以上経ったかを判定する
	 * 
	 * @return trueであれば1日以上経過、falseなら1日未満
	 */
	public boolean isDayElapsed() {
		// This compares the absolute gap with 86,400,000 ms. If nothing was ever saved, the
		// default of 0 makes the result true, and a saved time set in the future also counts as
		// elapsed.
		return (Math.abs(System.currentTimeMillis() - prefs.getLongOrDefault(context, "date_showed_ybrowser_zero_tap_login", 0L)) > 24 * 60 * 60 * 1000);
	}

}
