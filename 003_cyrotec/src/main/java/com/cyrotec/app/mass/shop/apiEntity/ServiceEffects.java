/*
 * Chat and call counts, each paired with an integer success rate.
 */
package com.cyrotec.app.mass.shop.apiEntity;

/**
 * 服务效果数据
 */

public class ServiceEffects {
    public int chat_num;
    public int chat_succ_rate;
    public int call_num;
    public int call_succ_rate;
}
