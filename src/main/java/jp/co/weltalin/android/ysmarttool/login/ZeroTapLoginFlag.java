/*
 * Keeps a lasting flag in app preferences that records whether the zero-tap login screen has been
 * shown; markShown sets it and isShown reads it.
 */
package jp.co.weltalin.android.ysmarttool.login;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

/**
 * ZeroTapログインの判定フラグクラス
 *
 */
public class ZeroTapLoginFlag 
{
	private Context context;
	private AppPreferences prefs;
	
	public ZeroTapLoginFlag(Context context)
	{
		this.context = context;
		this.prefs = AppPreferences.getInstance();
	}
	
	/**
	 * ZeroTapログインの画面表示フラグを表示済みにする
	 */
	public void markShown() {
		prefs.setBoolean(context, "is_showed_zero_tap_login", true);
	}
	
	/**
	 * ZeroTapログインの画面を表示すべきかどうかを確認する
	 * 
	 * @return falseの場合は表示すべき
	 */
	public boolean isShown() {
		// This reads false until markShown has run at least once, because the key defaults to
		// false.
		return prefs.getBooleanOrDefault(context, "is_showed_zero_tap_login", false);
	}
}
