/*
 * Shows the seller home page in a Flutter tab and feeds it data. When the tab becomes visible, a
 * page structure stored in preferences is sent first. A deferred run() then fetches two home-page
 * APIs in parallel, merges them, writes the result back to preferences and sends it to Flutter.
 * Anything sent before Flutter raises its init_state event waits in a small LRU cache keyed by
 * event name and is flushed when that event arrives. Bus events, a local login/logout receiver and
 * Flutter event listeners drive reloads, role switching and login notices, and their removers are
 * tied to resume, pause and destroy.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.activity.BaseMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerJsonEntity;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindowManager;
import com.cyrotec.app.plugin.common.util.DataTypeAdapter;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

@NBSInstrumented
public class FlutterSellerMainPageFragment extends FlutterPageFragment implements Runnable, EventListener {

    private static final String KEY_NO_LOGIN_POPUP_EVENT = "nologin_popup_event";
    /**
     * Stays true until the stored page structure has been delivered once; after that getCacheData
     * no longer reads preferences.
     */
    private boolean hasNeedCache = true;
    private static final String KEY_CHANGE_ROLE_TO_BUYER = "change_role_to_buyer";
    private static final String KEY_CHANGE_STATE = "init_state";
    private static final String KEY_ON_LOGIN = "onLogin";
    private static final String KEY_ON_LOGOUT = "onLogout";
    private static final String KEY_SELLER_DATA = "seller_data";
    private static final String KEY_SUSPEND_BUBBLE_DATA = "suspend_bubble_data";
    private static final String KEY_SUSPEND_BUBBLE_EVENT = "suspend_bubble_event";
    private static final String KEY_NO_LOGIN_POPUP_DATA="nologin_popup_data";

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Page tag from the last publish event; both home-page requests receive it, and it is null
     * until such an event arrives.
     */
    private String pre_page;

    /**
     * Created on every resume and removed on pause, so role-change events reach this fragment only
     * while it is resumed.
     */
    private ListenerRemover changeRoleRemover;
    /**
     * Added on the first resume and removed only in onDestroy.
     */
    private ListenerRemover initStateRemover;

    /**
     * Holds payloads sent before Flutter raised init_state. It is keyed by event name, so a newer
     * payload for the same event replaces the older one, and past five entries the least recently
     * used is evicted.
     */
    LruCache<String, Map<Object, Object>> cache = new LruCache<>(5);
    /**
     * Set by the init_state event and never reset here; once it is true, payloads skip the cache.
     */
    private boolean initStateSucceed;

    private static final String KEY_PUBLISH_SUPPLY = "key_publish_supply";
    private LoginStatusChangeReceiver loginStatusChangeReceiver;

    @Override
    protected boolean isTabFragment() {
        return true;
    }

    /**
     * Stores the URL and optional params as arguments so they survive re-creation; params is cast
     * to Serializable, so a Map that is not serializable makes this throw.
     */
    public static FlutterSellerMainPageFragment getInstance(String url, @Nullable Map<String, Object> params) {
        FlutterSellerMainPageFragment fragment = new FlutterSellerMainPageFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        if (params != null) {
            args.putSerializable("url_param", (Serializable) params);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(2131100171), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setTabUserVisibleHint(boolean isVisibleToUser) {
        super.setTabUserVisibleHint(isVisibleToUser);
        // Until the Flutter view exists, visibility changes only reach the superclass.
        if (flutterView == null) {
            return;
        }
        FlutterEngine flutterEngine = getFlutterEngine();
        // Show and hide mirror each other: a page lifecycle call plus a call on the engine. Hiding
        // also dismisses the seller activity's bubble.
        if (isVisibleToUser) {
            didFragmentShow();
            if (flutterEngine != null) {
                flutterEngine.n().d();
            }
        } else {
            didFragmentHide();
            if (flutterEngine != null) {
                flutterEngine.n().c();
            }
            dismissPopup();
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Popup readiness follows visibility in both directions.
        MainPagePopupManager.getInstance().setReady(isVisibleToUser);
        // Runs on every visibility change; the receiver method itself prevents a second
        // registration.
        registerLoginReceiver();
        if (isVisibleToUser) {
            getCacheData();
            // Posting this fragment as a Runnable makes run() call getData on a later main-loop
            // turn, after the cache read above has been subscribed.
            new Handler().postDelayed(this, 0);
        } else {
            PopupCoverWindowManager.getInstance().dismiss();
        }
    }

    private void dismissPopup() {
        // Acts only when the seller activity is also the app's current activity.
        if (getActivity() instanceof SellerMainActivity && BaseYMTApp.getInstance().getCurrentActivity() == getActivity()) {
            ((SellerMainActivity) getActivity()).dismissSmallAmountBubble();
        }
    }

    private void getCacheData() {
        // Re-reads the structure stored by onDataGot and sends it under the same key and event as
        // fresh data, so Flutter can draw before the network answers; the flag is cleared only
        // once a value is emitted.
        if (hasNeedCache) {
            try {
                RxPrefrences.create("com.cyrotec.app.prefs").getString("seller_main_page_struct", "").observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    sendSellerDataToFlutter("seller_main_page_struct", s, KEY_SELLER_DATA);
                    hasNeedCache = false;
                });
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/FlutterSellerMainPageFragment");
                Log.e("sellerv3", "接口走缓存文件失败");
            }
        }
    }

    private void getData() {
        // zip waits for both requests. getResponse turns a failure into a null item, so a failed
        // request still lets the pair through with null in its place.
        Observable.zip(getResponse(new MainPageApi.SellerMainPageRequest(pre_page)), getResponse(new MainPageApi.NewSellerMainPageRequest(pre_page)),
                (response, response2) -> {
                    return mergeResponse(response, response2);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(Objects::nonNull)
                .filter(sellerJsonEntity -> !ListUtil.isEmpty(sellerJsonEntity.result))
                .subscribe(sellerJsonEntity -> {
                    // The popup manager's seller home-page request is made only after a usable
                    // merge.
                    MainPagePopupManager.getInstance().requestSellerHomePage();
                    onDataGot(sellerJsonEntity);
                });

    }

    /**
     * Turns any error into a single null item instead of ending the stream, which keeps the zip in
     * getData working.
     */
    private <T extends YmtResponse> Observable<T> getResponse(YmtRequest<T> r) {
        return RxAPI.fetch(r, BaseYMTApp.getInstance().getCurrentPage())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return null;
                    }
                });
    }

    /**
     * Builds the page list from the primary response and overlays secondary entries by node type.
     * Example: primary types [banner, orders] with no seller_header get a header prepended, giving
     * [seller_header, banner, orders]; a secondary key orders then replaces entity.result at index
     * 2, and a key that matches no type adds nothing.
     */
    private SellerJsonEntity mergeResponse(MainPageApi.SellerMainPageResponse response, MainPageApi.NewSellerMainPageResponse response2) {
        SellerJsonEntity entity = new SellerJsonEntity();
        if (null != response) {
            // Mask images are copied whenever the primary response exists, even if the merge below
            // is skipped.
            entity.maskList = response.getMask_img();
        }
        if (null != response && !ListUtil.isEmpty(response.result) && null != response2 && null != response2.data && response2.data.size() > 0) {
            boolean formerHeaderExist = false;
            //主页数据塞值
            for (int i = 0; i < response.result.size(); i++) {
                Node node = response.result.get(i);
                if (null != node.getType() && node.getType().startsWith("seller_header")) {
                    formerHeaderExist = true;
                }
                entity.result.add(node);
            }
            // The header goes into response.result as well as entity.result so both lists keep the
            // same indices, because the lookup below searches response.result but writes into
            // entity.result.
            if (!formerHeaderExist) {
                Node node = new Node();
                node.getDisplayDesc().setType("seller_header");
                response.result.add(0, node);
                entity.result.add(0, node);
            }
            //二级接口的数据覆盖
            for (String key : response2.data.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                for (int i = 0; i < response.result.size(); i++) {
                    // Only the first node of a matching type is replaced; break stops at it.
                    if (key.equals(response.result.get(i).getType())) {
                        entity.result.set(i, response2.data.get(key));
                        break;
                    }
                }
                // Besides the overlay, the bubble entry is serialized again and only its
                // displayDesc object is sent on its own event. A missing displayDesc throws
                // JSONException, which is logged and skips this send.
                if ("suspend_bubble".equals(key) && null != response2.data.get(key)) {
                    try {

                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(
                                        new TypeToken<Object>() {
                                        }.getType(),
                                        new DataTypeAdapter()
                                )
                                .create();
                        String json = gson.toJson(response2.data.get(key));
                        json = new JSONObject(json).getJSONObject("displayDesc").toString();
                        sendSellerDataToFlutter(KEY_SUSPEND_BUBBLE_DATA, json, KEY_SUSPEND_BUBBLE_EVENT);
                    } catch (JSONException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/FlutterSellerMainPageFragment");

                        e.printStackTrace();
                    }

                }

                // The not-logged-in banner takes the same path as the bubble, with its own data
                // key and event.
                if ("noLogin_banner".equals(key) && null != response2.data.get(key)) {
                    try {

                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(
                                        new TypeToken<Object>() {
                                        }.getType(),
                                        new DataTypeAdapter()
                                )
                                .create();
                        String json = gson.toJson(response2.data.get(key));
                        json = new JSONObject(json).getJSONObject("displayDesc").toString();
                        sendSellerDataToFlutter(KEY_NO_LOGIN_POPUP_DATA, json, KEY_NO_LOGIN_POPUP_EVENT);
                    } catch (JSONException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/FlutterSellerMainPageFragment");

                        e.printStackTrace();
                    }

                }
            }
        }
        // Returned even when nothing was merged; getData filters out an entity whose result is
        // empty.
        return entity;
    }

    /**
     * 主页接口拿到数据时回调
     *
     * @param response
     */
    private void onDataGot(SellerJsonEntity response) {
        // Persisted first, so the next getCacheData can show this data before the network returns.
        RxPrefrences.create("com.cyrotec.app.prefs").put("seller_main_page_struct", JsonHelper.toJson3(response));
        // Masks are shown only while the seller activity is the current one.
        if (getActivity() instanceof SellerMainActivity && BaseYMTApp.getInstance().getCurrentActivity() == getActivity()) {
            ((SellerMainActivity) getActivity()).showMaskList(response.maskList);
        }
        // Serialized with DataTypeAdapter registered for list-typed values, then sent under the
        // same key and event that getCacheData uses.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(
                        new TypeToken<ArrayList<Object>>() {
                        }.getType(),
                        new DataTypeAdapter()
                )
                .create();
        String json = gson.toJson(response);
        sendSellerDataToFlutter("seller_main_page_struct", json, KEY_SELLER_DATA);
    }

    @Receive(tag = "new_publish_refresh_main_header", thread = 1)
    public void newPublishRefreshMainHeader(Object o) {
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Receive(tag = "setWechatSucceed", thread = 1)
    public void setWechatSucceed(String none) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the receiver and the init_state listener are removed here; the role listener is
        // removed in onPause.
        if (null != loginStatusChangeReceiver) {
            LocalBroadcastManager.getInstance(getAttachActivity()).unregisterReceiver(loginStatusChangeReceiver);
        }
        if (initStateRemover != null) {
            initStateRemover.remove();
        }
    }

    @Receive(tag = KEY_PUBLISH_SUPPLY, thread = 1)
    public void receivePublishRes(String prePage) {
        // Saved per customer by appending the customer id to the key, and kept in pre_page for the
        // next fetch.
        YmtPluginPrefrences.getInstance().save(KEY_PUBLISH_SUPPLY + UserInfoManager.getInstance().getCustomerId(), prePage);
        pre_page = prePage;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        getData();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    @Override
    public void onEvent(String method, Map<Object, Object> arguments) {
        super.onEvent(method, arguments);
        // Switching to buyer reverts the stored role and opens the main screen. It finishes the
        // current activity only if that is the seller activity.
        if (KEY_CHANGE_ROLE_TO_BUYER.equals(method)) {
            BaseMainActivity.revertUserRole(false);
            PluginWorkHelper.goMain();
            if (BaseYMTApp.getInstance().getCurrentActivity() instanceof SellerMainActivity) {
                BaseYMTApp.getInstance().getCurrentActivity().finish();
            }
        } else if (KEY_CHANGE_STATE.equals(method)) {
            // Set before the flush, so any later send goes straight to Flutter.
            initStateSucceed = true;
            if (cache.size() > 0) {
                // snapshot returns a copy ordered from least to most recently used, so older
                // events are sent first and evictAll afterwards does not disturb the loop.
                Map<String, Map<Object, Object>> cacheMap = cache.snapshot();
                for (Map.Entry<String, Map<Object, Object>> entry : cacheMap.entrySet()) {
                    FlutterBoost.instance().sendEventToFlutter(entry.getKey(), entry.getValue());
                }
                cache.evictAll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (changeRoleRemover != null) {
            changeRoleRemover.remove();
        }
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume to pair with the removal in onPause.
        changeRoleRemover = FlutterBoost.instance().addEventListener(KEY_CHANGE_ROLE_TO_BUYER, this);
        // The check ensures the init_state listener is added only once across resumes.
        if (initStateRemover == null) {
            initStateRemover = FlutterBoost.instance().addEventListener(KEY_CHANGE_STATE, this);
        }
        // If the fragment resumes while its tab is hidden, the engine gets the same call as in the
        // hide branch of setTabUserVisibleHint.
        if (!getUserVisibleHint()) {
            FlutterEngine flutterEngine = getFlutterEngine();
            if (flutterEngine != null) {
                flutterEngine.n().c();
            }
        }
    }

    private void registerLoginReceiver() {
        // register only once; only this receiver gets unregistered in onDestroy
        if (loginStatusChangeReceiver != null) {
            return;
        }
        IntentFilter loginStatusChangeFilter = new IntentFilter();
        loginStatusChangeFilter.addAction("login");
        loginStatusChangeFilter.addAction("logout");
        loginStatusChangeReceiver = new LoginStatusChangeReceiver();
        // Uses the attached activity as context; onDestroy unregisters through the same manager.
        LocalBroadcastManager.getInstance(getAttachActivity()).registerReceiver(loginStatusChangeReceiver,
                loginStatusChangeFilter);
    }

    /**
     * Wraps data in a one-entry map under key. Before init_state the map is cached by event name
     * instead, so only the latest payload per event is flushed later. Example: cached data and
     * then fresh data for seller_data both arriving before init_state leave only the fresh map.
     */
    private void sendSellerDataToFlutter(String key, String data, String event) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put(key, data);
        if (initStateSucceed) {
            FlutterBoost.instance().sendEventToFlutter(event, map);
        } else {
            cache.put(event, map);
        }
    }

    /**
     * Static, so it holds no reference to the fragment. It forwards login and logout broadcasts to
     * Flutter as onLogin and onLogout events with null arguments and ignores other actions.
     */
    private static class LoginStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("login".equals(intent.getAction())) {
                    FlutterBoost.instance().sendEventToFlutter(KEY_ON_LOGIN, null);
                } else if ("logout".equals(intent.getAction())) {
                    FlutterBoost.instance().sendEventToFlutter(KEY_ON_LOGOUT, null);
                }
            }
        }
    }

    /**
     * Writes the string into app-private storage under fileName, replacing any existing content
     * and using the platform default charset; failures are logged and swallowed.
     */
    public static void writeStringToFile(Context context, String fileName, String data) {
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/FlutterSellerMainPageFragment");

            e.printStackTrace();
        }
    }
}
