/*
 * Shows a remaining battery time as HH:MM digit images and keeps it current by observing a
 * RemainTimeEstimator. An update event replaces the stored milliseconds and a plain remain-time
 * event adds its value. Either one redraws at once unless pauseUpdates was called. startCountdown
 * derives a count-up range from the estimator's estimate and posts a BatteryDigitRunnable with a
 * step and interval chosen by the range length. reportRemainMinutes passes a minute value to a
 * FrameCallback.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Observable;
import java.util.Observer;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEvent;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeUpdateEvent;
import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;

/**
 * バッテリーの残り時間を表示する
 * 計算されたRemainTimeEventを監視し、表示を更新する
 */
public class YStBatteryTotalRemainTimeDigitLayout extends RelativeLayout implements Observer {

    // ImageView
    ImageView hourTensImage;
    ImageView hourOnesImage;
    ImageView minuteTensImage;
    ImageView minuteOnesImage;
    // 残り時間
    private long remainMillis = -1;
    // シャットダウン中かのフラグ
    boolean shutdownRequested = false;
    // 表示更新停止フラグ
    private boolean paused = false;

    /**
     * コンストラクタ
     *
     * @param context context
     * @param attrs attrs
     */
    public YStBatteryTotalRemainTimeDigitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate to self
        View v = inflater.inflate(R.layout.layout_total_remain_time, this);
        // find imageviews
        hourTensImage = (ImageView) v.findViewById(R.id.imgHourTen);
        hourOnesImage = (ImageView) v.findViewById(R.id.imgHourOne);
        minuteTensImage = (ImageView) v.findViewById(R.id.imgMinuteTen);
        minuteOnesImage = (ImageView) v.findViewById(R.id.imgMinuteOne);

