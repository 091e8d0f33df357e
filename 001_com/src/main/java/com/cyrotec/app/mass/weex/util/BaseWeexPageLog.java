/*
 * Builds an AliLogEntity for weex page logs and fills its page, user, device, app and process
 * sections from the BaseYMTApp singleton's providers and from android.os.Process and Looper. Every
 * put call passes the value together with a LogNullEmptyStrategy constant and a fallback value,
 * and those pairs differ by section. The tag and code constants are public; createLogEntity itself
 * uses only PAGE_LOG_APP_CHANNEL and LOG_WEEX_TAG.
 */
package com.cyrotec.app.mass.weex.util;

import android.os.Looper;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.DeviceInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.PageInfo;
import com.cyrotec.app.log.ali.ProcessInfo;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.utils.AilLogStagUtils;
import com.cyrotec.app.util.AppActivityManager;

public class BaseWeexPageLog {
    /**
     * appchannel
     */
    public static final String PAGE_LOG_APP_CHANNEL = "weex";
    /**
     * TAG
     */
    public static final String LOG_WEEX_TAG = "log_weex";
    /**
     * white_page
     */
    public static final String WEEX_WHITE_PAGE_TAG = "weex_white_page";
    /**
     * 异常log曝点
     */
    public static final String WEEX_EXCEPTION_TAG = "weex_exception";

    /**
     * weex降级
     */
    public static final String WEEX_DEMOTION_TAG = "weex_demotion";
    /**
     * 6666
     */
    public static final String WEEX_CODE_6666 = "6666";
    /**
     * 6667
     */
    public static final String WEEX_CODE_6667 = "6667";

    /**
     * 抽出异常日志
     */
    public AliLogEntity createLogEntity(boolean is_weex, LogLevel logLevel) throws Exception {
        // The flag only selects the first constructor argument: true gives "weex", false gives
        // "log_weex".
        AliLogEntity entity = new AliLogEntity(is_weex ? PAGE_LOG_APP_CHANNEL : LOG_WEEX_TAG, logLevel);
        // A null current activity also fails the instanceof test, so stag and referer data are
        // added only for a PageEventActivity. getCurrentActivity is read three times, so the cast
        // assumes it does not change in between.
        if (BaseYMTApp.getInstance().getCurrentActivity() != null && BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {

            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
            /** 埋码数据信息 **/
            AilLogStagUtils.addStagInfoWithDefaults(entity, activity);
            /** update lastPageName **/
            entity.putPageInfo(PageInfo.PAGEINFO_REFERER, activity.getLastPageName()
                    , LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");

        }
        /** 用户信息 app Userid **/
        entity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId()
                , LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
        /** 用户信息 app CustomerID **/
        entity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId()
                , LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
        /** 设备信息 **/
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        // All device string fields pass STRING_EMPTY_THROW_FIELD with an empty default. The user
        // fields above pass STRING_EMPTY_DEFAULT with "0" instead.
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_ROM_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getRomVersion()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_ARMEABI, BaseYMTApp.getInstance().getDeviceInfoProvider().getAbi()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        // The two memory values use a NUMBER_ strategy rather than a STRING_ one, unlike the
        // device fields before them.
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_EXTERNAL_MEMORY, BaseYMTApp.getInstance().getDeviceInfoProvider().getExternalMemory()
                , LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");
        entity.putDeviceInfo(DeviceInfo.DEVICEINFO_INTERNAL_MEMORY, BaseYMTApp.getInstance().getDeviceInfoProvider().getInternalMemory()
                , LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");
        /** app信息 **/
        entity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId()
                , LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
        // The app id, version and fcode are the only fields here whose strategy names end in
        // THROW_LOG, and each passes null as its fallback.
        entity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
        entity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFcode()
                , LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
        entity.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel()
                , LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        /** 进程信息 **/
        //proc
        entity.putProcessInfo(ProcessInfo.PROCESSINFO_PROC, android.os.Process.myPid()
                , LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");
        // myPid and myTid return primitive ints, so the NUMBER_NULL strategy and the fallbacks (""
        // for the process id, -1 for the thread id) are passed here but the value is never null.
        entity.putProcessInfo(ProcessInfo.PROCESSINFO_THREAD, android.os.Process.myTid()
                , LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, -1);
        // The stored foreground flag is the negation of AppActivityManager.getInstance().isInBackground(). Keep the ! if
        // that call is swapped.
        entity.putProcessInfo(ProcessInfo.PROCESSINFO_IS_FOREGROUND, !AppActivityManager.getInstance().isInBackground()
                , LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, false);
        // Looper.myLooper() is null on a thread without a Looper, and that still compares as not
        // the main looper, giving false.
        entity.putProcessInfo(ProcessInfo.PROCESSINFO_IS_MAIN_THREAD, Looper.myLooper() == Looper.getMainLooper()
                , LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, false);
        // The entity is returned unsent; the caller decides where it goes.
        return entity;
    }

}
