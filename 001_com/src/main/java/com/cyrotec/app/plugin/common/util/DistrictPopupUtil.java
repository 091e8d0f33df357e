/*
 * After a fixed delay on the main handler, asks the server for region popup data through
 * UserInfoApi.WebuyRequest and keeps the returned map in districtEntity. It reports the showPop
 * flag to the caller's listener and, when the flag is true, jumps to a district dialog page chosen
 * by showType. getDistrictEntity later hands the stored map out once as JSON and clears it. One
 * shared instance is reached through getInstance.
 */
package com.cyrotec.app.plugin.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.listener.DistrictResultListener;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 地域弹窗工具类：请求地域数据，按返回结果跳转到对应的弹窗页面
 */
public class DistrictPopupUtil {

    /**
     * The two recognised showType values; any other value means no page is opened.
     */
    private static final String DIFF_TYPE="diff";
    private static final String PRICE_TYPE="price";

    /**
     * Replaced by every response with status OK and non-null result. Set to null by
     * getDistrictEntity, so each stored map can be read only once.
     */
    public HashMap<String, Object> districtEntity = null;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final DistrictPopupUtil INSTANCE = new DistrictPopupUtil();
    }

    private DistrictPopupUtil() {
    }

    public static DistrictPopupUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 延迟 650ms 后发起地域弹窗请求
     * @param districtCallback  地域弹窗回调，返回是否需要弹窗
     */
    public void handlerWebuyRequest(long customerId, long subcateId, long itemId, long classId, DistrictResultListener districtCallback) {
        // Each call schedules its own request 650 ms later. Nothing cancels earlier pending calls,
        // so two quick calls send two requests.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> requestWebuy(customerId, subcateId, itemId, classId, districtCallback), 650L);
    }

    private void requestWebuy(long customerId, long subcateId, long itemId, long classId, DistrictResultListener districtCallback){
        API.fetchInPage(new UserInfoApi.WebuyRequest(customerId, subcateId, itemId, classId), new APICallback<UserInfoApi.WebuyResponse>() {
            @Override
            public void completedResponse(IAPIRequest r, UserInfoApi.WebuyResponse response) {
                // On a status error or a null result nothing happens: the listener is not called
                // and the previous districtEntity stays.
                if(!response.isStatusError() && response.result != null){

                    districtEntity = response.result;

                    Object object = districtEntity.get("showPop");
                    // When showPop is absent the map is still stored, but the listener is never
                    // called.
                    if(object != null){
                        boolean showPop;
                        try {
                            // parseBoolean gives true only for "true" in any case; "1" or "yes"
                            // give false. The catch falls back to false.
                            showPop = Boolean.parseBoolean(object.toString());
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/util/DistrictPopupUtil$1");
                            showPop = false;
                        }
                        // 此处回调让业务层处理其逻辑
                        if (districtCallback != null) {districtCallback.districtResult(showPop);}

                        if(showPop){
                            Object showType = districtEntity.get("showType");
                            if(showType != null) {
                                // "price" opens the district dialog with url=wolaicai, and "diff"
                                // opens it with url=wlc_county. A missing or other showType opens
                                // nothing.
                                if (PRICE_TYPE.equals(showType.toString())) {
                                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/district_flutter_dialog?url=wolaicai");
                                } else if (DIFF_TYPE.equals(showType.toString())) {
                                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/district_flutter_dialog?url=wlc_county");
                                }
                            }
                        }
                    }
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 获取由接口返回的地域数据并格式化为 JSON 字符串，之后清空该数据
     */
    public String getDistrictEntity() {
        String json = "";
        if(districtEntity != null){
            // Gson 会将 Double 类型的整数值序列化为带小数点的形式，例如 2.0
            // 这里我们只想把整数值表示为整数形式，例如 2
            Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                    // Example: 2.0 equals its long value 2, so it is written as 2, while 2.5 stays
                    // 2.5. NaN and values beyond the long range, such as 1e20 clamped to
                    // Long.MAX_VALUE, fail the check and keep the default form.
                    if (src == src.longValue()) {
                        return new JsonPrimitive(src.longValue());
                    }
                    return new JsonPrimitive(src);
                }
            }).create();
            json = gson.toJson(districtEntity);
        }
        // Cleared even when it was already null, so a second call returns an empty string.
        districtEntity = null;
        return json;
    }
}
