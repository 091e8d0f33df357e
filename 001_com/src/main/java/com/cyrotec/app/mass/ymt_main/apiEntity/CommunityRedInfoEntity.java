/*
 * Carries the like red-dot count together with the URL it leads to.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 功能描述：UPlus页面红点接口信息
 */
public class CommunityRedInfoEntity {
    public int moments_red_dot; // 点赞红点
    public String targetUrl; //目标地址

}
