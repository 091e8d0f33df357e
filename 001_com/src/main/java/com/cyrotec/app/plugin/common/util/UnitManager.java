/*
 * Resolves numeric unit ids to display names for prices. A lookup checks an in-memory cache, then
 * an MMKV store, then a fixed built-in table. A one-time background request, started by
 * initUnitMap, fills the store, and every lookup triggers initUnitMap. The process-wide instance
 * comes from getUnitManager through a lazy holder class, and the initStarted flag lets a failed
 * request be retried on the next call.
 */
package com.cyrotec.app.plugin.common.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.api.UnitApi;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.entity.UnitEntity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class UnitManager{

    private HashMap<String, String> unitCache = new HashMap<>();

    /**
     * The holder class loads only on the first getUnitManager call, so the instance and its MMKV
     * store are created lazily.
     */
    private static class SingleHolder {
        private static final UnitManager instance = new UnitManager();
    }

    public static UnitManager getUnitManager() {
        return SingleHolder.instance;
    }

    /**
     * Fallback names for ids 0 to 66 except 62; any other id, including negatives, returns an
     * empty string. The table is rebuilt on every call.
     */
    private String getDefaultUnit(int type) {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, "公斤");
        map.put(1, "棵");
        map.put(2, "株 ");
        map.put(3, "头");
        map.put(4, "吨");
        map.put(5, "尾");
        map.put(6, "件");
        map.put(7, "斤");
        map.put(8, "只");
        map.put(9, "个");
        map.put(10, "克");
        map.put(11, "袋");
        map.put(12, "粒");
        map.put(13, "包");
        map.put(14, "盒");
        map.put(15, "千粒");
        map.put(16, "罐");
        map.put(17, "平方米");
        map.put(18, "盆");
        map.put(19, "支");
        map.put(20, "扎");
        map.put(21, "亩");
        map.put(22, "箱");
        map.put(23, "瓶");
        map.put(24, "千克");
        map.put(25, "根");
        map.put(26, "市斤");
        map.put(27, "公分");
        map.put(28, "捆");
        map.put(29, "片");
        map.put(30, "毫升");
        map.put(31, "台");
        map.put(32, "辆");
        map.put(33, "立方米");
        map.put(34, "对");
        map.put(35, "条");
        map.put(36, "桶");
        map.put(37, "张");
        map.put(38, "升");
        map.put(39, "块");
        map.put(40, "穗");
        map.put(41, "米");
        map.put(42, "寸");
        map.put(43, "盘");
        map.put(44, "段");
        map.put(45, "车");
        map.put(46, "把");
        map.put(47, "架");
        map.put(48, "壶");
        map.put(49, "匹");
        map.put(50, "套");
        map.put(51, "卷");
        map.put(52, "朵");
        map.put(53, "筒");
        map.put(54, "芽");
        map.put(55, "羽");
        map.put(56, "枚");
        map.put(57, "脾");
        map.put(58, "平方/月");
        map.put(59, "平方/年");
        map.put(60, "亩/月");
        map.put(61, "亩/年");
        map.put(63, "组");
        map.put(64, "次");
        map.put(65, "天");
        map.put(66, "公里");
        return TextUtils.isEmpty(map.get(type))?"":map.get(type);
    }

    private UnitManager() {
        // Opens the ymt_unit_config store that initUnitMap fills and the getters read.
        kvStore = MMKV.mmkvWithID("ymt_unit_config", 1, null);
    }

    /**
     * Lists every id and name now in the store; the list can be empty before the first fetch has
     * written anything, since initUnitMap only starts the request.
     */
    public ArrayList<KeyValueEntity> getAllUnits() {
        initUnitMap();
        ArrayList<KeyValueEntity> unitList = new ArrayList<> ();
        String[] allKeys = kvStore.allKeys();
        for (String key : allKeys) {
            unitList.add(new KeyValueEntity(key,kvStore.decodeString(key)));
        }
        return unitList;
    }

    /**
     * For id 5 the chain is: the cache entry for "5", else the stored name (which is then cached),
     * else the built-in table. Because the fetch is asynchronous, early lookups may get the
     * built-in name, and a later fetch does not refresh a name already cached.
     */
    public String getPriceUnit(int unitId) {
        initUnitMap();
        if(!TextUtils.isEmpty(unitCache.get(String.valueOf(unitId)))){
            return unitCache.get(String.valueOf(unitId));
        }
        String unit = kvStore.decodeString(String.valueOf(unitId));
        if(!TextUtils.isEmpty(unit)){
            unitCache.put(String.valueOf(unitId),unit);
            return unit;
        }else{
            return getDefaultUnit(unitId);
        }
    }
    /**
     * Set before the request starts so further calls do not start a second one; reset only on an
     * empty or failed response so a later call retries, and left true after success.
     */
    volatile boolean initStarted = false;
    MMKV kvStore;
    public void initUnitMap() {
        if(!initStarted){
            initStarted = true;
            // doInBackground only starts the request; the response is handled on the main thread,
            // where each unit is written to the store under its id as a string.
            new AsyncTask() {
                       @Override
                       protected Object doInBackground(Object[] params) {
                           RxAPI.fetch(new UnitApi.UnitsRequest(0L), BaseYMTApp.getInstance().getCurrentPage())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(response -> {
                                       if(response == null || response.isStatusError() || ListUtil.isEmpty(response.result)){
                                           initStarted = false;
                                           return;
                                       }
                                       for (UnitEntity entity:response.result){
                                           kvStore.encode(String.valueOf(entity.getId()), entity.getName());
                                       }
                                   },error->{
                                       initStarted = false;
                                       Trace.warnTrace("单位信息请求错误" + error.getMessage(),"com/cyrotec/app/plugin/common/util/UnitManager$1");
                                   });
                           return  null;
                       }}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
