/*
 * Serializable logistics data for a shipment: delivery mode, driver and carrier details, tracking
 * number, estimated date, vehicle details, and image and video lists.
 */
package com.cyrotec.app.mass.order.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderLogisticsEntity implements Serializable {
    public int mode;//发货方式

    public String driver_name;
    public String driver_phone;
    public String company_name;
    public String logistics_number;
    public String estimated_date;
    public String car_number;//物流车牌照
    public String car_desc;//车辆信息
    public ArrayList<String> imgs;
    public ArrayList<VideoPicPreviewEntity> videos;
}
