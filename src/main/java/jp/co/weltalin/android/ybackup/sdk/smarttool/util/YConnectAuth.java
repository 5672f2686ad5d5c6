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

import jp.co.weltalin.android.b.a.a.c_2;
import jp.co.weltalin.yconnect.request.i;
import jp.co.weltalin.yconnect.core.auth.h;

import org.json.JSONException;

public class YConnectAuth {
    private static final String TAG = YConnectAuth.class.getSimpleName();
    /**
     * Created lazily by getAuthClient and reused afterwards. It stays set up with the context from
     * the first call.
     */
    private static jp.co.weltalin.yconnect.b.a_2 authClient;

    public static jp.co.weltalin.yconnect.a_2 getYConnectClient() {
        jp.co.weltalin.yconnect.a_2 manager = jp.co.weltalin.yconnect.a_2.a();
        // Callers get null here. In fetchGuid, the call on a null manager is caught by the generic
        // handler and yields a null guid.
        if (manager.e_3 == null) {
            Log.d(TAG, "yconnect clientId is null.");
            return null;
        }
        return manager;
    }


    public static jp.co.weltalin.yconnect.b.a_2 getAuthClient(Context context) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        if (authClient == null) {
            authClient = jp.co.weltalin.yconnect.b.a_2.a();
            authClient.a(context);
        }
        return authClient;
    }


    public static boolean isLoggedIn(Context context) {
        return jp.co.weltalin.yconnect.a_2.a(context);
    }


    /**
     * Returns null on any failure; the error is only printed.
     */
    public static String getUserId(Context context) {
        String userId = null;

        try {
            jp.co.weltalin.yconnect.b.a_2 manager = jp.co.weltalin.yconnect.b.a_2.a();
            manager.a(context);

            userId = manager.g().b();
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
            jp.co.weltalin.yconnect.b.b.b
    {
        return getAuthClient(context).c().a();
    }


    public static String getGuid(Context context) throws
            UnsupportedEncodingException,
            NoSuchAlgorithmException,
            jp.co.weltalin.yconnect.b.b.b
    {
        jp.co.weltalin.yconnect.b.a_2 manager = getAuthClient(context);

        return manager.j().u("urn:yahoo:jp:userinfo:guid");
    }


    /**
     * Synchronized on the class, so only one guid fetch or token retry runs at a time.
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
                jp.co.weltalin.yconnect.a.a.b,
                i,
                jp.co.weltalin.yconnect.b.b.b,
                JSONException
    {
        jp.co.weltalin.yconnect.a_2 connectManager = getYConnectClient();
        String guid = null;

        try {
            connectManager.c(token);
        } catch (jp.co.weltalin.yconnect.a.a.b authException) {
            if (authException.a()) { // retry once with a newly read access token
                connectManager.c(context);
                token = getAccessToken(context);
                // A second failure here is not caught and propagates to the caller. If the flag is
                // not set, the first failure is swallowed and user info is read anyway.
                connectManager.c(token);

            }
        } catch (Exception oe) {
            // Any other failure ends the fetch with a null guid.
            return guid;
        }

        // Null user info gives a null guid. Otherwise the user info is also stored in the shared
        // auth client before the guid is read.
        h userInfo = connectManager.o();
        if (userInfo != null) {
            jp.co.weltalin.yconnect.b.a_2 manager = getAuthClient(context);
            manager.a(userInfo);
            guid = userInfo.u("urn:yahoo:jp:userinfo:guid");
        }
        return guid;
    }


    /**
     * Tries the stored guid first. Only a thrown exception falls back to the network fetch; a null
     * from getGuid is returned as is.
     */
    public static String resolveGuid(Context context, String token)
            throws
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException,
            jp.co.weltalin.yconnect.a.a.b,
            i,
            jp.co.weltalin.yconnect.b.b.b,
            JSONException
    {
        try {
            return getGuid(context);
        } catch (jp.co.weltalin.yconnect.b.b.b e) {
        } catch (Exception e) {
        }

        // fall back to fetching the guid
        return fetchGuid(context, token);
    }

    /**
     * Retries once with a token from tokenSource when the guid lookup fails with the retry flag
     * set. The session then holds that new token.
     */
    public static AuthSession resolveSession(Context context, c_2 tokenSource)
            throws
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException,
            jp.co.weltalin.yconnect.a.a.b,
            i,
            jp.co.weltalin.yconnect.b.b.b,
            JSONException
    {
        String accessToken = getAccessToken(context);
        String guid = null;
        try {
            guid = resolveGuid(context, accessToken);
        } catch (jp.co.weltalin.yconnect.a.a.b e) {
            // If the flag is not set, the exception is swallowed and the session is returned with
            // a null guid.
            if (e.a()) {
                accessToken = tokenSource.a();
                guid = resolveGuid(context, accessToken);
            }
        }
        AuthSession session = new AuthSession();
        session.guid = guid;
        session.accessToken = accessToken;
        return session;
    }
}
