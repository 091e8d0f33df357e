/*
 * Caches ad materials per ad position in the plugin preferences and turns ad-fetch responses into
 * ordered lists of materials to show. The caching fetch path works in three steps. It merges the
 * response's available ids into the stored map for that position, then runs the expiry wipe, then
 * looks up each id to show in storage. The not-cached path reads materials straight from the
 * response and leaves storage alone. Positions are keyed either by a numeric id or by a string
 * code, with a matching overload for each. A static map also ties page-structure entries to ad
 * views, so a data change can trigger show tracking.
 */
package com.cyrotec.app.plugin.common.manager;

import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.AdvertEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MaterialRules;
import com.cyrotec.app.plugin.common.interfaces.MainPageAdView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rx.Observable;

public class AdvertDataManager {

    // 缓存时间
    public static final long CLEAR_CACHE_LONG = 30 * 24 * 60 * 60 * 1000L;

    /**
     * Static and shared by every caller, keyed by the entry's equals/hashCode; entries stay until
     * rmAdItem removes them.
     */
    public static Map<MainPageDataPageStructEntity, MainPageAdView> dataViews = new HashMap<>();

    /**
     * A second put for an equal entry replaces the earlier view.
     */
    public static void addAdItem(MainPageDataPageStructEntity object, MainPageAdView view) {
        dataViews.put(object, view);
    }

    public static void rmAdItem(MainPageDataPageStructEntity object) {
        dataViews.remove(object);
    }

    public static void dataChange(MainPageDataPageStructEntity object) {
        // No-op when no view is registered for the entry.
        if (dataViews.get(object) != null) {
            dataViews.get(object).trackAdShow();
        }
    }

    // 清理缓存数据, 限制广告数据, 30天更新1次
    public static void clearAdData() {
        long adInitTime = YmtPluginPrefrences.getInstance().getAdInitTime();
        // Zero means no start time has been stored yet, so nothing is wiped; this method stores a
        // new time only after a wipe.
        if (adInitTime == 0) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // CLEAR_CACHE_LONG is 30*24*60*60*1000 = 2,592,000,000 ms; an init time 31 days old gives
        // a larger difference, so every stored position is wiped and the clock restarts at now.
        if (curTime - adInitTime > CLEAR_CACHE_LONG) {
            YmtPluginPrefrences.getInstance().clearAdData();
            YmtPluginPrefrences.getInstance().saveAdInitTime(curTime);
        }
    }


