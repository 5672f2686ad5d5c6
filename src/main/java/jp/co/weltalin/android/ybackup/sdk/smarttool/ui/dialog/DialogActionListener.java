package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

/**
 * ダイアログのボタン押下を通知するリスナです。<br/><br/>
 *
 */
public interface DialogActionListener {
    /**
     * 第1アクションボタンを押下した時の通知先
     * @param tag String
     */
    void onPositive(String tag);

    /**
     * 第2アクションボタンを押下した時の通知先
     * @param tag String
     */
    void onDialogNeutral(String tag);

    /**
     * 第3アクションボタンを押下した時の通知先
     * @param tag String
     */
    void onNegative(String tag);
}
