/*
 * Reads the sub claim from the payload segment of a dot-separated token, and clears stored tokens
 * through the shared NonceManager instance.
 */
package jp.co.weltalin.yconnect.core.util;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import jp.co.weltalin.yconnect.data.NonceManager;

/**
 * 共有IDとトークンのユーティリティ.
 */
public class UserIdUtils {

    /**
     * プライマリID(IDトークン)からユーザーIDを取り出す. 取り出せなければnull.
     */
    public static String getUserId(String primaryId) {
        try {
            // Malformed input, such as null, fewer than two parts, bad base64 or bad JSON, lands
            // in the catch and gives null.
            String[] parts = primaryId.split("\\.");
            JSONObject claims = new JSONObject(new String(
                    Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
            String sub = claims.optString("sub");
            // A missing sub comes back from optString as an empty string, which is mapped to null
            // here.
            return StringUtils.isEmpty(sub) ? null : sub;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存しているアクセストークン、リフレッシュトークン、IDトークンを削除する.
     */
    public static void clearTokens(Context context) throws Exception {
        NonceManager nonceManager = NonceManager.getInstance();
        // init must run before clearTokens, because NonceManager has no preferences until it has
        // been given a context.
        nonceManager.init(context);
        nonceManager.clearTokens();
    }
}
