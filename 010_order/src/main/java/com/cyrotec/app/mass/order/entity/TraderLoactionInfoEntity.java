package com.cyrotec.app.mass.order.entity;

import java.io.Serializable;

/**
 * 卖家收货处地址信息实体
 */
public class TraderLoactionInfoEntity implements Serializable {
    //收货处id
    public int location_id;
    //收货地址
    public String address;
    //收货人
    public String name;
    //联系方式
    public String mobile;
}
