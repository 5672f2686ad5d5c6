/*
 * Builds and pushes the RemoteViews of the two large battery widgets. Each reading is compared
 * with the value the subclass saved last time. On any difference, updateMeters writes digits,
 * meter bars and background, bindClickIntents attaches the battery and optimize URIs, and
 * pushUpdate hands the views to AppWidgetManager. Subclasses own the saved values through the
 * abstract save/load methods and force a push by clearing them. Each instance starts from a new
 * RemoteViews, so every push must set every part again.
 */
package jp.co.weltalin.android.ysmarttool.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;

/**
 * RemoteViews を操作する。
 * 数値の設定から、画像の変更までを行う。
 */
public abstract class WidgetUpdater {

    /**
     * 自動電池
     */
    private final Uri batteryUri;

    /**
     * メモリ最適化
     */
    private final Uri optimizeUri;

    private Context context;
    private ComponentName componentName;
    private RemoteViews views;

    WidgetUpdater(Context context, ComponentName componentName, RemoteViews views) {

        this.context = context;
        this.componentName = componentName;
        this.views = views;

        String type = "unknown";
        if (BlackWidgetProvider.class.getName().equals(componentName.getClassName())) {
            type = WidgetType.BLACK.toString();
        } else if (WhiteWidgetProvider.class.getName().equals(componentName.getClassName())) {
            type = WidgetType.WHITE.toString();
        }

        batteryUri = Uri.parse("yjsmarttool://battery/auto"
                + "?referrer=app_widget/" + type);
        optimizeUri = Uri.parse("yjsmarttool://optimize/memory"
                + "?directrun=true" + "&referrer=app_widget/" + type);
    }

    /**
     * クリックを設定し、数値を更新する
     */
    protected void refresh() {
        // Subclasses clear their saved values first to force the push, clicks included.
        refreshIfChanged();
    }

    /**
     * 各部分のクリックを設定 メーター全体、最適化ボタン
     */
    protected void bindClickIntents() {

        // メーター全体
        Intent battery = new Intent(Intent.ACTION_VIEW);
        battery.setData(batteryUri);

        // Both PendingIntents use request code 0, but their URIs differ, so Android keeps them as
        // separate intents; FLAG_UPDATE_CURRENT updates an existing match instead of adding
        // another.
        PendingIntent batteryPI = PendingIntent.getActivity(context, 0, battery,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_frame_battery, batteryPI);

        // 最適化ボタン
        Intent optimize = new Intent(Intent.ACTION_VIEW);
        optimize.setData(optimizeUri);

        PendingIntent optimizePI = PendingIntent.getActivity(context, 0, optimize,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_button_optimize, optimizePI);
    }

    /**
     * 電量や時間が変更されたときのみ更新。
     * Widget service からも呼ばれる。
     */
    protected void refreshIfChanged() {
        // Pushes only when a number changed. The push replaces the widget's views, so the clicks
        // go with it.
        if (updateMeters()) {
            bindClickIntents();
            pushUpdate();
        }
    }

    /**
     * 各パーツの変更が不要なら更新しない。
     * 
     * @return change = true;
     */
    protected boolean updateMeters() {
        // A negative result from either getter means unchanged, so change becomes true when at
        // least one of the two readings moved.
        boolean change = false;

        int charge = getBatteryPercent();
        if (charge >= 0) {
            // 残容量を設定
            setChargeDigits(charge);
            change = true;
        }

        long time = getBatteryRemainTime();
        if (0 <= time) {
            // 残り時間を設定
            setRemainingTimeDigits(time);
            change = true;
        }

        // 変更なければ飛ばす
        if (change) {
            // 変更のない数値も設定し直す
            if (charge < 0) {
                // An unchanged value is written again from the saved level because this instance's
                // views start unset. The meters and background below also read loadLevel, which
                // holds the current level whether it just changed or not.
                setChargeDigits(this.loadLevel());
            }
            // Time digits are restored only once an estimate of zero or more has been saved; while
            // the saved value is still the initial -1 they are left as the layout has them.
            if (time < 0 && this.loadTime() >= 0) {
                setRemainingTimeDigits(this.loadTime());
            }
            // 電池メーターを設定
            setBatteryMeters(this.loadLevel());
            // 電池背景を変更
            setBatteryBackground(this.loadLevel());
        }

        return change;
    }

    /**
     * Returns the current percent when it differs from the saved level, saving it first; an equal
     * reading returns -1. With 57 saved, a reading of 57 gives -1, and a reading of 56 gives 56,
     * which becomes the new saved level.
     */
    protected int getBatteryPercent() {
        int value = DeviceSettings.getInstance().getBatteryStatus(context).getPercent();

        // 前回と同じ値なら -1
        if (value == loadLevel()) {
            value = -1;
        } else {
            // 現在の値を保存、チェック用
            saveLevel(value);
        }
        return value;
    }

    protected long getBatteryRemainTime() {

        // The estimate uses the same scheme: a new value is saved and returned, and an equal one
        // yields -1, so an estimate that is itself negative looks unchanged to updateMeters.
        long time = RemainTimeEstimator.getInstance(context).getEstimate();

        if (time == loadTime()) {
            time = -1;
        } else {
            saveTime(time);
        }

        return time;
    }

