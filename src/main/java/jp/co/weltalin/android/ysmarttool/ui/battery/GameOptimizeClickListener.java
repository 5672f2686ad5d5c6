/*
 * On tap, records a tracking touch, then opens the game-optimize screen through a VIEW intent on
 * the app's custom scheme, tagged as coming from the main screen, and finally logs the event
 * through the fragment's logger.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class GameOptimizeClickListener implements View.OnClickListener {

    final MemoryOptimizeFragment fragment;

    GameOptimizeClickListener(MemoryOptimizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TouchSender tracker = new TouchSender(fragment.getActivity());
        tracker.touch("memory_optimize/game_optimize/");

        Uri link = Uri.parse("yjsmarttool://game_optimize");
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        intent.putExtra("intent_key_referrer", "from_main");

        fragment.getActivity().startActivity(intent);
        // processor is created in MemoryOptimizeFragment.onResume, so this relies on the fragment
        // having resumed before the tap.
        fragment.processor.logGame();
    }
}
