package jp.co.weltalin.android.ads;

import android.widget.RelativeLayout;

/**
 * AdResponseクラス広告要求に対するレスポンス(ステータスコード、Adビュー）を設定するためのクラスです。
 * <p>
 * 広告要求に対するレスポンスを返すためのクラスです。
 * </p>
 */
public class AdResponse {
    /** ステータスコード */
    private String statusCode = "";
    /** メッセージ */
    private String message = "";
    /** インフォメーション */
    private String info = "";
    /** アドビュー */
    private RelativeLayout adView = null;
    /** 広告取得時のadData値 */
    private String adData = null;

    /**
     * コンストラクタ.
     */
    public AdResponse() {
    }

    /**
     * ステータスコード設定.
     * 
     * @param statusCode
     *            ステータスコード
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * メッセージ設定.
     * 
     * @param message
     *            メッセージ
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * インフォメーション.
     * 
     * @param info
     *            インフォメーション
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     *　adViewメソッド.
     * 
     * @param adView
     *            アドビュー
     */
    public void setAdView(RelativeLayout adView) {
        this.adView = adView;
    }

    /**
     * 広告取得時のadData値.
     *
     * @param adData AdData
     */
    public void setAdData(String adData) {
        this.adData = adData;
    }

    /**
     * .Adビュー取得
     * 
     * @return Adビュー
     */
    public RelativeLayout getAdView() {
        // Null unless setAdView was called, as with the "201" page-view result.
        return adView;
    }

}
