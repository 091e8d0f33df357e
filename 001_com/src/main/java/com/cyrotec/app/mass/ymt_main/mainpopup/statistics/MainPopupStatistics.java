/*
 * Sends main-page popup click statistics two ways: as a local tracking event through
 * StatServiceUtil, and as a server request built from DynamicPageApi.MainPageStatisticsRequest and
 * sent in the current page. reportMainPopupClick fills in defaults and forwards to
 * reportPopupClickWithSource, but only while the current activity is the main or seller main
 * activity. The popup strategies reach both report methods through BasePopupStrategy. No state is
 * kept between calls, so each report stands alone.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.statistics;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.api.DynamicPageApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 主页弹窗统计相关方法
 */
public class MainPopupStatistics {

    /**
     * 上报主页弹框页面埋点
     */
    public static void reportMainPopupClick(String source, @Nullable String popupType, @Nullable String action) {
        // The current activity decides whether anything is reported; if there is none, the call
        // returns without reporting.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();

        // A null type becomes "COMMON_POPUP", so the forwarded call always carries a type.
        if (popupType == null) {
            popupType = "COMMON_POPUP";
        }

        // A null action becomes an empty string. The local event below is then skipped because
        // TextUtils.isEmpty is true, but the server request is still sent.
        if (action == null) {
            action = "";
        }

        // Both activity checks lead to the same call, and any other activity gets no report.
        if (activity != null && YmtPluginActivity.isMainActivity(activity)) {
            reportPopupClickWithSource(popupType, action, source);
        } else if (activity != null && YmtPluginActivity.isSellerMainActivity(activity)) {
            reportPopupClickWithSource(popupType, action, source);
        }
    }

    /**
     * 上报主页弹框页面埋点
     */
    public static void reportPopupClick(String popupType, String action) {
        try {
            // The local event needs both a type and an action. Its event name is the action plus
            // "_click", so action "close" gives "close_click". The server request below is sent
            // either way.
            if (!TextUtils.isEmpty(popupType) && !TextUtils.isEmpty(action)) {
                StatServiceUtil.trackEventWithValidation(popupType, "function", action + "_click");
            }
            // The callback body is empty, so the response of this request is ignored.
            API.fetchInPage(new DynamicPageApi.MainPageStatisticsRequest(popupType, action), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, YmtResponse ymtResponse) {
                    // 流水上报不需要回调
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        } catch (Exception e) {
            // Exceptions thrown while building or sending are logged under this class path and not
            // rethrown, so a failed report never reaches the caller.
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/mainpopup/statistics/MainPopupStatistics");
        }
    }

    /**
     * 上报主页弹框页面埋点
     */
    public static void reportPopupClickWithSource(String popupType, String action, String source) {
        try {
            if (!TextUtils.isEmpty(popupType) && !TextUtils.isEmpty(action)) {
                // The source goes into the event params under the key "source", and an empty or
                // null source is sent as "".
                StatServiceUtil.trackEventWithParams(popupType, "function", action + "_click", "source", !TextUtils.isEmpty(source) ? source : "");
            }
            // Unlike reportPopupClick, this request also carries the source.
            API.fetchInPage(new DynamicPageApi.MainPageStatisticsRequest(popupType, action, source), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, YmtResponse ymtResponse) {
                    // 流水上报不需要回调
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/mainpopup/statistics/MainPopupStatistics");
        }
    }
}
