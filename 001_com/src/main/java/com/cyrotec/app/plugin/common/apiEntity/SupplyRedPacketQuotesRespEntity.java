/*
 * Question list response with a title, an avatar, a withdraw target URL and RedPacketQuotesEntity
 * items.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.ArrayList;

public class SupplyRedPacketQuotesRespEntity {
    public String title;
    public String avatar;             //头像
    public String withdraw_target_url;   //跳转到收益提现页面
    public ArrayList<RedPacketQuotesEntity> question;      //题目
}
