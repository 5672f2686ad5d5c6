/*
 * Dialog whose only content is one image. The resource id given to the constructor is applied in
 * onCreate, and the close button gets a DialogDismissListener that dismisses this dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * 画像のみを表示するダイアログです。
 */
public class JustImageDialog extends AlertDialog {

    private int imageResId;

    public JustImageDialog(Context context, int imageResId) {
        super(context);
        this.imageResId = imageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_just_image);

        ImageView view = (ImageView) findViewById(R.id.ImageJustImageDialogBackground);
        // imageResId is read only here, so it must hold a valid drawable id by the time the dialog
        // is first shown.
        view.setImageResource(imageResId);

        // 閉じるボタンの設定
        View closeButton = findViewById(R.id.ButtonJustImageDialogClose);
        closeButton.setOnClickListener(new DialogDismissListener(this));
    }
}
