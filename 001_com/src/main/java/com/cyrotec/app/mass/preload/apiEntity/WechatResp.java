/*
 * Serializable carrier for the result of a WeChat template-message action: template id, openid,
 * scene code, outcome strings and an error code.
 */
package com.cyrotec.app.mass.preload.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class WechatResp implements Serializable {
    @Nullable
    public String templateID; //模板消息
    @Nullable
    public String openId; //微信openId
    public int scene; //场景:1买家 2卖家 999 作废拉新 4为绑定号码succcess
    @Nullable
    public String transaction; //成功与否
    @Nullable
    public String action; //具体动作
    @Nullable
    public String errStr; // 描述信息
    public int errCode;
}
