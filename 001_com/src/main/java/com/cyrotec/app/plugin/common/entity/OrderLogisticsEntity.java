/*
 * Serializable logistics details for an order: delivery mode, courier company and tracking number,
 * driver and vehicle info, and optional lists of image URLs and video previews.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 物流信息
 */

public class OrderLogisticsEntity implements Serializable{
    /**
     * Plain int code; nothing here checks it against the listed values.
     */
    public int mode;      //物流方式，0表示第三方送货，1表示无需物流,， ( 2？司机送货)
    @Nullable
    public String company_code; // 快递公司编码
    @Nullable
    public String company_name; // 物流公司
    @Nullable
    public String logistics_number; // 物流单号
    @Nullable
    public String estimated_date; // 预计到货时间
    @Nullable
    public String driver_name; // 司机名称
    @Nullable
    public String driver_phone; // 司机电话
    @Nullable
    public String car_number; // 车牌号
    @Nullable
    public String car_desc; // 车辆信息
    @Nullable
    public ArrayList<String> imgs; // 收到信息url列表
    @Nullable
    public ArrayList<VideoPicPreviewEntity> videos; // 收到信息videos列表

}
