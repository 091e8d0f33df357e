/*
 * Fixed values for the plugin layer: links to the policy pages, source codes for call landing
 * pages, quality-match receiving types, sale-date source codes, two category ids and preset
 * payment channel lists. The call-source codes and the type codes are plain strings that are
 * passed on and compared as given. The two channel lists are built once, when the class loads.
 * Both use this package's R drawables, so those resources must exist in this module.
 */
package com.cyrotec.app.plugin.common;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.plugin.common.view.paymentChannel.PaymentChannelItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every member is static final, but the lists are only as fixed as their factories make them.
 * Arrays.asList gives a fixed-size list, where set works but add and remove throw. singletonList
 * rejects any change. The default list holds two channels and the auto-settlement list holds one,
 * the same WeChat entry that heads the default list.
 */
public class PluginAppConstants extends BaseAppConstants {
    /*隐私政策协议*/
    public final static String APP_PROTOCOL_URL = "https://h5.app.example/app_protocol.html";
    /*第三方SDK说明*/
    public final static String APP_SDK_EXPLAIN = "https://h5.app.example/sdk_protocol_address.html";
    /*应用权限说明*/
    public final static String APP_PERMISSION_EXPLAIN = "https://h5.app.example/app_sdk_permission_description.html";

    /**
     * 落地页产品--订单详情-二级频道
     */
    public final static String CALL_SOURCE_ORDER_DETAIL = "order_detail";
    /**
     * 落地页产品--退款详情-二级频道
     */
    public final static String CALL_SOURCE_REFUND_DETAIL = "refund_detail";
    /**
     * 落地页产品--买家退款详情-二级频道
     */
    public final static String CALL_SOURCE_BUYER_REFUND_NOTICE = "buyer_refund_notice";
    /**
     * 落地页推广--寻宝详情-二级频道
     */
    public final static String CALL_SOURCE_FIND_TREASURE_DETAIL = "xunbao";
    /**
     * 落地页产品--订单详情里面的订单里程碑通知-二级频道
     */
    public final static String CALL_SOURCE_ORDER_MILESTONE = "order_milestone";
    /**
     * 落地页产品--商友圈的企业网络-二级频道
     */
    public final static String CALL_SOURCE_BUSINESS_NETWORK = "user_circle_list";
    /**
     * 落地页产品--通用最近通话-二级频道
     */
    public final static String CALL_SOURCE_MY_RECENT_CALL = "my_recent_call";
    /**
     * 落地页产品--我关注的客户-二级频道
     */
    public final static String CALL_SOURCE_MY_FOCUSED_CLIENT = "my_focused_client";
    /**
     * 落地页营销--商机详情-二级频道
     */
    public final static String CALL_SOURCE_BUSINESS_DETAIL = "dynamic_detail_call";

    /**
     * 落地页产品--通用IMC-二级频道
     */
    public final static String CALL_SOURCE_IMC = "imc_call";
    /**
     * 落地页产品--通用名片-二级频道
     */
    public final static String CALL_SOURCE_NAME_CARD = "name_card";

    /**
     * 落地页产品--我的 --用户店铺
     */
    public final static String CALL_SOURCE_USER_SHOP = "user_shop";

    /**
     * 品控匹配_收货的类型_集散市场
     */
    public static final String QUALITY_MATCH_SELLER_PROGRESS_TYPE_MARKET = "market";
    /**
     * 品控匹配_收货的类型_商超
     */
    public static final String QUALITY_MATCH_SELLER_PROGRESS_TYPE_SUPERMARKET = "supermarket";
    /**
     * 品控匹配_收货的类型_工厂
     */
    public static final String QUALITY_MATCH_SELLER_PROGRESS_TYPE_FACTORY = "factory";
    /**
     * 品控匹配_收货的类型_出口
     */
    public static final String QUALITY_MATCH_SELLER_PROGRESS_TYPE_EXPORT = "export";
    /*发布供应时间选择来源-品控匹配*/
    public static final String SALE_DATE_SOURCE_QUALITY_MATCH = "quality_match";
    /*发布供应时间选择来源-立即发布供应*/
    public static final String SALE_DATE_SOURCE_PUBLISH_SUPPLY_NOW = "publish_supply_now";
    /*发布供应时间选择来源-延期发布供应*/
    public static final String SALE_DATE_SOURCE_PUBLISH_SUPPLY_LATER = "publish_supply_later";
    /**
     * Declared long, so they can be compared with long category ids without a cast.
     */
    public static final long CATEGORY_ID_FERTILIZER = 157;
    public static final long CATEGORY_ID_PESTICIDE = 155;
    /**
     * 可选的支付方式
     */
    public static final List<PaymentChannelItem> defaultPaymentChannels = Arrays.asList(
            new PaymentChannelItem(true, R.drawable.icon_weixin, "WECHATMOBILEPAY", "WECHATPAY", "微信支付"),
            new PaymentChannelItem(false, R.drawable.icon_zhifubao, "ALIMOBILEPAY", "ALIPAY", "支付宝支付")
    );
    /**
     * 自动结算可选的打款方式
     */
    public static final List<PaymentChannelItem> autoPaymentChannels = Collections.singletonList(
            new PaymentChannelItem(true, R.drawable.icon_weixin, "WECHATMOBILEPAY", "WECHATPAY", "微信支付")
    );
}
