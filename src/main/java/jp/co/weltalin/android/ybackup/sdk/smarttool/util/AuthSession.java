/*
 * Holder for the guid and access token returned by resolveSession.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.util;

public class AuthSession {
    public String guid;
    public String accessToken;
}
