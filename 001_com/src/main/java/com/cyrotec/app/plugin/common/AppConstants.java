/*
 * Shared constants and run-time settings for the plugin layer. It holds fixed codes for behaviour
 * weight, evaluation types and popup display types. It also holds mutable static fields, the
 * payment icon map, the channel map, the default pay way and two flags, which start as set here
 * and can be reassigned or filled by any caller.
 */
package com.cyrotec.app.plugin.common;

import androidx.collection.ArrayMap;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.plugin.common.entity.ConfigEntity;

import java.util.LinkedHashMap;

public class AppConstants extends BaseAppConstants {

    /**
     * Mutable static flag that defaults to true and is not final, so any caller can switch it
     * process-wide.
     */
    public static boolean needRealName = true;


    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * A higher number means more important, so a buy action (2) outranks a supply action (1).
     */
    public static final int BEHAVIOR_BUY = 2;// 行为的重要性（采购)
    public static final int BEHAVIOR_SUPPLY = 1;// 行为的重要性（供应)

    /*支付方式默认图标*/
    public static ArrayMap<String, Integer> PAYMENT_DEF_ICON = new ArrayMap<String, Integer>();
    /*订单评价类型：卖家对买家*/
    public static final String EVALUATION_TYPE_ORDER_TO_BUYER = "dingdan_to_buyer";
    /*订单评价类型：买家对卖家*/
    public static final String EVALUATION_TYPE_ORDER_TO_SELLER = "dingdan_to_seller";
    /*求购评价类型：买家出价后评价卖家*/
    public static final String EVALUATION_TYPE_BUYER_TO_SELLER_BID = "caigou_baojia";
    /*供应评价类型：买家收藏供应后评价供应*/
    public static final String EVALUATION_TYPE_BUYER_TO_SUPPLY = "gongying";
    /*支付渠道支付方式*/
    public static LinkedHashMap<String, ConfigEntity> CHANNEL_MAP = new LinkedHashMap<String, ConfigEntity>();
    /*默认支付方式*/
    public static String DEF_PAYWAY = "LIANLIANQUICKPAY";
    /**
     * Mutable static switch that defaults to true.
     */
    public static boolean BANK_BIN_API = true;
    //弹窗显示类型：确认对话框
    public static final int POPUP_TYPE_CONFIRMATION_DIALOG = 1;
    //弹窗显示类型：浮窗
    public static final int POPUP_TYPE_FLOW_WINDOW = 10;
    //弹窗显示类型：有信
    public static final int POPUP_TYPE_YOUXIN = 100;
}
