package com.cyrotec.app.entity;

/**
 * A stored row of traffic stats: the traffic data plus ts, the day's midnight in ms that the row
 * is kept under.
 */
public class TrafficDataEntity extends TrafficData {
    public long ts;
}
