/*
 * Keeps two cached lists of business user types, one for purchasers and one for providers, in a
 * lazily created singleton. fetchPurchaserTypes pulls fresh definitions from the server and passes
 * them to applyResponse. applyResponse sorts each non-empty list by position, stores it in memory
 * through the setters and saves it as JSON in app preferences. The getters rebuild a list from
 * that JSON when the in-memory copy is null or empty, and every list passes through addAllEntry so
 * it starts with a synthetic "all" entry of type id 0. getTypeName and getTypeEntity search those
 * lists through the getters.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.SortableItemConfigApi;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 采购用户类型、供应用户类型
 */
public class BusinessUserTypeManager {

    /**
     * Created by the first getInstance call and then reused for the life of the process.
     */
    private static BusinessUserTypeManager instance;

    // 采购用户类型
    private ArrayList<ProvisionPurchaserTypeEntity> purchaserTypes = new ArrayList<>();
    // 供应用户类型
    private ArrayList<ProvisionPurchaserTypeEntity> providerTypes = new ArrayList<>();

    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;

    public static final int roleOne = 1;
    public static final int roleTwo = 2;
    public static final int roleThree = 3;
    public static final int roleFour = 4;
    public static final int roleFive = 5;

    private BusinessUserTypeManager() {

    }

    /**
     * @return singleton
     */
    public static BusinessUserTypeManager getInstance() {
        if (instance == null) {
            instance = new BusinessUserTypeManager();
        }
        return instance;
    }

    /**
     * 从服务器端取最新的采购用户类型和供应用户类型的定义
     *
     */
    public void fetchPurchaserTypes(final long latestTime) {
        SortableItemConfigApi.ProvisionPurchaserTypesRequest purchaserTypesRequest = new SortableItemConfigApi.ProvisionPurchaserTypesRequest();

        // The result of fetchSynchronized is read straight away, so the calling thread waits here
        // for the server's answer.
        DataResponse dataResponse = YMTApp.getApiManager().fetchSynchronized(purchaserTypesRequest);
        if (dataResponse.success && dataResponse.responseData != null) {
            SortableItemConfigApi.ProvisionPurchaserTypesResponse typesResponse = (SortableItemConfigApi.ProvisionPurchaserTypesResponse) dataResponse.responseData;
            // Only status 0 is applied; any other status leaves the cached lists and the stored
            // update time as they were, so the saved time only moves forward once new data has
            // been applied.
            if (typesResponse.getStatus() == 0) {
                // apply response data to variables
                applyResponse(typesResponse);
                // save current updateTime
                UpdateConfigDataManager
                        .getInstance()
                        .getPreferences()
                        .edit()
                        .putLong(UpdateConfigDataManager.PROVISION_PURCHASER_TYPES_UPDATE_TIME, latestTime)
                        .commit();
            }
        }
    }

    public void applyResponse(SortableItemConfigApi.ProvisionPurchaserTypesResponse provisionPurchaserTypes) {
        ArrayList<ProvisionPurchaserTypeEntity> purchaserTypes = provisionPurchaserTypes.getProvisionPurchaserTypes();
        // A null or empty list from the server leaves both the in-memory list and the saved JSON
        // unchanged.
        if (purchaserTypes != null && purchaserTypes.size() > 0) {
            // Sorting comes before setPurchaserTypes, so the "all" entry added there stays at
            // index 0 instead of being moved by the sort.
            sortByPosition(purchaserTypes);

            setPurchaserTypes(purchaserTypes);
            // The JSON saved here already contains the "all" entry, because setPurchaserTypes
            // added it first.
            YMTApp.getApp().getAppPrefs().setProvisionPurchaserTypes(toJsonString(purchaserTypes));
        }
        ArrayList<ProvisionPurchaserTypeEntity> providerTypes = provisionPurchaserTypes.getProvisionProviderTypes();
        if (providerTypes != null && providerTypes.size() > 0) {
            sortByPosition(providerTypes);

            setProviderTypes(providerTypes);
            YMTApp.getApp().getAppPrefs().setProvisionProviderTypes(toJsonString(providerTypes));

        }
    }

    /**
     * Keeps the given list object itself and inserts the "all" entry into it, so the caller's list
     * changes too.
     */
    public void setPurchaserTypes(ArrayList<ProvisionPurchaserTypeEntity> purchaserTypes) {
        this.purchaserTypes = purchaserTypes;
        addAllEntry(this.purchaserTypes);
    }

    public ArrayList<ProvisionPurchaserTypeEntity> getPurchaserTypes() {
        // Preferences are read only while the list is null or empty; addAllEntry then leaves at
        // least one item, so if nothing was saved the list becomes just the "all" entry and later
        // calls return it without rereading.
        if (purchaserTypes == null || purchaserTypes.size() == 0) {
            purchaserTypes = new ArrayList<>();

            String strTypes = YMTApp.getApp().getAppPrefs().getProvisionPurchaserTypes();
            if (!TextUtils.isEmpty(strTypes)) {
                purchaserTypes.addAll(parseTypes(strTypes));
            }
            addAllEntry(purchaserTypes);
        }
        return purchaserTypes;
    }

