/*
 * Draws a progress-driven launch animation: an app icon glides from a given position to the view's
 * center while a black overlay and a lightning bitmap fade in, then a gradient ring grows
 * clockwise from the top with a glow under the lightning. Callers set the icon with loadAppIcon
 * and advance the animation with setProgress, which stores the value and invalidates. onDraw picks
 * a stage from the progress value and calls the draw helpers back to front. onMeasure sets the
 * center and ring geometry that loadAppIcon and every helper read, so loadAppIcon should run after
 * the first measure pass, or the icon's end point is computed from a zero center.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

public class OptimizeBeforeAppLaunchAnimationView extends View {

	// Context
	private Context appContext;
	
	/**
	 * Widths in pixels derived from ringRadius in onMeasure; glowWidth also sets the width of the
	 * band that drawClearRing erases.
	 */
	private int ringStrokeWidth;
	private int glowWidth;
	
	private int ringRadius;
	
	
	/**
	 * The icon's top-left at the start of the glide (from loadAppIcon) and at its end (icon
	 * centered on the view); drawAppIcon interpolates between the two.
	 */
	private int startX;
	private int startY;
	private float endX;
	private float endY;
	/**
	 * Half the measured width and height, set in onMeasure; every drawing helper positions
	 * relative to these.
	 */
	private float centerX;
	private float centerY;
	
	private int iconSize;
	
	private Bitmap lightningBitmap;
	/**
	 * Stage boundaries in onDraw are at 100, 400, 700, 1200 and 1700.
	 */
	private int progress;

	private Bitmap appIcon;
	
	/**
	 * Set true by onDraw when it draws a frame with progress above 1700; this class never clears
	 * it.
	 */
	public boolean finished = false;
	
	public OptimizeBeforeAppLaunchAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Used only to reach the PackageManager in loadAppIcon.
		appContext = context.getApplicationContext();
		// Decoded once because drawLightning and drawGlow read its size on every frame.
		lightningBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_optimize_lightning);
		// Starts in the icon-only stage and requests a first draw.
		setProgress(0);
	}
	
	/**
	 * Fetches the package's icon as a size-by-size bitmap and records the glide path. Returns
	 * false when any exception occurs, including an unknown package or an icon that is not a
	 * BitmapDrawable (the cast throws); in that case any earlier icon stays in place.
	 */
	public boolean loadAppIcon (String packageName, int size, int startX, int startY){
		iconSize = size;
		this.startX = startX;
		this.startY = startY;
		// Centers the icon on the view, e.g. center (400, 600) with size 96 gives an end point of
		// (352, 552).
		this.endX = this.centerX - (iconSize / 2f);
		this.endY = this.centerY - (iconSize / 2f);
		
		boolean result = false;
		try {
			PackageManager packageManager = appContext.getPackageManager();
			appIcon = ((BitmapDrawable) packageManager.getApplicationIcon(packageName)).getBitmap();
			// Scaling happens only when the width differs; a bitmap whose width already equals
			// size is used unchanged.
			if (appIcon.getWidth() != iconSize) {
				appIcon = Bitmap.createScaledBitmap(appIcon, iconSize, iconSize, false);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 進捗率の変更
	 * @param progress
	 */
	public void setProgress (int progress) {
		this.progress = progress;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever the mode, so the view fills the space the parent offers.
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
		
		// 中心点を計算する
		centerX = measuredWidth / 2f;
		centerY = measuredHeight / 2f;
		
		// Ring geometry scales with the width, e.g. width 800 gives radius 200, stroke 25 and glow
		// 50.
		ringRadius = measuredWidth / 4;
		ringStrokeWidth = ringRadius / 8;
		glowWidth = ringRadius / 4;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Each stage redraws every layer it shows; later stages repeat the earlier layers at ratio
		// 1 so they stay visible. For example, progress 250 gives ratio 0.5, which puts the icon
		// halfway along its path and the overlay at alpha 102.
		super.onDraw(canvas);

		// アニメーションのステップごとに分ける
		// ステップ1 (0 〜 100) - アイコンが表示されている
		if (progress <= 100) {
			// アイコンのみ表示
			drawAppIcon(canvas, 0);
		}
		// ステップ2 (100 〜 400) - アイコンが稲妻の場所を定位置にする
		else if (progress <= 400) {
			// 進捗率に基づき、アイコンの位置を変える
			float ratio = (progress - 100) / 300f;
			
			// 背景
			drawBackground(canvas, ratio);
			// アイコン
			drawAppIcon(canvas,ratio);
			// 稲妻
			drawLightning(canvas,ratio);
		}
		// ステップ3 (400 〜 700) - 稲妻が表示されている
		else if (progress <= 700) {
			// 背景
			drawBackground(canvas, 1);
			// アイコン
			drawAppIcon(canvas, 1);
			// 稲妻
			drawLightning(canvas,1);
		}
		// ステップ4 (700 〜 1200) - リングが出現する
		else if (progress <= 1200) {
			// ステップ3と同様
			// 背景
			drawBackground(canvas, 1);
			// アイコン
			drawAppIcon(canvas, 1);
			// 稲妻
			drawLightning(canvas,1);
			
			// 進捗率に基づき、リングの長さを変える
			float xRatio = (progress - 700) / 500f;
			
			// リングの周辺のクリア
			drawClearRing(canvas,xRatio);
			// リング
			drawRings(canvas,xRatio);
			// グロウ表現
			drawGlow(canvas,xRatio);
		}
		// ステップ5 (1200 〜 1700) - すべて表示されている
		else if (progress <= 1700) {
			// 背景
			drawBackground(canvas, 1);
			// アイコン
			drawAppIcon(canvas, 1);
			// 稲妻
			drawLightning(canvas,1);
			
			// リング
			drawClearRing(canvas,1);
			// Drawn after the clear pass, so the ring lands on the erased band rather than on the
			// overlay.
			drawRings(canvas,1);
			drawGlow(canvas,1);
		}
		// ステップ6 (1700 〜) - 完了
		else {
			// 背景
			drawBackground(canvas, 1);
			// アイコン
			drawAppIcon(canvas, 1);
			// 稲妻
			drawLightning(canvas,1);
			
			// リング
			drawClearRing(canvas,1);
			drawRings(canvas,1);
			drawGlow(canvas,1);
			
			// Set during drawing, so it turns true only after a frame above 1700 is actually
			// rendered.
			finished = true;
		}
	}

	// ----------------------------------------------------------
	// ----------------------------------------------------------
	// ----------------------------------------------------------
	
	/**
	 * アイコンの描画
	 * @param canvas
	 */
	private void drawAppIcon(Canvas canvas, float ratio) {
		if (appIcon != null) {
			// 描画位置を計算する
			float startX = (float) this.startX * (1 - ratio) + this.endX * ratio;
			float startY = (float) this.startY * (1 - ratio) + this.endY * ratio;
			// A null paint draws the icon fully opaque in every stage.
			canvas.drawBitmap(appIcon, startX, startY, null);
		}
	}

	/**
	 * 背景
	 * @param canvas
	 * @param ratio
	 */
	private void drawBackground(Canvas canvas, float ratio) {
		float left = 0;
		float top = 0;
		// centerX*2 and centerY*2 are the measured width and height, so the overlay covers the
		// whole view.
		float right = centerX * 2;
		float bottom = centerY * 2;
		RectF bgRect = new RectF(left, top, right, bottom);
		
		Paint bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(Color.BLACK);
		// Alpha rises linearly to 204 of 255, so the overlay is never fully opaque.
		bgPaint.setAlpha((int) (204f * ratio));
		canvas.drawRect(bgRect, bgPaint);
	}
	
	/**
	 * 稲妻の描画
	 * @param canvas
	 * @param ratio
	 */
	private void drawLightning(Canvas canvas, float ratio) {
		Paint paint = new Paint();
		// Fades the lightning in with the same ratio as the overlay.
		paint.setAlpha((int) (255f * ratio));
		// Places the bitmap so its center lands at (centerX, centerY + ringRadius/2).
		canvas.drawBitmap(lightningBitmap, centerX - lightningBitmap.getWidth() / 2f, centerY - lightningBitmap.getHeight() / 2f + ringRadius / 2f, paint);
	}
	
	/**
	 * 稲妻のグロウの描画
	 * @param canvas
	 */
	private void drawGlow(Canvas canvas, float ratio) {
		// グロウの中心位置を計算
		float glowCircleCenterX = (centerX - lightningBitmap.getWidth() / 2f + centerX + lightningBitmap.getWidth() / 2f) / 2f;
		// Both sums reduce to the lightning bitmap's center, (centerX, centerY + ringRadius/2), so
		// the glow sits behind the lightning.
		float glowCircleCenterY = (centerY - lightningBitmap.getHeight() / 2f + ringRadius / 2f + centerY + lightningBitmap.getHeight() / 2f + ringRadius / 2f) / 2f;
		// The first stop has alpha 85 and the second is fully transparent, so the glow fades
		// outward from its center.
		int[] glowColors = {(85 << 24) + (234 << 16) + (254 << 8) + 110, 0 << 24};
		// The gradient radius is two thirds of the bitmap height; CLAMP repeats the transparent
		// end color beyond it, so the larger circle drawn below shows nothing past that radius.
		RadialGradient radialGradient = new RadialGradient(glowCircleCenterX, glowCircleCenterY, (float) lightningBitmap.getHeight() / 1.5f, glowColors, null, Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setShader(radialGradient);
		// Paint alpha scales the whole gradient for the fade-in.
		paint.setAlpha((int) (255f * ratio));
		canvas.drawCircle(glowCircleCenterX, glowCircleCenterY, lightningBitmap.getHeight(), paint);
	}
	
	/**
	 * リングの描画
	 * @param canvas
	 * @param ratio
	 */
	private void drawRings(Canvas canvas, float ratio) {
		// Three concentric rectangles: the outlines sit half a ring stroke outside and inside the
		// ring's center line, which ringRect follows.
		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;

		// 外輪
		left = centerX - ringRadius - (float) ringStrokeWidth / 2;
		top = centerY - ringRadius - (float) ringStrokeWidth / 2;
		right = centerX + ringRadius + (float) ringStrokeWidth / 2;
		bottom = centerY + ringRadius + (float) ringStrokeWidth / 2;
		RectF oRect = new RectF(left, top, right, bottom);
		
		// 内輪
		left = centerX - ringRadius + (float) ringStrokeWidth / 2;
		top = centerY - ringRadius + (float) ringStrokeWidth / 2;
		right = centerX + ringRadius - (float) ringStrokeWidth / 2;
		bottom = centerY + ringRadius - (float) ringStrokeWidth / 2;
		RectF iRect = new RectF(left, top, right, bottom);
		
		// リング本体
		left = centerX - ringRadius;
		top  = centerY - ringRadius;
		right = centerX + ringRadius;
		bottom  = centerY + ringRadius;
		RectF ringRect = 
			new RectF(left, top, right, bottom);
		
		// 輪郭
		Paint frPaint = new Paint();
		frPaint.setAntiAlias(true);
		frPaint.setStyle(Paint.Style.STROKE);
		// Both outlines are full ovals with a 2 px stroke whatever the ratio, so the track shows
		// before the arc completes.
		frPaint.setColor((119 << 24) + (119 << 16) + (119 << 8) + 119);
		frPaint.setStrokeWidth(2f);
		canvas.drawOval(oRect,frPaint);
		canvas.drawOval(iRect,frPaint);
		
		//Glow　Paint
		Paint gPaint = new Paint();
		gPaint.setStrokeWidth(glowWidth);
		gPaint.setAntiAlias(true);
		gPaint.setStyle(Paint.Style.STROKE);
		// The glow band is black at alpha 204 at both edges and a colored stop at alpha 170 on the
		// ring's center line.
		int[] gColors = {(204 << 24), (170 << 24) + (234 << 16) + (254 << 8) + 110, (204 << 24)};
		// Stops are fractions of centerX, e.g. width 800 (center 400, radius 200, glow 50) gives
		// 0.4375, 0.5 and 0.5625, which is radii 175, 200 and 225, matching the span of the glow
		// stroke.
		float[] gPositions = {((float)ringRadius / (float)centerX) - ((float)glowWidth / ((float)centerX * 2f)), ((float)ringRadius / (float)centerX), ((float)ringRadius / (float)centerX) + ((float)glowWidth / ((float)centerX * 2f))};
		// The gradient radius is centerX, so the stops above are measured against half the width.
		RadialGradient gShader = new RadialGradient(centerX, centerY, centerX, gColors, gPositions, Shader.TileMode.CLAMP);
		gPaint.setDither(true);
		gPaint.setShader(gShader);
		
		// リングPaint
		Paint rPaint = new Paint();
		rPaint.setStrokeWidth(ringStrokeWidth);
		rPaint.setAntiAlias(true);
		rPaint.setStyle(Paint.Style.STROKE);
		// The first and last sweep colors are equal, so the gradient has no seam where 360° meets
		// 0°.
		int[] rColors = {(204 << 24) + (202 << 16) + (255 << 8) + 60, (204 << 24) + (126 << 16) + (225 << 8) + 111, (204 << 24) + (202 << 16) + (255 << 8) + 60};
		SweepGradient rShader = new SweepGradient(centerX, centerY, rColors, null);
		rPaint.setShader(rShader);
		
		// 描画
		canvas.drawArc(ringRect, 270, 360 * ratio * ratio, false, gPaint);
		// The ring is drawn over its glow, with its narrower stroke centered on the same path.
		canvas.drawArc(ringRect, 270, 360 * ratio * ratio, false, rPaint);
	}
	
	/**
	 * 円の周辺を消す
	 * @param canvas
	 */
	private void drawClearRing(Canvas canvas, float ratio) {
		// リングPaint
		Paint ringClearPaint = new Paint();
		float left = centerX - ringRadius;
		float top  = centerY - ringRadius;
		float right = centerX + ringRadius;
		float bottom  = centerY + ringRadius;
		RectF ringRect = new RectF(left, top, right, bottom);
		ringClearPaint.setColor(Color.TRANSPARENT);
		ringClearPaint.setStrokeWidth(glowWidth - 1); // A little thinner than glow.
		ringClearPaint.setAntiAlias(true);
		ringClearPaint.setStyle(Paint.Style.STROKE);
		// CLEAR erases what was already drawn along the arc (overlay, icon, lightning), so the
		// ring and glow drawn next do not blend with the dark overlay.
		ringClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		ringClearPaint.setDither(true);
		// Uses the same start angle and ratio² sweep as drawRings, so the erased band always
		// matches the drawn arc.
		canvas.drawArc(ringRect, 270, 360 * ratio * ratio, false, ringClearPaint);
	}
	
}
