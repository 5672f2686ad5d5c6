package jp.co.weltalin.yconnect.core.auth;

import org.json.JSONObject;

/**
 * ユーザ情報モデルクラス
 */
public class UserInfo {

    /**
     * Null until setJson is called. getValue and toString read this object, so setJson must come
     * first.
     */
    private JSONObject json;

    /**
     * サービスユーザID
     */
    private String userId = "";

    /**
     * フルネーム
     */
    private String name = "";

    /**
     * 名前
     */
    private String givenName = "";

    /**
     * 姓
     */
    private String familyName = "";

    /**
     * ミドルネーム
     */
    private String middleName = "";

    /**
     * ハンドルネーム
     */
    private String nickname = "";

    /**
     * ニックネーム
     */
    private String preferredUsername = "";

    /**
     * プロフィールURL
     */
    private String profile = "";

    /**
     * プロフィール画像URL
     */
    private String picture = "";

    /**
     * ユーザのWebページURL
     */
    private String website = "";

    /**
     * メールアドレス
     */
    private String email = "";

    /**
     * メールアドレスの確認結果
     */
    private String emailVerified = "";

    /**
     * 性別
     */
    private String gender = "";

    /**
     * 生年月日
     */
    private String birthdate = "";

    /**
     * タイムゾーン
     */
    private String zoneinfo = "";

    /**
     * 言語とリージョン
     */
    private String locale = "";

    /**
     * ユーザの電話番号情報
     */
    private String phoneNumber = "";

    /**
     * 住所
     */
    private String address = "";

    /**
     * ユーザ情報が更新された最終日時
     */
    private String updatedAt = "";

    /**
     * 電話番号確認情報
     */
    private String phoneNumberVerified = "";

    /**
     * コンストラクタ
     */
    public UserInfo() {
    }

    /**
     * コンストラクタ
     * @param userId サービスユーザID
     */
    public UserInfo( String userId ) {
        // Only the user ID is set. The JSON and every other field keep their defaults.
        setUserId( userId );
    }

    /**
     * サービスユーザIDを設定する
     * @param userId サービスユーザID
     */
    public void setUserId( String userId ) {
        this.userId = userId;
    }

    /**
     * フルネームを設定する
     * @param name フルネーム
     */
    public void setName( String name ) {
        this.name = name;
    }

    /**
     * 名前を設定する
     * @param givenName 名前
     */
    public void setGivenName( String givenName ) {
        this.givenName = givenName;
    }

    /**
     * 姓を設定する
     * @param familyName 姓
     */
    public void setFamilyName( String familyName ) {
        this.familyName = familyName;
    }

    /**
     * ミドルネームを設定する
     * @param middleName ミドルネーム
     */
    public void setMiddleName( String middleName ) {
        this.middleName = middleName;
    }

    /**
     * ハンドルネーム
     * @param nickname ハンドルネーム
     */
    public void setNickname( String nickname ) {
        this.nickname = nickname;
    }

    /**
     * ニックネーム
     * @param preferredUsername ニックネーム
     */
    public void setPreferredUsername( String preferredUsername ) {
        this.preferredUsername = preferredUsername;
    }

    /**
     * プロフィールURL
     * @param profile プロフィールURL
     */
    public void setProfile( String profile ) {
        this.profile = profile;
    }

    /**
     * プロフィール画像URL
     * @param picture プロフィール画像URL
     */
    public void setPicture( String picture ) {
        this.picture = picture;
    }

    /**
     * ユーザのWebページURL
     * @param website ユーザのWebページURL
     */
    public void setWebsite( String website ) {
        this.website = website;
    }

    /**
     * メールアドレス
     * @param email メールアドレス
     */
    public void setEmail( String email ) {
        this.email = email;
    }

    /**
     * メールアドレスの確認結果
     * @param emailVerified メールアドレスの確認結果
     */
    public void setEmailVerified( String emailVerified ) {
        // Held as a string, not a boolean, so the value is stored exactly as given.
        this.emailVerified = emailVerified;
    }

    /**
     * 性別
     * @param gender 性別
     */
    public void setGender( String gender ) {
        this.gender = gender;
    }

    /**
     * 生年月日
     * @param birthdate 生年月日
     */
    public void setBirthdate( String birthdate ) {
        this.birthdate = birthdate;
    }

    /**
     * タイムゾーン
     * @param zoneinfo タイムゾーン
     */
    public void setZoneinfo( String zoneinfo ) {
        this.zoneinfo = zoneinfo;
    }

    /**
     * 言語とリージョン
     * @param locale 言語とリージョン
     */
    public void setLocale( String locale ) {
        this.locale = locale;
    }

    /**
     * ユーザの電話番号情報
     * @param phoneNumber ユーザの電話番号情報
     */
    public void setPhoneNumber( String phoneNumber ) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 住所
     * @param address 住所
     */
    public void setAddress( String address ) {
        this.address = address;
    }

    /**
     * ユーザ情報が更新された最終日時
     * @param updatedAt ユーザ情報が更新された最終日時
     */
    public void setUpdatedAt( String updatedAt ) {
        this.updatedAt = updatedAt;
    }

    /**
     * 電話番号確認情報
     * @param phoneNumberVerified 電話番号確認情報
     */
    public void setPhoneNumberVerified( String phoneNumberVerified ) {
        this.phoneNumberVerified = phoneNumberVerified;
    }

    /**
     * UserInfo-APIのレスポンスJSONをバインドする
     * @param json レスポンスJSON
     */
    public void setJson( JSONObject json ) {
        // Replaces any earlier JSON. The typed fields set through the setters are not updated from
        // it, and it is not updated from them.
        this.json = json;
    }

    /**
     * UserInfo-APIのキーを指定して得られたレスポンスを取得する
     * @param key キー
     * @return UserInfo-API経由で取得された値
     */
    public String getValue(String key) {

        // Reads straight from the stored JSON, not from the typed fields. optString returns "" for
        // a missing key and converts non-string values to their text form.
        return json.optString(key);
    }

    /**
     * ユーザ情報のJSON文字列を取得する
     * @return ユーザ情報のJSON文字列
     */
    @Override
    public String toString() {
        // Returns the stored response JSON, so values passed only to the setters do not appear
        // here.
        return json.toString();
    }
}
