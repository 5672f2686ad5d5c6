package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered games, in their list order. One shared instance holds what the database listed at
 * the last refresh, leaving out packages that are no longer installed. Each refresh also caches
 * the number of games (prefs "game_app_num", key "cached_game_num") for InductionNotifier.
 */
public class AppRepository {

    private static AppRepository instance;

    private ArrayList apps;

    public AppRepository(List apps) {
        this.apps = new ArrayList(apps);
    }

    /** Loads the shared instance from the database unless it is loaded already. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            AppRepository repository = new AppRepository(new ArrayList());
            repository.refresh(context);
            instance = repository;
        }
    }

    public static synchronized AppRepository getInstance(Context context) {
        init(context);
        return instance;
    }

    /** A copy, so callers on other threads never see it change. */
    public synchronized ArrayList getApps() {
        return new ArrayList(apps);
    }

    /** Reloads the games from the database. */
    public void refresh(Context context) {
        ArrayList list = new ArrayList();
        for (Object name : GameOptimizeDbHelper.getInstance(context).getGamePackageNames()) {
            GameOptimizeApp app = new GameOptimizeApp(context, (String) name);
            if (app.isInstalled()) {
                list.add(app);
            }
        }
        synchronized (this) {
            apps = list;
        }
        context.getSharedPreferences("game_app_num", Context.MODE_PRIVATE).edit()
                .putInt("cached_game_num", list.size()).apply();
    }

    /** The shortcut icon shows the games, so they are reloaded before it is built. */
    public void onPlaceShortcut(Context context) {
        refresh(context);
    }
}
