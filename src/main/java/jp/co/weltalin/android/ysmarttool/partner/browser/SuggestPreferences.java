/*
 * Stores the never-show choice for the browser suggestion as a boolean in a private preferences
 * file; a missing value means the suggestion is shown.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser;

import android.content.Context;
import android.content.SharedPreferences;

class SuggestPreferences {

    private SharedPreferences prefs;

    public SuggestPreferences(Context context){
        prefs = context.getSharedPreferences("never_show_browser_install_suggest", Context.MODE_PRIVATE);
    }

    public void setNeverShow(){
        // apply updates the in-memory value at once and writes it to disk asynchronously.
        prefs.edit().putBoolean("never_show", true).apply();
    }

    public boolean shouldShow(){
        return !prefs.getBoolean("never_show", false);
    }

}
