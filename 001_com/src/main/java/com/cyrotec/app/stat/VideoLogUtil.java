/*
 * Builds and sends video playback log records through one LogReporter singleton. Each public add
 * method calls createLogEntity, which fills a fresh AliLogEntity with shared app, user, device,
 * location, page and carrier context. The add method then sets an event id, one metric field and
 * the video path, and pushes the entity to the reporter. All of them handle failures the same way:
 * the exception goes to LocalLog, is rethrown as a RuntimeException in debug mode, and is
 * otherwise reported through Trace.warnTraceDetail and dropped.
 */
package com.cyrotec.app.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.DeviceInfo;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LocationInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.PageInfo;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Method;

public class VideoLogUtil {
    /**
     * Used both as the AliLogEntity type and as the reporter key. The next four constants are only
     * written into EVENTINFO_EVENT_ID to tell the event kinds apart.
     */
    public static final String videoEventType = "video_event";
    public static final String videoFirstFramesType = "video_first_frames";
    public static final String videoLagType = "video_lag";
    public static final String videoErrorType = "video_error";
    public static final String videoPlayInfoType = "video_play_info";

    private VideoLogUtil() {
        // The reporter is fetched once here, so every add call on the singleton pushes into the
        // same reporter.
        logReporter = LogReporterFactory.getReporter(videoEventType, 10, 10);
    }

    private final LogReporter logReporter;

    /**
     * Each put call passes a null/empty strategy and a fallback value along with the field. If any
     * put or provider call throws, the remaining fields are skipped and the partly filled entity
     * is still returned outside debug mode.
     */
    private AliLogEntity createLogEntity() {
        AliLogEntity pageEventEntity = new AliLogEntity(videoEventType, LogLevel.INFO);
        try {
            pageEventEntity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);//应用id
            pageEventEntity.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");//渠道号
            pageEventEntity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFcode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            pageEventEntity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);//版本号

