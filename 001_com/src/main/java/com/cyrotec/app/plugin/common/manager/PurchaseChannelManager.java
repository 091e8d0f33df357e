/*
 * Decides whether the purchase tab shows a red dot. Entries arrive either from the network through
 * getPurchaseNumber or as JSON through setData. Both paths store them in data, and doHandler
 * checks each flagged entry against dismissal records kept as a JSON map under KEY in shared
 * preferences. The result, 0 or 1, goes into redNumber and is announced with a "purchase_tab"
 * event so that listeners can read getRedNumber. clear prunes stale records from the stored map.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.PurchaseEntity;
import com.cyrotec.app.plugin.common.entity.ReddotEntity;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchaseChannelManager {
    public static final String KEY = "purchase_supply_reddot";

    /**
     * The last list handled; doHandler and clear return early while it is null or empty.
     */
    public List<PurchaseEntity> data;

    /**
     * Holds 0 or 1 as computed by doHandler, and is updated before each "purchase_tab" event.
     */
    private long redNumber = 0;

    private PurchaseChannelManager() {
    }

    private static class SingletonHolder {
        private static final PurchaseChannelManager instance = new PurchaseChannelManager();
    }

    public static PurchaseChannelManager getInstance() {
        return PurchaseChannelManager.SingletonHolder.instance;
    }


    /**
     * Removes records for which TimeUtil.checkNaturalSecond(time, interval) is true and skips null
     * values. Removing through the key iterator avoids a ConcurrentModificationException.
     */
    private void removeExpired(Map<String, ReddotEntity> reddotEntityMap) {
        Iterator<String> iterator = reddotEntityMap.keySet().iterator();
        while (iterator.hasNext()) {
            ReddotEntity entity = reddotEntityMap.get(iterator.next());
            if (entity == null)
                continue;
            if (TimeUtil.checkNaturalSecond(entity.time, entity.interval))
                iterator.remove();
        }
    }

    private int handleData(List<PurchaseEntity> response) {
        data = response;
        return doHandler();
    }

    public void checkItemHandler() {
        try {
            // Recomputes the result from the current data and stored records, then notifies
            // listeners; a failure is logged and no event is posted.
            redNumber = doHandler();
            RxEvents.getInstance().post("purchase_tab", new Object());
        } catch (Exception e) {
            LocalLog.log(e , "com/ymt360/app/plugin/common/manager/PurchaseChannelManager");
            e.printStackTrace();
        }
    }

    public void clear() {
        if (data == null || data.isEmpty())
            return;

        String dataJson = AppPreferences.getInstance().getBasePrefs().getString(KEY, "");
        if (dataJson == null || TextUtils.isEmpty(dataJson))
            return;
        Map<String, ReddotEntity> reddotEntityMap = JsonHelper.parseMap(dataJson, ReddotEntity.class);
        removeExpired(reddotEntityMap);
        // Writes the pruned map back under the same key; apply() saves asynchronously.
        AppPreferences.getInstance().getBasePrefs().edit().putString(KEY, JsonHelper.toJson3(reddotEntityMap)).apply();
    }

    public int doHandler() {
        if (data == null || data.isEmpty())
            return 0;

        String dataJson = AppPreferences.getInstance().getBasePrefs().getString(KEY, "");
        Map<String, ReddotEntity> map = null;
        if (dataJson != null && !TextUtils.isEmpty(dataJson)) {
            map = JsonHelper.parseMap(dataJson, ReddotEntity.class);
        }

        Log.v("zkh", JsonHelper.toJson3(map));
        boolean noReddot = true;
        for (PurchaseEntity entity : data) {
            if (entity.red_point == 1) {
                if (map != null) {
                    // Records are keyed by tag followed by name, e.g. tag "a" and name "b" give
                    // "ab".
                    ReddotEntity reddotEntity = map.get(entity.tag + entity.name);
                    if (reddotEntity != null) {
                        long time = reddotEntity.time;
                        // A record hides the dot only while checkNaturalSecond is false and its
                        // time is nonzero. Example: with two flagged entries, where the first has
                        // a fresh record and the second has none, the loop reaches the second and
                        // the result is 1.
                        if (!TimeUtil.checkNaturalSecond(time, entity.interval) && time != 0) {
                            continue;
                        }
                    }
                }
                noReddot = false;
                break;
            }
        }
        // The first flagged entry that is not hidden ends the loop, so the result is 1 if any
        // entry qualifies and 0 otherwise.
        return noReddot ? 0 : 1;
    }

    private static void onError(Throwable throwable) {
    }

    private static Boolean isResponseOk(MainPageApi.PurchaseResponse response) {
        response.isStatusError();
        return !response.isStatusError();
    }

    private Integer extractRedCount(MainPageApi.PurchaseResponse response) {
        return handleData(response.data);
    }

    private void onRedCountLoaded(Integer redCount) {
        redNumber = redCount;
        RxEvents.getInstance().post("purchase_tab", new Object());
    }

    private static void onLoadError(Throwable throwable) {
    }

    public void getPurchaseNumber() {
        MainPageApi.PurchaseRequest request = new MainPageApi.PurchaseRequest();

        // The request runs on an io thread. Responses rejected by isResponseOk are filtered out,
        // so no event follows. extractRedCount replaces data and computes the count on the io
        // thread, and the count reaches onRedCountLoaded on the main thread.
        RxAPIFactory.getRxAPI(this).fetch(request)
                .doOnError(PurchaseChannelManager::onError)
                .filter(PurchaseChannelManager::isResponseOk)
                .subscribeOn(Schedulers.io())
                .map(this::extractRedCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRedCountLoaded, PurchaseChannelManager::onLoadError);
    }

    public long getRedNumber() {
        return redNumber;
    }

    /**
     * A parse failure is caught and logged, leaving data and redNumber unchanged, and no event is
     * posted.
     */
    public void setData(String data) {
        try {
            List<PurchaseEntity> entities = JsonHelper.parseList(data, PurchaseEntity[].class);
            redNumber = handleData(entities);
            RxEvents.getInstance().post("purchase_tab", new Object());
        } catch (Exception e) {
            LocalLog.log(e , "com/ymt360/app/plugin/common/manager/PurchaseChannelManager");
            e.printStackTrace();
        }
    }
}
