/*
 * Holds the payment SDK's global settings as static fields. Some are final constants: page sizes,
 * role codes and type strings. Others are mutable switches and shared maps that any caller can
 * change at runtime. The two maps start empty, and every class that reads or fills them shares the
 * same instance.
 */
package com.cyrotec.app.sdk.pay;

import androidx.collection.ArrayMap;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;

import java.util.LinkedHashMap;

/**
 * 支付SDK的常量设置
 */
public class AppConstants extends BaseAppConstants {
    /**
     * 是否开通连通快捷支付
     */
    public static boolean enableQuickPay = true;
    /**
     * Mutable like enableQuickPay, so any code can turn the check off at runtime.
     */
    public static boolean enableBankCheck = true;

    public static String GARLEVEL_PAY_CHANNEL = "LIANLIANQUICKPAY";

    public static final int TYPE_DEFAULT = 1;
    public static final int PAGE_SIZE = 10;
    public static final int PAGE_SIZE_MAX = 100;

    public static final String CAIGOU_BAOJIA_TYPE = "caigou_baojia";
    public static final String GONGYING_TYPE = "gongying";
    public static final String DINGDAN_TO_BUYER_TYPE = "dingdan_to_buyer";
    public static final String DINGDAN_TO_SELLER_TYPE = "dingdan_to_seller";


    /**
     * Role codes: the seller is 1 and the buyer is 2.
     */
    public static final int ROLE_BUYER = 2;
    public static final int ROLE_SELLER = 1;

    /**
     * Starts empty and is shared process-wide; nothing in this class fills it.
     */
    public static ArrayMap<String, Integer> bankIconResIds = new ArrayMap<>();

    /**
     * Keeps entries in insertion order, so iterating yields configs in the order they were added.
     */
    public static LinkedHashMap<String, ConfigEntity> configEntities = new LinkedHashMap<>();

}
