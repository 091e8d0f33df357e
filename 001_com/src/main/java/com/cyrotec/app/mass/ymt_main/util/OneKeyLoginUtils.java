/*
 * Keeps daily state for a one-key login prompt in multi-process MMKV. It stores whether the user
 * closed the prompt today, how many login failures happened today, and the date of the last jump
 * to the normal login page. Daily keys start with a prefix built from today's date, so a new day
 * reads fresh defaults. The last-jump date is one int under a fixed key and is compared against
 * today. A 3-second in-memory flag, set by startLoginCooldown and cleared by a Handler callback,
 * blocks repeated prompts.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.os.Handler;

import com.tencent.mmkv.MMKV;

import java.util.Calendar;

public class OneKeyLoginUtils {
    //是否用户关闭每日一键登录。
    private static final String KEY_USER_CLOSE_TODAY = "USER_CLOSE_TODAY";
    //每日一键登录失败次数。最多两次。
    private static final String KEY_LOGIN_FAIL_COUNT_TODAY = "LOGIN_FAIL_COUNT_TODAY";
    // 记录最近一次跳转短信登录的日期数字

    private static final String KEY_LOGIN_NORMAL_COUNT_TODAY = "LOGIN_NORMAL_COUNT_TODAY";
    private final String TAG = OneKeyLoginUtils.class.getSimpleName();
    private static OneKeyLoginUtils INSTANCE = new OneKeyLoginUtils();

    private boolean loginInProgress = false;   //为true时不再发起登录，3秒后置false

    /**
     * The no-argument Handler binds to the looper of the thread that builds this singleton at
     * class load, so that thread must have a Looper.
     */
    private Handler handler = new Handler();

    // 私有构造函数
    private OneKeyLoginUtils() {

    }

    // 提供一个全局访问点来获取单例对象
    public static OneKeyLoginUtils getInstance() {
        return INSTANCE;
    }

    private String getDateKeyPrefix() {
        Calendar calender = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so month index 2
        // and day 5 give "ymt_<year>_3_5".
        return "ymt_" + calender.get(Calendar.YEAR) + "_" + ((calender.get(Calendar.MONTH) + 1)) + "_" + calender.get(Calendar.DAY_OF_MONTH);
    }
    //返回今天日期的数字
    private int getTodayDateNumber() {
        Calendar calender = Calendar.getInstance();
        // Packs the date as year*10000 + month*100 + day, so month 3 day 5 adds 305. Each day gets
        // a distinct number, which lets isLoginDateChanged compare with a plain equality test.
        return calender.get(Calendar.YEAR) * 10000 + (calender.get(Calendar.MONTH) + 1) * 100 + calender.get(Calendar.DAY_OF_MONTH);
    }

    private boolean isUserClosedToday() {
        return mmkv!=null && mmkv.decodeBool(getDateKeyPrefix() +"_"+ KEY_USER_CLOSE_TODAY, false);
    }

    public boolean canShowOneKeyLogin() {
        int failCount= getTodayLoginFailCount();
        // With no close recorded today, fail counts 0 and 1 allow the prompt; after the second
        // recordLoginFailure the count is 2 and it stays hidden until the date prefix changes.
        return !isUserClosedToday()
                //失败次数不超过两次，可以一键登录
                && failCount< 2;
    }

    public boolean isLoginDateChanged() {
        // True when nothing was stored (0) or the stored date is any other day; after
        // recordNormalLoginToday it stays false for the rest of today.
        return (getStoredLoginDate() != getTodayDateNumber());
    }

    public int getTodayLoginFailCount() {
        return mmkv ==null? 0: mmkv.decodeInt(getDateKeyPrefix() +"_"+ KEY_LOGIN_FAIL_COUNT_TODAY, 0);
    }

    public int getStoredLoginDate() {
        return mmkv ==null? 0: mmkv.decodeInt(KEY_LOGIN_NORMAL_COUNT_TODAY, 0);
    }
    /**
     * Instance field initializers run during construction, so mmkv is set before any method on
     * INSTANCE can be called.
     */
    MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);

    public boolean isLoginInProgress() {
        return loginInProgress;
    }


    public void recordLoginFailure() {
        int failCount= getTodayLoginFailCount();
        if (mmkv != null){
            // The incremented count is written under today's prefixed key, so earlier days'
            // failures never add to it.
            mmkv.encode(getDateKeyPrefix() +"_"+KEY_LOGIN_FAIL_COUNT_TODAY, ++failCount);
        }
    }

    public void startLoginCooldown() {
        loginInProgress = true;
        if (handler != null) {
            // Dropping pending callbacks restarts the full 3-second window on each call, so an
            // older timer cannot clear the flag early.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginInProgress = false;
                }
            }, 3000);
        }
    }

    public void recordNormalLoginToday() {
        if (mmkv!=null){
            mmkv.encode(KEY_LOGIN_NORMAL_COUNT_TODAY, getTodayDateNumber());
        }
    }
    //记录今日是否关闭一键登录
    public void closeOneKeyLoginToday() {
        if (mmkv!=null){
            // Only today's key is set, so the next day's prefix reads false again and the prompt
            // can return.
            mmkv.encode(getDateKeyPrefix() +"_"+ KEY_USER_CLOSE_TODAY, true);
        }
    }

}
