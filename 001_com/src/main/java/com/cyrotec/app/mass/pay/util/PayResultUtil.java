/*
 * Decides what follows a finished payment, using the return code, the caller's option map, the
 * server result entity and the entity that describes the order. A non-empty redirect URL on the
 * result comes first, whatever the code; after that, on code 1000 the back_page, isJump and
 * isShowToast options are tried in that order. Otherwise codes 3 and 4 only record events and
 * return, and every other code opens the pay result page with a status tag, tips and encoded order
 * data.
 */
package com.cyrotec.app.mass.pay.util;

import android.text.TextUtils;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.util.MonitoringAlarmUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一支付结果处理
 * params 中参数说明:
 * params.get("back_page");//支付成功后跳转的页面
 * params.get("isJump")//不为空时支付成功只弹出toast
 * params.get("isShowToast")//不为空时支付成功不弹toast，也不跳转支付结果页面
 */

public class PayResultUtil {

    /**
     * params must not be null; payLoadEntity is dereferenced in the final branch, so it must not
     * be null when that branch runs.
     */
    public static void handlePayResult(Map<String, String> params, int ret_code, String tips, YMTPayResultEntity ymtPayResultEntity, YMTPayLoadEntity payLoadEntity) {

        String back_page = params.get("back_page");//跳转页面
        String isJump = params.get("isJump");//是否跳转页面
        String isShowToast = params.get("isShowToast");//是否弹出提示

        // A redirect URL is followed even when ret_code is not 1000.
        if (ymtPayResultEntity != null && !TextUtils.isEmpty(ymtPayResultEntity.redirect_url)) {
            ToastUtil.showInCenter("支付完成");
            PluginWorkHelper.jump(ymtPayResultEntity.redirect_url);
        } else if (ret_code == 1000 && !TextUtils.isEmpty(back_page)) {
            PluginWorkHelper.jump(back_page);
        } else if (ret_code == 1000 && !TextUtils.isEmpty(isJump)) {
            ToastUtil.showInCenter("支付完成");
        } else if (ret_code == 1000 && !TextUtils.isEmpty(isShowToast)) {
            LogUtil.logDev("支付完成，且不弹toast");
        } else {

            // Status tag: 1 on success, 2 kept for code 9999, 3 for any other code. For example,
            // code 9999 opens the page with tag 2 and the caller's tips, while code 5 shows a
            // toast and sends tag 3 with the fixed tips.
            int order_status_tag = 2;
            if (ret_code == 1000) {//支付成功
                order_status_tag = 1;
                if (ymtPayResultEntity != null) {
                    // On success the entity's tips replace the caller's tips, even when the
                    // entity's tips are empty.
                    tips = ymtPayResultEntity.tips;
                }
            } else if (ret_code == 4) {
                // Cancel codes only record a stat event and a monitoring point; no result page is
                // opened.
                StatServiceUtil.trackEventWithParams("pay_result", "function", "result_cancel", "related_id", payLoadEntity.order_id);
                MonitoringAlarmUtil.reportPayPoint("pay_result", "result_cancel", payLoadEntity.order_id);
                return;
            } else if (ret_code == 3) {
                StatServiceUtil.trackEventWithParams("pay_result", "function", "ret_code_user_cancel", "related_id", payLoadEntity.order_id);
                MonitoringAlarmUtil.reportPayPoint("pay_result", "ret_code_user_cancel", payLoadEntity.order_id);
                return;
            } else if (ret_code != 9999) {
                order_status_tag = 3;
                ToastUtil.showInCenter("您可以尝试其他方式完成支付");
                tips = "您可以尝试其他方式完成支付";
            }

            // When the entity has no actions, an empty list is serialized instead.
            List<YMTPayResultEntity.BtnActionEntity> btnActionEntityList = new ArrayList<>();
            if (ymtPayResultEntity != null && ymtPayResultEntity.btn_actions != null && ymtPayResultEntity.btn_actions.size() >= 1) {
                btnActionEntityList = ymtPayResultEntity.btn_actions;
            }
            HashMap order_item = new HashMap<>();
            // Concatenating with an empty string turns a null field into the text "null"; amt and
            // trans_category are put in unchanged.
            order_item.put("order_name", payLoadEntity.order_name + "");
            order_item.put("order_id", payLoadEntity.order_id + "");
            order_item.put("amt", payLoadEntity.amt);
            order_item.put("partner", payLoadEntity.partner + "");
            order_item.put("trans_category", payLoadEntity.trans_category);
            order_item.put("order_info", payLoadEntity.order_info + "");
            order_item.put("business_type", payLoadEntity.business_type + "");
            order_item.put("pay_type", params.get("pay_type"));
            try {
                // btn_actions and order_item are URL-encoded twice, so one decode of the query
                // still leaves them percent-encoded; tips is encoded only once.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=pay_result&order_status=" + order_status_tag
                        + "&tips=" + (TextUtils.isEmpty(tips) ? "" : URLEncoder.encode(tips, "utf-8"))
                        + "&btn_actions=" + URLEncoder.encode(URLEncoder.encode(JsonHelper.toJson3(btnActionEntityList), "utf-8"), "utf-8")
                        + "&order_item=" + URLEncoder.encode(URLEncoder.encode(JsonHelper.toJson3(order_item), "utf-8"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // Java platforms are required to support UTF-8, so this handler only logs.
                LocalLog.log(e, "com/ymt360/app/mass/pay/util/PayResultUtil");
                e.printStackTrace();
            }
        }
    }
}
