/*
 * Carries the result shown after a payment: pay time and number, status, messages, the seller, the
 * order time, a list of buttons that each pair a title with a redirect URL, and call details.
 */
package com.cyrotec.app.mass.order.entity;

import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 支付成功页面跳转结果
 */
public class YMTPayResultEntity implements Serializable {

    public String order_pay_time = "";  //支付时间

    public String order_pay_no = "";    //支付编号

    public String extra_text; //提示语

    public int order_status;  //支付状态

    public String msg = "";   //提示信息

    public SellerInfos seller_info; //卖家信息

    public String order_create_time; // 下单时间

    public List<BtnActionEntity> btn_actions; //按钮列表

    public CallInfoEntity call_info;//拨打电话信息

    /**
     * Non-static inner class, so each instance holds its enclosing YMTPayResultEntity, and Java
     * serialization writes that outer object along with it.
     */
    public class SellerInfos implements Serializable {
        public long seller_id;
        public String seller_avatar = "";
        public String seller_name = "";
    }

    public static class BtnActionEntity implements Serializable {
        public String title = "";
        public String redirect_url = "";
    }
}
