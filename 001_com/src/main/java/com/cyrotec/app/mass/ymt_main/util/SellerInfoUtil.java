/*
 * Parses seller home page responses into typed nodes and keeps a red-dot flag for call-record
 * tips. Both parsers use the Gson from nodeGson, which picks a BaseDisplay subclass from each
 * display's type string. parseSellerMainPage lays freshly received nodes over the cached page
 * response. parseNodes converts an already-decoded map of nodes. checkCallRecordTips asks the
 * server asynchronously, then updates per-customer MMKV keys and the unread call count.
 */
package com.cyrotec.app.mass.ymt_main.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerHeaderParentTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerHeaderTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BossPurchaseTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.CollegeChildDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.LoginGuideTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.NewSellerTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.NewTaskCenterTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDailyTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDataAreaChildDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDataAreaDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerHeaderDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerMainBannerDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerMainBannerV2Display;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerTaskRecommTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.TaskChildTask;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.util.RuntimeTypeAdapterFactory;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerInfoUtil {
    private SellerInfoUtil() {

    }

    private static class SingletonHolder {
        private static final SellerInfoUtil INSTANCE = new SellerInfoUtil();
    }

    /**
     * The holder class creates the single instance on first call.
     */
    public static SellerInfoUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 解析sellerMainPage字符串
     */
    public MainPageApi.SellerMainPageResponse parseSellerMainPage(String sellerMainPageResponse) {

        MainPageApi.SellerMainPageResponse response = null;
        try {
            //先插入最近一次缓存数据
            response = new Gson().fromJson(YmtMainPrefrences.getMainInstance().getSellerMainPageStruct(), MainPageApi.SellerMainPageResponse.class);

            // The cached response is assigned first. If the fresh string is malformed and throws
            // here, the method still returns the cached copy.
            JSONObject jsonObject = new JSONObject(sellerMainPageResponse);
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            // Without a result array the cached result list is kept unchanged.
            if (jsonArray != null) {
                Type type = new TypeToken<List<Node>>() {
                }.getType();
                Gson gson = nodeGson();

                ArrayList<Node> items = gson.fromJson(jsonArray.toString(), type);
                // Replaces the whole cached result list; other cached fields stay. If the cache
                // held nothing, response is null and this assignment throws, so the catch leads to
                // returning null.
                response.result = items;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/SellerInfoUtil");
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Gson that reads a seller home page node, its display parsed as the BaseDisplay subclass
     * named by its "type".
     */
    private static Gson nodeGson() {
        // Rebuilt on each call. Each type string maps to one class, for example "banner" to
        // SellerMainBannerDisplay and "bannerv2" to SellerMainBannerV2Display.
        RuntimeTypeAdapterFactory runtimeTypeAdapterFactory = RuntimeTypeAdapterFactory.of(BaseDisplay.class, "type", true).registerSubtype(SellerHeaderTask.class, "new_seller_header_child").registerSubtype(SellerHeaderDisplay.class, "seller_header").registerSubtype(SellerDailyTask.class, "seller_daily_task_child").registerSubtype(SellerDataAreaChildDisplay.class, "seller_data_area_child").registerSubtype(SellerDataAreaDisplay.class, "seller_data_area").registerSubtype(SellerMainBannerDisplay.class, "banner")
                .registerSubtype(SellerMainBannerV2Display.class, "bannerv2")
                .registerSubtype(CollegeChildDisplay.class, "college_child").registerSubtype(NewSellerTask.class, "remind_bar_child").registerSubtype(LoginGuideTask.class, "login_guide").registerSubtype(TaskChildTask.class, "task_node").registerSubtype(NewTaskCenterTask.class, "new_task_center").registerSubtype(SellerTaskRecommTask.class, "recommend_center").registerSubtype(BossPurchaseTask.class, "boss_purchase").registerSubtype(SellerHeaderParentTask.class, "new_seller_header");
        return new GsonBuilder().registerTypeAdapterFactory(runtimeTypeAdapterFactory).create();
    }

    /**
     * Reads the nodes of the second seller home page request: each value of data (plain JSON
     * maps and lists) as a Node, under its key. Values that do not parse are left out.
     */
    public HashMap<String, Node> parseNodes(HashMap<String, Object> data) {
        HashMap<String, Node> nodes = new HashMap<>();
        // A null input yields an empty map, so callers never receive null.
        if (data == null) {
            return nodes;
        }
        // Built once per call and reused for every entry.
        Gson gson = nodeGson();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                // Serialises each already-decoded value back to JSON text and reads it as a Node,
                // so the runtime type factory can act on each display's type field.
                Node node = gson.fromJson(gson.toJson(entry.getValue()), Node.class);
                if (node != null) {
                    nodes.put(entry.getKey(), node);
                }
            } catch (Exception e) {
                // A failing entry is logged and skipped, so one bad node does not drop the others.
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/SellerInfoUtil");
            }
        }
        return nodes;
    }

    public void checkCallRecordTips() {
        // Without a bound phone number no request is made and the flag and count stay as they are.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            API.fetchInPage(new com.cyrotec.app.plugin.common.api.MainPageApi.getCallRecordTipsRequest(), new APICallback<com.cyrotec.app.plugin.common.api.MainPageApi.getCallRecordTipsResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, com.cyrotec.app.plugin.common.api.MainPageApi.getCallRecordTipsResponse response) {
                    if (!response.isStatusError() && response.result != null) {
                        boolean allowRedDot = response.result.allowRedDot;//标识是否在红点显示周期内
                        int unreadPhs = UnreadMessageManager.getInstance().getNewCallCnt();//拿到未读电话数量
                        // True when more than 604,800,000 ms (7 days) have passed since the stored
                        // show time. With nothing stored the default 0 makes it true.
                        boolean cycle = new Date().getTime() - MMKV.defaultMMKV().getLong(UserInfoManager.getInstance().getCustomerId() + "phs_rights_time", 0) > 7 * 24 * 60 * 60 * 1000;
                        // Both MMKV keys start with the customer id, so each customer keeps their
                        // own flag and show time.
                        boolean isRedDot = MMKV.defaultMMKV().getBoolean(UserInfoManager.getInstance().getCustomerId() + "call_phs_red_point", false);//拿到是否显示红点的标识

                        // This branch clears the unread count and resets the stored red-dot flag.
                        if (!allowRedDot && isRedDot) {//超过一周期重置显示标识
                            MMKV.defaultMMKV().putBoolean(UserInfoManager.getInstance().getCustomerId() + "call_phs_red_point", false);
                            UnreadMessageManager.getInstance().setNewCallUnread(0);
                        } else if (unreadPhs == 0 && allowRedDot && cycle) {//未读数为0且在显示周期内且在该周期内第一次显示则显示红点
                            MMKV.defaultMMKV().putBoolean(UserInfoManager.getInstance().getCustomerId() + "call_phs_red_point", true);
                            // Records the show time, which keeps cycle false for the next 7 days.
                            MMKV.defaultMMKV().putLong(UserInfoManager.getInstance().getCustomerId() + "phs_rights_time", new Date().getTime());
                            // An unread count of 1 is what makes the dot appear.
                            UnreadMessageManager.getInstance().setNewCallUnread(1);
                        }
                    }
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        }
    }
}
