/*
 * String constants naming popup categories, with buyer-side and seller-side variants; SOURCE
 * retention drops the annotation after compilation, so it only marks these values in source.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.entry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PopupType {
    String COMMON_POPUP = "COMMON_POPUP"; // 通用弹窗
    String BUS_POPUP = "BUS_POPUP";  // 商业化需求弹窗
    String AD_POPUP = "AD_POPUP"; // 广告弹窗
    String SELLER_BUS_POPUP = "SELLER_BUS_POPUP"; // 卖家端商业弹窗
    String SELLER_COMMON_POPUP = "SELLER_COMMON_POPUP";// 卖家端通用弹窗
    String SELLER_AD_POPUP = "SELLER_AD_POPUP";// 卖家端广告弹窗
    String CALL_EVALUATION = "CALL_EVALUATION";
    String SELLER_CALL_EVALUATION = "SELLER_CALL_EVALUATION";
    String COVER = "COVER";
    String FIND_BUYERS_POPUP = "FIND_BUYERS_POPUP";
}
