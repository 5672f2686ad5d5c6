/*
 * Holds one Zubatoku beacon: a copy string, a search keyword, a destination URI and a
 * ZubatokuTerm. parse builds it from JSON and returns null on any failure, and isValid then
 * decides whether the parsed values are usable at the current time.
 */
package jp.co.weltalin.android.ysmarttool.ad.zubatoku;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Date;

import jp.co.weltalin.android.ysmarttool.system.UriDateUtils;

import org.json.JSONObject;

/**
 * ズバトクKW検索のビーコン情報を保持するクラス
 */
public class ZubatokuInfo {

    private String  copy;
    private String  keyword;
    private Uri     uri;
    private ZubatokuTerm term;

    /**
     * 構築
     */
    public ZubatokuInfo(String copy, String keyword, Uri uri,
            ZubatokuTerm zubatokuTerm) {
        this.copy = copy;
        this.keyword = keyword;
        this.uri = uri;
        this.term = zubatokuTerm;
    }

    /**
     * ビーコン情報としての有効性チェック
     *
     * すべてのフィールドが非nullおよび非0長であり、かつ集計期間内である場合に限り有効となる
     *
     * @return ビーコン情報が有効の場合はtrue
     */
    public boolean isValid() {
        // uri.toString() is called directly, so uri must be non-null, which parse ensures;
        // term.isActive runs last, only after term is known to be non-null.
        return (!TextUtils.isEmpty(copy) &&
                !TextUtils.isEmpty(keyword) &&
                !TextUtils.isEmpty(uri.toString())) &&
                term != null &&
                term.isActive();
    }

    /**
     * ビーコンの遷移先URIを取得
     * @return 遷移先URI
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * copyテンプレートを取得
     * @return copyテンプレート
     */
    public String getCopy() {
        return copy;
    }

    /**
     * 検索KWを取得
     * @return 検索KW
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * JSONからズバトクビーコン情報をパース
     * @param json
     * @return 解析に成功した場合はインスタンス、失敗した場合はnull
     */
    public static ZubatokuInfo parse(JSONObject json) {
        try {
            String copy = json.getString("copy");
            String keyword = json.getString("keyword");
            Uri uri = Uri.parse(json.getString("uri"));
            // Both term dates are required keys; getString throws for a missing one, and the catch
            // below turns that into null.
            Date termStart = UriDateUtils.parseDate(json.getString("term_start"));
            Date termEnd   = UriDateUtils.parseDate(json.getString("term_end"));

            // A null date from UriDateUtils.parseDate is rejected here, since
            // ZubatokuTerm.isActive compares both dates and needs them non-null.
            if (termStart == null || termEnd == null ||
                    copy == null ||
                        keyword == null ||
                        uri == null) {
                return null;
            }

            ZubatokuTerm term = new ZubatokuTerm(termStart, termEnd);
            return new ZubatokuInfo(copy, keyword, uri, term);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
