/*
 * Two-state power-saving switch that shows an icon, a switch image and a remaining time in up to
 * three digit images. A tap on the layout toggles between ON and OFF, redraws through setState and
 * reports the new state with a signed millisecond value to the registered OnItemClickCallback.
 * setRemainTime stores whole minutes capped at 999 and also redraws through setState. setState
 * swaps the images, adjusts the spacer weights and calls updateDigits to choose digit images for
 * the state.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.ysmarttool.AnimationFrames;
import jp.co.weltalin.android.ysmarttool.R;

/**
 * 省エネモード切替layout
 * ２つの状態を持つスイッチと、数値表示があります
 *
 *
 */
public class YStManualBatterySaveSwitchLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{

    // スイッチの状態定義
    public static final int ON = 0;
    /**
     * State starts as OFF; a value other than ON or OFF passed to setState changes no image and no
     * digit.
     */
    public static final int OFF = 1;

    // リスナ
    private OnItemClickCallback stateListener;

    // スイッチの状態
    private int state = OFF;
    // 残り時間（分）
    private int remainMinutes = 0;

    // コンポーネント
    private ImageView switchImage;
    private ImageView switchIcon;

    private ImageView digitImageOne;
    private ImageView digitImageTen;
    private ImageView digitImageHundred;

    private View spaceIconLeft;
    private View spaceIconRight;
    private View spaceDigitsLeft;
    private View spaceDigitsRight;

    // りソースID
    private final int iconOn;
    private final int iconOff;

    public YStManualBatterySaveSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // iconOn iconOff を取り出す
        iconOn = attrs.getAttributeResourceValue(null, "iconOn", -1);
        iconOff = attrs.getAttributeResourceValue(null, "iconOff", -1);
        if (iconOn == -1 || iconOff == -1)
            throw new RuntimeException("icon resource id not found.");

        // inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate to self
        View v = inflater.inflate(R.layout.layout_manual_battery_save_switch, this);

        // アイコン
        switchIcon = (ImageView) v.findViewById(R.id.imgSwitchIcon);
        // 初期はOFF
        switchIcon.setImageResource(iconOff);
        // スイッチ画像
        switchImage = (ImageView) v.findViewById(R.id.imgSwitch);

        // 数字
        digitImageOne = (ImageView) v.findViewById(R.id.imgDigitOne);
        digitImageTen = (ImageView) v.findViewById(R.id.imgDigitTen);
        digitImageHundred = (ImageView) v.findViewById(R.id.imgDigitHundred);

        // layout weight
        spaceIconLeft = v.findViewById(R.id.SpaceIconLeft);
        spaceIconRight = v.findViewById(R.id.SpaceIconRight);
        spaceDigitsLeft = v.findViewById(R.id.SpaceDigitsLeft);
        spaceDigitsRight = v.findViewById(R.id.SpaceDigitsRight);

        // クリックイベント
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // 状態を変える
        if (state == ON){
            state = OFF;
        } else if (OFF == state){
            state = ON;
        }

        // setState refreshes the images before the callback runs, so a listener already sees the
        // new state on screen.
        setState(state);

        // リスナ存在チェック
        OnItemClickCallback cb = stateListener;
        if (null != cb){
            // The callback gets the new state and signedRemainMillis, which is negative when the
            // switch has just turned ON.
            cb.onItemClick(this, state, signedRemainMillis());
        }

    }

    private long signedRemainMillis() {
        // signed remain time in milli seconds
        long remainMin = state == ON ? -1 * remainMinutes * 1000 * 60 : remainMinutes * 1000 * 60;
        return remainMin;
    }

    /**
     * スイッチの状態をセットする
     * イメージを入れ替える
     * @param state スイッチの状態
     */
    public void setState (int state) {
        this.state = state;

        if (state == ON) {
            // スイッチアイコン変更
            switchIcon.setImageResource(iconOn);
            switchImage.setImageResource(R.drawable.bat_self_btn_on);
            // Each state uses its own set of spacer weights, which shifts the icon and the digits
            // within their row.
            spaceIconLeft.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.27f));
            spaceIconRight.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.05f));
            spaceDigitsLeft.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.70f));
            spaceDigitsRight.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f));
        } else if (OFF == state){
            // スイッチアイコン
            switchIcon.setImageResource(iconOff);
            switchImage.setImageResource(R.drawable.bat_self_btn_off);
            spaceIconLeft.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.32f));
            spaceIconRight.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f));
            spaceDigitsLeft.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.00f));
            spaceDigitsRight.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.2f));
        }
        // Digits are redrawn with the state just applied.
        updateDigits(state);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e){
        // Always returns false, so the touch is never consumed and normal click handling still
        // runs.
        return false;
    }

    /**
     * リスナーセット
     * @param listener OnItemClickCallback
     */
    public void setOnButtonStateChangeListener(OnItemClickCallback listener){
        stateListener = listener;
    }

    /**
     * 残り時間をミリ秒でセットする
     * @param remainMillis ミリ秒
     */
    public void setRemainTime(long remainMillis){
        // Truncates to whole minutes: 90,500 ms gives 1.
        remainMinutes = (int)(remainMillis / 1000 / 60);

        if (remainMinutes >= 1000) {
            // 上限3桁表示
            remainMinutes = 999;
        }

        // 表示更新
        setState(state);
    }

    /**
     * 残り時間を表示する
     * @param step スイッチの状態
     * @return 常に0
     */
    @SuppressLint("DefaultLocale")
    private int updateDigits (int step) {
        // Negative minutes render as 0; the blanking checks below still compare remainMinutes, so
        // a negative value shows a single 0.
        final int mins = remainMinutes < 0 ? 0 : remainMinutes;

        // Zero-padded to three digits, e.g. 45 gives "045": hundreds 0, tens 4, ones 5.
        final String formatTime = String.format("%03d", mins);

        final int one = Integer.parseInt(""+formatTime.charAt(2));
        final int ten = Integer.parseInt(""+formatTime.charAt(1));
        final int hun = Integer.parseInt(""+formatTime.charAt(0));

        // ON takes each position from its own frame table (hundreds Fourth, tens Third, ones
        // Second), while OFF uses frameIdsFirst for all three; leading positions are blank below
        // 100 and below 10.
        if (step == ON) {
            // 百の位
            if(remainMinutes < 100) {
                digitImageHundred.setImageResource(R.drawable.bat_self_digit_on_l_blank);
            } else {
                digitImageHundred.setImageResource(AnimationFrames.frameIdsFourth[hun]);
            }
            // 十の位
            if(remainMinutes < 10) {
                digitImageTen.setImageResource(R.drawable.bat_self_digit_on_m_blank);
            } else {
                digitImageTen.setImageResource(AnimationFrames.frameIdsThird[ten]);

            }
            // 一の位
            digitImageOne.setImageResource(AnimationFrames.frameIdsSecond[one]);
        } else if (OFF == step) {
            // 百の位
            if(remainMinutes < 100) {
                digitImageHundred.setImageResource(R.drawable.bat_self_digit_off_blank);
            } else {
                digitImageHundred.setImageResource(AnimationFrames.frameIdsFirst[hun]);
            }
            // 十の位
            if(remainMinutes < 10) {
                digitImageTen.setImageResource(R.drawable.bat_self_digit_off_blank);
            } else {
                digitImageTen.setImageResource(AnimationFrames.frameIdsFirst[ten]);

            }
            // 一の位
            digitImageOne.setImageResource(AnimationFrames.frameIdsFirst[one]);
        }

        // Always 0; callers here ignore the result.
        return 0;
    }
}
