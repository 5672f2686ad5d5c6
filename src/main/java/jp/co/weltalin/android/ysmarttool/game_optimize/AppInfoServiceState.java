package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;

/**
 * The state the game features work from: the registered games and their cached count.
 */
public class AppInfoServiceState {

    private final Context context;

    public AppInfoServiceState(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Loads the game list once per process (AppRepository), which also caches its count. */
    public void load() {
        AppRepository.init(context);
    }
}
