/*
 * Fetches the JSON stored under the "supply_purchase_config" key from UniversalConfigManager,
 * parses it with Gson into a SupplyPurchaseConfigEntity, and keeps selected sections in fields of
 * one shared instance: logistics, units, agri_res packaging units and logistics options, and
 * service tags. Each getter re-fetches and re-parses the whole config only while its own field is
 * still null. A failed parse or a missing section therefore leaves that field null, and the next
 * call tries again. A static helper separately broadcasts favourite-supply changes within the app
 * process.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.entity.ExtraEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.entity.ServiceTagEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseConfigAgriResEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseConfigEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class SupplyPurchaseManager {

    /**
     * Receivers of the favourite broadcast must match on this action and read the extras with the
     * two keys below.
     */
    public static final String INTENT_ACTION_FAV_SUPPLY_CHANGED = "favor_supply_changed";
    public static final String INTENT_EXTRA_KEY_SUPPLY_ID = "supply_id";
    public static final String INTENT_EXTRA_KEY_IS_ADDED = "is_added";

    public static final String SUPPLY_ID = "SUPPLY_ID";
    public static final String ON_SALE = "ON_SALE";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String POSITION = "POSITION";
    public static final String INTENTREMOVEITEM = "intentremoveitem";
    public static final String INTENTPUBSUPPLY = "intentpubsupply";
    public static final String INTENTEDITITEM = "intentedititem";
    public static final String INTENTADDVIDEO = "intentaddvideo";
    public static final String INTENT_PRODUCT_PROPERTY_DONE = "INTENT_PRODUCT_PROPERTY_DONE";
    /**
     * Created on the first getInstance call and reused afterwards, so every cached section below
     * is shared app-wide.
     */
    private static SupplyPurchaseManager instance;

    /**
     * Sale status values: 0 means taken off sale, 1 means on sale.
     */
    public static final int saleClose = 0,//状态：下架
            saleOpen = 1;//状态：上架

    /**
     * Stays null until a parsed config supplies a logistics section; getLogistics fills it.
     */
    @Nullable
    private ExtraEntity logistics;//物流配置

    @Nullable
    private ArrayList<IdNameEntity> units;//单位配置

    private SupplyPurchaseManager() {}

    /**
     * Sends only through LocalBroadcastManager, so only receivers registered with it in this
     * process get the supply id as a long extra and the added flag as a boolean extra.
     */
    public static void favoriteSupplyChanged(boolean is_add, long supply_id) {
        Intent intent = new YMTIntent(INTENT_ACTION_FAV_SUPPLY_CHANGED);
        intent.putExtra(INTENT_EXTRA_KEY_SUPPLY_ID, supply_id);
        intent.putExtra(INTENT_EXTRA_KEY_IS_ADDED, is_add);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(intent);
    }

    public static SupplyPurchaseManager getInstance() {
        if (instance == null) {
            instance = new SupplyPurchaseManager();
        }
        return instance;
    }

    @Nullable
    private SupplyPurchaseConfigEntity parseConfig(String json_str) {
        Gson gson = new Gson();
        SupplyPurchaseConfigEntity config = null;
        try {
            config = gson.fromJson(json_str, SupplyPurchaseConfigEntity.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/SupplyPurchaseManager");
        }
        return config;
    }

    @Nullable
    public ExtraEntity getLogistics() {
        // The cache is filled only when the parsed config has a non-null logistics section;
        // otherwise the next call fetches and parses the config again.
        if (logistics == null) {
            SupplyPurchaseConfigEntity config = parseConfig(getSupplyPurchaseConfigs());
            if (config != null) {
                logistics = config.logistics;
            } else {
                // The trace fires only when parsing fails, not when a parsed config simply lacks
                // logistics.
                Trace.warnTraceDetail("logistics config unavaliable", "logistics null", "com/ymt360/app/plugin/common/manager/SupplyPurchaseManager");
            }
        }
        return logistics;
    }

    public String getSupplyPurchaseConfigs() {
        // Returns the raw JSON on every call; caching happens only in the getters' fields.
        return UniversalConfigManager.getInstance().getYmtConfig("supply_purchase_config");
    }

    @Nullable
    public SupplyPurchaseOptionEntity getLogisticsOption(int option_id) {
        ExtraEntity logistics = getLogistics();
        SupplyPurchaseOptionEntity currentOption = null;

        if (logistics != null) {
            List<SupplyPurchaseOptionEntity> logisticsOptions = logistics.getOptions();
            if (logisticsOptions != null && logisticsOptions.size() > 0) {
                for (SupplyPurchaseOptionEntity option : logisticsOptions) {
                    if (option_id == option.option_id) {
                        currentOption = option;
                        break;
                    }
                }
            } else {
                Trace.warnTraceDetail("logistics config unavaliable", "options empty", "com/ymt360/app/plugin/common/manager/SupplyPurchaseManager");
            }
        } else {
            Trace.warnTraceDetail("logistics config unavaliable", "logistics null", "com/ymt360/app/plugin/common/manager/SupplyPurchaseManager");
        }

        return currentOption;
    }

    @Nullable
    public ArrayList<IdNameEntity> ymtUnits() {
        // Same lazy pattern as getLogistics, but a failed parse is not traced.
        if (units == null) {
            SupplyPurchaseConfigEntity config = parseConfig(getSupplyPurchaseConfigs());
            if (config != null) {
                units = config.units;
            }
        }
        return units;
    }

    //fields for agri_res start

    @Nullable
    private ArrayList<Integer> agriResPackagingUnits;

    /**
     * 农资专用基础数据:包装单位
     */
    @Nullable
    public ArrayList<Integer> getAgriResPackagingUnits() {
        // Needs both a parsed config and its agri_res section; if either is missing, the field
        // stays null.
        if(this.agriResPackagingUnits == null) {
            SupplyPurchaseConfigEntity config = parseConfig(getSupplyPurchaseConfigs());
            if(config != null){
                SupplyPurchaseConfigAgriResEntity configAgriResEntity = config.agri_res;
                if(configAgriResEntity != null) {
                    this.agriResPackagingUnits = configAgriResEntity.packaging_units;
                }
            }
        }
        return this.agriResPackagingUnits;
    }

    @Nullable
    private ArrayList<SupplyPurchaseOptionEntity> agriResLogisticsOptions;

    /**
     * 农资专用基础数据:物流选项
     */
    @Nullable
    public ArrayList<SupplyPurchaseOptionEntity> getAgriResLogisticsOptions() {
        if(this.agriResLogisticsOptions == null) {
            SupplyPurchaseConfigEntity config = parseConfig(getSupplyPurchaseConfigs());
            if(config != null){
                SupplyPurchaseConfigAgriResEntity configAgriResEntity = config.agri_res;
                if(configAgriResEntity != null) {
                    this.agriResLogisticsOptions = configAgriResEntity.logistics_options;
                }
            }
        }

        return this.agriResLogisticsOptions;

    }

    @Nullable
    public SupplyPurchaseOptionEntity getAgriResLogisticsOptionById(int optionId) {
        // The second call returns the same list as the first, because a non-null result is already
        // cached in the field. For example, with option ids [1, 3], optionId 3 returns the second
        // entry and 2 returns null.
        if(getAgriResLogisticsOptions() != null) {
            for(SupplyPurchaseOptionEntity entity : getAgriResLogisticsOptions()) {
                if(entity.option_id == optionId) {
                    return entity;
                }
            }
        }

        return null;
    }

    //fields for agri_res end


    //start fields for no-agri_res
    @Nullable
    private ArrayList<ServiceTagEntity> serviceTagConfigs;
    @Nullable
    public ArrayList<ServiceTagEntity> getServiceTagConfigs() {
        // Re-parses until the config yields a non-null service_tags list; an empty list is cached
        // like any other.
        if(this.serviceTagConfigs == null) {
            SupplyPurchaseConfigEntity config = parseConfig(getSupplyPurchaseConfigs());
            if(config != null){
                ArrayList<ServiceTagEntity> serviceTags = config.service_tags;
                if(serviceTags != null) {
                    this.serviceTagConfigs = serviceTags;
                }
            }
        }
        return this.serviceTagConfigs;
    }
}
