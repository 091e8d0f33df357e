/*
 * Copies a list of TrafficDataEntity records into new TrafficData objects, field by field, keeping
 * their order.
 */
package com.cyrotec.app.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TrafficDataList {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<TrafficData> data;

    public TrafficDataList() {
    }

    /**
     * Each call replaces data with a new list. An empty input gives an empty list, and a null
     * input makes the loop throw.
     */
    public void setData(List<TrafficDataEntity> trafficDatas) {
        if (PatchProxy.proxy(new Object[]{trafficDatas}, this, changeQuickRedirect, false, 633, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        data = new ArrayList<TrafficData>();
        TrafficData trafficData;
        for (TrafficDataEntity trafficDataTemp : trafficDatas) {
            trafficData = new TrafficData();
            trafficData.image_down = trafficDataTemp.image_down;
            trafficData.apk = trafficDataTemp.apk;
            trafficData.video_down = trafficDataTemp.video_down;
            trafficData.download = trafficDataTemp.download;
            trafficData.wifi = trafficDataTemp.wifi;
            trafficData.f_code = trafficDataTemp.f_code;
            trafficData.time = trafficDataTemp.time;
            data.add(trafficData);
        }
    }

}
