package jp.co.weltalin.android.ads;

/**
 * 広告サーバのレスポンスJSONを処理するハンドラ.
 */
public interface ResponseHandler {
    /** レスポンスの内容をAdRequestに取り込む. */
    void execute();

    /** @return 処理結果 */
    AdResponse getResult();
}
