package com.cyrotec.app.stat;

import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.EventItem;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.stat.ymtinternal.YMTStatLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * App stat events (timings, counts) sent through YMTStatLogUtil: an event id plus typed params.
 */
public class AppStatServiceUtil {

    /**
     * A param of a stat event: the record field it fills, what to do with a null or empty value,
     * and the default used then.
     */
    public enum AppStatParam {
        BRIEF(EventInfo.EVENTINFO_BRIEF, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, ""),
        DURATION(EventInfo.EVENTINFO_DURATION, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0L),
        COST(EventInfo.EVENTINFO_COST, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0L),
        TOTAL(EventInfo.EVENTINFO_TOTAL, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0L);

        private final EventItem eventItem;
        private final LogNullEmptyStrategy nullEmptyStrategy;
        private final Object def;

        AppStatParam(EventItem eventItem, LogNullEmptyStrategy nullEmptyStrategy, Object def) {
            this.eventItem = eventItem;
            this.nullEmptyStrategy = nullEmptyStrategy;
            this.def = def;
        }

        public EventItem getEventItem() {
            return eventItem;
        }

        public LogNullEmptyStrategy getNullEmptyStrategy() {
            return nullEmptyStrategy;
        }

        public Object getDef() {
            return def;
        }
    }

    public static class Builder {
        private final String eventId;
        private final Map<AppStatParam, Object> params = new HashMap<>();

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public Builder put(AppStatParam param, Object value) {
            params.put(param, value);
            return this;
        }

        public String getEventId() {
            return eventId;
        }

        public Map<AppStatParam, Object> getParams() {
            return params;
        }

        public void report() {
            YMTStatLogUtil.getInstance().reportStat(this);
        }
    }

    /**
     * A measured time, e.g. cold start, in ms.
     */
    public static void reportTime(String eventId, String brief, long duration) {
        new Builder(eventId).put(AppStatParam.BRIEF, brief).put(AppStatParam.DURATION, duration).report();
    }

    /**
     * An event with a count.
     */
    public static void reportEvent(String eventId, String brief, long total) {
        new Builder(eventId).put(AppStatParam.BRIEF, brief).put(AppStatParam.TOTAL, total).report();
    }

    /**
     * A step and what it cost, in ms.
     */
    public static void trackEvent(String eventId, String brief, long cost) {
        new Builder(eventId).put(AppStatParam.BRIEF, brief).put(AppStatParam.COST, cost).report();
    }
}
