package jp.co.weltalin.android.ysmarttool.ad.onetap;

/**
 * 広告がタップされた場合のみに行う処理を定義するリスナ
 *
 * URIを開く処理はデフォルトで内部利用のため実行されるので、そのほかの処理を書くためにのみ存在
 * URIをロードしたいときにわざわざこれをかく必要はない
 */
public interface OnAdClickListener {

    /**
     * 広告がタップされたときに呼び出されるメソッド
     *
     * このメソッド実行後、広告が内部に保持しているURIが開かれる
     *
     */
    void onAdClicked(String id);
}
