/*
 * Contact and visitor totals, each with its own integer trend code.
 */
package com.cyrotec.app.mass.shop.apiEntity;

/**
 * 数据统计
 */

public class SummaryData {
    public int contact_num;
    public int visitor_num;
    public int contact_trend;//0下降 1 上升 2 不变
    public int visitor_trend;
}
