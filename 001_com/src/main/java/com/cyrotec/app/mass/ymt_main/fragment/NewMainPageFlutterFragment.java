/*
 * Hosts a Flutter page and forwards native events to it. Bus events, unread-count changes, login
 * and logout broadcasts and upload progress are each turned into FlutterBoost events for the
 * Flutter side. Bus subscriptions are kept in unBinders: they are bound in onViewCreated or when
 * the page becomes visible, and released when it is hidden or destroyed. On the first resume that
 * has fine-location permission, the fragment starts a single Baidu location fix and
 * reverse-geocodes it. It stores the first POI's coordinates on the user profile, or runs a
 * fallback locate when no usable POI comes back. Popup lists sent from Flutter are merged with an
 * optional call popup and passed to MainPagePopupManager.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.LocalPublishEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UploadDataEntity;
import com.cyrotec.app.mass.ymt_main.fragment.mainpage.IMainPage;
import com.cyrotec.app.mass.ymt_main.listener.Receiver;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.util.CallMatchmakingUtil;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.mass.ymt_main.view.VisitorPushPopup;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.WeChatUtils;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
@PageInfo(pageName = "供应-搜索类目-flutter", pageSubtitle = "", business = "jishi", owner = "张三")
@PageID("page_main_page_flutter")
@PageName("搜索类目")
@SuppressLint("Registered")
@Router(path = "main_page_flutter")

public class NewMainPageFlutterFragment extends FlutterPageFragment implements IMainPage {
    /**
     * Name of the FlutterBoost event this fragment subscribes to in onViewCreated; onEvent(String,
     * Map) compares incoming names against it.
     */
    private String dynamicPopListAction = "action_main_page_dynamic_poplist";
    /**
     * Stays true until a resume happens with location permission granted, so initLoc runs at most
     * once per fragment instance.
     */
    private boolean locationPending = true;
    /**
     * Holds at most one active binding, because bindEvents returns early while any binder here is
     * still bound.
     */
    private final List<UnBinder> unBinders = new ArrayList<>();
    /**
     * Handle returned by addEventListener; onDestroy calls remove() on it to stop the Flutter
     * listener.
     */
    private ListenerRemover flutterListenerRemover;
    private Receiver localReceiver;
    /**
     * Replaced on every setUserVisibleHint call, and the previous instance is unregistered first.
     */
    private LoginStatusChangeReceiver loginStatusReceiver;

    @Nullable
    LocationClient locationClient;
    @Nullable
    private BDLocationListener locationListener;
    @Nullable
    GeoCoder geoCoder;
    private VisitorPushPopup visitorPushPopup;

    /**
     * Forwards the local "login" and "logout" broadcasts to Flutter as "onLogin" and "onLogout"
     * with null arguments and ignores every other action. Being static, it holds no reference to
     * the fragment.
     */
    private static class LoginStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("login".equals(intent.getAction())) {
                    HashMap param = null;
                    FlutterBoost.instance().sendEventToFlutter("onLogin", param);
                } else if ("logout".equals(intent.getAction())) {
                    HashMap param = null;
                    FlutterBoost.instance().sendEventToFlutter("onLogout", param);
                }
            }
        }
    }

    /**
     * 逆地理编码
     */
    private void requestReverseGeoCode(BDLocation latLng) {
        // A null fix is ignored, and in that case the location client is also left running.
        if (latLng == null) {
            return;
        }
        LatLng ll = new LatLng(latLng.getLatitude(),
                latLng.getLongitude());
        // The result arrives in the OnGetGeoCoderResultListener that initLoc set on geoCoder.
        if(geoCoder != null){
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ll));
        }
        // Stopping and clearing the client after the first fix makes the location listener fire
        // only once; desLoc later finds the field null and skips this step.
        if (null != locationClient) {
            if (null != this.locationListener) {
                locationClient.unRegisterLocationListener(this.locationListener);
            }
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Shows the guide only when the loading flag is set and no main-page popup is showing, then
     * clears the flag so it runs once per time the flag is set.
     */
    private static void reportHomeFeedReturn(){
        if(MainTypeUtil.isLoading && !MainPagePopupManager.getInstance().isPopupShowing()){
            WeChatUtils.getInstance().jumpToWeChatEmpowerGuide("首页feed返回");
            MainTypeUtil.isLoading = false;
        }
    }

    /**
     * Fallback path: a fresh single location request whose fix goes straight to saveLocation
     * without geocoding. Errors are logged and otherwise ignored.
     */
    private void changeSaveGeo() {
        try {
            LocationProvider locationProvider = new LocationProvider();
            locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), location -> saveLocation(location));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFlutterFragment");

            e.printStackTrace();
        }
    }

    private static void saveLocation(BDLocation latLng) {
        // A fix is kept when either coordinate is positive. For example, latitude 0 and longitude
        // 0 is discarded, while latitude 31.2 and longitude 0 is saved.
        if (latLng != null && (latLng.getLatitude() > 0 || latLng.getLongitude() > 0)) {
            BaseYMTApp.getInstance().getUserInfoProvider().updateLatLng(latLng.getLatitude(), latLng.getLongitude());
        }
    }

    /**
     * The null checks let this run more than once, for example from onDestroy after a lookup has
     * already stopped the location client.
     */
    private void desLoc() {
        if (null != locationClient) {
            if (null != this.locationListener) {
                locationClient.unRegisterLocationListener(this.locationListener);
            }
            locationClient.stop();
            locationClient = null;
        }
        if (null != geoCoder) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (null != locationListener) {
            locationListener = null;
        }

    }

    private void initLoc() {
        try {
            // Privacy consent is set before the client is constructed.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(BaseYMTApp.getAppContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Uses the gcj02 coordinate type, so stored coordinates are in that system.
            option.setCoorType("gcj02");
            option.setScanSpan(0);//定位一次
            option.setIsNeedAddress(true);

            locationClient.setLocOption(option);

            //注册监听函数
            locationListener = location -> requestReverseGeoCode(location);
            locationClient.registerLocationListener(locationListener);
            // start() is only called when the client is not already running.
            if (!locationClient.isStarted()) {
                locationClient.start();//开启定位
            }
            // 初始化检索对象 搜索返回结果回调
            geoCoder = GeoCoder.newInstance();
            if (geoCoder != null) {
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        // Only the first POI is used. A missing location, or one whose latitude or
                        // longitude is exactly 0, falls back to changeSaveGeo, as does an empty or
                        // null POI list.
                        if (result.getPoiList() != null
                                && result.getPoiList().size() != 0) {
                            if (result.getPoiList().get(0).location == null || result.getPoiList().get(0).location.latitude == 0 || result.getPoiList().get(0).location.longitude == 0) {
                                changeSaveGeo();
                                return;
                            }
                            BaseYMTApp.getInstance().getUserInfoProvider().updateLatLng(result.getPoiList().get(0).location.latitude, result.getPoiList().get(0).location.longitude);
                            // After saving, the POI is posted on the bus as "user_lat_lng_update"
                            // for other subscribers.
                            RxEvents.getInstance().post("user_lat_lng_update", result.getPoiList().get(0));
                        } else {
                            changeSaveGeo();
                        }
                    }

                });
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFlutterFragment");

            e.printStackTrace();
        }
    }

    /**
     * Reports whether the feed is in its pinned ("ceiling") state; onMainPageChange and
     * rocketClick update this flag.
     */
    public boolean hasRefreshTab() {
        return ceilingActive;
    }

    @Override
    public boolean hasRefreshTabImpl() {
        return hasRefreshTab();
    }

    /**
     * Intentionally empty: the Flutter page loads its own data.
     */
    @Override
    public void requestMainDataImpl() {

    }
    /**
     * Tracks the Flutter feed's pinned state and swaps the main tab icon to match; actions other
     * than the two handled here change nothing. The binder delivers this on the main thread.
     */
    @Receive(tag = "main_page_change", thread = 1)
    public void onMainPageChange(String action) {
        if ("notifyViewCeiling".equals(action)) {
            ceilingActive = true;
            // The icon can only be updated when the fragment is attached to a MainActivity.
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateTabIcon(R.drawable.icon_refresh);
            }
        } else if ("notifyViewNormal".equals(action)) {
            ceilingActive = false;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateTabIcon(R.drawable.hp_find);
            }
        }
    }


    /**
     * Asks Flutter to scroll to the position and clears the pinned flag, so hasRefreshTab is false
     * until Flutter reports the pinned state again.
     */
    public void rocketClick(int position) {
        setHeaderTop(position);
        ceilingActive = false;
    }

    @Override
    public void rocketClickImpl(int position) {
        rocketClick(position);
    }

    @Override
    public void setDefaultShowPageImpl(int id) {

    }

    public void setHeaderTop(int position) {
        // The position travels under the key "downdown" in the "refresh_page_data" event.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("downdown", position);
        FlutterBoost.instance().sendEventToFlutter("refresh_page_data", map);
    }

    @Override
    public void setHeaderTopImpl(int position) {
        setHeaderTop(position);
    }

    /**
     * refresh red msg
     */
    private void refreshRed() {
        // Sends no payload; this runs both from the unread-count listener and from the REFRESH_RED
        // bus event.
        FlutterBoost.instance().sendEventToFlutter("NEW_MESSAGE_IN", null);
    }

    /**
     * The unread count is ignored and only a refresh is signalled. The listener is added in
     * onCreateView and removed in onDestroy.
     */
    private UnreadMessageManager.UnreadUpdate unreadUpdateListener = count -> refreshRed();

    private boolean ceilingActive = false;// 是否吸顶
    /**
     * Filled in by uploadCardStyle and serialized into every upload progress event sent by
     * notifyState.
     */
    SupplyItemInSupplyListEntity supplyItem = new SupplyItemInSupplyListEntity();

    @Receive(tag = "notify_upload_state", thread = 1)
    public void notifyState(final State state) {

        // Only progress changes are forwarded. For example, with lastProgress at -1, a state at
        // 0.0 is sent and a repeat at 0.0 is skipped.
        if (lastProgress != state.getProgress()) {
            lastProgress = state.getProgress();
            //转json
            final HashMap<Object, Object> uploadData = new HashMap<>();
            String json = JsonHelper.toJson3(state);
            uploadData.put("upload_data", json);
            if (supplyItem != null) {
                // The current card entity is attached so Flutter can draw the upload card next to
                // its progress.
                uploadData.put("upload_entity", JsonHelper.toJson3(supplyItem));
            }
            FlutterBoost.instance().sendEventToFlutter("upload_state", uploadData);
        }
    }

    /**
     * -1 acts as a "nothing sent yet" value; uploadCardStyle resets it so the first progress of a
     * new upload is always sent.
     */
    float lastProgress = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate bound this fragment's events too; only the bindings in unBinders are kept.
        if (binder != null) {
            binder.unbind();
        }
        // Merges a fixed channel tag into this page's stag value.
        merge_stag = StagManager.mergeStag("{\"st_channel\":\"首页\"}",merge_stag);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.ymt_white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), true);// 设置状态栏字体颜色为黑色
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Registered before the Flutter view is created; onDestroy removes it.
        UnreadMessageManager.getInstance().addMerchantUnreadListener(unreadUpdateListener);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The visitor popup overlays the Flutter view and starts hidden until showVisitorPushPopup
        // is called.
        visitorPushPopup = new VisitorPushPopup(getContext());
        visitorPushPopup.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin keeps the overlay below the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getAttachActivity());
        visitorPushPopup.setLayoutParams(layoutParams);
        flutterView.addView(visitorPushPopup);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown releases the local receiver, the Flutter listener, location objects, the unread
        // listener, the login receiver, sticky events and bus bindings.
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(getAttachActivity()).unregisterReceiver(localReceiver);
            localReceiver = null;
        }
        if (null != this.flutterListenerRemover) {
            this.flutterListenerRemover.remove();
        }
        desLoc();
        UnreadMessageManager.getInstance().removeMerchantUnreadListener(unreadUpdateListener);
        if (loginStatusReceiver != null) {
            LocalBroadcastManager.getInstance(getAttachActivity()).unregisterReceiver(loginStatusReceiver);
        }
        // Clears the stored events for the two sticky tags this fragment subscribes to.
        RxEvents.getInstance().removeStickyEvent("upload_main_card_style");
        RxEvents.getInstance().removeStickyEvent("notify_publish_success");
        // Unbinds any binding that is still active, then empties the list.
        for (UnBinder unbinder : unBinders) {
            if (unbinder != null && !unbinder.isUnbind()) {
                unbinder.unbind();
            }
        }
        unBinders.clear();
    }

    @Receive(tag = "com.cyrotec.app.mass.ymt_main_REFRESH_RED", thread = 1)
    public void onEvent(String action) {
        refreshRed();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();

        // Location starts only once permission is held. Without it, locationPending stays true and
        // a later resume tries again.
        if (YMTPermissionHelper.getInstance().hasAllPermissions("android.permission.ACCESS_FINE_LOCATION")) {
            if (locationPending) {
                locationPending = false;
                initLoc();
            }
        }
        // Unread counts are only fetched when a phone number is bound.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            UnreadMessageManager.getInstance().getSellerManagerRedNumber();
        }
        // Returning false removes the idle handler after it runs once, so each resume schedules a
        // single delayed check.
        Looper.myQueue().addIdleHandler(() -> {
            // 主线程空闲后延迟500ms执行
            BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> reportHomeFeedReturn(), 500);
            return false;
        });
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        // Schedules an advert tracking flush 4000 ms after the page stops.
        AdvertTrackUtil.getInstance().scheduleFlush(4000L);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds bus events as soon as the view exists, even before a visibility hint arrives.
        bindEvents();

        localReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_feed_hot_search");
        LocalBroadcastManager.getInstance(getAttachActivity()).registerReceiver(localReceiver, intentFilter);

        // From here on, Flutter events named dynamicPopListAction reach onEvent(String, Map).
        flutterListenerRemover = FlutterBoost.instance().addEventListener(dynamicPopListAction, this);
    }

    private void bindEvents() {
        // An existing binding that is still active means events are already subscribed, so no
        // duplicate subscription is made.
        for (UnBinder unbinder : unBinders) {
            if (unbinder != null && !unbinder.isUnbind()) {
                return;
            }
        }
        // Adds one new binding for this fragment to the list that setUserVisibleHint and onDestroy
        // release.
        unBinders.add(RxEvents.getInstance().binding(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The popup manager's readiness follows this page's visibility.
        MainPagePopupManager.getInstance().setReady(isVisibleToUser);

        if (isVisibleToUser) {
            bindEvents();
        } else {
            // When the page is hidden, every binding is unbound and removed, so the next visible
            // hint binds a fresh one.
            for (Iterator<UnBinder> iterator = unBinders.iterator(); iterator.hasNext(); ) {
                UnBinder unbinder = iterator.next();

                if (unbinder != null && !unbinder.isUnbind()) {
                    unbinder.unbind();
                }
                iterator.remove();
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login");
        intentFilter.addAction("logout");
        // The login receiver is re-registered on every visibility change, whether shown or hidden;
        // unregistering the old one first keeps exactly one registered.
        if (this.loginStatusReceiver != null) {
            LocalBroadcastManager.getInstance(getAttachActivity()).unregisterReceiver(loginStatusReceiver);
        }
        this.loginStatusReceiver = new LoginStatusChangeReceiver();
        LocalBroadcastManager.getInstance(getAttachActivity()).registerReceiver(loginStatusReceiver, intentFilter);
    }

    @Receive(tag = "show_visitor_push_popup", thread = 1)
    public void showVisitorPushPopup(PopupEntry popupEntry) {
        // The popup only exists after onCreateView, so earlier events are dropped.
        if (visitorPushPopup != null) {
            visitorPushPopup.show(popupEntry);
        }
    }

    @Receive(tag = "refresh_subscribe_list", thread = 1)
    public void subScribeScrolltoPosition(Integer position) {
        // Relays the position to Flutter under the same event name the bus used.
        final HashMap<Object, Object> data = new HashMap<>();
        data.put("position", position);
        FlutterBoost.instance().sendEventToFlutter("refresh_subscribe_list", data);
    }

    @Receive(tag = "notify_publish_success", isSticky = true)
    public void updatePublishData(String uploadId) {
        // Only positive ids are forwarded. For example, "42" sends upload_id "42", while "0" sends
        // nothing.
        if (Long.parseLong(uploadId) > 0) {
            final HashMap<Object, Object> uploadData = new HashMap<>();
            uploadData.put("upload_id", uploadId);
            FlutterBoost.instance().sendEventToFlutter("upload_state", uploadData);
        }
    }

    @Receive(tag = "upload_main_card_style", isSticky = true)
    public void uploadCardStyle(final HashMap<String, String> map) {
        // Disables YmtMainApp through setEnabled(false) before the card is built.
        YmtMainApp.getInstance().setEnabled(false);
        String data = map.get("data");
        String role = map.get("role");
        UploadDataEntity orderEntity = JsonHelper.fromJson2(data, UploadDataEntity.class);
        String templateJson = orderEntity.getTags();
        String cover;
        // The cover is the cover image if one is set. Otherwise the video path's last three
        // characters are replaced with "jpg", for example "/v/a.mp4" becomes "/v/a.jpg". With
        // neither, the cover is an empty string.
        if (orderEntity.getCoverImagePath() != null && !TextUtils.isEmpty(orderEntity.getCoverImagePath())) {
            cover = orderEntity.getCoverImagePath();
        } else if (orderEntity.getVideoPath() != null && !TextUtils.isEmpty(orderEntity.getVideoPath())) {
            int length = orderEntity.getVideoPath().length();
            cover = orderEntity.getVideoPath().substring(0, length - 3) + "jpg";
        } else {
            cover = "";
        }
        try {
            // Drops the template_content key and removes runs of two or more backslashes; if the
            // tags are not valid JSON, the raw string is parsed below instead.
            JSONObject templateJsonObj = new JSONObject(templateJson);
            templateJsonObj.remove("template_content");
            templateJson = templateJsonObj.toString();
            templateJson = templateJson.replaceAll("\\\\{2,}", "");//去除转义字符
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFlutterFragment");
        }
        LocalPublishEntity temp = JsonHelper.fromJson2(templateJson, LocalPublishEntity.class);


        supplyItem.style = "upload_card";
        List<ImageUrlEntity> imageUrlEntities = new ArrayList<>();
        ImageUrlEntity videoEntity = new ImageUrlEntity();
        videoEntity.pre_url = cover;
        videoEntity.role = role;
        imageUrlEntities.add(videoEntity);
        // When the template cannot be parsed, the description and names keep their previous values
        // and only the style and cover change.
        if (temp != null) {
            supplyItem.video_introduction = orderEntity.getDesc();
            supplyItem.place_product_name = temp.product_name;
            supplyItem.video_template_name = temp.template_name;
        }
        supplyItem.video = imageUrlEntities;
        // Resets change detection so the next progress state for this card reaches Flutter.
        lastProgress = -1;
    }

    @Override
    public void onEvent(String name, Map<Object, Object> arguments) {
        super.onEvent(name, arguments);
        Log.e("zs", "111--- ");
        // Only the dynamic popup event is handled here; other names go only to the superclass.
        if (dynamicPopListAction.equals(name)) {
            Log.e("zs", "222--- ");
            if (arguments.containsKey("popList")) {
                String popList = String.valueOf(arguments.get("popList"));
                Log.e("zs", "0000--- "+popList);
                // The parsed entries are collected into a HashSet that all three branches below
                // pass to the popup manager.
                HashSet<PopupEntry> popupEntryHashSet = new HashSet<>(JsonHelper.parseList(popList, PopupEntry[].class));
                // When the call popup is due today, it is fetched before the set is handed over. A
                // failed request still passes on the popups from Flutter.
                if (CallMatchmakingUtil.getInstance().shouldShowPopToday()) {
                    API.fetchInPage(new UserInfoApi.getCallPopRequest(), new APICallback<UserInfoApi.getCallPopResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest apiRequest, UserInfoApi.getCallPopResponse responseData) {
                            // The call popup is added only for a non-error response with a result;
                            // it gets fixed sort, type and show_type values and copies its four
                            // popup fields from the response.
                            if (!responseData.isStatusError()) {
                                if (responseData.result != null) {
                                    PopupEntry callPopEntity = new PopupEntry();
                                    PopupResult popupResult = new PopupResult();
                                    callPopEntity.popupResult = popupResult;
                                    callPopEntity.popSort = 9999;
                                    callPopEntity.popupSubType = "POPUP_TELEPHONE_NEGOTIATION";
                                    callPopEntity.popupMasterType = "BUS_POPUP";
                                    popupResult.show_type = 421;
                                    popupResult.inPop = responseData.result.inPop;
                                    popupResult.listPop = responseData.result.listPop;
                                    popupResult.noPop = responseData.result.noPop;
                                    popupResult.yesPop = responseData.result.yesPop;
                                    popupEntryHashSet.add(callPopEntity);
                                }

                            }
                            MainPagePopupManager.getInstance().addPopupSet(popupEntryHashSet);
                        }

                        @Override
                        public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                            MainPagePopupManager.getInstance().addPopupSet(popupEntryHashSet);
                        }
                    }, YMTSupportApp.getInstance2().getCurrentPage());
                } else {
                    // With no call popup due, the set from Flutter is passed on unchanged.
                    MainPagePopupManager.getInstance().addPopupSet(popupEntryHashSet);
                }
            }
        }
    }
}