        // 初期表示は0
        updateDisplay(0);
    }

    // シャットダウンを要求されているかどうか
    public void setShutdownRequested(boolean flag) {
        // Only read by startCountdown, which skips posting its runnable while this is true.
        shutdownRequested = flag;
    }

    /**
     * 現在の残り時間からImageViewを更新する
     * @param ms 表示する残り時間
     */
    @SuppressLint("DefaultLocale")
    public void updateDisplay(long ms) {
        // Negative input is clamped so the display shows 00:00.
        if (ms < 0) {
            ms = 0;
        }

        // Whole hours and the leftover minutes, both truncated: 5,430,000 ms is 1 h 30 m, shown as
        // 01 30.
        final int hour = (int) (ms / 1000 / 60 / 60);
        final int min = (int)((ms / 1000 / 60) % 60);

        // Hours above 99 display as 99 while the minutes stay real, so 150 h 5 m shows 99 05; the
        // cap keeps the hour string at two characters.
        final String format_hour =  String.format("%02d", (int)(hour >= 100 ? 99 : hour));
        final String format_min =   String.format("%02d", min);

        int i;

        // 左の数値を取得
        i = Integer.parseInt("" + format_hour.charAt(0));
        hourTensImage.setImageResource(digitDrawable(i));
        // 右の数値を取得
        i = Integer.parseInt("" + format_hour.charAt(1));
        hourOnesImage.setImageResource(digitDrawable(i));

        // 左数値
        i = Integer.parseInt("" + format_min.charAt(0));
        minuteTensImage.setImageResource(digitDrawable(i));
        // 右数値
        i = Integer.parseInt("" + format_min.charAt(1));
        minuteOnesImage.setImageResource(digitDrawable(i));
    }

    /**
     * 数字に対応するresource取得
     * @param i 数値
     * @return レソースID
     */
    int digitDrawable (int i) {
        // Starts from the 0 image, so any value outside 0..9 falls back to it.
        int id = R.drawable.bat_battery_digit_time_0;
        switch (i) {
            case 0:
                id = R.drawable.bat_battery_digit_time_0;
                break;
            case 1:
                id = R.drawable.bat_battery_digit_time_1;
                break;
            case 2:
                id = R.drawable.bat_battery_digit_time_2;
                break;
            case 3:
                id = R.drawable.bat_battery_digit_time_3;
                break;
            case 4:
                id = R.drawable.bat_battery_digit_time_4;
                break;
            case 5:
                id = R.drawable.bat_battery_digit_time_5;
                break;
            case 6:
                id = R.drawable.bat_battery_digit_time_6;
                break;
            case 7:
                id = R.drawable.bat_battery_digit_time_7;
                break;
            case 8:
                id = R.drawable.bat_battery_digit_time_8;
                break;
            case 9:
                id = R.drawable.bat_battery_digit_time_9;
                break;
        }
        return id;
    }

    /**
     * RemainTimeUpdateEvent を受け取って、残り時間を表示する
     *
     * @param observable observable
     * @param data data
     */
    @Override
    public void update(Observable observable, Object data) {

        // Notifications from any other observable are ignored.
        if (observable instanceof RemainTimeEstimator) {
            // Checked before RemainTimeEvent, so an object that is both is taken as an absolute
            // value, not a delta.
            if (data instanceof RemainTimeUpdateEvent) {
                // 残り時間更新イベント
                remainMillis = ((RemainTimeUpdateEvent) data).getRemainTime();
                // resumeUpdates does not redraw on its own; a value stored while paused appears
                // with the next event.
                if (!paused) {
                    // 今すぐUI更新
                    updateDisplay(remainMillis);
                }
            } else if (data instanceof RemainTimeEvent) {
                // 残り時間の変化
                RemainTimeEvent e = (RemainTimeEvent) data;
                // A RemainTimeEvent is a delta added to the stored value; while paused it is only
                // stored.
                remainMillis += e.getRemainTime();
                if (!paused) {
                    // UI更新
                    updateDisplay(remainMillis);
                }
            }
        }
    }

    // 一時停止メソッド
    public void pauseUpdates(){
        paused = true;
    }
    // 再開メソッド
    public void resumeUpdates(){ paused = false;}

    // アニメスピード調整
    public static final int INTERVAL_FASTER = 10;
    /**
     * Intervals passed to BatteryDigitRunnable; startCountdown gives the smaller values to longer
     * ranges.
     */
    public static final int INTERVAL_FAST = 20;
    public static final int INTERVAL_NORMAL = 40;

    /**
     * カウントダウン開始
     */
    public void startCountdown(final RemainTimeEstimator t, final FrameCallback callback) {
        // Counts from end/1.3, about 77% of the estimate, up to the estimate, e.g. an estimate of
        // 26 h starts at 20 h.
        final long end = t.getEstimate();
        final long start = (long) (end / 1.3);

        // 表示用の開始時刻と終了時刻を取得
        final int start_hour = (int)(start / 1000 / 60 / 60);
        final int start_minute = (int)((start / 1000 / 60) % 60);
        final int end_hour = (int)(end / 1000 / 60 / 60);
        final int end_minute = (int)((end / 1000 / 60) % 60);
        // 終了時刻から開始時刻を減算（分）
        final int diff_minute =  ((end_hour >= 100 ? 99 : end_hour) - start_hour) * 60 + end_minute - start_minute;

        // スピード調整
        final int speed;
        final int interval;
        // Above 100 minutes the step is diff/100 in integer division (360 gives 3) with the
        // fastest interval; 51 to 100 minutes steps by 1 at INTERVAL_FAST, and shorter ranges at
        // INTERVAL_NORMAL.
        if (diff_minute > 100) {
            speed = diff_minute / 100;
            interval = INTERVAL_FASTER;
        } else if (diff_minute > 50) {
            speed = 1;
            interval = INTERVAL_FAST;
        } else {
            speed = 1;
            interval = INTERVAL_NORMAL;
        }

        Runnable updateTimer =
            new BatteryDigitRunnable (this, start_hour, start_minute, diff_minute, callback, speed, interval);

        // View.post queues the runnable on the UI thread; nothing is posted once shutdown has been
        // requested.
        if (!shutdownRequested)
            post(updateTimer);
    }

    // カウントダウン報告
    public void reportRemainMinutes(final RemainTimeEstimator t, final long current_time, final FrameCallback callback) {
        final long end = t.getEstimate();
        // The estimate minus the elapsed time passed in by the caller.
        final long current_digit = end - current_time;

        // 表示用の開始時刻と終了時刻を取得
        final int start_hour = (int)(end / 1000 / 60 / 60);
        final int start_minute = (int)((end / 1000 / 60) % 60);
        final int end_hour = (int)(current_digit / 1000 / 60 / 60);
        final int end_minute = (int)((current_digit / 1000 / 60) % 60);

        // 終了時刻から開始時刻を減算（分）
        final int display_time =  ((start_hour >= 100 ? 99 : start_hour) - end_hour) * 60 + start_minute - end_minute;

        // With a null callback the computed value is discarded.
        if (callback != null) {
            callback.onFrame(display_time);
        }
    }

}
