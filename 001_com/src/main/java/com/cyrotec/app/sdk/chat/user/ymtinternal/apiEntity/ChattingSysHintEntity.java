/*
 * Builds hint records for phone numbers and bank card numbers in a chat. Two static factories each
 * return a new preset with type_id 1 or 2, a matching name key and warning text, while the other
 * fields keep their empty-string defaults.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import java.io.Serializable;

public class ChattingSysHintEntity implements Serializable {
    public int type_id;//0:自定义, 1:电话号码, 2:银行卡
    public String name = "";//电话号码:phone_number, 银行卡:bank_card
    public String text = "";
    public String btn_text = "";
    public String btn_action = "";

    public static ChattingSysHintEntity getPhoneNumberHindEntity() {
        ChattingSysHintEntity entity = new ChattingSysHintEntity();
        entity.type_id = 1;
        entity.name = "phone_number";
        entity.text = "点击号码，可直接拨打电话。建议使用禾丰平台下单交易，线下交易请务必核实对方身份，谨防诈骗。";
        return entity;
    }

    /**
     * Only this preset fills btn_text and btn_action, and the phone preset leaves both empty.
     */
    public static ChattingSysHintEntity getBankCardHindEntity() {
        ChattingSysHintEntity entity = new ChattingSysHintEntity();
        entity.type_id = 2;
        entity.name = "bank_card";
        entity.text = "系统自动识别可能有银行卡号。请务必核实对方身份，建议使用禾丰平台发布供应、下单交易，谨防诈骗。";
        entity.btn_text = "去发布供应";
        entity.btn_action = "ymtpage://com.cyrotec.app.mass/publish_supply";
        return entity;
    }
}
