/*
 * Large black widget updater: it points WidgetUpdater at BlackWidgetProvider and the widget_black
 * layout. It keeps the last shown level and remaining time in static fields, so those values
 * survive between the fresh instances WidgetService creates for each request and stay apart from
 * the white widget's values.
 */
package jp.co.weltalin.android.ysmarttool.appwidget;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * 黒ウィジットの RemoteViews を操作する。
 */
public class BlackWidgetUpdater extends WidgetUpdater {

    /**
     * 変更を検知するために前の値を記録
     */
    private static int level = -1;
    private static long time = -1;

    /**
     * 
     * @param context
     *            context
     */
    public BlackWidgetUpdater(Context context) {

        super(context, new ComponentName(context, BlackWidgetProvider.class), new RemoteViews(
                context.getPackageName(), R.layout.widget_black));
    }

    /**
     * 明示的に表示を変えたい時に呼ぶ
     */
    @Override
    protected void refresh() {
        // 変更を検知させる
        level = -1;
        // With both reset to -1 the next readings differ from the saved ones, so the inherited
        // refresh pushes digits and click bindings even when the battery has not changed.
        time = -1;

        super.refresh();
    }

    /**
     * level 比較のクラス間での分離
     * 
     * 保存
     * 
     * @param l
     */
    @Override
    void saveLevel(int l) {
        level = l;
    }

    /**
     * level 比較のクラス間での分離
     * 
     * 読み分け
     */
    @Override
    int loadLevel() {
        return level;
    }

    @Override
    void saveTime(long value) {
        time = value;
    }

    @Override
    long loadTime() {
        return time;
    }
}
