/*
 * Wraps YConnectManager and a cached NonceManager to supply the access token and the user's guid.
 * The guid is first read from stored user info; when that fails, resolveGuid fetches user info
 * over the network and saves it for later reads. resolveSession adds one retry using a token from
 * a TokenProvider. The NonceManager is created and initialized on first use and shared by every
 * later call except getUserId.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.util;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.weltalin.android.box.TokenProvider;
import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.auth.UserInfo;
import jp.co.weltalin.yconnect.data.DataManagerException;
import jp.co.weltalin.yconnect.data.NonceManager;
import jp.co.weltalin.yconnect.exception.AuthException;
import jp.co.weltalin.yconnect.request.RequestException;

import org.json.JSONException;

public class YConnectAuth {
    private static final String TAG = YConnectAuth.class.getSimpleName();
    /**
     * Set lazily by getAuthClient and kept in this static field from then on; the first context
     * passed in is the one used to initialize it.
     */
    private static NonceManager authClient;

    public static YConnectManager getYConnectClient() {
        YConnectManager manager = YConnectManager.getInstance();
        // A null clientId yields null here, and fetchGuid then fails inside its try block, which
        // returns a null guid.
        if (manager.clientId == null) {
            Log.d(TAG, "yconnect clientId is null.");
            return null;
        }
        return manager;
    }


    public static NonceManager getAuthClient(Context context) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        if (authClient == null) {
            authClient = NonceManager.getInstance();
            authClient.init(context);
        }
        return authClient;
    }


    public static boolean isLoggedIn(Context context) {
        return YConnectManager.isLoggedIn(context);
    }


    public static String getUserId(Context context) {
        String userId = null;

        try {
            // Uses a fresh getInstance and init rather than the cached client; any exception is
            // printed and null is returned.
            NonceManager manager = NonceManager.getInstance();
            manager.init(context);

            userId = manager.loadIdToken().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userId;
    }


    public static String getAccessToken(Context context)
            throws UnsupportedEncodingException,
                    InvalidAlgorithmParameterException, InvalidKeyException,
                    NoSuchAlgorithmException, BadPaddingException,
                    IllegalBlockSizeException, NoSuchPaddingException,
            DataManagerException
    {
        return getAuthClient(context).loadAccessToken().getAccessToken();
    }


    public static String getGuid(Context context) throws
            UnsupportedEncodingException,
            NoSuchAlgorithmException,
            DataManagerException
    {
        NonceManager manager = getAuthClient(context);

        // Reads the guid claim from stored user info; exceptions from loading propagate to the
        // caller.
        return manager.loadUserInfo().getValue("urn:yahoo:jp:userinfo:guid");
    }


    /**
     * Synchronized on the class, so concurrent fetches and saves of user info run one at a time;
     * the other methods here take no lock.
     */
    public synchronized static String fetchGuid(Context context, String token)
            throws
                UnsupportedEncodingException,
                InvalidAlgorithmParameterException,
                InvalidKeyException,
                NoSuchAlgorithmException,
                BadPaddingException,
                IllegalBlockSizeException,
                NoSuchPaddingException,
                AuthException,
                RequestException,
                DataManagerException,
                JSONException
    {
        YConnectManager connectManager = getYConnectClient();
        String guid = null;

        try {
            connectManager.requestUserInfo(token);
        } catch (AuthException authException) {
            // After a refresh, the token is reread from storage and the request is tried once
            // more, and exceptions in this retry propagate. An AuthException that is not an
            // invalid token is swallowed, and the code goes on to read whatever user info the
            // manager holds.
            if (authException.isInvalidToken()) { // retry once with a newly read access token
                connectManager.refreshToken(context);
                token = getAccessToken(context);
                connectManager.requestUserInfo(token);

            }
        } catch (Exception oe) {
            // Any other failure of the first request returns null instead of throwing.
            return guid;
        }

        UserInfo userInfo = connectManager.getUserInfo();
        if (userInfo != null) {
            NonceManager manager = getAuthClient(context);
            // Saving here lets a later getGuid call read the guid from storage.
            manager.saveUserInfo(userInfo);
            guid = userInfo.getValue("urn:yahoo:jp:userinfo:guid");
        }
        return guid;
    }


    public static String resolveGuid(Context context, String token)
            throws
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException,
            AuthException,
            RequestException,
            DataManagerException,
            JSONException
    {
        // Any exception from the stored lookup triggers the fetch, but a stored null guid is
        // returned as is without fetching.
        try {
            return getGuid(context);
        } catch (DataManagerException e) {
        } catch (Exception e) {
        }

        // fall back to fetching the guid
        return fetchGuid(context, token);
    }

    public static AuthSession resolveSession(Context context, TokenProvider tokenSource)
            throws
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException,
            AuthException,
            RequestException,
            DataManagerException,
            JSONException
    {
        String accessToken = getAccessToken(context);
        String guid = null;
        try {
            guid = resolveGuid(context, accessToken);
        } catch (AuthException e) {
            // Only an invalid-token AuthException retries, once, with a token from tokenSource,
            // and the retry's exceptions propagate. Any other AuthException leaves guid null while
            // the session still carries the original token.
            if (e.isInvalidToken()) {
                accessToken = tokenSource.getAccessToken();
                guid = resolveGuid(context, accessToken);
            }
        }
        AuthSession session = new AuthSession();
        session.guid = guid;
        session.accessToken = accessToken;
        return session;
    }
}
