/*
 * Reads the first-launch date from shared preferences, writing the given date the first time, and
 * wraps it as a yyyy-MM-dd string.
 */
package jp.co.weltalin.android.ysmarttool.retention;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 初回起動日を保持するクラス
 */
public class FirstLaunchDate {
	private String date;

	/**
	 * 初回起動日を読み込む
	 */
	public static FirstLaunchDate load(Context context) {
		return loadOrCreate(context, new Date());
	}
	
	/**
	 * now is used only when nothing is stored yet, so a fixed date can be passed in.
	 */
	public static FirstLaunchDate loadOrCreate(Context context, Date now) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("retention_measurement.xml", Context.MODE_PRIVATE);
		String firstLaunchDate = sharedPreferences.getString("first_launch_date", null);
		if(firstLaunchDate == null){
			// Formatted in the device's default time zone.
			firstLaunchDate = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(now);
			// apply writes asynchronously, but later reads through these preferences in the same
			// process already see the value.
			sharedPreferences.edit().putString("first_launch_date", firstLaunchDate).apply();
		}
		
		return new FirstLaunchDate(firstLaunchDate);
	}

	/**
	 * The string is stored as given, with no check of its format.
	 */
	public FirstLaunchDate(String date) {
		this.date = date;
	}

	/**
	 * 可読な形式で文字列化する
	 * @return yyyy-MM-dd
	 */
	@Override
	public String toString() {
		return date;
	}
}
