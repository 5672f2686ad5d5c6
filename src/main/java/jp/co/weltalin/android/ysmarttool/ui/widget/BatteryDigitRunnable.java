/*
 * Steps a four-digit hours-and-minutes display forward one frame at a time, reposting itself on
 * the layout with postDelayed until the summed steps reach targetCount. Each frame adds step to
 * the minutes and rolls them into the hours at 60. It sets the minute digit images each frame, and
 * the hour digit images only on a rollover, using the resource ids that digitDrawable returns. The
 * layout's shutdownRequested flag ends the chain without a callback; otherwise
 * onFrame(targetCount) is called once when the count is reached.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;

/**
 * 電池の残り時間の数字パラパラアニメーションを行う処理。
 */
class BatteryDigitRunnable implements Runnable {

    // コンストラクタでの代入先枠とします。
    final YStBatteryTotalRemainTimeDigitLayout layout;
    final int startHours;
    final int startMinutes;
    /**
     * The run stops once elapsed reaches this; with targetCount 5 and step 2, elapsed goes 2, 4,
     * 6, so three frames are drawn and the fourth run calls back.
     */
    final int targetCount;
    final FrameCallback callback;
    final int step;
    final int delayMillis;

    // 実行中の値を保持しつつ、コンストラクタで初期値を代入します。
    private int hours;
    private int minutes;
    private int elapsed;

    BatteryDigitRunnable(YStBatteryTotalRemainTimeDigitLayout layout, int startHours, int startMinutes, int targetCount, FrameCallback callback, int step, int delayMillis) {

        this.layout = layout;
        this.startHours = startHours;
        this.startMinutes = startMinutes;
        this.targetCount = targetCount;
        this.callback = callback;
        this.step = step;
        this.delayMillis = delayMillis;

        this.hours = this.startHours;
        this.minutes = this.startMinutes;
        this.elapsed = 0;
    }

    @Override
    public void run() {

        if(layout.shutdownRequested) {
            return;
        }

        if(elapsed >= targetCount) {
            if(callback != null) {
                callback.onFrame(targetCount);
            }
            return;
        }

        elapsed += step;
        minutes += step;

        // Minutes restart at 0 rather than keeping any remainder; from 58 with step 1 the display
        // reads 59, then 00 with the hour advanced.
        if(minutes >= 60) {
            minutes = 0;
            hours++;
            // The cap keeps the "%02d" text at two characters, so charAt(1) is always the ones
            // digit after a rollover.
            if (hours >= 100) {
                hours = 99;
            }

            String updatedHours = String.format(Locale.JAPAN, "%02d", hours);
            int hoursTenthsDigit = Integer.parseInt("" + updatedHours.charAt(0));
            layout.hourTensImage.setImageResource(layout.digitDrawable(hoursTenthsDigit));

            int hoursOnesDigit = Integer.parseInt("" + updatedHours.charAt(1));
            layout.hourOnesImage.setImageResource(layout.digitDrawable(hoursOnesDigit));
        }

        String updatedMinutes = String.format(Locale.JAPAN, "%02d", minutes);
        int minutesTenthsDigit = Integer.parseInt("" + updatedMinutes.charAt(0));
        layout.minuteTensImage.setImageResource(layout.digitDrawable(minutesTenthsDigit));

        int minutesOnesDigit = Integer.parseInt("" + updatedMinutes.charAt(1));
        layout.minuteOnesImage.setImageResource(layout.digitDrawable(minutesOnesDigit));

        layout.postDelayed(this, delayMillis);
    }
}
