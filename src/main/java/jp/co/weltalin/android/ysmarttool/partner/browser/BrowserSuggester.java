/*
 * Decides whether and how to offer the partner browser. It checks that the hard-coded browser
 * package is installed and honors the stored never-show flag. It then shows SuggestDialogFragment
 * with the target url and logs a display event through TouchSender.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class BrowserSuggester {

    private PackageManager packageManager;
    /**
     * Despite its name this holds the host activity, which is used both as a Context and for its
     * support FragmentManager.
     */
    private FragmentActivity fragmentManager;
    public BrowserSuggester(FragmentActivity fragmentManager, PackageManager packageManager){
        this.packageManager = packageManager;
        this.fragmentManager = fragmentManager;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a missing package, which leaves the
     * result false.
     */
    public boolean isBrowserInstalled(){
        boolean installed = false;
        try {
            packageManager.getApplicationInfo("jp.co.weltalin.android.ybrowser", PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public boolean shouldShowSuggest(){
        return new SuggestPreferences(fragmentManager).shouldShow();
    }

    public void showSuggest(String url) {
        SuggestDialogFragment fragment = new SuggestDialogFragment();
        Bundle bundle = new Bundle();
        // SuggestDialogFragment reads the url back under this same key, so the two keys must
        // match.
        bundle.putString("key_url", url);
        fragment.setArguments(bundle);
        FragmentTransaction ft = fragmentManager.getSupportFragmentManager().beginTransaction();
        ft.add(fragment, null);
        ft.commit();

        new TouchSender(fragmentManager).touch("suggest/browser/display");
    }


}