    protected void setChargeDigits(int charge) {

        // The charge is zero-padded to three characters and split into hundreds, tens and ones,
        // and each image level is the digit plus one, so level 0 shows blank. For 7 the text is
        // "007", both leading places become -1, and the levels are 0, 0, 8; for 100 they are 2, 1,
        // 1.
        String chargeText = String.format(Locale.JAPAN, "%03d", charge);

        int h = Integer.parseInt(String.valueOf(chargeText.charAt(0)));
        int t = Integer.parseInt(String.valueOf(chargeText.charAt(1)));
        int o = Integer.parseInt(String.valueOf(chargeText.charAt(2)));

        // 100未満なら百の位を消す
        if (charge < 100) {
            h = -1;
        }

        if (charge < 10) {
            t = -1;
        }

        views.setInt(R.id.widget_image_charge_1, "setImageLevel", h + 1);
        views.setInt(R.id.widget_image_charge_2, "setImageLevel", t + 1);
        views.setInt(R.id.widget_image_charge_3, "setImageLevel", o + 1);
    }

    protected void setRemainingTimeDigits(long remainingTime) {
        // Milliseconds are split into whole hours and leftover minutes: 5,430,000 ms is 5430 s or
        // 90 min, so h is 1 and m is 30, giving levels 0, 2, 4, 1 with the leading hour blank.
        // Hours above 99 are capped while minutes are kept.
        int h = (int) (remainingTime / 1000 / 60 / 60);
        int m = (int) (remainingTime / 1000 / 60 % 60);

        // 100時間以上なら99時間にする
        if (h >= 100) {
            h = 99;
        }

        String timeHH = String.format(Locale.JAPAN, "%02d", h);
        String timeMM = String.format(Locale.JAPAN, "%02d", m);

        int hh = Integer.parseInt(String.valueOf(timeHH.charAt(0)));
        int hl = Integer.parseInt(String.valueOf(timeHH.charAt(1)));
        int mh = Integer.parseInt(String.valueOf(timeMM.charAt(0)));
        int ml = Integer.parseInt(String.valueOf(timeMM.charAt(1)));

        // 10未満なら十の位を消す
        if (h < 10) {
            hh = -1;
        }

        views.setInt(R.id.widget_image_hour_1, "setImageLevel", hh + 1);
        views.setInt(R.id.widget_image_hour_2, "setImageLevel", hl + 1);
        views.setInt(R.id.widget_image_minute_1, "setImageLevel", mh + 1);
        views.setInt(R.id.widget_image_minute_2, "setImageLevel", ml + 1);
    }

    protected void setBatteryMeters(int charge) {
        // All four colored bars get the same 0 to 100 progress; setBatteryBackground decides which
        // one is visible.
        views.setProgressBar(R.id.widget_battery_meter_blue, 100, charge, false);
        views.setProgressBar(R.id.widget_battery_meter_green, 100, charge, false);
        views.setProgressBar(R.id.widget_battery_meter_yellow, 100, charge, false);
        views.setProgressBar(R.id.widget_battery_meter_red, 100, charge, false);

    }

    protected void setBatteryBackground(int charge) {
        String farme = "";

        // The "auto_battery_save" preference changes the color choice: above 90 it selects level 5
        // instead of 4, and at 90 or below it forces green over the charge bands.
        boolean batterySaver = AppPreferences.getInstance().getBoolean(context,
                "auto_battery_save");

        if (charge > 90) {
            if (batterySaver) {
                views.setInt(R.id.widget_image_battery_bg, "setImageLevel", 5);
            } else {
                views.setInt(R.id.widget_image_battery_bg, "setImageLevel", 4);
            }

        } else {

            if (batterySaver) {
                farme = "green";

                // 背景を緑
                views.setInt(R.id.widget_image_battery_bg, "setImageLevel", 1);

            } else {

                // The bands without the saver are red (3) below 20, yellow (2) from 20 to 39 and
                // blue (0) from 40 to 90; a charge of 35 is yellow.
                if (charge < 20) {
                    farme = "red";

                    // 背景を赤
                    views.setInt(R.id.widget_image_battery_bg, "setImageLevel", 3);
                } else if (charge < 40) {
                    farme = "yellow";

                    // 背景を黄
                    views.setInt(R.id.widget_image_battery_bg, "setImageLevel", 2);
                } else {
                    farme = "blue";

                    // 背景を青
                    views.setInt(R.id.widget_image_battery_bg, "setImageLevel", 0);
                }
            }
        }

        // APIレベル8以外ではメーターの色を切り替える
        if (android.os.Build.VERSION.SDK_INT != 8) {
            // Only the bar named by farme is shown, and above 90 farme stays empty, so all four
            // bars are hidden; on SDK level 8 visibility is left untouched.
            views.setViewVisibility(R.id.widget_battery_meter_blue, farme.equals("blue") ? View.VISIBLE
                    : View.GONE);
            views.setViewVisibility(R.id.widget_battery_meter_green,
                    farme.equals("green") ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.widget_battery_meter_yellow,
                    farme.equals("yellow") ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.widget_battery_meter_red,
                    farme.equals("red") ? View.VISIBLE : View.GONE);
        }
    }

    protected void pushUpdate() {
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }

    abstract void saveTime(long value);

    /**
     * level 比較のクラス間での分離
     * 
     * @param level
     */
    abstract void saveLevel(int level);

    abstract int loadLevel();

    abstract long loadTime();
}
