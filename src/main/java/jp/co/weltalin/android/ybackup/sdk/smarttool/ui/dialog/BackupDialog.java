/*
 * Shows the backup guide as a fragment dialog built from the dialog_backup layout. Its banner,
 * close and cancel controls are wired to BannerClickListener, PositiveClickListener and
 * NegativeClickListener. The Dialog itself is a plain themed window that ignores outside touches,
 * and all of its content comes from onCreateView. Each creation of the view logs a display event,
 * and setTitleText changes the title only once that view exists.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.ybackup.sdk.smarttool.IdIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.LayoutIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StyleIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * バックアップの案内を表示するダイアログです。<br/><br/>
 *
 */
public class BackupDialog extends BaseDialogFragment {
    private static final String TAG = BackupDialog.class.getSimpleName();
    /**
     * This field is set in onCreateView and is null before then, which is why setTitleText checks
     * it.
     */
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), StyleIds.YBackupSdkTheme_Dialog);
        dialog.setCanceledOnTouchOutside(false);  // ダイアログ以外をタッチしてもdismiss処理しない設定
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.dialog_backup, null);

        titleText = (TextView) view.findViewById(IdIds.ybk_dialog_title_text);

        ImageView bannerImage = (ImageView) view.findViewById(IdIds.ybk_dialog_banner_image);
        bannerImage.setOnClickListener(new BannerClickListener(BackupDialog.this));

        Button positiveButton = (Button) view.findViewById(IdIds.ybk_dialog_positive_button);
        positiveButton.setOnClickListener(new PositiveClickListener(BackupDialog.this));

        Button negativeButton = (Button) view.findViewById(IdIds.ybk_dialog_negative_button);
        negativeButton.setOnClickListener(new NegativeClickListener(BackupDialog.this));

        TextView messageText = (TextView) view.findViewById(IdIds.ybk_dialog_message_restore_backup);
        // API level 14 is Android 4.0. On older releases the alternative notice text is shown and
        // the banner is hidden, so its click listener cannot fire there.
        if (Build.VERSION.SDK_INT >= 14) {
            messageText.setText(StringIds.backup_dialog_message_notice);
        } else {
            messageText.setText(StringIds.backup_dialog_message_notice_box);
            bannerImage.setVisibility(View.GONE);
        }

        // This runs on every onCreateView, so a view that is recreated, for example after
        // rotation, logs another display.
        EventLogger.trackDisplay(getActivity().getApplicationContext(), "backup_dialog");
        return view;
    }

    /**
     * Show backup information as dialog.
     * @param fm FragmentManager
     */
    public void showBackup(FragmentManager fm) {
        // This tag literal matches the one that PositiveClickListener and NegativeClickListener
        // send to the activity.
        show(fm, "tag_backup_dialog");
    }

    /**
     * ダイアログタイトルを変更します。<br/><br/>
     *
     * @param res タイトル文字列リソースID
     */
    public void setTitleText(int res) {
        // A call made before onCreateView is dropped, not stored, so the title must be set after
        // the view has been created.
        if (null != titleText) {
            titleText.setText(res);
        }
    }

    /**
     * ダイアログが表示中かどうかを返します。
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
