/*
 * Keeps one shared, lazily loaded cache of tag configuration, held as named lists of tag entities.
 * getYmtTags reads the saved JSON string from app preferences on first use, parses it and keeps
 * the result; saveData2SP replaces both the cached copy and the stored string. saveYmtTags fetches
 * fresh tags over the network, stores them only on status 0 and then records the given data
 * version. The lookup methods all read through getYmtTags and scan the map, so they return null
 * until some tags have been stored or fetched.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YmtTagsConfigManager {
    private static YmtTagsConfigManager instance;

    /**
     * Null until a stored string parses or saveData2SP is called; once set, getYmtTags stops
     * reading preferences.
     */
    @Nullable
    private YmtTagsConfigResponse tagsResponse;

    private YmtTagsConfigManager () {

    }

    /**
     * Created on the first call and reused after that.
     */
    public static YmtTagsConfigManager getInstance() {
        if (instance == null) {
            instance = new YmtTagsConfigManager();
        }
        return instance;
    }

    /**
     * 每个分组的标签列表以其第一个标签的 group_id 判断所属分组
     */
    @Nullable
    public List<YmtTagEntity> getTags(int group_id) {
        if (getYmtTags() == null) {
            return null;
        }
        Map<String, List<YmtTagEntity>> ymtTagEntityMap = getYmtTags().ymt_all_tags;
        if (ymtTagEntityMap == null) {
            return null;
        }

        // Only the first entry of each list is checked, and empty lists are passed over by
        // hasNext. If two lists start with the same group_id, the first one met in the map's
        // iteration order is returned.
        for (List<YmtTagEntity> ymtTagEntityList : ymtTagEntityMap.values()) {
            Iterator<YmtTagEntity> iterator = ymtTagEntityList.iterator();
            if (iterator.hasNext() && iterator.next().group_id == group_id) {
                return ymtTagEntityList;
            }
        }
        return null;
    }

    @Nullable
    public YmtTagEntity getYmtTagById(int group_id, int type_id) {
        return getYmtTagByGroupIdAndTypeId(group_id, type_id);
    }

    /**
     * 根据 group_id, type_id 来获取标签
     */
    @Nullable
    public YmtTagEntity getYmtTagByGroupIdAndTypeId(int group_id, int type_id) {
        if (getYmtTags() == null) {
            return null;
        }
        Map<String, List<YmtTagEntity>> ymtTagEntityMap = getYmtTags().ymt_all_tags;
        if (ymtTagEntityMap == null) {
            return null;
        }
        // Every list is searched, and the first entry matching both ids is returned.
        for (String key : ymtTagEntityMap.keySet()) {
            List<YmtTagEntity> ymtTagEntityList = ymtTagEntityMap.get(key);
            if (ymtTagEntityList == null) {
                continue;
            }
            for (YmtTagEntity ymtTag : ymtTagEntityList) {
                if (ymtTag.group_id == group_id && ymtTag.type_id == type_id) {
                    // A tag with group 1 and type 13 counts only when it comes from the
                    // "user_cert_tags" list. For example, a (1, 13) entry in any other list is
                    // skipped and the search goes on.
                    if (group_id == 1 && type_id == 13 && !"user_cert_tags".equals(key)) {
                        continue;
                    }
                    return ymtTag;
                }
            }
        }
        return null;
    }

    @Nullable
    public YmtTagsConfigResponse getYmtTags() {
        // If the preference is empty or fails to parse, the cache stays null, and the next call
        // tries again.
        if (tagsResponse == null) {
            String tagString = AppPreferences.getInstance().getYmtTags();
            if (!TextUtils.isEmpty(tagString)) {
                YmtTagsConfigResponse response = parseTagsConfig(tagString);
                if (response != null) {
                    tagsResponse = response;
                }
            }
        }
        return tagsResponse;
    }

    @Nullable
    private YmtTagsConfigResponse parseTagsConfig(String tagString) {
        YmtTagsConfigResponse response = new YmtTagsConfigResponse();
        try {
            // Any exception, including malformed JSON, is logged and turned into a null return.
            response.populateUsingJSONObject(new JSONObject(tagString));
            return response;
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtTagsConfigManager");
            e.printStackTrace();
        }
        return null;
    }

    public void saveData2SP(YmtTagsConfigResponse response) {
        if (response != null) {
            tagsResponse = response;
            // getYmtTags later passes this string to new JSONObject, so reloading from preferences
            // depends on toString producing JSON that populateUsingJSONObject accepts.
            AppPreferences.getInstance().setYmtTags(response.toString());
        }
    }

    public void saveYmtTags(final long data_version) {
        YmtTagsConfigManager.YmtTagsConfigRequest req = new YmtTagsConfigManager.YmtTagsConfigRequest();
        // Synchronous fetch, so the calling thread blocks until the request finishes.
        DataResponse dataResponse = API.fetchSynchronized2(req, "");
        if (dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
            YmtTagsConfigManager.YmtTagsConfigResponse response = (YmtTagsConfigManager.YmtTagsConfigResponse) dataResponse.responseData;
            // The version is written only after a status 0 response has been saved, so a failed
            // fetch leaves the stored version unchanged.
            if (response.getStatus() == 0) {
                saveData2SP(response);
                UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().
                        putLong(UpdateConfigDataManager.YMT_TAGS_VERSION, data_version).apply();
            }
        }
    }

    /**
     * 根据标识获取标签相关
     * 动态标签type=7
     */
    @Nullable
    public YmtTagEntity getDynamicTagByType(String type) {
        YmtTagEntity ymtTagEntity = null;
        // Dynamic tags are the list whose first entry has group 7 (YMT_TAG_TYPE_DYNAMIC).
        List<YmtTagEntity> ymtTagEntityList = getTags(7);
        if (ymtTagEntityList == null || ymtTagEntityList.size() == 0) {
            return null;
        }
        for (YmtTagEntity ymtTag : ymtTagEntityList) {
            // The first tag whose name_short equals type is returned, and null is returned if none
            // match.
            if (ymtTag.name_short.equals(type)) {
                ymtTagEntity = ymtTag;
                break;
            }
        }
        return ymtTagEntity;
    }

    public static class YmtTagsConfigResponse extends YmtResponse {
        //按分组名存放的标签列表
        @Nullable
        public Map<String, List<YmtTagEntity>> ymt_all_tags;

        @Override
        @SuppressLocalLog
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException{
            // Base fields are filled first, and then every top-level key is tried as a tag array.
            super.populateUsingJSONObject(jsonObject);
            // 业务标签 交易标签 物流指标 运营礼品 动态
            Map<String, List<YmtTagEntity>> tmpTags = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                try {
                    // Values that do not parse as a tag array throw and are left out of the map,
                    // so only tag lists end up in ymt_all_tags.
                    List<YmtTagEntity> ymtTagEntityList = JsonHelper.parseList(value, YmtTagEntity[].class);
                    tmpTags.put(key, ymtTagEntityList);
                } catch (Exception e) {
                    // 不是标签数组的字段跳过
                }
            }
            // The whole map is replaced, so lists from an earlier parse are never merged in.
            this.ymt_all_tags = tmpTags;
        }
    }

    @Post("uc/ucenter/index/appget_ymt_tags")
    public static class YmtTagsConfigRequest extends YmtRequest<YmtTagsConfigResponse> {
        public YmtTagsConfigRequest() {
        }
    }

    /**
     * Group ids compared against YmtTagEntity.group_id by the lookup methods.
     */
    public static final int YMT_TAG_TYPE_USER_CERT = 1;//用户认证标签
    public static final int YMT_TAG_TYPE_USER_MEDAL = 2;//个人中心圈主勋章
    public static final int YMT_TAG_TYPE_USER_PRIVILEGE = 2;//个人中心圈主特权
    public static final int YMT_TAG_TYPE_OPERATION = 3;//个人中心运营礼品
    public static final int YMT_TAG_TYPE_BUSINESS = 4;//个人中心业务标签
    public static final int YMT_TAG_TYPE_LOGISTICS = 5;//个人中心物流指标
    public static final int YMT_TAG_TYPE_DYNAMIC = 7;//动态
    public static final int YMT_TAG_TYPE_DYNAMIC_AD = 8;//推广
    public static final int YMT_TAG_TYPE_BUSINESS_FEATURE = 9;//业务特点
    public static final int YMT_TAG_TYPE_TRDE_LEVEL = 10;//交易标签
    public static final int YMT_TAG_TYPE_NEWS_TAG = 15;//资讯标签
    public static final int YMT_TAG_TYPE_SHOP_TAG = 19;//新店铺标签[经营范围]
}
