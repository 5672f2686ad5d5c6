package jp.co.weltalin.android.ysmarttool.ad.zubatoku;

/**
 * ズバトクビーコン情報がロードされた場合に呼び出されるコールバック
 */
public interface ZubatokuCallback {
    /**
     * ズバトクビーコンがロードされた場合に呼び出される
     * @param info 取得できなかった場合はnull
     */
    public void onLoaded(ZubatokuInfo info);
}
