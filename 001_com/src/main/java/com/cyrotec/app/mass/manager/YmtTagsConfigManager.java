/*
 * Keeps the operator-configured user tag lists in memory and in AppPreferences, and answers
 * lookups against them. fetchConfig requests the lists from the server and, on a successful
 * answer, hands them to saveConfig. saveConfig sets the memory copy and stores it as JSON, and
 * getConfig reloads that JSON lazily when memory is empty. getTagByCategory picks one list by
 * category constant and matches type_id, while findTag scans several lists in turn and matches
 * both group_id and type_id.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.api.UpdateDataApi;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * Description: 运营配置的用户标签信息。<br></br>
 */
public class YmtTagsConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 用户认证*/
    public static final int TYPE_USER_CERT = 1;
    /**用户特权*/
    public static final int TYPE_USER_PRIVILEGE = 2;
    /**已获勋章*/
    public static final int TYPE_USER_MEDAL = 3;
    /**运营标签*/
    public static final int TYPE_OPERATION = 4;
    /**跟业务相关的tag*/
    public static final int TYPE_BUSINESS = 5;
    /**运营的tag且是动态广告专用的*/
    public static final int TYPE_DYNAMIC_AD = 6;
    /**业务需要的标签*/
    public static final int TYPE_BUSINESS_FEATURE = 7;

    private YmtTagsConfigManager(){

    }

    /**
     * The lazily created shared instance; getInstance creates it on the first call.
     */
    private static YmtTagsConfigManager instance ;

    public static YmtTagsConfigManager getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1647, new Class[0], YmtTagsConfigManager.class);
        if (result.isSupported) {
            return (YmtTagsConfigManager) result.result;
        }
        if (instance == null){
            instance = new YmtTagsConfigManager();
        }
        return instance;
    }

    public void fetchConfig(long fetchDataTime) {
        // When a Robust patch handles the call (isSupported), the method ends here; every method
        // that starts with PatchProxy.proxy follows this pattern.
        if (PatchProxy.proxy(new Object[]{new Long(fetchDataTime)}, this, changeQuickRedirect, false, 1648, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sent with an empty tag; the returned DataResponse may be null, and the check below
        // handles that case.
        DataResponse dataResponse = API.fetchSyncResponseByTag(new UpdateDataApi.YmtTagsConfigRequest(), "");
        // The response is used only when the request succeeded, carries data and reports status 0;
        // in every other case nothing is saved and the stored fetch time stays unchanged.
        if (dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
            UpdateDataApi.YmtTagsConfigResponse response = (UpdateDataApi.YmtTagsConfigResponse) dataResponse.responseData;
            if (response.getStatus() == 0) {
                saveConfig(response);

                // The time is written only after saveConfig and only on status 0, under
                // UpdateConfigDataManager.tagsConfigKey; apply writes it to disk asynchronously.
                UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(UpdateConfigDataManager.tagsConfigKey, fetchDataTime).apply();
            }
        }
    }

    public void saveConfig(UpdateDataApi.YmtTagsConfigResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1649, new Class[]{UpdateDataApi.YmtTagsConfigResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response is ignored, so the previous lists stay in memory and in storage;
        // otherwise memory is replaced first and then the JSON copy overwrites the stored string.
        if (response != null){
            this.config = response;
            String configString = serializeConfig(response);
            AppPreferences.getInstance().setYmtTags(configString);
        }
    }

    /**
     * The in-memory copy of the lists; it stays null until saveConfig sets it or getConfig loads
     * it from storage.
     */
    private UpdateDataApi.YmtTagsConfigResponse config ;

    /**
     *  首次调用的时候如果内存没有则从存储中获取
     * */
    public UpdateDataApi.YmtTagsConfigResponse getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1650, new Class[0], UpdateDataApi.YmtTagsConfigResponse.class);
        if (result.isSupported) {
            return (UpdateDataApi.YmtTagsConfigResponse) result.result;
        }
        // When the stored string is empty or fails to parse, config stays null and the next call
        // tries storage again.
        if (config == null){//如果内存中没有则先从存储中获取
            String yournTags= AppPreferences.getInstance().getYmtTags();
            if (!TextUtils.isEmpty(yournTags)){
                UpdateDataApi.YmtTagsConfigResponse response= parseConfig(yournTags);
                if (response != null){
                    config = response ;
                }
            }
        }
        return config;
    }

    /**
     * 根据category和type_id来获取完整的YmtTagEntity对象
     */
    public YmtTagEntity getTagByCategory(int category, int type_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(category), new Integer(type_id)}, this, changeQuickRedirect, false, 1651, new Class[]{Integer.TYPE, Integer.TYPE}, YmtTagEntity.class);
        if (result.isSupported) {
            return (YmtTagEntity) result.result;
        }
        if (getConfig() != null) {
            ArrayList<YmtTagEntity> tmpList = null;
            // Category numbers map to lists: 1 cert, 2 privilege, 3 medal, 4 operation, 5
            // business, 6 dynamic ad, 7 business feature. Any other category leaves tmpList null,
            // and the method returns null.
            switch (category) {
                case TYPE_USER_CERT:
                    tmpList = getConfig().user_cert_tags;
                    break;

                case TYPE_USER_PRIVILEGE:
                    tmpList = getConfig().user_privilege_tags;
                    break;

                case TYPE_USER_MEDAL:
                    tmpList = getConfig().user_medal_tags;
                    break;

                case TYPE_OPERATION:
                    tmpList = getConfig().operation_tags;
                    break;
                case TYPE_BUSINESS:
                    tmpList = getConfig().business_tags;
                    break;
                case TYPE_DYNAMIC_AD:
                    tmpList = getConfig().dynamic_ad_tags;
                    break;
                case TYPE_BUSINESS_FEATURE:
                    tmpList = getConfig().business_feature_tags;
                    break;
            }

            // Only type_id is compared, and the first matching entry wins; for example, category 3
            // with type 7 returns the first medal tag whose type_id is 7.
            if (tmpList != null && tmpList.size() > 0){
                for (YmtTagEntity tagEntity:tmpList){
                    if (tagEntity.type_id == type_id){
                        return tagEntity;
                    }
                }
            }
        }
        return null;
    }


    public YmtTagEntity findTag(int group_id, int type_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(group_id), new Integer(type_id)}, this, changeQuickRedirect, false, 1652, new Class[]{Integer.TYPE, Integer.TYPE}, YmtTagEntity.class);
        if (result.isSupported) {
            return (YmtTagEntity) result.result;
        }
        YmtTagEntity tagEntity;
        if (getConfig() != null) {
            //把group_id和type_id都相同的返回出去
            tagEntity = findTagInList(getConfig().user_cert_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;

            tagEntity = findTagInList(getConfig().user_privilege_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;

            tagEntity = findTagInList(getConfig().user_medal_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;

            tagEntity = findTagInList(getConfig().operation_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;

            tagEntity = findTagInList(getConfig().business_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;

            tagEntity = findTagInList(getConfig().logistics_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;

            tagEntity = findTagInList(getConfig().other_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;

            tagEntity = findTagInList(getConfig().business_feature_tags, group_id, type_id);
            if (tagEntity != null ) return tagEntity;
        }

        return null;
    }

    private YmtTagEntity findTagInList(ArrayList<YmtTagEntity> list, int group_id, int type_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, new Integer(group_id), new Integer(type_id)}, this, changeQuickRedirect, false, 1653, new Class[]{ArrayList.class, Integer.TYPE, Integer.TYPE}, YmtTagEntity.class);
        if (result.isSupported) {
            return (YmtTagEntity) result.result;
        }
        // Entries whose group_id differs are skipped, so the whole list is checked. Example: for
        // [group 1/type 1, group 2/type 5], looking up group 2, type 5 returns the second entry.
        if (list != null && list.size() > 0){
            for (YmtTagEntity tagEntity:list){
                if (tagEntity.group_id != group_id){
                    continue;
                }
                if (tagEntity.type_id == type_id){
                    return tagEntity;
                }
            }
        }
        // A null or empty list, or one with no entry matching both ids, gives null, so findTag
        // moves on to the next list.
        return null;
    }


    /**
     *  解析字符串到相应的实体，能自动处理异常。
     */
    private UpdateDataApi.YmtTagsConfigResponse parseConfig(String serialized) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serialized}, this, changeQuickRedirect, false, 1655, new Class[]{String.class}, UpdateDataApi.YmtTagsConfigResponse.class);
        if (result.isSupported) {
            return (UpdateDataApi.YmtTagsConfigResponse) result.result;
        }
        // gson is always a Gson here, so the condition sends parsing through
        // NBSGsonInstrumentation.fromJson; any exception from malformed JSON is logged and null is
        // returned instead of being thrown.
        Gson gson = new Gson();
        UpdateDataApi.YmtTagsConfigResponse response = null;
        try {
            response = (UpdateDataApi.YmtTagsConfigResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(serialized, UpdateDataApi.YmtTagsConfigResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, serialized, UpdateDataApi.YmtTagsConfigResponse.class));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/YmtTagsConfigManager");
        }
        return response;
    }

    /**
     *  将response对象序列化为字符串
     */
    private String serializeConfig(UpdateDataApi.YmtTagsConfigResponse response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1654, new Class[]{UpdateDataApi.YmtTagsConfigResponse.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Gson gson = new Gson();
        // As in parseConfig, the instanceof test is always true, so NBSGsonInstrumentation.toJson
        // produces the JSON string that saveConfig stores.
        return !(gson instanceof Gson) ? gson.toJson(response) : NBSGsonInstrumentation.toJson(gson, response);
    }

    /**
     * The tag of a category (TYPE_USER_CERT …) with the given type id.
     */
    public YmtTagEntity findTagByType(int category, int type_id) {
        // Gives the same result as getTagByCategory, including null for an unknown category or
        // type id.
        return getTagByCategory(category, type_id);
    }
}
