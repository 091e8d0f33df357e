/*
 * Provides the list of user identity categories read from the universal config entry
 * user_identity_categories_config, parsed with Gson and kept in memory by the singleton.
 * getUserIdCategorySubTypeName searches that list for a sub-type id and returns its name.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.plugin.common.entity.UserIdentityCategoryEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserIdentityCategoryManager {
    private static UserIdentityCategoryManager instance;
    private ArrayList<UserIdentityCategoryEntity> categories = new ArrayList<>();
    public static final int CATEGORY_SUB_TYPE_SHOW_TYPE_HIDDEN = 0;
    public static final int CATEGORY_SUB_TYPE_SHOW_TYPE_NORMAL = 1;
    public static final int CATEGORY_SUB_TYPE_SHOW_TYPE_HIGHLIGHT = 2;

    private UserIdentityCategoryManager() {
    }

    public static UserIdentityCategoryManager getInstance() {
        if (instance == null) {
            instance = new UserIdentityCategoryManager();
        }
        return instance;
    }

    /**
     * Reloads whenever the held list is empty, so a missing or unparseable config is tried again
     * on every call. The method never returns null; in that case it returns an empty list.
     */
    public ArrayList<UserIdentityCategoryEntity> getUserIdCategories() {
        if (categories == null || categories.size() == 0) {
            categories = new ArrayList<>();
            // 从配置文件中获取。
            String data = "";
            try {
                JSONObject object = new JSONObject(UniversalConfigManager.getInstance().getYmtConfig("user_identity_categories_config"));
                // Only the data field is parsed. If the config is not a JSON object or has no
                // data, the exception is logged and data stays empty.
                data = object.opt("data").toString();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UserIdentityCategoryManager");
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data)) {
                ArrayList<UserIdentityCategoryEntity> categoryEntities = parseCategories(data);
                if (categoryEntities != null) {
                    categories.addAll(categoryEntities);
                }
            }
        }
        return categories;
    }

    /**
     * Returns the first non-empty name found for subTypeId in category order, or an empty string
     * when none matches. The break ends only the inner loop, so a match with an empty name lets
     * the search go on to the next category.
     */
    public String getUserIdCategorySubTypeName(int subTypeId) {
        String typeName = "";

        for (UserIdentityCategoryEntity categoryEntity : getUserIdCategories()) {
            for(UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity subType : categoryEntity.sub_types) {
                if (subType.type_id == subTypeId) {
                    typeName = subType.name;
                    break;
                }
            }

            if (!TextUtils.isEmpty(typeName)) {
                return typeName;
            }
        }

        return typeName;
    }

    /**
     * Returns null when Gson throws, and getUserIdCategories treats that like an empty result.
     */
    @Nullable
    private ArrayList<UserIdentityCategoryEntity> parseCategories(String categoriesJson) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<UserIdentityCategoryEntity>>() {
        }.getType();
        try {
            return gson.fromJson(categoriesJson, listType);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UserIdentityCategoryManager");
        }
        return null;
    }

    private String serializeCategories(ArrayList<UserIdentityCategoryEntity> categories) {
        Gson gson = new Gson();
        return gson.toJson(categories);
    }
}