    public void setProviderTypes(ArrayList<ProvisionPurchaserTypeEntity> providerTypes) {
        this.providerTypes = providerTypes;
        addAllEntry(this.providerTypes);
    }

    public ArrayList<ProvisionPurchaserTypeEntity> getProviderTypes() {
        if (providerTypes == null || providerTypes.size() == 0) {
            providerTypes = new ArrayList<>();

            String strTypes = YMTApp.getApp().getAppPrefs().getProvisionProviderTypes();
            if (!TextUtils.isEmpty(strTypes)) {
                providerTypes.addAll(parseTypes(strTypes));
            }
            addAllEntry(providerTypes);
        }
        return providerTypes;
    }

    /**
     * @param list 逻辑处理 对于供应采购列表增加一个全部选项
     */
    private void addAllEntry(ArrayList<ProvisionPurchaserTypeEntity> list) {
        // Whether list.contains finds an earlier copy of this entry depends on the entity's
        // equals, since the new object is never the same instance.
        ProvisionPurchaserTypeEntity all = new ProvisionPurchaserTypeEntity();
        all.setType_id(0);
        all.setName(YMTApp.getApp().getMutableString(R.string.purchaser_type_all));
        all.setPosition(0);
        if (list != null && !list.contains(all)) {
            list.add(0, all);
        }
    }

    /**
     * sort types by position
     *
     * @param purchaserTypes : list of types
     */
    private void sortByPosition(ArrayList<ProvisionPurchaserTypeEntity> purchaserTypes) {
        Collections.sort(purchaserTypes, new Comparator<ProvisionPurchaserTypeEntity>() {

            @Override
            public int compare(ProvisionPurchaserTypeEntity lhs, ProvisionPurchaserTypeEntity rhs) {
                // Orders ascending by position, e.g. positions 3, 1, 2 become 1, 2, 3.
                return lhs.getPosition() > rhs.getPosition() ? 1 : -1;
            }
        });
    }

    /**
     * @param purchaserTypes : data to be converted
     * @return 将采购用户类型转化为JSON数据
     */
    private String toJsonString(ArrayList<ProvisionPurchaserTypeEntity> purchaserTypes) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, purchaserTypes);
    }

    /**
     * @param strTypes : 将JSON数据转化为采购用户类型转化
     * @return list of provision purchaser type, null if parsing fails
     */
    private ArrayList<ProvisionPurchaserTypeEntity> parseTypes(String strTypes) {
        Gson gson = new Gson();
        // TypeToken keeps the generic element type so Gson builds ProvisionPurchaserTypeEntity
        // objects rather than maps.
        Type type = new TypeToken<ArrayList<ProvisionPurchaserTypeEntity>>() {
        }.getType();
        ArrayList<ProvisionPurchaserTypeEntity> result = null;
        try {
            // Any parse exception is swallowed and result stays null.
            result = (ArrayList<ProvisionPurchaserTypeEntity>) NBSGsonInstrumentation.fromJson(gson, strTypes, type);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @param isPurchaser 是否为采买用户
     * @param typeId      类型Id
     * @return 根据类型id和采购供应标识查询对应的名称
     */
    public String getTypeName(boolean isPurchaser, int typeId) {
        // The flag picks which list to search and the first entry with a matching id wins; id 0
        // matches the "all" entry and gives its localized name, while an unknown id gives an empty
        // string.
        if (isPurchaser) {
            for (ProvisionPurchaserTypeEntity entity : getPurchaserTypes()) {
                if (entity.getType_id() == typeId) {
                    return entity.getName();
                }
            }
        } else {
            for (ProvisionPurchaserTypeEntity entity : getProviderTypes()) {
                if (entity.getType_id() == typeId) {
                    return entity.getName();
                }
            }
        }
        return "";
    }

    /**
     * @param isPurchaser true if it is purchaser
     * @param typeId      id
     * @return type entity
     */
    public ProvisionPurchaserTypeEntity getTypeEntity(boolean isPurchaser, int typeId) {
        // Same search as getTypeName, but it returns the cached entity object itself, or null when
        // no id matches.
        if (isPurchaser) {
            for (ProvisionPurchaserTypeEntity entity : getPurchaserTypes()) {
                if (entity.getType_id() == typeId) {
                    return entity;
                }
            }
        } else {
            for (ProvisionPurchaserTypeEntity entity : getProviderTypes()) {
                if (entity.getType_id() == typeId) {
                    return entity;
                }
            }
        }
        return null;
    }


}
