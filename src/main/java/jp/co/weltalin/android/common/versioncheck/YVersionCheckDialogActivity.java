/*
 * Shows the update notice from the YVersionData extra as an AlertDialog. The dialog uses either
 * the standard positive, negative and neutral buttons or up to three stacked buttons from a custom
 * layout. Button listeners fill the shared resultIntent, and DismissListener and
 * ActivityReturnTask hand that intent back to the calling activity and finish this one. onDestroy
 * then opens any web or market action that was chosen and may move the task to the back. The
 * package-private fields are read and written by those listener classes.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ysmarttool.R;

public class YVersionCheckDialogActivity extends Activity {
    /**
     * Set by DismissListener only for notification type 0; together with moveToBackEnabled it
     * decides whether onDestroy sends the task to the back.
     */
    boolean dismissed;
    /**
     * A single intent shared by all listeners: click extras accumulate here, and
     * ActivityReturnTask later reuses it to restart the calling activity.
     */
    Intent resultIntent;
    YVersionData versionData;

    private boolean moveToBackEnabled;

    public YVersionCheckDialogActivity() {
        this.moveToBackEnabled = true;
        this.dismissed = false;
        this.resultIntent = new Intent();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything below needs the version data; if the extra is absent, no dialog is created.
        this.versionData = (YVersionData) getIntent().getParcelableExtra("version_info");
        if (this.versionData != null) {
            this.moveToBackEnabled = new VersionPreferences(getApplicationContext()).isMoveTaskToBack();
            AlertDialog dialog;
            if (getIntent().getBooleanExtra("is_vertical", false)) {
                dialog = buildVerticalDialog();
            } else {
                dialog = buildDefaultDialog();
            }
            // Listeners are attached after either builder, so both layouts share the same key and
            // dismiss handling.
            dialog.setOnKeyListener(new MenuKeyListener(this));
            dialog.setOnDismissListener(new DismissListener(this));
            dialog.show();
        }
    }

    private AlertDialog buildDefaultDialog() {
        List buttons = this.versionData.buttons;

        // Not cancelable, so the back key and outside touches cannot close it; a button click is
        // what dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(this.versionData.title).setMessage(Html.fromHtml(this.versionData.message))
                .setCancelable(false).create();

        // 全てのボタンにorderが指定されている場合、orderの順番にボタンを表示する
        boolean hasOrder = true;
        // Order mode is used only when every button has an order key. A single missing key
        // switches all buttons to list position, and an empty list keeps hasOrder true but adds no
        // buttons.
        for (int i = 0; i < buttons.size(); i++) {
            if (!((Map) buttons.get(i)).containsKey("order")) {
                hasOrder = false;
            }
        }

        for (int i = 0; i < buttons.size(); i++) {
            Object obj = buttons.get(i);
            Map button = (Map) obj;
            String order;
            if (button.containsKey("order")) {
                order = ((String) button.get("order")).trim();
            } else {
                // Without an explicit order, the 1-based position is used as the order string; for
                // example, the second button reports "2".
                order = "" + (i + 1);
            }

            String type = null;
            if (button.containsKey("type"))
                type = ((String) button.get("type")).trim();

            // The type comparison ignores case, so "Cancel" and "CANCEL" both count as cancel.
            boolean isCancel = (type != null) ? "cancel".equalsIgnoreCase(type) : false;

            int which;
            // In order mode, "1", "2" and "3" map to positive, negative and neutral. Other values
            // such as "4" or "01" skip that button but keep scanning, and a later button with the
            // same order replaces the earlier one in that slot.
            if (hasOrder) {
                if ("1".equals(order)) {
                    which = DialogInterface.BUTTON_POSITIVE;
                } else if ("2".equals(order)) {
                    which = DialogInterface.BUTTON_NEGATIVE;
                } else if ("3".equals(order)) {
                    which = DialogInterface.BUTTON_NEUTRAL;
                } else {
                    continue;
                }
            } else {
                if (i == 0) {
                    which = DialogInterface.BUTTON_POSITIVE;
                } else if (i == 1) {
                    which = DialogInterface.BUTTON_NEGATIVE;
                } else if (i == 2) {
                    which = DialogInterface.BUTTON_NEUTRAL;
                } else {
                    // Positional mode uses only the first three buttons, and the loop stops at the
                    // fourth.
                    break;
                }
            }

            dialog.setButton(which, (CharSequence) button.get("title"), new ButtonClickListener(this, button, order, type,
                    isCancel));
        }
        return dialog;
    }

    private AlertDialog buildVerticalDialog() {
        List buttons = this.versionData.buttons;

        // Inflated without a parent; the dialog attaches it through setView below.
        View view = getLayoutInflater().inflate(R.layout.common_dialog_update_vertical, null);
        Button[] arrayOfButton = new Button[] { (Button) view.findViewById(R.id.YVersionCheckDialogButton1),
                (Button) view.findViewById(R.id.YVersionCheckDialogButton2), (Button) view.findViewById(R.id.YVersionCheckDialogButton3) };

        // All three buttons start hidden, so only slots that receive a button become visible.
        for (Button button : arrayOfButton) {
            button.setVisibility(View.GONE);
        }

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(this.versionData.title).setMessage(Html.fromHtml(this.versionData.message)).setView(view)
                .setCancelable(false).create();

        // 全てのボタンにorderが指定されている場合、orderの順番にボタンを表示する
        boolean hasOrder = true;
        for (int i = 0; i < buttons.size(); i++) {
            if (!((Map) buttons.get(i)).containsKey("order")) {
            	hasOrder = false;
            }
        }

        for (int i = 0; i < buttons.size(); i++) {
            Map button = (Map) buttons.get(i);
            String order;
            if (button.containsKey("order")) {
                order = ((String) button.get("order")).trim();
            } else {
                order = "" + (i + 1);
            }

            String type = null;
            if (button.containsKey("type"))
                type = ((String) button.get("type")).trim();

            boolean isCancel = (type != null) ? "cancel".equalsIgnoreCase(type) : false;

            int which;
            // Order values "1" to "3" select the first to third layout button; anything else skips
            // this entry.
            if (hasOrder) {
                if ("1".equals(order)) {
                    which = 0;
                    arrayOfButton[which].setVisibility(View.VISIBLE);
                } else if ("2".equals(order)) {
                    which = 1;
                    arrayOfButton[which].setVisibility(View.VISIBLE);
                } else if ("3".equals(order)) {
                    which = 2;
                    arrayOfButton[which].setVisibility(View.VISIBLE);
                } else {
                    continue;
                }
            } else {
                // In positional mode the list index is the slot, and an entry past the third ends
                // the loop.
                which = i;
                if (which < arrayOfButton.length)
                    arrayOfButton[which].setVisibility(View.VISIBLE);
                else {
                    break;
                }
            }

            arrayOfButton[which].setText((CharSequence) button.get("title"));
            // Each listener holds its own button map, order and type, so a later entry for the
            // same slot replaces both the text and the listener.
            arrayOfButton[which].setOnClickListener(new VerticalButtonClickListener(this, button, order, type, isCancel, dialog));
        }
        return dialog;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stays null if the dialog closed without any button listener writing an action.
        String action = this.resultIntent.getStringExtra("clicked_button_action");
        // With skip_button_action set, the action is only reported through the extras and not
        // opened here.
        if (!getIntent().getBooleanExtra("skip_button_action", false)) {
            // Only market:, http: and https: actions are opened; any other scheme or plain string
            // is ignored.
            if ((action != null)
                    && ((action.startsWith("market://")) || (action.startsWith("http://")) || (action.startsWith("https://")))) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(action));
                // Opens the target in a task separate from this activity's own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        // moveToBackEnabled is read from VersionPreferences in onCreate; it stays true from the
        // constructor when no version data was given.
        if ((this.dismissed) && (this.moveToBackEnabled))
            moveTaskToBack(true);
    }

    /**
     * Starts from the application context, which needs NEW_TASK; REORDER_TO_FRONT brings an
     * existing instance in the task forward instead of stacking another.
     */
    public static void launch(Context context, Bundle extras) {
        Intent callIntent = new Intent(context.getApplicationContext(), YVersionCheckDialogActivity.class);
        callIntent.putExtras(extras);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
