package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 功能描述：发现采购弹窗实体类
 */
public class FindPurchaseBubbleEntity {
    public String rec_data; // 唯一id 供后端数据校验
    public String avatar; // 气泡头像
    public String text; // 气泡文字
    public BubbleTipEntity bubble_map; // 用来确定气泡指向的一份数据
    public ShowRuleEntity show_rule; // 弹窗消失逻辑
    /**
     * This reads 0 when absent, which is the not-certified case.
     */
    public int enterprise; //是否是企业认证 0：不是 1：是
}
