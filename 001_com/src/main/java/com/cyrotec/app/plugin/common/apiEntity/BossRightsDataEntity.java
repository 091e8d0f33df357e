package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;

import java.util.ArrayList;

public class BossRightsDataEntity {
    /**
     * Only 0 and 1 are described; the default is non-gift.
     */
    public int isGiftRights = 0;//0为非赠送权益，1为赠送权益
    public
    @Nullable
    String connectType; //掉起方式  1中间页 2发消息 3微信
    /**
     * These int fields are primitives, so an unset value reads as 0 and is never null; 0 here
     * means go to purchase.
     */
    public
    @Nullable
    int consumeFrequency; // 该卡每日消耗次数 0 跳转购买 非0 查看详情
    public
    @Nullable
    int inRights;//是否购买该权益 0 未购买 1已购买
    public
    @Nullable
    ArrayList<BossRightsBuyEntity> products;//权益商品列表
    public
    @Nullable
    String promptButton;//权益提示按钮
    public
    @Nullable
    String promptMsg; //权益提示
    public
    @Nullable
    int promptStatus;//1 权益提示顶部背景色为绿色  2 权益提示顶部背景色为红色 如：权益不足
    public
    @Nullable
    int rightsFrequency;//该卡总剩余可用次数
    public
    @Nullable
    String targetUrl;//联系方式targetUrl
}
