/*
 * Runs a one-tap memory optimization overlay over the tapped button. onCreate places and animates
 * the button from the intent's bounds or, in gray mode or without bounds, from screen-centered
 * defaults, then starts a worker thread with a result callback. awaitAndNotify blocks on a
 * two-count latch, which is handed to the memory load path and to waitAndCountDown's fixed 1.7
 * second sleep, before posting the callback to the main thread. notifyCallback treats a
 * memoryValue of zero as already optimized. scheduleHide records the result time that logTapEvent
 * measures ad taps against, and pausing, leaving or pressing back finishes the activity.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.onetap.OneTapAdImageView;
import jp.co.weltalin.android.ysmarttool.ad.onetap.model.OneTapAdLoader;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfoLoader;
import jp.co.weltalin.android.ysmarttool.memory.optimize.ProcessOptimizer;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;
import jp.co.weltalin.android.ysmarttool.tracking.EventLogger;

public class OneTapActivity extends android.support.v4.app.FragmentActivity {
	View optimizingLayout;
	View memoryOptimizeLayout;
	View alreadyOptimizedLayout;
	EventLogger logger;
	ImageView optimizingDigitOnes;
	ImageView optimizingDigitTens;
	ImageView gaugeView;
	ImageView memoryDigitOnes;
	ImageView memoryDigitTens;
	MemoryInfoLoader memoryOptimizer;
	ProcessOptimizer appOptimizer;
	/**
	 * Read from the intent; it also forces full-screen placement and a translucent black
	 * background.
	 */
	private boolean grayMode;
	private long startTime = 0;
	/**
	 * Zero until scheduleHide runs, which logTapEvent reports as mode 0 with duration 0.
	 */
	private long lastTapTime = 0;
	private boolean alreadyOptimized = false;
	private boolean fasterMode = false;
	ViewGroup layoutContainer;
	/**
	 * Reset to zero before each memory load; if it is still zero when notifyCallback runs, the run
	 * counts as already optimized.
	 */
	int memoryValue = 0;
	/**
	 * Sets scheduleAnimation's delay as (100 - progress) * 20 ms; startOptimization sets it to -1.
	 */
	int progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fragment_onetap);
		// Zero enter and exit animations make the overlay appear at once over the current screen.
		overridePendingTransition(0,0);

		// 開始時刻のセット
		startTime = System.currentTimeMillis();

		// AdImageViewのセット
		OneTapAdImageView adImage = (OneTapAdImageView) findViewById(R.id.ad);
		adImage.setOnClickAdListener((String adId) -> logTapEvent(adId));

		// 広告ローダーを読み込み
		OneTapAdLoader adLoader = new OneTapAdLoader(getApplicationContext());
		adLoader.fetchIfStale();

		layoutContainer = (ViewGroup) findViewById(R.id.LayoutConteiner);
		// Kept hidden until the button position below is computed, so the button is not drawn at
		// its layout default spot first.
		layoutContainer.setVisibility(View.INVISIBLE);

		alreadyOptimizedLayout = findViewById(R.id.already_optimization_layout);
		memoryOptimizeLayout = findViewById(R.id.memory_optimize_layout);
		optimizingLayout = findViewById(R.id.optimizing_layout);
		optimizingDigitTens = (ImageView) findViewById(R.id.optimizing_gauge_digit_10);
		optimizingDigitOnes = (ImageView) findViewById(R.id.optimizing_gauge_digit_1);
		gaugeView = (ImageView) findViewById(R.id.one_tap_window_gauge);
		memoryDigitTens = (ImageView) findViewById(R.id.memory_digit_10);
		memoryDigitOnes = (ImageView) findViewById(R.id.memory_digit_1);

		memoryOptimizer = new MemoryInfoLoader(this);
		appOptimizer = new ProcessOptimizer(this);

		Intent intent = getIntent();
		// Without an intent, the container stays invisible and no optimization thread starts.
		if (getIntent() != null) {
			final int IMAGE_WIDTH = DeviceUtils.dpToPx(this, 82);
			final int IMAGE_HEIGHT = DeviceUtils.dpToPx(this, 82);

			Rect rect = getButtonRect(intent);

			grayMode = intent.getBooleanExtra("param_gray_mode", false);
			fasterMode = intent.getBooleanExtra("faster_mode", false);

			// Full-screen defaults: on a 1080x1920 display at density 3, 82dp is 246px, so width
			// is (1080 - 246) / 2 = 417 and height is 1920 + 246 = 2166.
			int width = (DeviceUtils.getDisplayWidth(this) - IMAGE_WIDTH) / 2;
			int height = (DeviceUtils.getDisplayHeight(this) + IMAGE_HEIGHT);
			int left = 0;
			int top = 0;

			// A missing source rect, for example when getSourceBounds gives null, falls back to
			// the full-screen placement.
			Boolean isFullScreen = grayMode || (rect == null);
			if(!isFullScreen) {
				width = rect.width();
				height = rect.height();
				left = rect.left;
				// Moves the button 25dp above the top of the source bounds.
				top = rect.top - DeviceUtils.dpToPx(this, 25);
			}

			if (grayMode) {
				layoutContainer.setBackgroundColor(Color.argb(200, 0, 0, 0));
			}

			View icon = findViewById(R.id.icon);
			View info = findViewById(R.id.info);
			View background = findViewById(R.id.background);
			View redCircle = findViewById(R.id.flash_circle);
			ImageView imageView = (ImageView) findViewById(R.id.button);
			View showzone = findViewById(R.id.showzone);
			View viewAbove = findViewById(R.id.viewAbove);
			View viewBelow = findViewById(R.id.viewBelow);

			// Both start hidden; these views are handed to the scale animation's listener below.
			info.setVisibility(View.GONE);
			redCircle.setVisibility(View.GONE);

			ViewGroup.LayoutParams layoutparams = background.getLayoutParams();
			// Fixed at 82dp to match the IMAGE_WIDTH used in the placement math.
			layoutparams.width = DeviceUtils.dpToPx(this, 82);
			background.setLayoutParams(layoutparams);

			Context context = getApplicationContext();
			final Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.one_tap_icon_push);
			// Vertically centers the drawable on the area; in the example, top 0 and height 2166
			// give 1083 minus half the drawable's intrinsic height.
			int tempTop = height / 2 + top - drawable.getIntrinsicHeight() / 2;
			// Full screen uses left + width, which is 417 in the example and leaves (1080 - 246) /
			// 2 on each side of a 246px-wide image; otherwise the drawable is centered over the
			// source rect.
			int tempLeft = isFullScreen ? (left + width) : (width / 2 + left - drawable.getIntrinsicWidth() / 2);

			// Lifts the button by 10% of the area height when the area is at least as tall as it
			// is wide. This always holds in full-screen mode, since (display width - 82dp) / 2 is
			// below display height + 82dp.
			if (width <= height) {
				tempTop = (int) (tempTop - height * 0.1);
			}

			// ボタン表示位置(変更すれば実際にボタン位置も変わる)
			FrameLayout.LayoutParams showZoneParam = (FrameLayout.LayoutParams) showzone.getLayoutParams();
			showZoneParam.setMargins(tempLeft, tempTop, 0, 0);
			showZoneParam.gravity = Gravity.NO_GRAVITY;
			showzone.setLayoutParams(showZoneParam);
			layoutContainer.setVisibility(View.VISIBLE);

			// 右寄りの場合はフラグを立てる
			final boolean alignToRight = width / 2 + left > DeviceUtils.getDisplayWidth(this) / 2;

			// 上半分にある場合はフラグを立てる
			final boolean alignToBottom = (height / 2 + top) < (DeviceUtils.getDisplayHeight(this) / 2);

			if (alignToRight) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)info.getLayoutParams();
				// Swaps info's horizontal margins: the new left margin is the old right margin
				// plus 2dp, and the new right margin is the old left one.
				layoutParams.setMargins(layoutParams.rightMargin + DeviceUtils.dpToPx(this, 2), layoutParams.topMargin, layoutParams.leftMargin, layoutParams.bottomMargin);
				info.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)icon.getLayoutParams();
				layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.background);
			}
			imageView.setImageResource(R.drawable.one_tap_icon_push);
			new Handler(getMainLooper()).postDelayed(ImageUpdater.create(imageView), 300);
			// Grows from 60% to full size around the view's center over 200 ms; fill-after keeps
			// the final scale.
			ScaleAnimation scaleAnimation = new ScaleAnimation(.6f, 1.0f, .6f, 1.0f, Animation.RELATIVE_TO_SELF,.5f, Animation.RELATIVE_TO_SELF, .5f);
			scaleAnimation.setDuration(200);
			scaleAnimation.setFillAfter(true);

			// スケールアニメーションリスナーを登録
			scaleAnimation.setAnimationListener(new FlashAnimationListener(this, redCircle, viewAbove, viewBelow, adImage, alignToBottom, background, alignToRight, isFullScreen, showzone, tempLeft, icon, info));
			showzone.startAnimation(scaleAnimation);

			// The optimization thread starts right away, in parallel with the entrance animation.
			startOptimizeThread(ContextResultTask.create(this, redCircle, imageView, fasterMode));
		}
	}

	/**
	 * Each ad tap sends up to two touch events: one keyed by the mode and the seconds since the
	 * result appeared, and one with the seconds since onCreate.
	 */
	private void logTapEvent(String adId) {
		TouchSender sender;
		logger.validateElement("sdkpromo", "image", 0);
		Context context = getApplicationContext();
		long tappedTime = System.currentTimeMillis();
		if (lastTapTime == 0) {
			sender = new TouchSender(context);
			sender.touch("quick_tool/ad/tap/0/0");
		} else {
			// Whole seconds plus one, so a tap 2.5 s after the result gives 3, and a tap within
			// the first second gives 1.
			long duration = (tappedTime - lastTapTime) / 1000 + 1;
			// 1 = normal and already optimized, 2 = normal and memory freed, 3 = faster and
			// already optimized, 4 = faster and memory freed.
			int mode = !fasterMode && alreadyOptimized ? 1 :
					!fasterMode && !alreadyOptimized ? 2 :
							fasterMode && alreadyOptimized ? 3 : 4;
			sender = new TouchSender(context);
			sender.touch("quick_tool/ad/tap/" + mode + "/" + duration);
		}
		long duration = (tappedTime - startTime) / 1000 + 1;
		sender = new TouchSender(context);
		sender.touch("quick_tool/ad/tap/all/" + duration);
	}

	static void showAnimeIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.one_tap_icon_anime);
	}

	/**
	 * Delay examples: progress 0 gives 2000 ms, 75 gives 500 ms, and -1 (after startOptimization)
	 * gives 2020 ms.
	 */
	void scheduleAnimation(View imageView, ImageView clickImage, boolean isFullScreen, Context context, boolean isRedThread) {
		Handler handler = new Handler();
		Runnable runnable = LayoutUpdateTask.create(this, imageView, clickImage, context, isRedThread, isFullScreen);
		handler.postDelayed(runnable, (100 - progress) * 20);
	}

	/**
	 * Switches from the optimizing view to the result: hides the progress layout, fades the given
	 * view, and makes the button relaunch the app.
	 */
	void startOptimization(View imageView, ImageView clickImage, Context context, boolean isAlreadyOptimized, boolean fasterMode) {
		optimizingLayout.setVisibility(View.GONE);
		progress = -1;

		// Posted to the main looper so the animation starts on the UI thread whichever thread
		// calls this.
		new Handler(getMainLooper()).post(() -> fadeOutView(imageView));
		clickImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishIfOwnApp(context, v);
			}
		});

		// The thread only posts showResult back to the main looper, so the result views are still
		// touched on the main thread.
		new Thread(() -> postResult(isAlreadyOptimized, fasterMode)).start();
	}

	/**
	 * The one-second fade keeps the view invisible afterward through fill-after; the button,
	 * looked up again by id, switches to the "on" image.
	 */
	private void fadeOutView(View imageView) {
		// フェードアウト
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);

		imageView.startAnimation(alphaAnimation);

		ImageView imageView1 = (ImageView) findViewById(R.id.button);
		imageView1.setImageResource(R.drawable.one_tap_icon_on);
	}

	/**
	 * The activity finishes only when the package check passes; otherwise the click does nothing.
	 */
	private void finishIfOwnApp(Context context, View v) {
		AppLauncher launcher = new AppLauncher(context);
		if (launcher.isOwnPackage()) {
			launcher.launchApp();
			finish();
		}
	}

	private void postResult(boolean isAlreadyOptimized, boolean fasterMode) {
		new Handler(Looper.getMainLooper()).post(() -> showResult(isAlreadyOptimized, fasterMode));
	}

	/**
	 * Hide delays in ms: already optimized gives 2000 in faster mode or 3000 otherwise, and memory
	 * freed gives 2500 or 8000.
	 */
	private void showResult(boolean isAlreadyOptimized, boolean fasterMode) {
		alreadyOptimized = isAlreadyOptimized;
		int timeout = 8000;
		if (isAlreadyOptimized) {
			alreadyOptimizedLayout.setVisibility(View.VISIBLE);
			AlphaAnimation textAlpha = new AlphaAnimation(0f, 1f);
			textAlpha.setDuration(1500);
			textAlpha.setFillAfter(true);
			alreadyOptimizedLayout.startAnimation(textAlpha);

			timeout = fasterMode ? 2000 : 3000;
			scheduleHide(timeout);
		} else {
			memoryOptimizeLayout.setVisibility(View.VISIBLE);
			AlphaAnimation textAlpha = new AlphaAnimation(0f, 1f);
			textAlpha.setDuration(1500);
			textAlpha.setFillAfter(true);
			memoryOptimizeLayout.startAnimation(textAlpha);

			int memory = memoryValue;
			// Shows the freed amount as two digit images.
			setMemoryDigits(memory);

			timeout = fasterMode ? 2500 : 8000;
			scheduleHide(timeout);
		}
		// After the result shows, a tap anywhere on the container closes the overlay at once,
		// before the scheduled hide.
		findViewById(R.id.LayoutConteiner).setOnClickListener(this::dismiss);
	}

	private void dismiss(View v) {
		findViewById(R.id.LayoutConteiner).setVisibility(View.GONE);
		finish();
	}

	/**
	 * Prefers an explicit BUTTON_RECT extra and falls back to the intent's source bounds, which
	 * may be null.
	 */
	Rect getButtonRect(Intent intent) {
		if (intent.hasExtra("BUTTON_RECT")) {
			Bundle bundle = intent.getExtras();
			return (Rect) bundle.get("BUTTON_RECT");
		} else {
			return intent.getSourceBounds();
		}
	}

	/**
	 * 結果表示の時刻を記録し、遅延処理を予約する
	 * @param timeout 遅延時間[ミリ秒]
	 */
	void scheduleHide(int timeout) {
		// This time is also the base for logTapEvent's per-mode duration.
		lastTapTime = System.currentTimeMillis();

		Handler handler;
		Runnable action;
		handler = new Handler(getMainLooper());
		action = ActivityTask.create(this);

		handler.postDelayed(action, timeout);
	}

	final void fadeOutContainer() {
		View layoutContainer = findViewById(R.id.LayoutConteiner);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		// A 500 ms fade; fill-after keeps the container transparent until the listener acts.
		alpha.setDuration(500);
		alpha.setFillAfter(true);
		alpha.setAnimationListener(new ActivityFinishListener(this));
		layoutContainer.startAnimation(alpha);
	}

	/**
	 * Finishing on every pause means the overlay is never resumed; it is rebuilt on the next
	 * launch.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (layoutContainer != null) {
			layoutContainer.setVisibility(View.GONE);
		}
		finish();
	}

	/**
	 * Pressing home, or other user-initiated leaving, also ends the overlay.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		finish();
	}

	/**
	 * Runs the wait-and-notify work off the main thread, because the latch wait blocks.
	 */
	private void startOptimizeThread(OptimizeCallback optimizeCallback) {
		new Thread(PendingCallbackTask.create(this, optimizeCallback, this)).start();
	}

	void awaitAndNotify(OptimizeCallback callback, Context context) {
		// await returns only after two countDown calls; the latch goes to both worker tasks.
		CountDownLatch countDownLatch = new CountDownLatch(2);
		new Thread(LatchedTask.create(this, countDownLatch)).start();
		new Thread(LatchReleaseTask.create(countDownLatch)).start();
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			// On interruption, the callback runs right on this worker thread with alreadyOptimized
			// true, skipping the main-thread post.
			callback.onComplete(context, true);
			return;
		}
		// Delivered on the main looper of the given context, so the callback may update views.
		new Handler(context.getMainLooper()).post(CallbackDispatchTask.create(this, callback, context));
	}

	void loadAndOptimize(final CountDownLatch countDownLatch) {
		startMemoryOptimize(countDownLatch);
	}

	/**
	 * Enforces a minimum 1.7 second wait; countDown sits in finally, so an interrupted sleep still
	 * releases the latch.
	 */
	static void waitAndCountDown(CountDownLatch countDownLatch) {
		try {
			Thread.sleep(1700L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			countDownLatch.countDown();
		}
	}

	void notifyCallback(final OptimizeCallback callback, Context context) {
		// A memoryValue of zero is reported as already optimized.
		callback.onComplete(context, memoryValue == 0);
	}

	private void startMemoryOptimize(CountDownLatch countDownLatch) {
		final Context context = getApplicationContext();
		KillIgnoreList ignoreList = KillIgnoreList.load(context);
		// Cleared before the load so a value from an earlier run cannot leak into the result.
		memoryValue = 0;
		// The ignore list, loaded fresh each run, and the latch both go to the load callback.
		memoryOptimizer.loadMemoryInfo(new LoadCallback(this, ignoreList, context, countDownLatch));
	}

	void setOptimizingDigits(int value) {
		// Example: 57 shows tens image 5 and ones image 7. Below 10, only the ones image changes,
		// and the tens image keeps whatever it showed before.
		int digitTens = value;
		int digitOnes = value % 10;

		int resId;
		String packageName;
		Resources resources = getResources();
		packageName = getPackageName();

		if (digitTens >= 10) {
			digitTens = value / 10;
			resId = resources.getIdentifier("one_tap_contents_" + String.valueOf(digitTens),
					"drawable", packageName);
			optimizingDigitTens.setImageResource(resId);
		}
		resId = resources.getIdentifier("one_tap_contents_" + String.valueOf(digitOnes),
				"drawable", packageName);
		optimizingDigitOnes.setImageResource(resId);
	}

	private void setGaugeWidth(int progress) {
		final int GAUGE_WIDTH_MAX = DeviceUtils.dpToPx(this, 117);
		ViewGroup.LayoutParams layoutParams = gaugeView.getLayoutParams();
		// Scales 117dp by the percentage; at density 3 and progress 50, that is 351 * 0.5 = 175px.
		layoutParams.width = (int) (GAUGE_WIDTH_MAX * (progress / 100d));
		gaugeView.setLayoutParams(layoutParams);
	}

	/**
	 * Splits the value into two digits, e.g. 57 gives [5, 7]; a zero tens digit clears the tens
	 * image, so 7 shows only the ones digit.
	 */
	void setMemoryDigits(int value) {
		// Starts at 10 so the first pass takes the tens digit and the second the ones digit.
		int division = (int) Math.pow(10, 1);
		int[] digit = new int[2];

		for (int i = 0; i < 2; i++) {
			digit[i] = value / division;
			value = value % division;
			division /= 10;
		}
		Resources resource = getResources();
		String packageNanme = getPackageName();
		if (digit[0] != 0) {
			int resId = resource.getIdentifier("one_tap_contents_" + digit[0], "drawable", packageNanme);
			memoryDigitTens.setImageResource(resId);
		} else {
			memoryDigitTens.setImageDrawable(null);
		}
		int resId = resource.getIdentifier("one_tap_contents_" + digit[1], "drawable", packageNanme);
		memoryDigitOnes.setImageResource(resId);
	}

	@Override
	public void onBackPressed() {
		// The container is hidden and the activity finished explicitly after the default back
		// handling.
		super.onBackPressed();
		if (layoutContainer != null) {
			layoutContainer.setVisibility(View.GONE);
		}
		finish();
	}
}
