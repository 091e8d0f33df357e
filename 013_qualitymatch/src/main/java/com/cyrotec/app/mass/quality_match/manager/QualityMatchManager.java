/*
 * Holds the quality-match module's shared state in one instance created when the class loads. It
 * syncs the service capacity options from the server when a newer version is announced, and it
 * reads the options config from the universal config store. It also keeps an in-memory list of
 * supply capacities and a raw JSON string that callers set and read back. syncServiceOptions
 * fetches only when the version saved in the config-version preferences is older than the
 * announced one. It stores the new version only after a response without a status error.
 */
package com.cyrotec.app.mass.quality_match.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.QualityMatchPreferences;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOptionEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.SupplyCapacityEntity;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class QualityMatchManager {

    // join point reported to the event handler when parsing the options config fails
    private static JoinPoint.StaticPart exceptionJoinPoint = null;
    private static QualityMatchManager instance;
    private ArrayList<SupplyCapacityEntity> supplyCapacities;
    /**
     * Preference key for the last applied service options version. A missing key reads as 0, so
     * the first sync fetches whenever the announced version is above 0.
     */
    private final static String serviceOptionsVersionKey = "service_options_version";

    /**
     * Never null, because the static initializer creates the instance when the class loads.
     */
    public static QualityMatchManager getInstance() {
        return instance;
    }

    static {
        // Runs before the instance exists, so exceptionJoinPoint is ready before any call to
        // getServiceOptionsConfig can reach its catch block.
        initJoinPoints();
        instance = new QualityMatchManager();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QualityMatchManager.java", QualityMatchManager.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.quality_match.manager.QualityMatchManager",
                        "java.lang.Exception", "e"), 67);
    }

    private QualityMatchManager() {
    }

    /**
     * Expects data to be a JSON version announcement. For example, saved version 3 and announced
     * version 5 trigger a fetch, while saved 5 and announced 5 do nothing. The fetch is
     * asynchronous, so nothing has been stored when this method returns.
     */
    public void syncServiceOptions(String data) {
        final UpdateConfigVersionEntity entity = JsonHelper.fromJson(data, UpdateConfigVersionEntity.class);
        long saveServiceOptionsVersion = UpdateConfigDataManager.getInstance().getConfigDataVersionSP().getLong(serviceOptionsVersionKey, 0);
        if (saveServiceOptionsVersion < entity.quality_match_service_options_version) {
            // The callback captures entity, so the version it saves is the announced one and is
            // not read from the response.
            API.fetch(new QualityMatchApi.ServiceOptionsConfigRequest(), new APICallback<QualityMatchApi.ServiceOptionsConfigResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, QualityMatchApi.ServiceOptionsConfigResponse response) {
                    saveServiceOptions(request, response);
                }

                public void saveServiceOptions(IAPIRequest request, QualityMatchApi.ServiceOptionsConfigResponse response) {
                    if (!response.isStatusError()) {
                        // The version is saved even when the result list is empty, so an empty
                        // response still marks that version as applied and it is not fetched
                        // again.
                        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putLong(serviceOptionsVersionKey, entity.quality_match_service_options_version).apply();
                        if (response.result != null && response.result.size() > 0) {
                            // The options are stored as one JSON string. A null or empty result
                            // leaves the options stored earlier unchanged.
                            QualityMatchPreferences.getInstance().setServiceCapacityOptions(new Gson().toJson(response.result));
                        }

                    }
                }
            });
        }
    }

    /**
     * Parses the options from the data field of the stored config. Returns null when the config is
     * empty or parsing throws, so callers must handle null.
     */
    public List<ServiceCapacityOptionEntity> getServiceOptionsConfig() {
        String config = UniversalConfigManager.getInstance().getYmtConfig("quality_match_service_options_config");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject object = new JSONObject(config);
                String dataStr = object.optString("data");
                return JsonHelper.fromJsonList(dataStr, ServiceCapacityOptionEntity[].class);
            } catch (Exception e) {
                // Reports the caught exception to the event handler through the join point built
                // at class load and prints the trace, then falls through to return null.
                JoinPoint point = Factory.makeJP(exceptionJoinPoint, this, null, e);
                EventHandler.aspectOf().beforeException(point);
                e.printStackTrace();
            }
        }
        return null;
    }

    public ArrayList<SupplyCapacityEntity> getSupplyCapacities() {
        return supplyCapacities;
    }

    /**
     * Creates the list on first use and skips a capacity already present by equals, so adding the
     * same entity twice keeps one entry.
     */
    public void addSupplyCapacity(SupplyCapacityEntity capacity) {
        if (supplyCapacities == null) {
            supplyCapacities = new ArrayList<>();
        }
        if (!supplyCapacities.contains(capacity))
            supplyCapacities.add(capacity);
    }

    /**
     * Returns false and changes nothing when the list is null, the index is out of range, capacity
     * is null, or the current entry already equals capacity. For example, list [a, b] with index 1
     * and capacity c becomes [a, c] and returns true.
     */
    public synchronized boolean replaceSupplyCapacity(int index, SupplyCapacityEntity capacity) {
        boolean result = false;
        if (supplyCapacities != null
                && index >= 0
                && index < supplyCapacities.size()
                && capacity != null
                && !(supplyCapacities.get(index).equals(capacity))) {
            // Removing and then inserting at the same index keeps every other entry in its
            // position.
            supplyCapacities.remove(index);
            supplyCapacities.add(index, capacity);
            result = true;
        }
        return result;
    }

    /**
     * Copies the caller's entries, so later changes to the caller's list are not seen here. A null
     * argument leaves the current list as it is, and unlike addSupplyCapacity, duplicates are
     * kept.
     */
    public void setSupplyCapacities(ArrayList<SupplyCapacityEntity> supplyCapacity) {
        if (supplyCapacity != null) {
            ArrayList<SupplyCapacityEntity> myCapacities = new ArrayList<>();
            for (SupplyCapacityEntity entity : supplyCapacity) {
                myCapacities.add(entity);
            }
            // Reuses the existing list object, so a reference returned earlier by
            // getSupplyCapacities sees the new contents.
            if (supplyCapacities == null) {
                supplyCapacities = new ArrayList<>();
            } else {
                supplyCapacities.clear();
            }
            supplyCapacities.addAll(myCapacities);
        }
    }

    /**
     * Emptying before dropping the list also empties any reference a caller still holds. After
     * this, getSupplyCapacities returns null until a capacity is added or set.
     */
    public void clearSupplyCapacities() {
        if (supplyCapacities != null) {
            supplyCapacities.clear();
            supplyCapacities = null;
        }
    }

    private String rawJson;

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
