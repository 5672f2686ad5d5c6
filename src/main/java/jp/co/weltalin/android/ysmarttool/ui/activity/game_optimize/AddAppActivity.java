/*
 * Lists the apps that can be added to game optimization. onResume loads them on a worker thread
 * through AppListLoader, which posts AppListUpdater to the main thread to fill the list and
 * possibly retitle the toolbar. The toolbar must therefore be set in onCreate first. Leaving by
 * the home button or Back goes through returnToGameOptimize, which may place a shortcut and then
 * reopens GameOptimizeActivity.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.game_optimize.GameOptimizeDbHelper;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.GameOptimizeShortcutPlacer;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.ShortcutKind;

public class AddAppActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Taken from the "no_apps" extra and false when absent. It decides whether leaving this screen
     * places a shortcut.
     */
    private boolean noApps;
    // ActionBar
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display Contents
        setContentView(R.layout.activity_game_optimize_app_add);

        // Intent
        noApps = getIntent().getBooleanExtra("no_apps", false);

        YStApplication.trackPageView(this, "2080396986");

        // Kept in a package-visible field because AppListUpdater retitles it after loading.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.game_optimize_add_app));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // API 17 ではツールバーの戻るボタンを個別に処理する
        if (Build.VERSION.SDK_INT == 17) {
            // On API 17 the navigation tap goes to NavigationClickListener instead of
            // onOptionsItemSelected. That path skips returnToGameOptimize and its shortcut
            // placement.
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ListView listView = (ListView)findViewById(R.id.appListView);
        // The empty view is attached before loading starts, so it stays visible until an adapter
        // with items is set.
        listView.setEmptyView(findViewById(R.id.emptyView));
        // Every resume starts a new thread and reloads the whole list.
        new Thread(new AppListLoader(this, listView)).start();

        SmartBeatHelper.notifyResume(this);
        // The same page view is also sent in onCreate, so a first open reports it twice.
        YStApplication.trackPageView(this, "2080396986");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                returnToGameOptimize();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 戻るキーでゲーム最適化画面に戻る
                returnToGameOptimize();
                // Back never reaches super.onKeyDown, so the default back handling is replaced by
                // returnToGameOptimize. All other keys fall through to super.
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ゲーム最適化画面に戻る処理
     */
    public void returnToGameOptimize() {
        Context context = getApplicationContext();
        GameOptimizeDbHelper helper = GameOptimizeDbHelper.getInstance(context);
        int dbCount = helper.getCount();

        // Example: opened with no_apps true, the user adds one app, dbCount is 1, and a shortcut
        // is placed. Opened with no_apps false, no shortcut is placed whatever the count.
        if (this.noApps && dbCount > 0) {
            // ショートカットを設置する
            GameOptimizeShortcutPlacer placer = new GameOptimizeShortcutPlacer(context);
            placer.place(ShortcutKind.NO_APPS);
        }

        // Starts a fresh GameOptimizeActivity and then finishes this one, so this screen does not
        // stay on the back stack.
        Intent intent = new Intent(context, GameOptimizeActivity.class);
        startActivity(intent);

        finish();
    }
}
