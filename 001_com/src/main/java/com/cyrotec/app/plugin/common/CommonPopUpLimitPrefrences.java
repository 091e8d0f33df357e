/*
 * Counts popups per scene in a private SharedPreferences store, through one lazily created shared
 * instance. Each counter key is the scene name plus an optional date stamp plus a suffix. Day and
 * month keys carry the current date, so a new day or month reads a fresh key that starts at 0
 * without any reset step. doPopUp bumps the total, day and month counters and stores the popup
 * time. The week counter and the per-business day counter change only through their own setters.
 */
package com.cyrotec.app.plugin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.BaseAppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonPopUpLimitPrefrences {

    public static final String PREFS_NAME = "com.cyrotec.app.mass.popup.prefs";

    /**
     * The leading underscore in the pattern separates the scene from the date, so "home" today
     * gives a key shaped like home_yyyy-MM-dd_count_day.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("_yyyy-MM-dd");

    private SimpleDateFormat monthFormat = new SimpleDateFormat("_yyyy-MM");

    protected SharedPreferences sPreferences;

    private final static String COUNT_SUFFIX = "_count";
    private final static String DAY_COUNT_SUFFIX = "_count_day";
    private final static String WEEK_COUNT_SUFFIX = "_count_week";
    private final static String MONTH_COUNT_SUFFIX = "_count_month";
    private final static String LAST_TIME_SUFFIX = "_lasttime";
    private final static String SCENE_DAY_COUNT_SUFFIX = "_scene_count_day";


    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * object.
     */
    private static volatile CommonPopUpLimitPrefrences instance;


    private CommonPopUpLimitPrefrences() {
        // Opened from the application instance, so the singleton is not tied to any single
        // activity.
        this.sPreferences = BaseYMTApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CommonPopUpLimitPrefrences getInstance() {
        if (instance == null) {
            synchronized (CommonPopUpLimitPrefrences.class) {
                if (instance == null) {
                    instance = new CommonPopUpLimitPrefrences();
                }
            }
        }
        return instance;
    }

    /**
     * 弹窗一次后调用此方法，累加总、日、月次数并记录弹窗时间
     */
    public void doPopUp(String scene) {
        // Each counter is read, incremented and written back with commit(), which writes
        // synchronously. A count of 3 becomes 4 on disk before the next counter is touched.
        setCount(scene, getCount(scene) + 1);
        setCountDay(scene, getCountDay(scene) + 1);
        setCountMonth(scene, getCountMonth(scene) + 1);
        setLastPopUpTime(scene, System.currentTimeMillis());
    }

    public int getCount(String scene) {
        if (sPreferences != null) {
            // Returns 0 both for a scene never shown and when the store is null.
            return sPreferences.getInt(scene + COUNT_SUFFIX, 0);
        }

        return 0;
    }

    public int getCountDay(String scene) {
        if (sPreferences != null) {
            return sPreferences.getInt(scene + dayFormat.format(new Date(System.currentTimeMillis())) + DAY_COUNT_SUFFIX, 0);
        }

        return 0;
    }

    public int getCountMonth(String scene) {
        if (sPreferences != null) {
            return sPreferences.getInt(scene + monthFormat.format(new Date(System.currentTimeMillis())) + MONTH_COUNT_SUFFIX, 0);
        }

        return 0;
    }

    public int getCountWeek(String scene) {
        if (sPreferences != null) {
            // This key has no date part, so the week count never rolls over by itself. Only
            // setCountWeek changes it.
            return sPreferences.getInt(scene + WEEK_COUNT_SUFFIX, 0);
        }
        return 0;
    }

    public long getLastPopUpTime(String scene) {
        if (sPreferences != null) {
            return sPreferences.getLong(scene + LAST_TIME_SUFFIX, 0);
        }

        return 0;
    }


    public SharedPreferences getSharedBasePrefs() {
        // Reads a different store, the app's base preferences, not the popup store opened in the
        // constructor.
        return BaseAppPreferences.getInstance().preferences;
    }

    public void setCount(String scene, int count) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(scene + COUNT_SUFFIX, count).commit();
        }
    }

    public void setCountDay(String scene, int count) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(scene + dayFormat.format(new Date(System.currentTimeMillis())) + DAY_COUNT_SUFFIX, count).commit();
        }
    }

    public void setCountMonth(String scene, int count) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(scene + monthFormat.format(new Date(System.currentTimeMillis())) + MONTH_COUNT_SUFFIX, count).commit();
        }
    }

    public void setCountWeek(String scene, int count) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(scene + WEEK_COUNT_SUFFIX, count).commit();
        }
    }

    public void setLastPopUpTime(String scene, long lastPopUpTime) {
        if (sPreferences != null) {
            sPreferences.edit().putLong(scene + LAST_TIME_SUFFIX, lastPopUpTime).commit();
        }
    }

    /**
     * 获取场景内日通知次数
     */
    public int getCountDay(String scene, String businessCode) {
        if (sPreferences != null) {
            // The business code is placed between the scene and the date. Scene "a" with code "b"
            // reads a key shaped like a_b_yyyy-MM-dd_scene_count_day, separate from the plain day
            // counter.
            return sPreferences.getInt(scene + "_" + businessCode + dayFormat.format(new Date(System.currentTimeMillis())) + SCENE_DAY_COUNT_SUFFIX, 0);
        }

        return 0;
    }


    /**
     * 设置场景内日通知次数
     */
    public int setCountDay(String scene, String businessCode, int count) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(scene + "_" + businessCode + dayFormat.format(new Date(System.currentTimeMillis())) + SCENE_DAY_COUNT_SUFFIX, count).commit();
        }

        return 0;
    }
}
