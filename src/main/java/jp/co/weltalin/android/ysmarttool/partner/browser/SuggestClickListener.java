package jp.co.weltalin.android.ysmarttool.partner.browser;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class SuggestClickListener implements View.OnClickListener {

    private String url; //画面遷移先のurl
    private Dialog dialog; //対象のDialog
    private CheckBox neverShowCheckBox;
    private String eventName;

    public SuggestClickListener(Dialog dialog, String url, CheckBox neverShowCheckBox, String eventName){
        this.url = url;
        this.dialog = dialog;
        this.neverShowCheckBox = neverShowCheckBox;
        this.eventName = eventName;
    }

    @Override
    public void onClick(View view) {
        // The view intent starts before the dialog is dismissed. If no app handles the url,
        // the dialog is still dismissed.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            dialog.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app can open the url
        }
        dialog.dismiss();

        // The never-show choice is saved only on a button click, after the dialog is dismissed.
        if(neverShowCheckBox.isChecked()){
            new SuggestPreferences(dialog.getContext()).setNeverShow();
        }

        new TouchSender(dialog.getContext()).touch(eventName);
    }
}
