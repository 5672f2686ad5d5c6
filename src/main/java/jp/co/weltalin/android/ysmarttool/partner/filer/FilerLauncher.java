/*
 * Connects to the partner file manager app by its package name. It checks that the app is
 * installed and that some activity answers the custom large-files action. It can launch the app or
 * that screen, passing this app's package name as an extra, or open the store page.
 */
package jp.co.weltalin.android.ysmarttool.partner.filer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * YFilerとの連携用
 */
public class FilerLauncher {

    private Context context;
    private PackageManager packageManager;

    public static final String marketUrl = String.format("market://details?id=%s&referrer=ysmarttool", "jp.co.weltalin.android.yfiler");

    public FilerLauncher(Context context, PackageManager packageManager){
        this.context = context;
        this.packageManager = packageManager;
    }

    /**
     * A NameNotFoundException from getApplicationInfo means the package is absent.
     */
    public boolean isInstalled(){
        boolean installed = false;
        try{
            packageManager.getApplicationInfo("jp.co.weltalin.android.yfiler", PackageManager.GET_META_DATA);
            installed = true;
        }catch(PackageManager.NameNotFoundException e){
            installed = false;
        }
        return installed;
    }

    /**
     * YFilerのインストールチェックとYSmartToolからの呼び出しをIntent-filerで受けられるかのチェック
     */
    public boolean hasLargeFilesAction(){
        // True as soon as one DEFAULT-category activity answers the action; the intent names no
        // package, so the activity may belong to any package.
        Intent intent = new Intent("jp.co.weltalin.android.yfiler.action.OPEN_LARGE_FILES");
        List resilveList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resilveList.size() > 0;
    }

    /**
     * 大容量ファイル画面を開く
     */
    public void openLargeFiles(){
        // startActivity throws ActivityNotFoundException when nothing handles the action, so call
        // hasLargeFilesAction first.
        Intent i = createLargeFilesIntent();
        context.startActivity(i);
    }

    Intent createLargeFilesIntent(){
        Intent intent = new Intent("jp.co.weltalin.android.yfiler.action.OPEN_LARGE_FILES");
        // Puts this app's package name under key_package_name, the same extra that launchFilerApp
        // adds.
        intent.putExtra("key_package_name", context.getPackageName());
        return intent;
    }

    public void launchFilerApp() {
        Intent intent = packageManager.getLaunchIntentForPackage("jp.co.weltalin.android.yfiler");
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; the call then does nothing.
        if (intent != null) {
            intent.putExtra("key_package_name", context.getPackageName());
            context.startActivity(intent);
        }
    }

    public void openMarket() {
        Uri uri = Uri.parse(marketUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app can handle the market scheme on this device
        }
    }
}
