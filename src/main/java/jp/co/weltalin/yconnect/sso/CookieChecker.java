/*
 * Reports whether the cookie store holds both a non-blank "T" cookie and a non-blank "Y" cookie
 * for the fixed cookie domain. The public entry point first pushes in-memory cookies to storage,
 * using CookieSyncManager below API 21 and CookieManager.flush from 21 on, then reads the cookie
 * header string for the domain. That string is split into name/value rows, and two scans look for
 * each required name. A missing or blank cookie string, or a missing or blank value for either
 * name, gives false.
 */
package jp.co.weltalin.yconnect.sso;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import jp.co.weltalin.yconnect.core.util.Logger;

public class CookieChecker {

    /**
     * Column indexes into each two-element row built by parseCookies.
     */
    private static int NAME_INDEX = 0;
    private static int VALUE_INDEX = 1;

    private static String COOKIE_DOMAIN = "weltalin.co.jp";

    private static final String TAG = CookieChecker.class.getSimpleName();

    /**
     *  Cookieを同期し、値のあるTとYのCookieが両方あればtrueを返す
     * @return boolean
     */
    @TargetApi(21)
    public static boolean flushAndCheckCookies(Context context) {
        // A failed sync or flush is only logged, so the check below still runs on whatever cookies
        // the manager returns.
        try {
            if(Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            // 例外は出力して続行
            e.printStackTrace();
        }

        // Runs whether or not the flush above succeeded.
        return checkCookies();
    }

    /**
     * Cookieを調べて値のあるTとYのCookieが両方あればtrueを返す
     * @return boolean
     */
    private static boolean checkCookies() {

        boolean ret = false;

        String cookies = getCookieString(COOKIE_DOMAIN);
        Logger.debug(TAG, "cookies=" + cookies );

        // A null (no cookies stored) or whitespace-only string skips parsing and leaves the result
        // false.
        if (!isBlank(cookies)) {

            String[][] allCookieList = parseCookies(cookies);

            // TかYのCookieがない場合はfalseを返す
            if (!hasTrueFlag(allCookieList) || !hasYesFlag(allCookieList))
                return ret;

            // Reached only when both scans found their cookie.
            ret = true;
        }

        return ret;
    }

    /**
     * ヤフードメインのクッキーを取ってくるメソッド
     */
    private static String getCookieString(String url) {
        String cookie;
        // CookieManager.getCookie returns the "name=value; name=value" header string for the given
        // address, or null when it has none.
        cookie = CookieManager.getInstance().getCookie(url);
        return cookie;
    }

    /**
     *
     * 取得したCookie文字列をセミコロンと半角スペースで分割し、
     * 名前と値の配列に詰め込む
     *
     */
    private static String[][] parseCookies(String cookies) {

        // Splits on any run of semicolons and spaces, so "T=a; Y=b" gives "T=a" and "Y=b", with no
        // empty pieces between them.
        String[] tmpAllCookieList = cookies.split("[; ]+");

        // One row per piece; rows for pieces with no '=' keep null name and value, which the scans
        // skip as blank.
        String[][] allCookieList = new String[tmpAllCookieList.length][2];

        // ばらしたCookieを配列に入れる
        int cont = 0;
        for (String arrgs : tmpAllCookieList) {
            if (arrgs.indexOf("=") != -1) {
                allCookieList[cont][NAME_INDEX] = arrgs.split("=")[0];
                // The limit of 2 keeps any further '=' inside the value, so "Y=a=b" gives name "Y"
                // and value "a=b".
                allCookieList[cont][VALUE_INDEX] = arrgs.split("=", 2)[1];
            }
            // Advances for every piece so row numbers line up with piece positions.
            cont++;
        }

        return allCookieList;
    }

    /**
     * 値のあるTという名前のCookieがあるか調べるメソッド
     */
    private static boolean hasTrueFlag(String[][] allCookieList) {
        // ステータス 初期化
        boolean first = false;

        // Rows with a blank name or value are skipped, so a bare "T=" does not count.
        for (String[] params : allCookieList) {
            // cookieのNameが空
            if (isBlank(params[NAME_INDEX]))
                continue;
            // cookieのValueが空
            if (isBlank(params[VALUE_INDEX]))
                continue;
            if (params[NAME_INDEX].trim().equals("T")) {
                first = true;
                break;
            }
        }

        return first;
    }

    /**
     * 値のあるYという名前のCookieがあるか調べるメソッド
     */
    private static boolean hasYesFlag(String[][] allCookieList) {
        // ステータス 初期化
        boolean second = false;

        // Same scan as hasTrueFlag, matching the trimmed name "Y" instead.
        for (String[] params : allCookieList) {
            // cookieのNameが空
            if (isBlank(params[NAME_INDEX]))
                continue;
            // cookieのValueが空
            if (isBlank(params[VALUE_INDEX]))
                continue;
            if (params[NAME_INDEX].trim().equals("Y")) {
                second = true;
                break;
            }
        }

        return second;
    }

    /**
     * 引数の文字列がnull、または空白文字を除いてブランクかを調べる
     * @return true)ブランクです。false)ブランクではありません
     */
    private static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }

}
