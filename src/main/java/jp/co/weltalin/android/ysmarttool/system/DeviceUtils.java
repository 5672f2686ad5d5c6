/*
 * Static helpers for device-level tasks: converting dp to pixels and reading the app version. They
 * also open URLs and share sheets from an Activity, check and measure storage through StatFs, and
 * read the display size with an API-level switch. The methods keep no state and do not call each
 * other.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;

public class DeviceUtils {

    /**
     * dp を px に変換します。
     * 
     * @param context コンテキスト
     * @param dp 変換する dp 値
     * @return px 値
     */
    public static int dpToPx(Context context, int dp) {
        // applyDimension returns a float that the cast truncates. At density 1.5, 10 dp gives 15
        // px and 3 dp gives 4 px (4.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * アプリのバージョンを取得する。
     *
     * @param context
     * @return String バージョン
     */
    public static String getAppVersionName(Context context){
        String result = "";
        try {
            // Looks up this app's own package; if it is not found, the method returns the empty
            // string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 引数で指定したURLを開きます。
     * @param activity ActivityまたはFragmentを所有しているActivity
     * @param url 開くURL
     */
    public static void openUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no app handles the URL, the exception is printed and nothing opens. Because the
            // context is an Activity, no NEW_TASK flag is needed.
            activity.startActivity(urlIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 引数で渡された文字列でシェアダイアログを開きます。
     * @param activity ActivityまたはFragmentを所有しているActivity
     * @param text シェアするテキスト
     * @param subject シェアダイアログ上の件名
     */
    public static void shareText(Activity activity, String text, String subject) {
        // The intent goes straight to startActivity without a chooser; if no app accepts
        // text/plain, the exception is only printed.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(send);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部ストレージがマウントされているかどうかを調べて返します。
     * @return 外部ストレージがマウントされていればtrue
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // A read-only mount also counts as mounted, so a true result does not mean the storage is
        // writable.
        return TextUtils.equals(state, Environment.MEDIA_MOUNTED)
                || TextUtils.equals(state, Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * エクスターナルストレージの使用状況を取ってくる
     * 
     * @param path マウントポイント
     * @return long 配列 <br/>
     *         [0]にはマウントポイントの使用可能容量(バイト) <br/>
     *         [1]にはマウントポイントの全容量(バイト)
     */
    public static long[] getStorageStats(String path) {
        // Both entries stay 0 when StatFs rejects the path, so a zero total means the stats could
        // not be read.
        long[] results = {
                0, 0
        };
        try {
            StatFs stats = new StatFs(path);
            long blockSize = stats.getBlockSize();
            // blockSize is a long, so each product is computed in 64 bits. For example, 4096-byte
            // blocks times 1,000,000 available blocks gives 4,096,000,000 bytes, which is beyond
            // int range.
            long availableSize = blockSize * stats.getAvailableBlocks();
            long totalSize = blockSize * stats.getBlockCount();
            results[0] = availableSize;
            results[1] = totalSize;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 指定されたパスの容量、使用可能な領域が一致するかどうかを返します。 同じストレージを指していると仮定できるかどうかを調べるのに使用します。
     * 
     * @param path1 パス1
     * @param path2 パス2
     * @return 同じストレージを指している可能性が高ければtrue
     */
    public static boolean isSameStorage(String path1, String path2) {
        // Two paths count as the same storage when block size, block count and available blocks
        // all match. Different storages with identical figures would also match, and an invalid
        // path gives false.
        boolean result = false;
        try {
            StatFs stats1 = new StatFs(path1);
            StatFs stats2 = new StatFs(path2);
            if (stats1.getBlockSize() == stats2.getBlockSize()
                    && stats1.getBlockCount() == stats2.getBlockCount()
                    && stats1.getAvailableBlocks() == stats2
                            .getAvailableBlocks()) {
                result = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static int getDisplayWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth;

        // Display.getSize exists from API 13; earlier releases fall back to the older getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point outSize = new Point();
            display.getSize(outSize);
            screenWidth = outSize.x;
        } else {
            screenWidth = display.getWidth();
        }

        return screenWidth;
    }

    @SuppressLint("NewApi")
    public static int getDisplayHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenHeight;

        // Same API 13 split as getDisplayWidth, reading y instead of x.
        if (Build.VERSION.SDK_INT >= 13) {
            Point outSize = new Point();
            display.getSize(outSize);
            screenHeight = outSize.y;
        } else {
            screenHeight = display.getHeight();
        }

        return screenHeight;
    }

}
