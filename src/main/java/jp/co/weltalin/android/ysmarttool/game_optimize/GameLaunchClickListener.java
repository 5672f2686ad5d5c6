package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.memory.optimize.OptimizeCallback;
import jp.co.weltalin.android.ysmarttool.memory.optimize.ProcessOptimizer;

/**
 * A game cell: frees memory by ending the other background apps (the game itself is kept), counts
 * the use and then starts the game.
 */
class GameLaunchClickListener implements View.OnClickListener, OptimizeCallback {

    private final Context context;
    private final GameOptimizeApp app;

    GameLaunchClickListener(Context context, GameOptimizeApp app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        List keep = new ArrayList();
        keep.add(app.getPackageName());
        new ProcessOptimizer(context).optimize(keep, this);
    }

    @Override
    public void onNothingToClean() {
        launch();
    }

    @Override
    public void onCleaned(List cleanedProcesses) {
        launch();
    }

    private void launch() {
        Intent intent = app.getLaunchIntent();
        if (intent == null) {
            return;
        }
        app.recordUse();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
