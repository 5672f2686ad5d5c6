/*
 * The main-thread half of the add-app load. It wraps the loaded list in an AddAppListAdapter and
 * sets it on the list view. When the list is empty, it replaces the toolbar title with the back
 * string.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import android.content.Context;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.game_optimize.AddAppListAdapter;

class AppListUpdater implements Runnable {
    final AppListLoader loader;
    final Context context;
    final ArrayList appList;

    AppListUpdater(final AppListLoader loader, final Context context, final ArrayList appList) {
        this.loader = loader;
        this.context = context;
        this.appList = appList;
    }

    @Override
    public void run() {
        AddAppListAdapter apps = new AddAppListAdapter(context, 0, appList);
        loader.listView.setAdapter(apps);

        // With zero apps, the list view also falls back to the empty view that
        // AddAppActivity.onResume attached.
        if (appList.toArray().length == 0) {
            // 追加できるアプリがない場合
            String s = loader.activity.getString(R.string.back);
            loader.activity.toolbar.setTitle(s);
        }
    }
}
