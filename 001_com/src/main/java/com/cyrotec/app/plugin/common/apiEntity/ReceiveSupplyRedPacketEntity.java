/*
 * Result of claiming a red packet: a success flag, two amounts as strings and a message.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class ReceiveSupplyRedPacketEntity {
    public boolean receiveResult;        //领取结果
    public String amt;             //现金红包金额
    public String amountDisplayVal;//  展示金额
    public String reMsg;                 //提示文案
}
