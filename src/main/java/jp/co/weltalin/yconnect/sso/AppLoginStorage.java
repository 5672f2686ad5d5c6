/*
 * Stores login-related timestamps and markers as strings in one SharedPreferences file. The file
 * is opened in the constructor and reused by every call. Each named helper maps to one fixed key
 * and delegates to saveValue or removeValue, which edit the file, apply the change and log the
 * key.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltalin.yconnect.core.util.Logger;

/**
 * SharePreferenceにアクセスするクラス
 */
public class AppLoginStorage {
	
	private static final String TAG = AppLoginStorage.class.getSimpleName();
	
	private String PREFS_NAME = "YconnectAppLoginData";
	private SharedPreferences preferences;

	public AppLoginStorage(Context context){
		// Mode 0 is MODE_PRIVATE, so only this app can read the file.
		preferences = context.getSharedPreferences(PREFS_NAME, 0);
	}
	
	public void saveLastLogoutTime(String time) {
		saveValue("last_logout_time", time);
	}
	
	public void clearLastLogoutTime() {
		removeValue("last_logout_time");
	}
	
    public void saveDialogDisplayTime(String time) {
    	saveValue("login_promotion_dialog_display_time", time);
    }
	
    public void clearDialogDisplayTime() {
    	removeValue("login_promotion_dialog_display_time");
    }
    
    public void clearLaunchCount() {
    	removeValue("num_of_launched_app_with_no_credentials");
    }
    
    public void saveValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply returns before the write reaches disk; reads in this process see the new value at
        // once.
        editor.apply();
        Logger.info(TAG, "saved "+key+".");
    }
    
    public void removeValue(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
        Logger.info(TAG, "deleted "+key+".");
    }
}
