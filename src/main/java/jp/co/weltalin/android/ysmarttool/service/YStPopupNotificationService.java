/*
 * Shows a popup in an overlay window for a set time, driven by an action_show_popup start command.
 * onStartCommand reads the title, message, delay and duration extras and posts PopupShowTask after
 * the delay; showPopup adds the view to the WindowManager and posts PopupAnimationTask, which
 * reads notificationView, animationSet and showDuration from here. dismissPopup, called by
 * PopupClickListener and PopupDismissTask, removes the window, clears that state and stops the
 * service. A non-null animationSet marks a popup in progress, so further show requests are ignored
 * until it is cleared.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * ポップアップ通知用のサービス
 */
public class YStPopupNotificationService extends Service {

	private int showDelay = 0;
	/**
	 * Milliseconds the popup stays fully shown; PopupAnimationTask uses it as the start offset of
	 * the exit animations.
	 */
	int showDuration = 0;
	private int statusbarHeight = 0;
	private String title = "";
	private String message = "";
	/**
	 * Doubles as the busy flag checked by onStartCommand.
	 */
	AnimationSet animationSet = null;
    /**
     * Read by PopupAnimationTask for its height and width.
     */
    View notificationView;
	private LinearLayout rootLayout;

	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// アニメーションが存在しない時だけ処理
		if (intent != null && "action_show_popup".equals(intent.getAction())
				&& this.animationSet == null) {
			// アニメーションの準備
			animationSet = new AnimationSet(true);
			// パラメーター取得
			statusbarHeight = intent.getIntExtra("extra_statusbar_height", 0);
			title = intent.getStringExtra("extra_title");
			message = intent.getStringExtra("extra_message");
			// Defaults when the extras are missing are a 1000 ms delay and 4000 ms shown; the
			// battery service sends 0 and 5000.
			showDelay = intent.getIntExtra("extra_show_delay", 1000);
			showDuration = intent.getIntExtra("extra_show_duration", 4000);

			// 事前条件チェックをパス出来れば
			if (canShowPopup()) {
				// 指定時間後に自身を表示するようにする
				Handler handler = new Handler();
				handler.postDelayed(PopupShowTask.create(this), showDelay);
			} else {
				// Nothing will be shown, so let the next request try again.
				animationSet = null;
				stopSelf();
			}
		}

		return START_NOT_STICKY;
	}

	/**
	 * ポップアップを表示して、アニメーションを開始する
	 */
	final void showPopup() {
		// 表示処理
		showPopupView();
		// アニメーション開始
		startShowAnimation();
	}

	/**
	 * ポップアップが表示可能かどうかを確認します
	 * 
	 * @return
	 */
	private boolean canShowPopup() {
		// API23以上ではオーバーレイ表示の許可が必要
		return (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this.getApplicationContext()));
	}

	/**
	 * ポップアップを作成して、画面に表示する
	 */
	private void showPopupView() {
		// ポップアップを表示する
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int windowType = 2010;

		// Not focusable and not touch modal, so touches outside the popup go to the windows
		// beneath it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				windowType,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
				PixelFormat.TRANSLUCENT);

		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.y = 0;

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = new LinearLayout(getApplicationContext());
		// The click listener is on the wrapper, since the wrapper is what gets added to the
		// window.
		rootLayout.setOnClickListener(new PopupClickListener(this));

		notificationView = layoutInflater.inflate(R.layout.layout_notification, null);

		TextView titleTxt = (TextView) notificationView.findViewById(R.id.PopupTextTitle);
		titleTxt.setText(title);

		TextView msgTxt = (TextView) notificationView.findViewById(R.id.PopupTextMessage);
		// Single line with marquee ellipsize makes a long message scroll instead of wrapping;
		// marquee also needs the view to be able to take focus.
		msgTxt.setSingleLine(true);
		msgTxt.setFocusableInTouchMode(true);
		msgTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		msgTxt.setText(message);


		rootLayout.addView(notificationView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		windowManager.addView(rootLayout, params);
	}

	/**
	 * 表示ポップアップにアニメーションを設定して、アクティブにする
	 */
	private void startShowAnimation() {
        // Posted rather than run directly, because right after addView the view has not been laid
        // out and getHeight would still be 0.
        rootLayout.post(new PopupAnimationTask(this));
	}

	/**
	 * ポップアップを閉じてサービスを停止する
	 */
	final void dismissPopup() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// rootLayout is null if dismiss runs twice or before showPopupView; then only the state
		// reset and stopSelf take place.
		if (rootLayout != null) {
			windowManager.removeView(rootLayout);
		}
		rootLayout = null;
        notificationView = null;
		// Clearing animationSet lets the next action_show_popup request be accepted.
		animationSet = null;
		this.stopSelf();
	}
}
