/*
 * Builds network-request log records and queues them for upload. logNetEvent parses a JSON
 * description of one request into a NetLogEntity. It gets an AliLogEntity from requireEntity,
 * which buildEntity has prefilled with user, device, app and location fields from the BaseYMTApp
 * providers. It then adds event and detail fields chosen by the request's status and pushes the
 * record to the one LogReporter for the "log_net" type, which is created in the private
 * constructor and reached only through the singleton from getInstance. Exceptions raised along
 * this path are caught and printed, so a failed record is dropped and never reaches the caller.
 */
package com.cyrotec.app.stat.ymtinternal;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.entity.NetLogEntity;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.DetailInfo;
import com.cyrotec.app.log.ali.DeviceInfo;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LocationInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

public class YMTNetLogUtil {
    /**
     * Type tag used twice: to pick the reporter and to label every entity buildEntity creates, so
     * records and reporter agree.
     */
    private static final String netLogType = "log_net";
    /**
     * Passed unchanged as the second argument of LogReporterFactory.getReporter; what it limits is
     * defined by the factory.
     */
    private final static int maxCount = 20;
    /**
     * Passed unchanged as the third argument of LogReporterFactory.getReporter.
     */
    private final static int overexertTime = 20;
    /**
     * The one reporter that every record from this singleton is pushed to.
     */
    private final LogReporter reporter;

    private YMTNetLogUtil() {
        reporter = LogReporterFactory.getReporter(netLogType, maxCount, overexertTime);
    }

    /**
     * volatile, so a thread that sees a non-null reference in the unlocked first check of
     * getInstance also sees the reporter the constructor assigned.
     */
    private static volatile YMTNetLogUtil instance;

