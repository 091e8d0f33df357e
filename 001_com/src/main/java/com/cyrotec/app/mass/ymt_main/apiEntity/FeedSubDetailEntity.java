/*
 * Holds a plain-text feed entry, such as a purchase or order message, as an integer style code
 * plus its content.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 功能描述：动态中心纯文字消息实体类(如采购，订单)
 */
public class FeedSubDetailEntity {
    public int style;//样式
    public String content;//内容
}
