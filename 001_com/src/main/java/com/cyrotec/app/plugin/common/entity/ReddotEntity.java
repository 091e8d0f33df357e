package com.cyrotec.app.plugin.common.entity;

/**
 * 红点记录：上次点击时间与再次显示前的间隔（秒）。
 */
public class ReddotEntity {
    public long time;
    public long interval;
}
