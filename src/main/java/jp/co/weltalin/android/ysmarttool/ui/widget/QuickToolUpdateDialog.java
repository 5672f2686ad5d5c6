/*
 * Dialog that lets the user choose a quick tool notification design from a radio group, and
 * records each show and button press through TouchSender. onCreate loads QuickToolSettings, which
 * onClick and the request builders then read and update. OK maps the checked radio button to a
 * notification type, sends a click record, switches the quick tool on, saves the type and asks
 * QuickToolManager to refresh the notification. Cancel only sends a click record ending in 0. Each
 * record carries a state code taken from the settings at that moment.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;

/**
 * クイックツールをアップデートする際のダイアログ
 *
 * 【デザインパターン】を選択します。
 * 「キャンセル」「OK」ボタンを実行することで
 * 実行した結果を送信し
 * 「OK」の場合は、選択したデザインパターンでクイックツールをアップデートさせます。
 *
 */

public class QuickToolUpdateDialog extends AlertDialog implements View.OnClickListener {

    private RadioGroup patternGroup;
    private QuickToolSettings settings;
    private Context context;

    public QuickToolUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new QuickToolSettings(context);

        //ウィンドウ背景を透明にする。
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_update);
        patternGroup = (RadioGroup) findViewById(R.id.quick_pertern_group);

        //通知タイプがシンプルの場合のみ、シンプルの選択肢を表示する。
        if (2 == settings.getNotificationType()) {
            patternGroup.findViewById(R.id.quick_pertern_simple)
                    .setVisibility(View.VISIBLE);
            patternGroup.findViewById(R.id.quick_pertern_simple_text)
                    .setVisibility(View.VISIBLE);
        }

        findViewById(R.id.update_dialog_button_ok).setOnClickListener(this);
        findViewById(R.id.update_dialog_button_cancel).setOnClickListener(this);

        // 初回表示時のタッチデータ収集
        TouchSender toucher = new TouchSender(getContext());
        // The show record reflects the state before any change, for example
        // update_dialog/quicktool_request/show/1 when the quick tool is off.
        toucher.touch(buildShowRequest());

    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        TouchSender toucher = new TouchSender(getContext());

        if (viewId == R.id.update_dialog_button_ok) {

            //何も選択していないときは送信せずに閉じる。
            int checkedId = patternGroup.getCheckedRadioButtonId();
            // dismiss() does not return here. The id -1 then maps to -1 below, so nothing is sent
            // or saved, and dismiss() is called a second time.
            if (checkedId == -1) {
                dismiss();
            }
            int patternValue = toPatternValue(checkedId);

            if (patternValue != -1) {
                // The record is built before the settings change, so its state code describes the
                // starting state; for example, going from the black design to white gives
                // update_dialog/quicktool_request/click/3/1.
                toucher.touch(buildClickRequest(false));
                settings.setQuickToolOn(true);
                settings.setNotificationType(patternValue);
                QuickToolManager.getInstance(context).updateNotification();
            }
            dismiss();

        } else if (viewId == R.id.update_dialog_button_cancel) {
            toucher.touch(buildClickRequest(true));
            dismiss();
        }


    }


    /**
     * Maps a radio button id to the notification type stored in settings: white 1, black 0, simple
     * 2, anything else -1. These numbers differ from those in toServerValue.
     */
    private int toPatternValue(int viewId) {

        int value = -1;
        switch (viewId) {

            case R.id.quick_pertern_white:
                value = 1;
                break;
            case R.id.quick_pertern_black:
                value = 0;
                break;
            case R.id.quick_pertern_simple:
                value = 2;
                break;
        }
        return value;
    }


    //server送信用のデータ作成メソッド達


    /**
     * 初回表示時の送信データを作成します。
     *
     * @return 送信データ
     */
    private String buildShowRequest() {

        StringBuilder builder = new StringBuilder();
        builder.append("update_dialog/quicktool_request/show/");
        builder.append( getStateCode() );

        return builder.toString();
    }

    /**
     * ボタンクリック時の送信データを作成します。
     *
     * @param cancelClicked キャンセルクリック時にtrue
     *
     * @return 送信データ
     */
    private String buildClickRequest(boolean cancelClicked) {

        StringBuilder builder = new StringBuilder();
        builder.append("update_dialog/quicktool_request/click/");
        builder.append( getStateCode() );
        builder.append("/");

        if (cancelClicked) {
            builder.append("0");
        } else {
            int checkedId = patternGroup.getCheckedRadioButtonId();
            int value = toServerValue(checkedId);
            builder.append(value);
        }

        return builder.toString();
    }

    /**
     * サーバー送信用の状態コードを取得します。
     *
     * @return 状態コード
     */
    private String getStateCode() {

        // Type 1, and any other unlisted type, leaves the code empty, so the record ends at the
        // slash, as in update_dialog/quicktool_request/show/.
        String code = "";

        if (!settings.isQuickToolOn()) {

            // 「クイックツール OFF」状態からきた場合
            code = "1";

        } else {
            switch (settings.getNotificationType()) {
                case 0:

                    // 「デザイン ブラック」状態からきた場合
                    code = "3";
                    break;
                case 2:

                    // 「デザイン シンプル」状態からきた場合
                    code = "2";
                    break;
                default:
                    break;
            }
        }

        return code;
    }

    /**
     * サーバー送信用の値を取得します。
     *
     * @param viewId 選択しているビューのID
     *
     * @return サーバー送信用の値
     */
    private int toServerValue(int viewId) {

        // Server values differ from the stored notification types: white 1, black 2, simple 3,
        // otherwise -1.
        int value = -1;
        switch (viewId) {

            case R.id.quick_pertern_white:
                value = 1;
                break;
            case R.id.quick_pertern_black:
                value = 2;
                break;
            case R.id.quick_pertern_simple:
                value = 3;
                break;
        }
        return value;
    }
}
