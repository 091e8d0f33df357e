/*
 * Static helpers for the main page. createStyleView maps a MainPageStructEntity's style string to
 * a section view, configures it from the entity and gives it full-width layout params. The other
 * helpers stand alone: a refresh interval set in seconds but kept in milliseconds, a maximum over
 * an int array, a connectivity check, and sending the user's answer to a main-page popup with a
 * toast on approval. Flags and the interval are static fields shared by all callers.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.view.AtmosphereView;
import com.cyrotec.app.mass.ymt_main.view.MainPageAreaViewV2;
import com.cyrotec.app.mass.ymt_main.view.MainPageCategoryAreaView;
import com.cyrotec.app.mass.ymt_main.view.MainPageCategoryPorcelainAreaView;
import com.cyrotec.app.mass.ymt_main.view.MainPageDiamondAreaViewV2;
import com.cyrotec.app.mass.ymt_main.view.MainPageHotSearchViewV2;
import com.cyrotec.app.mass.ymt_main.view.MainPageTenBillionView;
import com.cyrotec.app.mass.ymt_main.view.MainPageTopLineViewV2;
import com.cyrotec.app.mass.ymt_main.view.MainPageTopView;
import com.cyrotec.app.mass.ymt_main.view.MainPageVerticalAreaView;
import com.cyrotec.app.mass.ymt_main.view.PorcelainAreaView;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.Banner;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SearchDataPush;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class MainTypeUtil {
    public static boolean isLoading = false;
    /**
     * Set when the WeChat authorisation guide is to be shown on the next return to the main
     * page; the main page clears it once shown.
     */
    public static boolean needWeChatGuide = false;
    /**
     * Defaults to 5 seconds; the getter returns milliseconds.
     */
    private static long refreshIntervalMillis = 5L * 1000;
    public static long getRefreshInterval() {
        return refreshIntervalMillis;
    }
    /**
     * Takes seconds and stores milliseconds: 30 becomes 30000.
     */
    public static void setRefreshInterval(long intervalInSeconds) {
        refreshIntervalMillis = intervalInSeconds * 1000;
    }
    /**
     * Returns null when style is null or matches no case, so callers must check before adding the
     * view.
     */
    @Nullable
    public static View createStyleView(MainPageStructEntity contentItem, Context context) {
        View view = null;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if ( contentItem.style != null) {
            // Reported for every non-null style, including styles that get no view below.
            SearchDataPush.uploadMainStyleData(contentItem.style);
            switch ( contentItem.style) {
                case "hotKey":
                    view = new MainPageHotSearchViewV2(context);
                    // Created hidden and not configured from contentItem, unlike most cases.
                    view.setVisibility(View.GONE);
                    break;
                case "tab":
                    view = new PorcelainAreaView(context);
                    // Scales 148 units of a 750-wide design to the screen. On a 1080 px wide
                    // screen, 1080 / 750.0 * 148 = 213.12, cast down to 213 px.
                    height = (int) (DisplayUtil.getScreenWidth() / 750.0 * 148);
                    ((PorcelainAreaView) view).setUpView(contentItem);
                    break;
                case "homePageTile":
                    view = new MainPageAreaViewV2(context);
                    ((MainPageAreaViewV2) view).setUpView(contentItem);
                    break;
                case "topline":
                    // Built without contentItem; no setup call follows.
                    view = new MainPageTopLineViewV2(context);
                    break;
                case "homePageCategory":
                    view = new MainPageCategoryAreaView(context);
                    ((MainPageCategoryAreaView) view).setUpView(contentItem);
                    break;
                case "homepageTileDynamic":
                    view = new MainPageCategoryPorcelainAreaView(context);
                    ((MainPageCategoryPorcelainAreaView) view).setUpView(contentItem);
                    break;
                case "homePageIcon1":
                    view = new MainPageDiamondAreaViewV2(context);
                    ((MainPageDiamondAreaViewV2) view).initSubFunctions(contentItem);
                    break;
                case "homePageIconBig":
                    view = new MainPageTopView(context);
                    ((MainPageTopView) view).initSubFunctions(contentItem);
                    break;
                case "supplyCategorySale":
                    view = new MainPageTenBillionView(context);
                    ((MainPageTenBillionView) view).setUpView(contentItem);
                    break;
                case "homePageVs":
                    view = new MainPageVerticalAreaView(context);
                    ((MainPageVerticalAreaView) view).setUpView(contentItem);
                    // Fixed px_152 height instead of wrapping content.
                    height = context.getResources().getDimensionPixelSize(R.dimen.px_152);
                    break;
                case "homePageAd":
                    // The Banner is returned even when adBlockId is null or empty, in which case
                    // it stays unconfigured.
                    view = new Banner(context);
                    if (contentItem.displayDesc != null && contentItem.displayDesc.adBlockId != null && !TextUtils.isEmpty(contentItem.displayDesc.adBlockId)) {
                        try {
                            ((Banner) view).setPaddingBottom();
                            ((Banner) view).setBannerFormPage("main_page");
                            ((Banner) view).setTotalBackground(contentItem);
                            // The tag holds the block id as an Integer. parseInt throws on a
                            // non-numeric id; the catch logs the error and the banner is still
                            // returned with whatever setup ran before the throw.
                            view.setTag(Integer.parseInt(contentItem.displayDesc.adBlockId));
                            ((Banner) view).show(Integer.parseInt(contentItem.displayDesc.adBlockId), 234);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/MainTypeUtil");
                        }
                    }
                    break;
                case "homePagePxImage":
                    view = new AtmosphereView(context);
                    ((AtmosphereView) view).setTotalBackground(contentItem);
                    break;
            }
        }
        if (view != null){
            // Each returned view fills the parent's width. Height is WRAP_CONTENT unless a case
            // set it.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return  view;
    }

    public static int maxOf(int[] numeros) {
        // Starting at Integer.MIN_VALUE makes an empty array return MIN_VALUE; {3, 9, 2} returns
        // 9. A null array throws NullPointerException in the loop.
        int max = Integer.MIN_VALUE; // 初始时假设最大值为最小整数值
        for (int numero : numeros) {
            if (numero > max) {
                max = numero; // 如果当前值更大，则更新最大值
            }
        }
        return max; // 返回最大值
    }
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    public static void sendPopupApproval(Context context, boolean approve) {
        // Calls that OnSingleClickListenerUtil flags as a quick repeat for the 500 window send no
        // request.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }

        // The answer goes out as "approve" or "refuse", tied to the current page from
        // YMTSupportApp.
        API.fetch(
                new UserInfoApi.popupMainResultRequest(approve ? "approve" : "refuse"), new APICallback<UserInfoApi.popupContentResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.popupContentResponse response) {
                        // A refusal's response is ignored. An approval shows a toast only when the
                        // status is not an error and approveMessage is non-empty.
                        if (!response.isStatusError() && approve) {
                            if (response.data != null && response.data.approveMessage != null && !TextUtils.isEmpty(response.data.approveMessage)) {
                                ToastUtil.showImageToastV2(context, response.data.approveMessage, 0, 1, 0, false);
                            }
                        }
                    }
                }, YMTSupportApp.getInstance2().getCurrentPage()
        );
    }

}
