/*
 * Statistics snapshot: a timestamp plus float series for contacts and visitors.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import java.util.List;

/**
 * 数据统计
 */

public class DetailData {
    public long last_time;//时间戳
    public List<Float> contact_array;
    public List<Float> visitor_array;
}
