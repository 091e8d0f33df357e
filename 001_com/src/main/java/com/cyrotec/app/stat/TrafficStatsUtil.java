package com.cyrotec.app.stat;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 工具类描述: 流量
 *
 */
public class TrafficStatsUtil {
    private static TrafficStatsUtil instance;
    public static final String TRAFFIC_STATS_KEY = "traffic_stats";

    public int modeOne = 1;
    public int modeTwo = 2;
    public int modeThree = 3;
    public int modeFour = 4;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private void init() {
    }

    /**
     * Formatting now as a date and parsing it back drops the time of day. The result is today's
     * midnight in the default time zone, in milliseconds.
     */
    private long getTodayMillis() throws ParseException {
        return dateFormat.parse(dateFormat.format(System.currentTimeMillis())).getTime();
    }

    public static TrafficStatsUtil getInstance() {

        if (instance == null) {
            instance = new TrafficStatsUtil();
        }
        return instance;
    }

    public void refresh() {
    }

    public void update(boolean forPlugin, int type, int flow) {
    }


}