    public static YMTNetLogUtil getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check,
        // inside the lock, stops two threads that both passed the first check from each building a
        // reporter.
        if (instance == null) {
            synchronized (YMTNetLogUtil.class) {
                if (instance == null) {
                    instance = new YMTNetLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 网络请求日志
     *
     * @param json NetLogEntity 的 json
     */
    @SuppressLocalLog
    public void logNetEvent(String logStrategyEnum, String json) {
        try {
            // requireEntity throws when buildEntity returned null. logStrategyEnum must exactly
            // match a LogLevel constant name, or LogLevel.valueOf throws. Both cases jump to the
            // catch, and nothing is pushed.
            AliLogEntity entity = requireEntity(logStrategyEnum);
            // A fresh Gson is made on every call. Malformed JSON throws, and a null result (as for
            // null input) makes the next field read throw NullPointerException; both end in the
            // catch.
            NetLogEntity netEntity = new Gson().fromJson(json, NetLogEntity.class);
            // Every record gets the NET_EVENT_RESPONSE string as its event id, whatever the
            // status. Path and domain are written before the switch, so records with an unhandled
            // status still carry them.
            entity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, NetEvent.NET_EVENT_RESPONSE.getEvent(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
            entity.putEventInfo(EventInfo.EVENTINFO_PATH, netEntity.path, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
            entity.putEventInfo(EventInfo.EVENTINFO_DOMAIN, netEntity.host, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
            // The status picks the extra fields. For example, status 1 adds only logid and ts,
            // while statuses 2 and 5 add the widest set: logid, ts, URL, error message, both
            // bodies, stack and a numeric error code.
            switch (netEntity.status) {
                case 1:
                    entity.putEventInfo(EventInfo.EVENTINFO_PATH, netEntity.path, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_LOGID, netEntity.logid, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_DOMAIN, netEntity.host, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_TS, netEntity.ts, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    break;
                case 2:
                case 5:
                    entity.putEventInfo(EventInfo.EVENTINFO_PATH, netEntity.path, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_LOGID, netEntity.logid, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_DOMAIN, netEntity.host, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_URL, netEntity.request_url, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_ERR_MSG, netEntity.message, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_REQUEST_BODY, netEntity.request_body, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_RESPONSE_BODY, netEntity.response_body, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_STACK, netEntity.stack, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    // The error code here uses NUMBER_NULL_DEFAULT with default 0, while case 4
                    // writes the same key with a string strategy and a null default.
                    entity.putEventInfo(EventInfo.EVENTINFO_ERR_CODE, netEntity.code, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                    entity.putEventInfo(EventInfo.EVENTINFO_LOGID, netEntity.logid, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_TS, netEntity.ts, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    break;
                // Status 3 carries the URL, both bodies, the message and ts, but no logid and no
                // error code.
                case 3:
                    entity.putEventInfo(EventInfo.EVENTINFO_PATH, netEntity.path, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_DOMAIN, netEntity.host, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_URL, netEntity.request_url, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_REQUEST_BODY, netEntity.request_body, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_RESPONSE_BODY, netEntity.response_body, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_ERR_MSG, netEntity.message, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_TS, netEntity.ts, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    break;
                // Status 4 matches statuses 2 and 5 except that it has no stack and writes the
                // code with the string strategy.
                case 4:
                    entity.putEventInfo(EventInfo.EVENTINFO_PATH, netEntity.path, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_DOMAIN, netEntity.host, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_URL, netEntity.request_url, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_LOGID, netEntity.logid, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_REQUEST_BODY, netEntity.request_body, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_RESPONSE_BODY, netEntity.response_body, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putDetailInfo(DetailInfo.DETAILINFO_ERR_MSG, netEntity.message, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_TS, netEntity.ts, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    entity.putEventInfo(EventInfo.EVENTINFO_ERR_CODE, netEntity.code, LogNullEmptyStrategy.STRING_NULL_DEFAULT, null);
                    break;
                // Any other status, including 0 from a missing JSON field, keeps only the
                // prefilled fields plus event id, path and domain.
                default:
                    break;
            }
            // Reached only when every earlier step succeeded, so a record is pushed whole or not
            // at all.
            reporter.push(entity);
        } catch (Exception e) {
            // The exception is only printed, and the caller gets no signal that the record was
            // dropped.
            e.printStackTrace();
        }
    }

    @SuppressLocalLog
    private AliLogEntity buildEntity(String logStrategyEnum) {
        // LogLevel.valueOf runs outside the try, so an unknown level name propagates to
        // logNetEvent instead of turning into a null return.
        AliLogEntity logEntityInfo = new AliLogEntity(netLogType, LogLevel.valueOf(logStrategyEnum));
        // Fallbacks by LogNullEmptyStrategy: user and customer id fall back to "0", net type and
        // channel to "", and latitude and longitude to 0. App id, version and fcode use the
        // THROW_LOG strategies with no default.
        try {
            /*user info*/
            logEntityInfo.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            logEntityInfo.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            /*device info*/
            logEntityInfo.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            /*app info*/
            logEntityInfo.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            logEntityInfo.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            logEntityInfo.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFcode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            logEntityInfo.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            /*location info*/
            logEntityInfo.putLocation(LocationInfo.LOCATION_LATITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLatitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            logEntityInfo.putLocation(LocationInfo.LOCATION_LONGITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLongitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            // Returned only after every put succeeded; any exception discards the partly filled
            // entity.
            return logEntityInfo;
        } catch (Exception e) {
            e.printStackTrace();
            // null is the failure signal that requireEntity turns into an exception.
            return null;
        }
    }

    @SuppressLocalLog
    private AliLogEntity requireEntity(String logStrategyEnum) throws Exception {
        AliLogEntity entity = buildEntity(logStrategyEnum);
        // Turns the null result into a checked exception, so logNetEvent can abort through its
        // single catch.
        if (entity == null) {
            throw new Exception("buildNetCommonAliLogEntity is not be null");
        }
        return entity;
    }

    /**
     * Pairs each constant with the string that is stored as the event id of a network record.
     */
    public enum NetEvent {
        NET_EVENT_RESPONSE("response"), NET_EVENT_REQUEST("request");
        private String event;

        NetEvent(String event) {
            this.event = event;
        }

        public String getEvent() {
            return this.event;
        }
    }

}
