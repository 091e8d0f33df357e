/*
 * Fetches the startup configuration, starts the bank-list and tag-config refreshes it calls for,
 * and passes its "result" field to registered watchers. requestStartupConfig sends the request,
 * and UpdateConfigDataManager$1 receives the reply and calls applyStartupConfig. That method
 * compares server versions with local ones, starts PaymentManager or UpdateConfigDataManager$2
 * work when the server is newer, then calls parseAndNotify. The last value sent to watchers is
 * cached in lastResult, so addWatcher can hand it straight to a late watcher. The single instance
 * is built lazily and opens its preferences through BaseYMTApp.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.api.UpdateDataApi;
import com.cyrotec.app.plugin.common.entity.UpdateConfigStartupEntity;
import com.cyrotec.app.pay.PayPreference;
import com.cyrotec.app.pay.PaymentManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据控制统一托管在此manager
 */

public class UpdateConfigDataManager {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Used by the constructor as the name of the SharedPreferences file, not as a key inside it.
     */
    public static String dataVersionKey = "DATA_VERSION";

    /**
     * Key in that file for the tag-config version already held; a missing entry reads as 0, so any
     * positive server version triggers a load.
     */
    public static String tagsConfigKey = "ymt_tags_config";

    private List<IOnUpdateDataWatcher> watchers;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference before
     * the constructor's writes are visible.
     */
    private static volatile UpdateConfigDataManager instance;

    private SharedPreferences preferences;

    private UpdateConfigDataManager() {
        // The synchronized wrapper makes each contains, add and copy call atomic; loops still work
        // on a copy, as in parseAndNotify.
        watchers = Collections.synchronizedList(new ArrayList<IOnUpdateDataWatcher>());
        preferences = BaseYMTApp.getApp().getSharedPreferences(dataVersionKey, Context.MODE_PRIVATE);
    }

    public static UpdateConfigDataManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1531, new Class[0], UpdateConfigDataManager.class);
        if (result.isSupported) {
            return (UpdateConfigDataManager) result.result;
        }
        // The first check skips the lock once the instance exists; the second, taken under the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (UpdateConfigDataManager.class) {
                if (instance == null) {
                    instance = new UpdateConfigDataManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void requestStartupConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The "source" field is "first" when the process info reports a new version. The reply is
        // delivered to UpdateConfigDataManager$1, which calls applyStartupConfig.
        StatServiceUtil.trackEventVarargs(new String[]{"user_active", "function", "user_active_fetch", "select",
                BaseYMTApp.getApp().getProcessInfo().getProcessName(), "source",
                BaseYMTApp.getApp().getProcessInfo().isMainProcess() ? "first" : "not_first"});
        UpdateDataApi.UpdateStartupConfigRequest updateStartupDataRequest = new
                UpdateDataApi.UpdateStartupConfigRequest();
        // The reply arrives in a new UpdateConfigDataManager$1 bound to this manager, which calls
        // applyStartupConfig on success.
        API.fetchAsyncByTag(updateStartupDataRequest, new UpdateConfigDataManager$1(this), "");
    }

    final void applyStartupConfig(UpdateConfigStartupEntity config, String originResult) {
        if (PatchProxy.proxy(new Object[]{config, originResult}, this, patchRedirect, false, 1533, new Class[]{UpdateConfigStartupEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtil.logVerboseMark("UpdateConfigDataManager updateAppConfigInfo start");

        if (config == null) {
            return;
        }


        //更新银行卡数据
        long currentVer = PayPreference.getInstance3().getBankVer();
        // Example: local bank version 3 and server version 5 refresh the list with 5; an equal or
        // older server version leaves it alone.
        if (currentVer < config.bank_version) {
            //银行卡列表有更新
            PaymentManager.getInstance().refreshPaymentBankList(config.bank_version);
        }

        //更新自营打标配置文件
        long currentVerYmtTag = preferences.getLong(tagsConfigKey, 0);
        // Example: nothing stored (0) and server version 2 start the background load; the stored
        // version is not written in this method.
        if (currentVerYmtTag < config.ymt_tags_config_version) {
            //标签有更新
            loadYmtTagsConfig(config.ymt_tags_config_version);
        }
        // Runs whether or not either refresh started, and does not wait for the background tag
        // load.
        parseAndNotify(originResult);
    }

    /**
     * The last "result" value given to watchers; addWatcher reads it to replay to new watchers.
     */
    private String lastResult;

    private void parseAndNotify(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 1534, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (watchers == null || TextUtils.isEmpty(result)) {
            return;
        }
        // Read before the new value is parsed, because it decides whether the new value stays
        // cached after the watchers are notified.
        boolean lastResultExist = !TextUtils.isEmpty(lastResult);
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            // optString gives an empty string when the key is absent; watchers are then notified
            // with "", and addWatcher will not replay it.
            lastResult = jsonObject.optString("result");//只保存关键数据，其他数据不缓存
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/UpdateConfigDataManager");
            // A reply that is not valid JSON notifies no watcher and leaves lastResult as it was.
            return;
        }
        // Loops over a copy, so a watcher that registers another watcher from its callback causes
        // no ConcurrentModificationException, and the list is not locked during callbacks.
        for (IOnUpdateDataWatcher watcher : new ArrayList<IOnUpdateDataWatcher>(watchers)) {
            watcher.onDataUpdated(lastResult);
        }
        // Example: the first reply finds lastResult empty, so its value stays cached for later
        // watchers. A second reply finds it set, notifies with the new value, then clears it, so
        // watchers added after that get nothing until the next reply.
        if (lastResultExist) {
            lastResult = null;
        }
    }

    /**
     * 加载自定义的标签配置文件
     */
    private void loadYmtTagsConfig(final long version) {
        if (PatchProxy.proxy(new Object[]{new Long(version)}, this, patchRedirect, false, 1535, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each call starts a new task, so two version bumps in a row start two fetches.
        new UpdateConfigDataManager$2(this, version).execute(new Void[0]);
    }

    /**
     * 新增监听
     */
    public void addWatcher(IOnUpdateDataWatcher watcher) {
        if (PatchProxy.proxy(new Object[]{watcher}, this, patchRedirect, false, 1536, new Class[]{IOnUpdateDataWatcher.class}, Void.TYPE).isSupported) {
            return;
        }
        // Matching uses equals, so adding the same watcher twice keeps one entry and one
        // notification per update.
        if (watchers.contains(watcher)) {
            return;
        }
        watchers.add(watcher);
        // A watcher added while a result is cached receives it at once, on the calling thread,
        // before addWatcher returns.
        if (!TextUtils.isEmpty(lastResult)) {
            watcher.onDataUpdated(lastResult);
        }
    }

    /**
     * 更新数据监听
     */
    public interface IOnUpdateDataWatcher {

        /**
         * 已完成更新
         */
        void onDataUpdated(String result);
    }

    /** When the seller and buyer main page data were last fetched (the time the fetch was asked for). */
    public static String sellerMainPageUpdateTimeKey = "seller_main_page_update_time";
    public static String buyerMainPageUpdateTimeKey = "buyer_main_page_update_time";

    /**
     * When the evaluation questions were last fetched, in the data-version preferences.
     */
    public static String KEY_EVALUATION_QUESTIONS_TIME = "trading_evaluation_questions";

    /**
     * When the purchaser and provider types were last fetched, in the data-version preferences.
     */
    public static String PROVISION_PURCHASER_TYPES_UPDATE_TIME = "provision_purchaser_types_update_time";
}
