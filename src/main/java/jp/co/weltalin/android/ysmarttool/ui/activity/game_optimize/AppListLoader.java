/*
 * Runs on the worker thread started by AddAppActivity.onResume. It fetches the addable apps from
 * AddableAppLoader off the main thread, then posts AppListUpdater to the main looper, since views
 * may only be changed there.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.game_optimize.AddableAppLoader;

class AppListLoader implements Runnable {
    final AddAppActivity activity;
    final ListView listView;

    AppListLoader(final AddAppActivity activity, final ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        AddableAppLoader loader = new AddableAppLoader(context);
        ArrayList apps = loader.getApps();
        int length = apps.toArray().length;

        // メインスレッドで実行
        final Handler handler = new Handler(Looper.getMainLooper());
        // Passes itself along so the updater can reach the list view and the activity through its
        // fields.
        handler.post(new AppListUpdater(this, context, apps));
    }
}
