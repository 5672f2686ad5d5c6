/*
 * Container of OneTapAd objects: each filter walks the ads in order, keeps those passing one
 * OneTapAd check, and returns a new OneTapAdList while leaving the receiver unchanged, so filters
 * can be chained. pickWeighted ends the chain by returning a single ad or null.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * 広告配列操作用のメソッドを持つ配列コンテナクラス
 */
public class OneTapAdList {
    private List ads = new ArrayList();

    public OneTapAdList(Collection contents) {
        // The contents are copied into a new ArrayList, so later changes to the passed collection
        // do not affect this list.
        ads = new ArrayList<>(contents);
    }
    public OneTapAdList() {
        this(new ArrayList());
    }

    /**
     * 表示してよいかどうかの判定条件を満たさない広告に対するフィルタ
     *
     * @return 表示可能と判定されたものだけのリスト
     */
    public OneTapAdList filterValid() {
        ArrayList resultArrayList = new ArrayList();
        for (Object obj : ads) {
            OneTapAd ad = (OneTapAd) obj;
            if (ad.isDisplayable()) {
                resultArrayList.add(ad);
            }
        }
        return new OneTapAdList(resultArrayList);
    }

    /**
     * 表示期間外の広告に対するフィルタ
     * @return 表示期間内の広告だけを返す
     */
    public OneTapAdList filterWithinTerm() {
        ArrayList resultArrayList = new ArrayList();
        for (Object obj : ads) {
            OneTapAd adInfo = (OneTapAd) obj;
            if (adInfo.isWithinTerm()) {
                resultArrayList.add(adInfo);
            }
        }
        return new OneTapAdList(resultArrayList);
    }

    /**
     * Android OSのバージョンで広告を打ち分けるためのフィルタ
     * @return 満たした条件の広告を返す
     */
    public OneTapAdList filterOsSupported() {
        ArrayList resultArrayList = new ArrayList();
        for (Object obj : ads) {
            OneTapAd adInfo = (OneTapAd) obj;
            if (adInfo.isOsSupported()) {
                resultArrayList.add(adInfo);
            }
        }
        return new OneTapAdList(resultArrayList);
    }

    /**
     * 本日表示済みの広告を排除するフィルタ
     * @return 本日表示済みでない広告を返す
     */
    public OneTapAdList filterNotShownToday() {
        ArrayList resultArrayList = new ArrayList();
        for (Object obj : ads) {
            OneTapAd adInfo = (OneTapAd) obj;
            if (!adInfo.isShownToday()) {
                resultArrayList.add(adInfo);
            }
        }
        return new OneTapAdList(resultArrayList);
    }

    /**
     * 導入済みアプリの広告を排除するフィルタ
     * @return 未導入のアプリの広告を返す
     */
    public OneTapAdList filterNotInstalled(Context context) {
        ArrayList resultArrayList = new ArrayList();
        for (Object obj : ads) {
            OneTapAd adInfo = (OneTapAd) obj;
            // isInstalled queries the installed application list once per ad, so this filter's
            // cost grows with the number of ads times the number of installed apps.
            if (!adInfo.isInstalled(context)) {
                resultArrayList.add(adInfo);
            }
        }
        return new OneTapAdList(resultArrayList);
    }

    /**
     * weightに応じてランダムで表示する広告を選択する
     * @return 選択された広告、候補が無い場合はnull
     */
    public OneTapAd pickWeighted() {
        // Each ad is added weight times to a temporary list and one slot is drawn uniformly; with
        // weights A=3 and B=1 the list has 4 slots and A wins with chance 3/4. Ads with weight 0
        // or below add no slots, and the list grows to the sum of all weights.
        OneTapAd ad = null;

        if (ads.size() != 0) {
            ArrayList obj = new ArrayList();

            for (Object ad2 : ads) {
                OneTapAd adInfo = (OneTapAd) ad2;
                for (int i = 0; i < adInfo.getWeight(); i++) {
                    obj.add(adInfo);
                }
            }

            // 重みがすべて0以下の場合は候補なしとする
            if (!obj.isEmpty()) {
                // nextInt(size) yields 0 to size-1, so every slot can be drawn.
                int index = new Random().nextInt(obj.size());

                ad = (OneTapAd) obj.get(index);
            }
        }

        return ad;
    }
}
