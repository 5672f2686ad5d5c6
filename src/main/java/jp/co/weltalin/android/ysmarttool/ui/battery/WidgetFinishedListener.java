/*
 * Dismiss listener for the minutes popup shown by WidgetProgressCallback. When the popup closes
 * and the fragment still has its view, the battery text image switches to the "on" artwork. It
 * reaches the fragment through WidgetProgressCallback, SettleRunnable, SlideBackListener and
 * TextAnimationListener in turn.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.widget.ImageView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.widget.OnPopupDismissListener;

/**
 * 電池残量ウィジェットが完了したときの処理をするクラスです。
 */
class WidgetFinishedListener implements OnPopupDismissListener {

    /**
     * コールバックを呼び出したクラスです。
     */
    final WidgetProgressCallback parent;

    /**
     * コンストラクタです。
     *
     * @param parent コールバックを呼び出したクラス
     */
    WidgetFinishedListener(WidgetProgressCallback parent) {
        super();
        this.parent = parent;
    }

    /**
     * ポップアップ終了時にテキスト画像を更新します。
     */
    @Override
    public void onPopupDismissed() {

        // rootView is null after onDestroyView, so a popup dismissed later leaves the views
        // untouched.
        if (parent.parent.listener.animationListener.fragment.rootView != null) {

            ImageView textImage = (ImageView) parent.parent.listener.animationListener.fragment.rootView.findViewById(R.id.ImageBatteryText);
            textImage.setImageResource(R.drawable.bat_battery_txt_on);
        }
    }
}
