package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 支付返回公共实体类
 */
public class YMTPayResultEntity implements Serializable {

    /**
     * tips, order_id, redirect_url and the nested objects may be null. order_pay_no,
     * order_pay_time and msg default to empty.
     */
    /**
     * The pay result query's outcome: 1000 paid, 99 failed, 9999 still processing.
     */
    public int status;

    @Nullable
    public String tips;  //提示
    @Nullable
    public String order_id;  //订单id
    public String order_pay_no = "";  //支付流水号
    public String order_pay_time = "";  //支付时间
    @Nullable
    public SellerInfos seller_info;
    public String msg = "";
    @Nullable
    public String redirect_url;  //导流卖家

    public int trans_category;
    @Nullable
    public String order_create_time;

    /**
     * 支付中间页如果展示按钮 配置的按钮数据列表
     */
    @Nullable
    public List<BtnActionEntity> btn_actions;   //btn_actions:[{"title":"确定", "redirect_url": "/some/app.html"}]

    /**
     全部渲染成功时   1		未审核
     2		审核通过
     3		审核失败
     全部渲染未完成时	4	渲染中
     5		等待渲染 (优先渲染合同)
     6		客服审核中,把审核意见发给用户
     前端上传失败时	 	7		上传失败后可重试
     */
    public int order_status;


    @Nullable
    public CallInfoEntity call_info;

    /**
     * A non-static inner class, so each instance holds its enclosing YMTPayResultEntity.
     * Serializing it serializes that result too.
     */
    public class SellerInfos implements Serializable {
        public long seller_id;
        public String seller_avatar = "";
        public String seller_name = "";
    }

    /**
     * dialog_info:{
     * "title":"已生成", //左上角
     * "tips":"立即—分享", //左下角
     * "btn_txt","分享", //右下角
     * "btn_url": "/some/app.html": //右下角
     * }
     */
    @Nullable
    public DialogInfo dialog_info;

    /**
     * Static, so it can be created and serialized without an enclosing result.
     */
    public static class BtnActionEntity implements Serializable {
        public String title = "";
        public String redirect_url = "";
    }


    /**
     * Like SellerInfos, an inner class tied to its enclosing result, which is serialized along
     * with it.
     */
    public class DialogInfo implements Serializable {
        @Nullable
        public String btn_url; //弹窗按钮地址
        @Nullable
        public String title; //弹窗标题
        @Nullable
        public String tips; //弹窗内容
        @Nullable
        public String btn_txt; //弹窗按钮文字
    }


}
