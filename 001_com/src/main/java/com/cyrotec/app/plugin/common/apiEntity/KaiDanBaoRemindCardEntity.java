package com.cyrotec.app.plugin.common.apiEntity;

/**
 * price is a long, and kaidanbao defaults to false; strings start null.
 */
public class KaiDanBaoRemindCardEntity {
    public String title; //标题
    public String content; //描述
    public long supplyId; //商品id
    public String unitName; //单位
    public long price;//商品单价
    public String typeName; //类型标签
    public String buttonTargetUrl; //按钮跳转
    public String buttonName; //按钮文字
    public String productPic; //商品图片
    public String targetUrl; //卡片跳转
    public boolean kaidanbao;//是否开单保
}
