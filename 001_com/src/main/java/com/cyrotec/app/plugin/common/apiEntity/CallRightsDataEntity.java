/*
 * Carries the data for a call-rights prompt: contact display fields, phone number, usage counters
 * and purchasable SKUs.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;

import java.util.List;

public class CallRightsDataEntity {
    public String headPicture;// 头像图标
    public String name;//电话联系人的信息名称
    public String title;//电话联系人的身份做一个标签
    /**
     * A string flag, so compare it with "0" or "1" as text.
     */
    public String portrait;// 0无头像 1有头像
    public String subTitle;//扣费方式
    public String buttonText;//按钮文字
    public String phone;//虚拟电话
    public int consumeFrequency;//今日已经使用的次数
    public int rightsFrequency;//剩余可用次数
    public String schema;//点击跳转最终版本的微信权益购买页
    public @Nullable
    String targetUrl;
    public List<BossRightsBuyEntity> skuList;
}
