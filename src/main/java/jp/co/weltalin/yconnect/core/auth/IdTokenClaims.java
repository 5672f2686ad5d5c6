package jp.co.weltalin.yconnect.core.auth;

/**
 * ID Tokenのペイロードをバインドするモデルクラス
 */
public class IdTokenClaims {

    /**
     * OpenID Connect OpenIDプロバイダのURL
     */
    private String issuer;

    /**
     * ユーザが認証されたときに、ログインしているユーザを識別するための値を格納する文字列
     */
    private String userId;

    /**
     * リクエストするときに指定 したclient_id（=ア プリケーションID）
     */
    private String audience;

    /**
     * リクエストで送信されたnonceと一致する文字列
     */
    private String nonce;

    /**
     * ID Tokenの有効期限
     */
    private long expiration;

    /**
     * ID Tokenの発行時刻
     */
    private long issuedAt;

    /**
     * コンストラクタ
     */
    public IdTokenClaims() {
    }

    /**
     * コンストラクタ
     *
     * @param issuer   OpenID Connect OpenIDプロバイダのURL
     * @param userId   ユーザが認証されたときに、ログインしているユーザを識別するための値を格納する文字列
     * @param audience リクエストするときに指定 したclient_id（=ア プリケーションID）
     * @param nonce    リクエストで送信されたnonceと一致する文字列
     * @param expiration  ID Tokenの有効期限
     * @param issuedAt ID Tokenの発行時刻
     */
    public IdTokenClaims( String issuer, String userId, String audience, String nonce, long expiration, long issuedAt ) {
        // Each value goes through its setter, so setter logic also applies at construction.
        setIssuer( issuer );
        setUserId( userId );
        setAudience( audience );
        setNonce( nonce );
        // Stored exactly as given. No unit conversion or range check happens here or in the
        // setter.
        setExpiration( expiration );
        setIssuedAt( issuedAt );
    }

    /**
     * OpenID Connect OpenIDプロバイダのURLを取得する
     * @return OpenID Connect OpenIDプロバイダのURL
     */
    public String getIssuer() {
        return issuer;
    }

    /**
     * OpenID Connect OpenIDプロバイダのURLを設定する
     * @param issuer OpenID Connect OpenIDプロバイダのURL
     */
    public void setIssuer( String issuer ) {
        this.issuer = issuer;
    }

    /**
     * サービスユーザのIDを取得する
     * @return サービスユーザのID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * サービスユーザのIDを設定する
     * @param userId サービスユーザのID
     */
    public void setUserId( String userId ) {
        this.userId = userId;
    }

    /**
     * アプリケーションIDを取得する
     * @return アプリケーションID
     */
    public String getAudience() {
        return audience;
    }

    /**
     * アプリケーションIDを設定する
     * @param audience アプリケーションID
     */
    public void setAudience( String audience ) {
        this.audience = audience;
    }

    /**
     * nonceを取得する
     * @return nonce
     */
    public String getNonce() {
        return nonce;
    }

    /**
     * nonceを設定する
     * @param nonce nonce
     */
    public void setNonce( String nonce ) {
        this.nonce = nonce;
    }

    /**
     * ID Tokenの有効期限を取得する
     * @return ID Tokenの有効期限
     */
    public long getExpiration() {
        return expiration;
    }

    /**
     * ID Tokenの有効期限を設定する
     * @param expiration ID Tokenの有効期限
     */
    public void setExpiration( long expiration ) {
        this.expiration = expiration;
    }

    /**
     * ID Tokenの発行時刻を取得する
     * @return ID Tokenの発行時刻
     */
    public long getIssuedAt() {
        return issuedAt;
    }

    /**
     * ID Tokenの発行時刻を設定する
     * @param issuedAt ID Tokenの発行時刻
     */
    public void setIssuedAt( long issuedAt ) {
        this.issuedAt = issuedAt;
    }

    /**
     * IDトークンのペイロードの文字列表現を取得する
     *
     * @return ペイロードのJSON文字列
     */
    @Override
    public String toString() {
        // Values are inserted without escaping, so a null string field prints as "null" in quotes.
        // A value containing a quote changes the JSON structure.
        return "{"
                + "\"iss\":\"" + issuer + "\""
                + ",\"user_id\":\"" + userId + "\""
                + ",\"aud\":\"" + audience + "\""
                + ",\"nonce\":\"" + nonce + "\""
                + ",\"exp\":" + expiration
                + ",\"iat\":" + issuedAt
                + "}";
    }

}
