package com.cyrotec.app.mass.order.entity;

/**
 * 未评价点评实体
 */
public class UncommentInfoPayloadEntity {
    /**
     * All string fields start as empty strings, so readers get "" rather than null unless
     * something assigns null.
     */
    public String arg_title = "";  //标题

    public String arg_dial = ""; //联系电话

    public String arg_type = ""; //角色类型

    public String arg_avatar = "";  //用户头像

    public String arg_name = "";  //昵称

    public long arg_related_id; //关联id

    public int arg_price_unit;// 价格单位

    public long arg_customer_id;

    public String arg_price = "";  // 售价

    public String arg_product = "";  //点评的供应或者采购的产品名称
}
