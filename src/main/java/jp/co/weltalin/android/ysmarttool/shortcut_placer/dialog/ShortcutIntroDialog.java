/*
 * Shows an alert dialog with a custom layout that asks the user about placing a shortcut. It is
 * filled from the title, icon, text resource and layout given to the constructor. The views are
 * bound in onCreate, so the layout must contain TextReviewTitle, IconImage, ContentText, ButtonYes
 * and ButtonNo. Each button gets a click listener that receives the dialog itself, and the back
 * key is routed to the no button.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.game_optimize.AppIconBuilder;

public class ShortcutIntroDialog extends AlertDialog {
    private Context mContext;

    private String title;
    private int iconRes;
    private int contentRes;
    /**
     * These two fields are package-private, unlike the others, so code in this package can read
     * the actions given to the constructor.
     */
    Runnable yesAction;
    Runnable noAction;
    private int layoutRes;

    public ShortcutIntroDialog(Context context, String title, int iconRes, int contentRes, Runnable yesAction, Runnable noAction, int layoutRes) {
        super(context);
        mContext = context;
        this.title = title;
        this.iconRes = iconRes;
        this.contentRes = contentRes;
        this.yesAction = yesAction;
        this.noAction = noAction;
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);
        ((TextView) findViewById(R.id.TextReviewTitle)).setText(this.title);

        // The game optimize icon resource is replaced by a bitmap from AppIconBuilder; any other
        // resource id is shown as it is.
        if (iconRes == R.drawable.game_optimize_0icon) {
            ((ImageView) findViewById(R.id.IconImage)).setImageBitmap(new AppIconBuilder(mContext).build());
        } else {
            ((ImageView) findViewById(R.id.IconImage)).setImageResource(this.iconRes);
        }

        ((TextView) findViewById(R.id.ContentText)).setText(this.contentRes);

        findViewById(R.id.ButtonYes).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.ButtonNo ).setOnClickListener( new CancelClickListener(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //戻るボタンをもとにフラグメントを閉じる
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back acts like tapping no, and the event is still passed on to super below.
                    findViewById(R.id.ButtonNo).performClick();
                    break;

                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
