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

    /**
     * Sends what has been counted so far; the counting is util.TrafficStatsUtil's.
     */
    public void refresh() {
        com.cyrotec.app.util.TrafficStatsUtil.getInstance().scheduleUpload();
    }

    /**
     * Counts flow bytes of one kind (modeOne..modeFour: apk, video, download, image) on wifi or
     * not.
     */
    public void update(boolean isWifi, int type, int flow) {
        com.cyrotec.app.util.TrafficStatsUtil.getInstance().recordTraffic(isWifi, type, flow);
    }

    /**
     * The same, with the network type of NetUtil.
     */
    public void update(int netType, int type, int flow) {
        update(netType == com.cyrotec.app.util.NetUtil.NETWORK_WIFI, type, flow);
    }


}
