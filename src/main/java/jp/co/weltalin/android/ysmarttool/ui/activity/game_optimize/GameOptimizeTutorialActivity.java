/*
 * A one-time tutorial screen. On creation it clears the need-tutorial flag that
 * GameOptimizeActivity.launchTutorialIfNeeded reads. A tap on the root layout or the button
 * finishes it.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

public class GameOptimizeTutorialActivity extends Activity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_optimize_tutorial);

        findViewById(R.id.game_optimize_tutorial_root_layout).setOnClickListener(this);
        findViewById(R.id.game_optimize_tutorial_button).setOnClickListener(this);

        // チュートリアルは最初の1回しか出さないようにするので、
        // 表示したらすぐにチュートリアルが不要な設定にする
        final SharedPreferences sharedPref = getSharedPreferences("pref_name_game_optimize_tutorial", Context.MODE_PRIVATE);
        // The flag is cleared when the tutorial is shown, not when it is tapped, so leaving with
        // Back still counts as seen. The file name and key must match the ones read in
        // GameOptimizeActivity.
        sharedPref.edit().putBoolean("pref_key_game_optimize_need_tutorial", false).apply();
    }

    @Override
    public void onClick(View v)
    {
        finish();
    }
}
