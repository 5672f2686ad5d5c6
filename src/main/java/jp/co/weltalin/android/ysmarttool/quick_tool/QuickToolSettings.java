/*
 * Keeps the quick-tool notification settings in one private SharedPreferences file and builds the
 * custom notification view from them. Setters write with apply() and getters read with fixed
 * defaults. buildRemoteViews uses the stored notification type as the row index into the drawable,
 * background and colour tables: 0 is the dark set and 1 is the light set. It uses the stored
 * night, optimize and cache states as column indexes. The battery hours and minutes choose digit
 * images. Stored states must stay within the ranges that optimizeStateForPercent and
 * cacheStateForSize return, and night state must be 0 or 1, or the table lookups throw
 * ArrayIndexOutOfBoundsException.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.datasize.DataSize;
import jp.co.weltalin.android.ysmarttool.ui.datasize.DataSizeFormatter;

public class QuickToolSettings {

    /**
     * The row is chosen by batteryDigitSetIndex (0, 1 or 2) and the column is one decimal digit, 0
     * to 9. This table is used for the hour digits when the notification type is 0.
     */
    public static final int[][] remainingHourDigitsDark = {
        {
            R.drawable.qt_bk_bat_0,
            R.drawable.qt_bk_bat_1,
            R.drawable.qt_bk_bat_2,
            R.drawable.qt_bk_bat_3,
            R.drawable.qt_bk_bat_4,
            R.drawable.qt_bk_bat_5,
            R.drawable.qt_bk_bat_6,
            R.drawable.qt_bk_bat_7,
            R.drawable.qt_bk_bat_8,
            R.drawable.qt_bk_bat_9
        },{
            R.drawable.qt_yl_bat_0,
            R.drawable.qt_yl_bat_1,
            R.drawable.qt_yl_bat_2,
            R.drawable.qt_yl_bat_3,
            R.drawable.qt_yl_bat_4,
            R.drawable.qt_yl_bat_5,
            R.drawable.qt_yl_bat_6,
            R.drawable.qt_yl_bat_7,
            R.drawable.qt_yl_bat_8,
            R.drawable.qt_yl_bat_9
        },{
            R.drawable.qt_pk_bat_0,
            R.drawable.qt_pk_bat_1,
            R.drawable.qt_pk_bat_2,
            R.drawable.qt_pk_bat_3,
            R.drawable.qt_pk_bat_4,
            R.drawable.qt_pk_bat_5,
            R.drawable.qt_pk_bat_6,
            R.drawable.qt_pk_bat_7,
            R.drawable.qt_pk_bat_8,
            R.drawable.qt_pk_bat_9
        }
    };

    /**
     * The hour-digit table used for every notification type other than 0. Rows 1 and 2 hold the
     * same drawables as the dark table, so only row 0 differs between the two styles.
     */
    public static final int[][] remainingHourDigitsLight = {
            {
                    R.drawable.qt_wh_bat_0,
                    R.drawable.qt_wh_bat_1,
                    R.drawable.qt_wh_bat_2,
                    R.drawable.qt_wh_bat_3,
                    R.drawable.qt_wh_bat_4,
                    R.drawable.qt_wh_bat_5,
                    R.drawable.qt_wh_bat_6,
                    R.drawable.qt_wh_bat_7,
                    R.drawable.qt_wh_bat_8,
                    R.drawable.qt_wh_bat_9
            },{
                    R.drawable.qt_yl_bat_0,
                    R.drawable.qt_yl_bat_1,
                    R.drawable.qt_yl_bat_2,
                    R.drawable.qt_yl_bat_3,
                    R.drawable.qt_yl_bat_4,
                    R.drawable.qt_yl_bat_5,
                    R.drawable.qt_yl_bat_6,
                    R.drawable.qt_yl_bat_7,
                    R.drawable.qt_yl_bat_8,
                    R.drawable.qt_yl_bat_9
            },{
                    R.drawable.qt_pk_bat_0,
                    R.drawable.qt_pk_bat_1,
                    R.drawable.qt_pk_bat_2,
                    R.drawable.qt_pk_bat_3,
                    R.drawable.qt_pk_bat_4,
                    R.drawable.qt_pk_bat_5,
                    R.drawable.qt_pk_bat_6,
                    R.drawable.qt_pk_bat_7,
                    R.drawable.qt_pk_bat_8,
                    R.drawable.qt_pk_bat_9
            }
    };

    /**
     * The minute-digit table for notification type 0. Its row is still chosen from the hour, not
     * the minutes, so the minute digits always use the same row as the hour digits.
     */
    public static final int[][] remainingMinuteDigitsDark = {
            {
                    R.drawable.qt_bk_bat_0s,
                    R.drawable.qt_bk_bat_1s,
                    R.drawable.qt_bk_bat_2s,
                    R.drawable.qt_bk_bat_3s,
                    R.drawable.qt_bk_bat_4s,
                    R.drawable.qt_bk_bat_5s,
                    R.drawable.qt_bk_bat_6s,
                    R.drawable.qt_bk_bat_7s,
                    R.drawable.qt_bk_bat_8s,
                    R.drawable.qt_bk_bat_9s
            },{
                    R.drawable.qt_yl_bat_0s,
                    R.drawable.qt_yl_bat_1s,
                    R.drawable.qt_yl_bat_2s,
                    R.drawable.qt_yl_bat_3s,
                    R.drawable.qt_yl_bat_4s,
                    R.drawable.qt_yl_bat_5s,
                    R.drawable.qt_yl_bat_6s,
                    R.drawable.qt_yl_bat_7s,
                    R.drawable.qt_yl_bat_8s,
                    R.drawable.qt_yl_bat_9s
            },{
                    R.drawable.qt_pk_bat_0s,
                    R.drawable.qt_pk_bat_1s,
                    R.drawable.qt_pk_bat_2s,
                    R.drawable.qt_pk_bat_3s,
                    R.drawable.qt_pk_bat_4s,
                    R.drawable.qt_pk_bat_5s,
                    R.drawable.qt_pk_bat_6s,
                    R.drawable.qt_pk_bat_7s,
                    R.drawable.qt_pk_bat_8s,
                    R.drawable.qt_pk_bat_9s
            }
    };

    /**
     * The minute-digit table for the light style. As with the hour tables, only row 0 differs from
     * the dark version.
     */
    public static final int[][] remainingMinuteDigitsLight = {
            {
                    R.drawable.qt_wh_bat_0s,
                    R.drawable.qt_wh_bat_1s,
                    R.drawable.qt_wh_bat_2s,
                    R.drawable.qt_wh_bat_3s,
                    R.drawable.qt_wh_bat_4s,
                    R.drawable.qt_wh_bat_5s,
                    R.drawable.qt_wh_bat_6s,
                    R.drawable.qt_wh_bat_7s,
                    R.drawable.qt_wh_bat_8s,
                    R.drawable.qt_wh_bat_9s
            },{
                    R.drawable.qt_yl_bat_0s,
                    R.drawable.qt_yl_bat_1s,
                    R.drawable.qt_yl_bat_2s,
                    R.drawable.qt_yl_bat_3s,
                    R.drawable.qt_yl_bat_4s,
                    R.drawable.qt_yl_bat_5s,
                    R.drawable.qt_yl_bat_6s,
                    R.drawable.qt_yl_bat_7s,
                    R.drawable.qt_yl_bat_8s,
                    R.drawable.qt_yl_bat_9s
            },{
                    R.drawable.qt_pk_bat_0s,
                    R.drawable.qt_pk_bat_1s,
                    R.drawable.qt_pk_bat_2s,
                    R.drawable.qt_pk_bat_3s,
                    R.drawable.qt_pk_bat_4s,
                    R.drawable.qt_pk_bat_5s,
                    R.drawable.qt_pk_bat_6s,
                    R.drawable.qt_pk_bat_7s,
                    R.drawable.qt_pk_bat_8s,
                    R.drawable.qt_pk_bat_9s
            }
    };


    /**
     * The row is the notification type and the column is the night state. Only night states 0 and
     * 1 have an entry.
     */
    public static final int[][] nightModeIcons = {
            {
                    R.drawable.qt_bk_night_off,
                    R.drawable.qt_bk_night_on
            },
            {
                    R.drawable.qt_wh_night_off,
                    R.drawable.qt_wh_night_on
            }
    };

    /**
     * Indexed by notification type, like every single-row table below, so only types 0 and 1 are
     * valid indexes.
     */
    public static final int[] batteryHourIcons = {
            R.drawable.qt_bk_bat_hour,
            R.drawable.qt_wh_bat_hour
    };

    public static final int[] batteryMinuteIcons = {
            R.drawable.qt_bk_bat_min,
            R.drawable.qt_wh_bat_min
    };


    /**
     * Only two entries exist. buildRemoteViews returns before reaching these lookups when the type
     * is 2, so type 2 never indexes this array.
     */
    public static final int[] buttonBackgrounds = {
            R.drawable.quick_tool_black_button_background,
            R.drawable.quick_tool_white_button_background
    };

    public static final int[] homeIcons = {
            R.drawable.qt_bk_home,
            R.drawable.qt_wh_home
    };

    public static final int[] remainingIcons = {
            R.drawable.qt_bk_bat,
            R.drawable.qt_wh_bat
    };

    /**
     * The column is the optimize state, 0 to 2, as produced by optimizeStateForPercent.
     */
    public static final int[][] optimizeIcons = {
            {
                    R.drawable.qt_bk_opt01,
                    R.drawable.qt_bk_opt02,
                    R.drawable.qt_bk_opt03
            },{
                    R.drawable.qt_wh_opt01,
                    R.drawable.qt_wh_opt02,
                    R.drawable.qt_wh_opt03
                }
    };


    /**
     * The column is the cache state, 0 to 2, as produced by cacheStateForSize.
     */
    public static final int[][] cacheIcons = {
            {
                    R.drawable.qt_bk_cache01,
                    R.drawable.qt_bk_cache02,
                    R.drawable.qt_bk_cache03
            },{
                    R.drawable.qt_wh_cache01,
                    R.drawable.qt_wh_cache02,
                    R.drawable.qt_wh_cache03
                }
    };

    /**
     * In the dark row, all three cache states share one colour. In the light row, states 0 and 1
     * use the good colour and state 2 uses the bad colour.
     */
    public static final int[][] cacheTextColors = {
            {
                    R.color.quick_tool_black_cache_color,
                    R.color.quick_tool_black_cache_color,
                    R.color.quick_tool_black_cache_color
            },{
                    R.color.quick_tool_white_cache_good_color,
                    R.color.quick_tool_white_cache_good_color,
                    R.color.quick_tool_white_cache_bad_color
                }
    };



    public static final int[] settingsIcons = {
            R.drawable.qt_bk_setting,
            R.drawable.qt_wh_setting
    };

    Context context;
    /**
     * Every getter and setter below, and buildRemoteViews, read and write this one preferences
     * file.
     */
    SharedPreferences preferences;

    public QuickToolSettings(Context context) {
        this.context = context;
        // Opened in MODE_PRIVATE, so the file belongs to this app alone. Each new instance reopens
        // the same named file, so separate instances see the same values.
        this.preferences = this.context.getSharedPreferences("quick_tool_file", Context.MODE_PRIVATE);
    }

    public boolean isQuickToolOn(){
        // Returns true when the value has never been written.
        return preferences.getBoolean("is_quick_tool_on",true);
    }


    public void setQuickToolOn(boolean onoff) {
        preferences.edit().putBoolean("is_quick_tool_on", onoff).apply();
    }

    public void setNotificationType(int notificationSetting) {
        preferences.edit().putInt("notification_type",notificationSetting).apply();
    }

    public int getNotificationType(){
        // The default of 1 selects the light row of every table. The value 2 makes
        // buildRemoteViews return null.
        return preferences.getInt("notification_type", 1);
    }

    public void setNotificationIconStyle(NotificationIconStyle style) {
        // Stored as the enum constant's name, so renaming a constant would leave earlier saved
        // values unmatched.
        preferences.edit().putString("notification_bar_icon_setting_key", style.name()).apply();
    }

    public NotificationIconStyle getNotificationIconStyle() {
        // Only an exact DECREASE_SPEED name maps to DECREASE_SPEED, which is also the default when
        // unset. Any other stored string, including NONE, comes back as REMAIN_PERCENT.
        final String style = preferences.getString("notification_bar_icon_setting_key", NotificationIconStyle.DECREASE_SPEED.name());
        if(NotificationIconStyle.DECREASE_SPEED.name().equals(style)) {
            return NotificationIconStyle.DECREASE_SPEED;
        } else {
            return NotificationIconStyle.REMAIN_PERCENT;
        }
    }

    public int getOptimizeState() {
        return preferences.getInt("optimize_state", 0);
    }


    public void setOptimizeState(int state) {
        preferences.edit().putInt("optimize_state", state).apply();
    }

    /**
     * This only maps the percent to a state and does not store it; setOptimizeState must be called
     * to persist the result. A percent below 20 gives 2, 20 to 39 gives 1, and 40 or more gives 0.
     * For example, 35 gives 1 and 40 gives 0.
     */
    public int optimizeStateForPercent(int percent) {
        int state = 0;

        if (percent < 20) {
            state = 2;
        } else if (percent < 40) {
            state = 1;
        } else {
            state = 0;
        }

        return state;
    }

    public int getCacheState() {
        return preferences.getInt("cache_state", 0);
    }

    public void setCacheState(int state) {
        preferences.edit().putInt("cache_state", state).apply();
    }

    /**
     * The thresholds are computed in int: 500 * 1024 * 1024 is 524,288,000 and 200 * 1024 * 1024
     * is 209,715,200, both within int range. For example, 300 MiB (314,572,800 bytes) gives state
     * 1, while exactly 200 MiB gives 0 because the test is strictly greater. Like the optimize
     * mapping, this does not store the result.
     */
    public int cacheStateForSize(long size) {
        int state = 0;
        if (size > 500 * 1024 * 1024) {
            state = 2;
        } else if (size > 200 * 1024 * 1024) {
            state = 1;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * Stored as an int, so a size above about 2 GiB is kept as Integer.MAX_VALUE. This does not
     * change the stored cache state.
     */
    public void setCacheSize(long size) {
        // Only the upper end is clamped, so a negative size is stored unchanged.
        preferences.edit().putInt("cache_size", (int) Math.min(size, Integer.MAX_VALUE)).apply();
    }


    public int getNightValue() {
        return preferences.getInt("night_value",26);
    }


    public void setNightValue(int nightValue) {
        preferences.edit().putInt("night_value", nightValue).apply();
    }

    public int getNightState() {
        // The value returned here is used as the column into nightModeIcons, so only 0 and 1 can
        // be shown.
        return preferences.getInt("night_state", 0);
    }


    public void setNightState(int state) {
        preferences.edit().putInt("night_state", state).apply();
    }

    /**
     * Build the notification
     *
     * @param hour the batterys remaining hours
     * @param min the batterys remaining minutes
     * @return RemoteViews Custom notification, or null for notification type 2
     */
    public RemoteViews buildRemoteViews(int hour, int min){

        // This single value picks the row of every style table used below.
        final int notificationBarStyle = this.getNotificationType();

        // Type 2 means no custom view is built, and this return happens before any table is
        // indexed with 2.
        if(notificationBarStyle == 2){
            return null;
        }

        final RemoteViews remoteview;
        // These read the same keys and defaults as the getters above, directly from preferences.
        int nightModeState = preferences.getInt("night_state",0);
        int optimizeState = preferences.getInt("optimize_state",0);
        int cacheState = preferences.getInt("cache_state",0);
        int cacheSize = preferences.getInt("cache_size",0);

        // A new RemoteViews is built on every call from this app's package layout, so every view
        // property is set again each time.
        remoteview = new RemoteViews(context.getPackageName(), R.layout.layout_quick_tool);

        //set buttons background
        remoteview.setInt(R.id.quick_home, "setBackgroundResource", buttonBackgrounds[notificationBarStyle]);
        remoteview.setInt(R.id.quick_remaining, "setBackgroundResource", buttonBackgrounds[notificationBarStyle]);
        remoteview.setInt(R.id.quick_optimize, "setBackgroundResource", buttonBackgrounds[notificationBarStyle]);
        remoteview.setInt(R.id.quick_cache_clean, "setBackgroundResource", buttonBackgrounds[notificationBarStyle]);
        remoteview.setInt(R.id.quick_night_mode, "setBackgroundResource", buttonBackgrounds[notificationBarStyle]);
        remoteview.setInt(R.id.quick_settings, "setBackgroundResource", buttonBackgrounds[notificationBarStyle]);


        //set button icons
        remoteview.setInt(R.id.quick_home_icon, "setBackgroundResource", homeIcons[notificationBarStyle]);
        remoteview.setInt(R.id.quick_remaining_icon, "setBackgroundResource", remainingIcons[notificationBarStyle]);
        // The optimize icon depends on both the style row and the stored optimize state.
        remoteview.setInt(R.id.quick_optimize_icon, "setBackgroundResource", optimizeIcons[notificationBarStyle][optimizeState]);



        // The stored cache size, in bytes and capped at Integer.MAX_VALUE by setCacheSize, is
        // split into a formatted value and a unit. These fill two separate text views.
        final DataSize dataSize = DataSizeFormatter.format(cacheSize);
        remoteview.setTextViewText(R.id.quick_cache_clean_size, dataSize.formatValue());
        remoteview.setTextViewText(R.id.quick_cache_clean_unit, dataSize.getUnit());
        // The value and the unit get the same colour, chosen by style and cache state from
        // cacheTextColors.
        remoteview.setTextColor(R.id.quick_cache_clean_size,
                ContextCompat.getColor(context, cacheTextColors[notificationBarStyle][cacheState]));
        remoteview.setTextColor(R.id.quick_cache_clean_unit,
                ContextCompat.getColor(context, cacheTextColors[notificationBarStyle][cacheState]));


        remoteview.setInt(R.id.quick_cache_clean_icon, "setBackgroundResource", cacheIcons[notificationBarStyle][cacheState]);

        // The night state stored by setNightState selects the off or on icon column.
        remoteview.setInt(R.id.quick_night_mode_icon, "setBackgroundResource", nightModeIcons[notificationBarStyle][nightModeState]);
        remoteview.setInt(R.id.quick_settings_icon, "setBackgroundResource", settingsIcons[notificationBarStyle]);

        // These set the fixed hour and minute label images for the style. The digits themselves
        // are set below.
        remoteview.setImageViewResource(R.id.quick_remaining_hour, batteryHourIcons[notificationBarStyle]);
        remoteview.setImageViewResource(R.id.quick_remaining_min, batteryMinuteIcons[notificationBarStyle]);



        // Type 0 uses the dark digit tables. Any other type reaching this point, which can only be
        // 1 without an index error, uses the light tables.
        if (notificationBarStyle == 0) {
            // hour / 10 gives the tens image and hour % 10 the units image. For example, hour 5
            // and min 42 give row 1 with hour images 0 and 5 and minute images 4 and 2. Both
            // values must be 0 to 99, because a negative or three-digit value indexes outside the
            // ten-entry rows.
            remoteview.setImageViewResource(R.id.quick_remaining_hours_x0,
                    remainingHourDigitsDark[batteryDigitSetIndex(hour)][hour / 10]);
            remoteview.setImageViewResource(R.id.quick_remaining_hours_0x,
                    remainingHourDigitsDark[batteryDigitSetIndex(hour)][hour % 10]);
            // The minute digits are coloured by the hour's digit set, not by the minute value.
            remoteview.setImageViewResource(R.id.quick_remaining_minuites_x0,
                    remainingMinuteDigitsDark[batteryDigitSetIndex(hour)][min / 10]);
            remoteview.setImageViewResource(R.id.quick_remaining_minuites_0x,
                    remainingMinuteDigitsDark[batteryDigitSetIndex(hour)][min % 10]);
        } else  {
            // The light branch uses the same tens and units split as the dark branch. Only the
            // tables differ.
            remoteview.setImageViewResource(R.id.quick_remaining_hours_x0,
                    remainingHourDigitsLight[batteryDigitSetIndex(hour)][hour / 10]);
            remoteview.setImageViewResource(R.id.quick_remaining_hours_0x,
                    remainingHourDigitsLight[batteryDigitSetIndex(hour)][hour % 10]);
            remoteview.setImageViewResource(R.id.quick_remaining_minuites_x0,
                    remainingMinuteDigitsLight[batteryDigitSetIndex(hour)][min / 10]);
            remoteview.setImageViewResource(R.id.quick_remaining_minuites_0x,
                    remainingMinuteDigitsLight[batteryDigitSetIndex(hour)][min % 10]);
        }

        return remoteview;
    }





    /**
     * Every hour of 2 or less returns 2, including 0 and any negative value. Hours 3 to 6 return 1
     * and hours 7 and above return 0. For example, hour 2 gives 2, hour 6 gives 1 and hour 7 gives
     * 0. The result is the row into the four digit tables.
     */
    public int batteryDigitSetIndex(int hour) {
        // 0: normal digits, 1: yellow digits (3 to 6 hours), 2: pink digits (2 hours or less)
        if (hour > 2) {
            if (hour <= 6) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }



}