    //更新本地数据
    public static void updateLocalData(long posId, Set<Long> availableAds, HashMap<String, AdMateriel> adMaterials) {
        // A null or empty id set returns early, so a response without available ads leaves the
        // stored data for this position as it was.
        if (null == availableAds || availableAds.size() == 0) {
            return;
        } else {
            HashMap<Long, AdMateriel> localAds = YmtPluginPrefrences.getInstance().getAdData(posId);

            // The saved map is rebuilt from availableAds alone, so stored ids missing from it are
            // dropped, and a stored copy wins over the response copy. Example: stored {1,2},
            // available {2,3}, materials {"3"} saves 2 from storage and 3 from the response; 1 is
            // gone.
            HashMap<Long, AdMateriel> adMap = new HashMap<>();
            try {
                Iterator<Long> it = availableAds.iterator();
                while (it.hasNext()) {
                    Long value = it.next();
                    if (localAds != null && localAds.containsKey(value)) {
                        adMap.put(value, localAds.get(value));
                    } else {
                        // Response materials are keyed by the decimal string of the id, hence the
                        // "" + value lookup; ids found in neither map are skipped.
                        if (adMaterials != null && adMaterials.containsKey("" + value)) {
                            adMap.put(value, adMaterials.get("" + value));
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/AdvertDataManager");
                e.printStackTrace();
            }

            YmtPluginPrefrences.getInstance().saveAdData(posId, adMap);
        }
    }

    /**
     * Same merge as the numeric overload, keyed by position code; only materials newly taken from
     * the response get the rules, while stored ones keep theirs.
     */
    public static void updateLocalData(String position, Set<Long> availableAds, HashMap<String, AdMateriel> adMaterials, MaterialRules rules) {
        if (null == availableAds || availableAds.size() == 0) {
            return;
        } else {
            HashMap<Long, AdMateriel> localAds = YmtPluginPrefrences.getInstance().getAdData(position);

            HashMap<Long, AdMateriel> adMap = new HashMap<>();
            try {
                Iterator<Long> it = availableAds.iterator();
                while (it.hasNext()) {
                    Long value = it.next();
                    if (localAds != null && localAds.containsKey(value)) {
                        adMap.put(value, localAds.get(value));
                    } else {
                        if (adMaterials != null && adMaterials.containsKey("" + value)) {
                            AdMateriel ad = adMaterials.get("" + value);
                            // Null rules leave the material's own rules field untouched.
                            if (rules != null) {
                                ad.rules = rules;
                            }
                            adMap.put(value, ad);
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/AdvertDataManager");
                e.printStackTrace();
            }

            YmtPluginPrefrences.getInstance().saveAdData(position, adMap);
        }
    }

    @Nullable
    public static AdMateriel getLocalAdDataById(long posId, long adMedia) {
        // Returns null when the id is not in the stored map for this position.
        return YmtPluginPrefrences.getInstance().getAdData(posId).get(adMedia);
    }

    @Nullable
    public static AdMateriel getLocalAdDataById(String position, long adMedia) {
        return YmtPluginPrefrences.getInstance().getAdData(position).get(adMedia);
    }

    public static Set<Long> getLocalAds(long posId) {
        Map<Long, AdMateriel> map = YmtPluginPrefrences.getInstance().getAdData(posId);
        // With no stored map for the position, an empty new set is returned.
        if (map == null) {
            return new HashSet<Long>();
        } else {
            return map.keySet();
        }
    }

    public static Observable<List<AdMateriel>> getOperationAds(final long posId) {
        // Each emitted response updates storage as a side effect of the map step before the list
        // reaches the subscriber.
        return RxAPI.fetch(new MainPageApi.AdvertFetchRequest(posId), (View) null).map(advertFetchResponse -> mapOperationAdsById(posId, advertFetchResponse));
    }

    public static Observable<List<AdMateriel>> getOperationAds(final String position) {
        return RxAPI.fetch(new MainPageApi.AdvertFetchByCodeRequest(position), (View) null).map(advertFetchResponse -> mapOperationAdsByCode(position, advertFetchResponse));
    }

    public static Set<Long> getLocalAds(String position) {
        Map<Long, AdMateriel> map = YmtPluginPrefrences.getInstance().getAdData(position);
        if (map == null) {
            return new HashSet<Long>();
        } else {
            return map.keySet();
        }
    }

    private static List mapOperationAdsById(long posId, MainPageApi.AdvertFetchResponse response) {
        return resolveAdsFromResponseById(response, posId);
    }

    @Nullable
    private static List<AdMateriel> resolveAdsFromResponseById(MainPageApi.AdvertFetchResponse advertFetchResponse, long posId) {
        // A null response yields null, while a response with null data yields an empty list, so
        // callers see two different empty results.
        if (advertFetchResponse == null) {
            return null;
        }

        AdvertEntity advertEntity = advertFetchResponse.data;
        List<AdMateriel> list = new ArrayList<>();

        if (advertEntity == null) {
            return list;
        }

        // Storage is updated first, then the expiry check runs, and only then are the show ids
        // read back from storage.
        updateLocalData(posId, advertEntity.avai_ads, advertEntity.ad_materials);
        clearAdData();

        if (advertEntity.show_ad_ids != null && advertEntity.show_ad_ids.size() > 0) {
            if (advertFetchResponse.data != null) {
                List<Long> ids = advertFetchResponse.data.show_ad_ids;
                if (ids != null) {
                    for (Long id : ids) {
                        // A show id that is neither in avai_ads nor already stored adds a null
                        // entry, so the list keeps the server's order and length.
                        list.add(getLocalAdDataById(posId, id));
                    }
                    return list;
                }
            }

            return list;

        } else {
            return list;

        }
    }


    public static Observable<List<AdMateriel>> getOperationAdsNotCache(final String position) {
        // Skips the merge and the expiry check entirely; materials come only from this response.
        return RxAPI.fetch(new MainPageApi.AdvertFetchByCodeRequest(position), (View) null).map(advertFetchResponse -> pickOperationAdsByCode(position, advertFetchResponse));

    }

    private static List mapOperationAdsByCode(String position, MainPageApi.AdvertFetchResponse response) {
        return resolveAdsFromResponseByCode(response, position);
    }

    @Nullable
    private static List<AdMateriel> resolveAdsFromResponseByCode(MainPageApi.AdvertFetchResponse advertFetchResponse, String position) {
        if (advertFetchResponse == null) {
            return null;
        }

        AdvertEntity advertEntity = advertFetchResponse.data;
        List<AdMateriel> list = new ArrayList<AdMateriel>();

        if (advertEntity == null) {
            return list;
        }

        // The material rules from the response are attached to materials newly cached for this
        // code.
        updateLocalData(position, advertEntity.avai_ads, advertEntity.ad_materials, advertEntity.material_rules);
        clearAdData();

        if (advertEntity.show_ad_ids != null && advertEntity.show_ad_ids.size() > 0) {
            if (advertFetchResponse.data != null) {
                List<Long> ids = advertFetchResponse.data.show_ad_ids;
                if (ids != null) {
                    for (Long id : ids) {
                        list.add(getLocalAdDataById(position, id));
                    }
                    return list;
                }
            }
            return list;
        } else {
            return list;
        }

    }

    /**
     * 处理线上请求的广告数据，保存至SP,并将广告队列返回
     */
    @Nullable
    public static List<AdMateriel> handleOperationAd(AdvertEntity advertEntity, int posId) {

        // Unlike the fetch paths, a null entity returns null here rather than an empty list.
        if (advertEntity == null) {
            return null;
        }

        // Widened so this shares the storage key used by the long-keyed overloads.
        long pid = (long) posId;

        updateLocalData(pid, advertEntity.avai_ads, advertEntity.ad_materials);
        clearAdData();

        List<AdMateriel> list = new ArrayList<>();

        if (advertEntity.show_ad_ids != null && advertEntity.show_ad_ids.size() > 0) {
            for (Long id : advertEntity.show_ad_ids) {
                // Ids that are not stored add null entries, as in the fetch path.
                list.add(getLocalAdDataById(pid, id));
            }
        }
        return list;
    }

    private static List pickOperationAdsByCode(String position, MainPageApi.AdvertFetchResponse response) {
        return pickAdsFromResponseByCode(response, position);
    }

    @Nullable
    private static List<AdMateriel> pickAdsFromResponseByCode(MainPageApi.AdvertFetchResponse advertFetchResponse, String position) {
        if (advertFetchResponse == null) {
            return null;
        }

        AdvertEntity advertEntity = advertFetchResponse.data;
        List<AdMateriel> list = new ArrayList<AdMateriel>();

        if (advertEntity == null) {
            return list;
        }

        if (advertEntity.show_ad_ids != null && advertEntity.show_ad_ids.size() > 0) {
            if (advertFetchResponse.data != null) {
                List<Long> ids = advertFetchResponse.data.show_ad_ids;
                if (ids != null) {
                    for (Long id : ids) {
                        HashMap<String, AdMateriel> materials = advertFetchResponse.data.ad_materials;
                        // With no materials map nothing is added, so the list is shorter than the
                        // id list; an id missing from a present map adds null.
                        if (materials != null) {
                            AdMateriel material = materials.get(String.valueOf(id));
                            list.add(material);
                        }
                    }
                    return list;
                }
            }

            return list;

        } else {
            return list;
        }

    }

    /**
     * Reads the ad-position config object and returns the int under key; optInt gives 0 for a
     * missing or non-numeric key, and 0 is also returned for a null config or any exception.
     */
    public static int fetchAdPosId(String key) {
        try {
            JSONObject jsonObject = UniversalConfigManager.getInstance().getYmtConfigJsonObj("ymt_ad_position");
            if (jsonObject != null) {
                return jsonObject.optInt(key);
            } else {
                return 0;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/AdvertDataManager");
            e.printStackTrace();
        }

        return 0;
    }
}
