package jp.co.weltalin.android.ysmarttool.ad.onetap;

/**
 * 広告が画面に表示された場合のみの処理を定義するリスナ
 *
 * ここタップboardを画面に表示させたい場合、
 * OneTapAdImageView#showAd(OnAdLoadedListener)の引数はnull禁止
 * であるが、そんなときはこのリスナクラスの宣言だけを行う。
 */
public interface OnAdLoadedListener {

    /**
     * 広告id毎の処理を定義するメソッド
     *
     * 広告表示時のみ呼び出されるので、viewがGONEのままのときは呼び出されない
     *
     * @param id 広告id
     */
    void onAdLoaded(String id);
}
