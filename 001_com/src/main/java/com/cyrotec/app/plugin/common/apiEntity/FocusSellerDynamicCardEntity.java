package com.cyrotec.app.plugin.common.apiEntity;

public class FocusSellerDynamicCardEntity {

    public String headImg;//头像icon
    public String desc;//描述
    public String styleDesc;//描述字段可能有多种身份角标
    public String styleDescIcon;//描述内icon
    /**
     * Only styles 1, 3 and 4 are listed.
     */
    public int styleType;//样式1 3 4
    public String unitName;//单位
    /**
     * Prices are longs with no stated unit; unitName is separate text.
     */
    public long maxPrice; //最高价格
    public long nowPrice; //实时价格
    public String nowPriceDesc; //实时价格上面的描述
    public String skuTitle;//供应详情点击标题
    public String supplyTitle;//供应目标标题
    public String targetUrl;//跳转链接
    public String buttonDesc;//按钮描述
    public String supplyTargetUrl;//第二个消息的点击事件
}
