package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds the cells of the game grid: the registered games, then the add cell.
 */
public class AppListWithAddButtonLoader {

    private final Context context;

    public AppListWithAddButtonLoader(Context context) {
        this.context = context;
    }

    public ArrayList getApps() {
        ArrayList list = AppRepository.getInstance(context).getApps();
        list.add(new AddButtonItem(context));
        return list;
    }
}
