/*
 * Records the first-launch date as a daily counter event named retention/first_launch/ followed by
 * the date.
 */
package jp.co.weltalin.android.ysmarttool.retention;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.rd.DailyRdCounter;

/**
 * リテンション計測のためのレポートを発行するクラス
 */
public class RetentionReporter {
	/**
	 * 初回起動日をレポートする
	 * @param context コンテキスト
	 */
	public static void reportFirstLaunch(Context context) {
		// On first use, this also stores today as the first-launch date.
		String firstLaunchDate = FirstLaunchDate.load(context).toString();
		new DailyRdCounter(context).record("retention/first_launch/"+firstLaunchDate);
	}
}
