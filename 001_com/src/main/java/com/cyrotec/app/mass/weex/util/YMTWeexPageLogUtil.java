/*
 * Reports weex runtime exceptions and white pages as structured log entities pushed to a reporter
 * named weex. Both methods copy the config's desc as the page name, its ver, its preload as the
 * event type, and its business. They then add an event id, an error code and a message brief
 * before pushing. A failure while building or pushing is logged locally, then rethrown in debug
 * mode or sent as a warning trace otherwise.
 */
package com.cyrotec.app.mass.weex.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.PageInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.stat.ymtinternal.YMTPageLogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTWeexPageLogUtil extends BaseWeexPageLog {
    private static YMTWeexPageLogUtil instance;
    private final LogReporter logReporter;

    private YMTWeexPageLogUtil() {
        logReporter = LogReporterFactory.getReporter("weex",10,10);
    }

    /**
     * Lazy creation under a lock, with the null check repeated inside the lock.
     */
    public static YMTWeexPageLogUtil getInstance() {
        if (instance == null) {
            synchronized (YMTPageLogUtil.class) {
                if (instance == null) {
                    instance = new YMTWeexPageLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts a null config. In that case the page name comes from the app's current page, the
     * version is 0 and the business is empty, so the event is still sent.
     */
    public void reportWeexException(WeexConfigEntity weexConfigEntity, String errCode, String errMsg) {
        try {
            AliLogEntity aliLogEntity = createLogEntity(true, LogLevel.ERROR);
            if (weexConfigEntity != null) {
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, weexConfigEntity.desc, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION,weexConfigEntity.ver,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                aliLogEntity.putEventInfo(EventInfo.EVENTINFO_TYPE,weexConfigEntity.preload,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,"0");
                aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, weexConfigEntity.business, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            } else {
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, BaseYMTApp.getInstance().getPageName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION,0,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            }
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, "weex_exception", LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_ERR_CODE, errCode, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BRIEF,errMsg,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,"");
            logReporter.push(aliLogEntity);
        } catch (Exception e) {
            // In the release branch the exception is only traced, so callers receive no exception
            // from that path.
            LocalLog.log(e, "com/ymt360/app/mass/weex/util/YMTWeexPageLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/mass/weex/util/YMTWeexPageLogUtil");
            }
        }
    }

    public void reportWeexWhitePage(WeexConfigEntity weexConfigEntity, String errCode, String errMsg) {
        // A null config sends nothing at all, not even the trace below, unlike
        // reportWeexException.
        if(weexConfigEntity == null){
            return;
        }
        // This trace is sent before the entity is built, so it is recorded even if building or
        // pushing fails later. For example, name home, ver 3, errCode E1 and errMsg oops give
        // pageName:home@3;errCode:E1;errMsg:oops.
        Trace.warnTraceDetail("weex_white_page","pageName:" + weexConfigEntity.name +"@"+weexConfigEntity.ver
                +";errCode:"+errCode+";errMsg:"+errMsg,"com/ymt360/app/mass/weex/util/YMTWeexPageLogUtil");
        try {
            AliLogEntity aliLogEntity = createLogEntity(true,LogLevel.ERROR);
            // The entity uses desc as its page name while the trace above used name, so the two
            // records of one white page can show different page names.
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME,weexConfigEntity.desc,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,null);
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION,weexConfigEntity.ver,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_TYPE,weexConfigEntity.preload,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,"0");
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS,weexConfigEntity.business,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,null);

            //set event_id to weex_white_page
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID,"weex_white_page",LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_ERR_CODE,errCode,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BRIEF,errMsg,LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD,"");
            logReporter.push(aliLogEntity);
        }catch (Exception e){
            LocalLog.log(e,"com/ymt360/app/mass/weex/util/YMTWeexPageLogUtil");
            if(BaseYMTApp.getInstance().isDebugMode()){
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error",e.getMessage()+"","com/ymt360/app/mass/weex/util/YMTWeexPageLogUtil");
            }
        }

    }
}
