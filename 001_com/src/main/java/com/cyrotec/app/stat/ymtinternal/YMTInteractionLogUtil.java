/*
 * Logs user interactions on a subject as "log_click" entities and pushes them to a shared
 * reporter. logInteraction fills user and app fields, then page fields from the current
 * PageEventActivity, or blanks when there is none. It adds the event id, stag fields via
 * AilLogStagUtils, and finally the subject, subject id and content. Unlike the other loggers here,
 * a failure is only logged locally and printed, never rethrown, whatever the debug mode.
 */
package com.cyrotec.app.stat.ymtinternal;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.PageInfo;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.utils.AilLogStagUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTInteractionLogUtil {
    /**
     * Declared volatile, so a thread that reads a non-null instance also sees its reporter fully
     * assigned.
     */
    private static volatile YMTInteractionLogUtil instance;
    private final LogReporter reporter;

    /**
     * Serves as both the reporter key and the entity type; unlike the other loggers' type
     * constants, it is private.
     */
    private static final String logType = "log_click";

    private YMTInteractionLogUtil() {
        // Created with 20 and 20, where the click and crash loggers pass 10 and 10; the factory
        // defines what the values mean.
        reporter = LogReporterFactory.getReporter(logType,20,20);
    }

    public static YMTInteractionLogUtil getInstance() {
        if (instance == null) {
            synchronized (YMTInteractionLogUtil.class) {
                if (instance == null) {
                    instance = new YMTInteractionLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * subjectId is a primitive long and so always present. Nothing is returned, and no exception
     * raised inside the try reaches the caller.
     */
    public void logInteraction(String eventId, String subject, long subjectId, String content) {
        AliLogEntity aliLogEntity = new AliLogEntity(logType, LogLevel.INFO);

        try {
            // Uid and customer id both fall back to "0" under a null-default strategy, whereas the
            // other loggers put the uid with an empty-default strategy.
            aliLogEntity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUid(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "0");
            aliLogEntity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "0");
            aliLogEntity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            aliLogEntity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            aliLogEntity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFCode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            aliLogEntity.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");

            // Besides the fields the click logger writes, this branch also records
            // PAGEINFO_PAGE_TYPE from the activity; the else branch writes blanks for the same
            // five keys.
            if(BaseYMTApp.getInstance().getCurrentActivity() != null && BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
                PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, activity.getAllPageId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, activity.getAllPageName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_SUBTIME, activity.getAllRefExt(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_TYPE, activity.getPageType(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_REFERER, activity.getLastPageName(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");
            } else {
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_SUBTIME, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_TYPE, "", LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_REFERER, "", LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");
            }

            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, eventId, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            // Stag fields are added by AilLogStagUtils from the current activity itself, outside
            // the PageEventActivity check above.
            AilLogStagUtils.logCurrentActivityStag(aliLogEntity);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_SUBJECT, subject, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_SUBJECT_ID, subjectId, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_CONTENT, content, LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");

            reporter.push(aliLogEntity);

        } catch (Exception e) {
            // Errors are swallowed in every build: they are logged locally and their stack trace
            // is printed, with no debug rethrow and no trace warning.
            LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/YMTInteractionLogUtil");
            e.printStackTrace();
        }
    }

}
