/*
 * Toggles one package between added and removed when its row is tapped, using the add button's
 * visibility as the current state.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.view.View;
import android.widget.ImageButton;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class AddRemoveClickListener implements View.OnClickListener {

    private final AddAppListAdapter adapter;
    private final ImageButton addButton;
    private final String packageName;
    private final ImageButton removeButton;

    AddRemoveClickListener(AddAppListAdapter adapter, ImageButton addButton, String packageName, ImageButton removeButton) {
        this.adapter = adapter;
        this.addButton = addButton;
        this.packageName = packageName;
        this.removeButton = removeButton;
    }

    @Override
    public void onClick(View view) {
        // A visible add button means the package is not yet added; a visibility other than VISIBLE
        // or GONE matches neither branch, so the tap does nothing.
        if (addButton.getVisibility() == View.VISIBLE) {
            GameOptimizeApp targetApp = new GameOptimizeApp(adapter.context, packageName);
            // Buttons flip and the event is sent only when add or remove reports success, so a
            // write that fails leaves the row as it was.
            if (targetApp.add()) {
                TouchSender tracker = new TouchSender(adapter.context);
                tracker.touch("gameoptimize/add/add_button");

                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
            }
        } else if (addButton.getVisibility() == View.GONE) {
            GameOptimizeApp targetApp = new GameOptimizeApp(adapter.context, packageName);

            if (targetApp.remove()) {
                TouchSender tracker = new TouchSender(adapter.context);
                tracker.touch("gameoptimize/add/remove_button");

                addButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
            }
        }
    }

}
