/*
 * Shows the browser install suggestion layout, with two buttons and a never-show checkbox. Each
 * button gets a SuggestClickListener that opens its own target, either the store link or the given
 * url, and logs a distinct event name.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import jp.co.weltalin.android.ysmarttool.R;

class InstallSuggestDialog extends AlertDialog {


    private String url;
    private View gotoButton;

    InstallSuggestDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_install_suggest_browser);

        View downloadBtn = findViewById(R.id.ButtonDownload);
        gotoButton = findViewById(R.id.ButtonGotoPage);
        CheckBox checkBox = (CheckBox) findViewById(R.id.CheckBoxNeverShow);
        downloadBtn.setOnClickListener(
                new SuggestClickListener(this, BrowserMarketLink.marketUrl, checkBox, "suggest/browser/download"));
        gotoButton.setOnClickListener(
                new SuggestClickListener(this, url, checkBox, "suggest/browser/link"));
    }

    /**
     * A back key-down is turned into a click on the goto-page button. Leaving with back therefore
     * still opens the url, records the link event and saves the checkbox state before the normal
     * key handling runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            gotoButton.performClick();
        }
        return super.dispatchKeyEvent(event);
    }

}