            pageEventEntity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getAppUid(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");//应用用户id
            pageEventEntity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");//客户id

            pageEventEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");//设备商
            pageEventEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");//设备名
            pageEventEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");//网络类型
            pageEventEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");//操作系统版本

            pageEventEntity.putLocation(LocationInfo.LOCATION_LATITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLatitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);//经纬度
            pageEventEntity.putLocation(LocationInfo.LOCATION_LONGITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLongitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);

            // The instanceof test is also false when there is no current activity, so page code,
            // name and referer type are set only when the top activity is a PageEventActivity;
            // otherwise they stay absent.
            if (BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
                PageEventActivity currentActivity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
                pageEventEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, currentActivity.getPageId(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);//页面id
                pageEventEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, currentActivity.getPageName(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);//页面名称
                pageEventEntity.putPageInfo(PageInfo.PAGEINFO_REFERER_TYPE, "page", LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);//上一页面类型
            }

            // getOperatorName runs its SIM check, its mobile-data check and the code lookup again
            // for every entity built.
            pageEventEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, getOperatorName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");//拨号运营商
            pageEventEntity.putEventInfo(EventInfo.EVENTINFO_SOURCE, BaseYMTApp.getInstance().getUserInfoProvider().getSource(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            pageEventEntity.putEventInfo(EventInfo.EVENTINFO_POSITION, BaseYMTApp.getInstance().getUserInfoProvider().getPosition(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/VideoLogUtil");
            // In debug builds the failure surfaces as a crash; in release it only becomes a trace
            // warning and the entity is returned.
            if (BaseYMTApp.getInstance().isDebugMode()) {
                //debug模式抛出异常，检查代码问题
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/VideoLogUtil");
            }
        }
        // Reached after a caught failure too, so callers never receive null.
        return pageEventEntity;
    }

    /**
     * 获得运营商名称
     */
    private String getOperatorName() {
        // The checks run in order: no SIM returns a fixed text, then mobile data off returns
        // another fixed text, and only after both pass is the SIM operator code mapped.
        // isMobileDataEnabled returns false when its reflective call fails, and that case also
        // yields the mobile-data-off text.
        if (!isSimCardAvailable()) {
            Log.d("gtygty", "获取设备拨号运营商: 无sim卡");
            return "无sim卡";
        }

        if (!isMobileDataEnabled(BaseYMTApp.getAppContext())) {
            Log.d("gtygty", "获取设备拨号运营商: 蜂窝数据未打开");
            return "蜂窝数据未打开";
        }

        TelephonyManager telephonyManager =
                (TelephonyManager) BaseYMTApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // SIM卡提供商的运营商代码
        String IMSI = telephonyManager.getSimOperator();
        // The SIM operator code, not the network operator, decides the reported carrier here.
        return getOperatorNameByCode(IMSI);
    }

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static VideoLogUtil instance;

    /**
     * 单例模式
     */
    public static VideoLogUtil getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops a
        // second construction when two threads both pass the outer check before either has
        // assigned the field.
        if (null == instance) {
            synchronized (VideoLogUtil.class) {
                if (null == instance) {
                    instance = new VideoLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获得运营商名称
     */
    private String getOperatorNameByCode(String IMSI) {
        // Each comparison calls equals on the literal, so a null code matches nothing and ends in
        // the final branch. Codes listed in none of the three groups also get the catch-all name.
        if ("46001".equals(IMSI) || "46006".equals(IMSI) || "46009".equals(IMSI)) {
            Log.d("gtygty", "获取设备拨号运营商: 中国联通");
            return "中国联通";
        } else if ("46000".equals(IMSI) || "46002".equals(IMSI) || "46004".equals(IMSI) || "46007".equals(IMSI)) {
            Log.d("gtygty", "获取设备拨号运营商: 中国移动");
            return "中国移动";
        } else if ("46003".equals(IMSI) || "46005".equals(IMSI) || "46011".equals(IMSI)) {
            Log.d("gtygty", "获取设备拨号运营商: 中国电信");
            return "中国电信";
        } else {
            Log.d("gtygty", "获取设备拨号运营商: 其它运营商");
            return "其它运营商";
        }
    }

    /**
     * 获取网络运营商名称
     */
    private String getNetworkOperatorName() {
        if (!isSimCardAvailable()) {
            return "无sim卡";
        }

        TelephonyManager telephonyManager =
                (TelephonyManager) BaseYMTApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // 返回当前网络接入的运营商代码
        String networkOperator = telephonyManager.getNetworkOperator();
        return getOperatorNameByCode(networkOperator);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either result counts as no SIM card.
     */
    private boolean isSimCardAvailable() {
        TelephonyManager telephonyManager = (TelephonyManager) BaseYMTApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // 返回SIM卡提供商的国际运营商码
        String simOperator = telephonyManager.getSimOperator();
        return !TextUtils.isEmpty(simOperator);
    }

    /**
     * 检查蜂窝流量是否开启
     *
     * @param context 上下文句柄
     * @return boolean 若开启则返回true
     */
    private boolean isMobileDataEnabled(Context context) {
        try {
            // The method is looked up by name on ConnectivityManager and made accessible before it
            // is invoked. Any Throwable, such as the method being absent, is caught and leads to
            // the false return below.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (boolean) method.invoke((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/stat/VideoLogUtil");
            Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
        }
        return false;
    }

    /**
     * The duration goes into EVENTINFO_ITEM1 under the first-frames event id. createLogEntity runs
     * before the try block, so its debug-mode RuntimeException propagates from here unchanged.
     */
    public void addFirstFrameEvent(long add_1st_frame_duration, String video_path) {
        Log.d("gtygty", "add_1st_frame_duration == " + add_1st_frame_duration);
        AliLogEntity firstFramesEntity = createLogEntity();
        try {
            firstFramesEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, videoFirstFramesType, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            firstFramesEntity.putEventInfo(EventInfo.EVENTINFO_ITEM1, add_1st_frame_duration, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            firstFramesEntity.putEventInfo(EventInfo.EVENTINFO_PATH, video_path, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            // Pushed only after all three fields are set; an exception in any put skips the push,
            // so no record is sent.
            logReporter.push(firstFramesEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/VideoLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                //debug模式抛出异常，检查代码问题
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/VideoLogUtil");
            }
        }
    }

    /**
     * This uses the same first-frames event id as addFirstFrameEvent, so the only difference
     * between the two records is the field that holds the value: EVENTINFO_ITEM2 here,
     * EVENTINFO_ITEM1 there.
     */
    public void addNextFrameEvent(long add_next_frame_duration, String video_path) {
        Log.d("gtygty", "add_next_frame_duration == " + add_next_frame_duration);

        AliLogEntity firstFramesEntity = createLogEntity();
        try {
            firstFramesEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, videoFirstFramesType, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            firstFramesEntity.putEventInfo(EventInfo.EVENTINFO_ITEM2, add_next_frame_duration, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            firstFramesEntity.putEventInfo(EventInfo.EVENTINFO_PATH, video_path, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            logReporter.push(firstFramesEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/VideoLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                //debug模式抛出异常，检查代码问题
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/VideoLogUtil");
            }
        }
    }

    /**
     * The error code is a string field: null or empty becomes "" rather than failing, because the
     * strategy is STRING_EMPTY_DEFAULT.
     */
    public void addVideoErrorEvent(String err_code, String video_path) {
        Log.d("gtygty", "add_video_error_event == " + err_code);
        AliLogEntity videoErrorEntity = createLogEntity();
        try {
            videoErrorEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, videoErrorType, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            videoErrorEntity.putEventInfo(EventInfo.EVENTINFO_ERR_CODE, err_code, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            videoErrorEntity.putEventInfo(EventInfo.EVENTINFO_PATH, video_path, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            logReporter.push(videoErrorEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/VideoLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                //debug模式抛出异常，检查代码问题
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/VideoLogUtil");
            }
        }
    }

    /**
     * The dropped-frame count is stored in EVENTINFO_COST under the lag event id.
     */
    public void addFpsDropEvent(long add_fps_drop_num, String video_path) {
        Log.d("gtygty", "add_fps_drop_num == " + add_fps_drop_num);
        AliLogEntity videoLagEntity = createLogEntity();
        try {
            videoLagEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, videoLagType, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            videoLagEntity.putEventInfo(EventInfo.EVENTINFO_COST, add_fps_drop_num, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            videoLagEntity.putEventInfo(EventInfo.EVENTINFO_PATH, video_path, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            logReporter.push(videoLagEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/VideoLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                //debug模式抛出异常，检查代码问题
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/VideoLogUtil");
            }
        }
    }

    /**
     * The play-info value is stored in EVENTINFO_TOTAL under the play-info event id.
     */
    public void addVideoPlayInfoEvent(long add_video_play_info, String video_path) {
        Log.d("gtygty", "add_video_play_info == " + add_video_play_info);
        AliLogEntity playInfoEntity = createLogEntity();
        try {
            playInfoEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, videoPlayInfoType, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            playInfoEntity.putEventInfo(EventInfo.EVENTINFO_TOTAL, add_video_play_info, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            playInfoEntity.putEventInfo(EventInfo.EVENTINFO_PATH, video_path, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            logReporter.push(playInfoEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/VideoLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                //debug模式抛出异常，检查代码问题
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/VideoLogUtil");
            }
        }
    }

}
