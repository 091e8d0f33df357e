/*
 * Collects a freight request: source and destination adcodes, truck sizes and types, goods,
 * expected time, weight, time interval, price and remarks. Numeric fields start at -1 to mean
 * unset. The string setters for weight and price log unparsable input and reset the field to -1.
 * isLegal checks that the required fields have been set.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class LogisPublishEntity {

    private long source_adcode = -1;//货源地adcode
    private long dest_adcode = -1;//目的地adcode
    private List<Long> truck_size = new ArrayList<>(); //车长
    private List<Long> truck_type = new ArrayList<>(); //车型
    private String remarks = ""; //备注
    private String goods = ""; //货物
    private String expect_time = "";//预计发货时间
    private long weight = -1; //重量
    private long time_interval = -1;

    public long getDest_adcode() {
        return dest_adcode;
    }

    public String getExpect_time() {
        return expect_time;
    }

    public String getGoods() {
        return goods;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getSource_adcode() {
        return source_adcode;
    }

    public long getTime_interval() {
        return time_interval;
    }

    public long getTransport_price() {
        return transport_price;
    }

    public List<Long> getTruck_size() {
        return truck_size;
    }

    public List<Long> getTruck_type() {
        return truck_type;
    }

    public long getWeight() {
        return weight;
    }

    /**
     * Returns false if source, destination, weight or time interval is still -1, if either truck
     * list is empty, or if goods or expect_time is empty. remarks and transport_price are not
     * checked, and a weight of 0 passes.
     */
    public boolean isLegal() {
        if (source_adcode == -1 || dest_adcode == -1
                || truck_type.isEmpty() || truck_size.isEmpty() || TextUtils.isEmpty(goods) || weight == -1 || time_interval == -1 || TextUtils.isEmpty(expect_time)) {
            return false;
        } else {
            return true;
        }
    }

    public void setDest_adcode(long dest_adcode) {
        this.dest_adcode = dest_adcode;
    }

    public void setExpect_time(String expect_time) {
        this.expect_time = expect_time;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSource_adcode(long source_adcode) {
        this.source_adcode = source_adcode;
    }

    public void setTime_interval(long time_interval) {
        this.time_interval = time_interval;
    }

    public void setTransport_price(long transport_price) {
        this.transport_price = transport_price;
    }

    /**
     * Stores the caller's list reference itself. A null list here would make isLegal throw when it
     * calls isEmpty.
     */
    public void setTruck_size(List<Long> truck_size) {
        this.truck_size = truck_size;
    }

    public void setTruck_type(List<Long> truck_type) {
        this.truck_type = truck_type;
    }

    /**
     * Parses a decimal long, so "12" gives 12, while "12.5", "" or null leave weight at -1, which
     * isLegal rejects.
     */
    public void setWeight(String weight) {
        try {
            this.weight = Long.parseLong(weight);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/apiEntity/LogisPublishEntity");
            this.weight = -1;
        }
    }

    private long transport_price = -1;

    public void setTransport_price(String transport_price) {
        try {
            this.transport_price = Long.parseLong(transport_price);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/apiEntity/LogisPublishEntity");
            this.transport_price = -1;
        }
    }

}
