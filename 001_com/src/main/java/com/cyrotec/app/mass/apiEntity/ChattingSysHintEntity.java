/*
 * Models a system hint shown in chat, with a name, a type id, text and an optional button. Two
 * factories build preset hints. The phone hint has type 1 and no button, so its button fields stay
 * empty strings. The bank-card hint has type 2 and adds button text plus an in-app page action.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class ChattingSysHintEntity implements Serializable{
    public String name = "";
    public int type_id;
    public String text = "";
    public String btn_text = "";
    public String btn_action = "";

    public static ChattingSysHintEntity getPhoneNumberHindEntity() {
        ChattingSysHintEntity hintEntity = new ChattingSysHintEntity();
        hintEntity.type_id = 1;
        hintEntity.name = "phone_number";
        hintEntity.text = "点击号码，可直接拨打电话。建议使用青禾平台下单交易，线下交易请务必核实对方身份，谨防诈骗。";
        return hintEntity;
    }
    public static ChattingSysHintEntity getBankCardHindEntity(){
        ChattingSysHintEntity hintEntity = new ChattingSysHintEntity();
        hintEntity.type_id = 2;
        hintEntity.name = "bank_card";
        hintEntity.text = "系统自动识别可能有银行卡号。请务必核实对方身份，建议使用青禾平台发布供应、下单交易，谨防诈骗。";
        hintEntity.btn_text = "去发布供应";
        hintEntity.btn_action = "ymtpage://com.cyrotec.app.mass/publish_supply";
        return hintEntity;
    }
}
