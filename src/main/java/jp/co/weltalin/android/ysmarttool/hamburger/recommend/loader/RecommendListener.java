package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import java.util.ArrayList;

/**
 * おすすめアイテム読み込み完了時のリスナです。
 */
public interface RecommendListener {

    /**
     * おすすめアイテムのロード完了を通知されるメソッドです。
     *
     * @param items おすすめアイテムの配列。取得失敗時は0個の配列になります。
     */
    void onItemsLoaded(ArrayList items);
}
