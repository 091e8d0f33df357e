/*
 * Hosts a FlutterBoost page inside a native fragment and relays events in both directions. From
 * Flutter, onEvent receives the render event for the whole span from onCreate to onDestroy, and
 * the other keys only between onResume and onPause. It dispatches them by key to status bar
 * changes, routing, page tracking fields, video review navigation and gallery editing. Toward
 * Flutter, the @Receive methods take payloads from the RxEvents bus, bound in onCreate, and
 * forward them through sendEventToFlutter, mostly on the UI thread. Page ids and names captured
 * from page-start events feed the page-tracking getters and getUrlParams, while a layout listener
 * reports the keyboard height to Flutter until onDestroy removes it.
 */
package com.cyrotec.app.mass.flutter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.idlefish.flutterboost.containers.FlutterBoostPageEventFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.mass.flutter.entity.IMChatConversation;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.BossPurchaseUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.WXHelpUtil;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.tool.activity.ShootMediaActivity;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implements EventListener so that one onEvent method receives every FlutterBoost event key this
 * fragment registers for. The key string passed in tells them apart.
 */
public class FlutterPageFragment extends FlutterBoostPageEventFragment implements EventListener {

    /**
     * Event names sent by Flutter and the argument keys read from their payloads. Only MERGE_STAG
     * and STAG travel the other way, in putMergeStag.
     */
    private static final String FLUTTER_RENDER = "flutter_render";
    private static final String FLUTTER_RENDER_END_TIME = "flutter_render_end_time";
    private static final String FLUTTER_RENDER_TIME = "flutter_render_time";
    private static final String FLUTTER_PAGE_EVENT_START = "flutter_page_event_start";
    private static final String FLUTTER_LAST_PAGE = "last_page_code";
    private static final String FLUTTER_LAST_PAGE_NAME = "last_page_name";
    private static final String FLUTTER_CURRENT_PAGE = "cur_page_code";
    private static final String FLUTTER_CURRENT_PAGE_NAME = "cur_page_name";
    private static final String FLUTTER_BUSINESS = "business";
    private static final String STAG = "stag";
    private static final String MERGE_STAG = "merge_stag";

    /**
     * Set to the wall clock in onCreate. The first render event measures renderTime from this
     * point, and getRenderTime reports the result.
     */
    public long renderStart = 0L;
    public long renderTime = 0L;
    private ListenerRemover renderRemover;
    /**
     * Cleared by the first render event, so every later render event takes the duration Flutter
     * reports instead of subtracting renderStart.
     */
    private boolean first_render_flag = true; //第一次渲染time = 引擎初始化 + 业务sdk渲染
    /**
     * Same as the two-argument factory with null params, so the arguments carry only the url and
     * no url_param entry.
     */
    public static FlutterPageFragment getInstance(String url) {
        return getInstance(url, null);
    }

    /**
     * True only for the exact string "/". Null, "" and any other id such as "/home" give false.
     */
    private static boolean isFlutterRoot(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        final String flutterHome = "/";
        return flutterHome.equals(id);
    }

    /**
     * The cast to Serializable throws if the map is not Serializable. onCreate reads url_param
     * back as a HashMap, so params is expected to be one.
     */
    public static FlutterPageFragment getInstance(String url, @Nullable Map<String, Object> params) {
        FlutterPageFragment f = new FlutterPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        if (params != null) {
            args.putSerializable("url_param", (Serializable) params);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    protected String defaultStagKey() {
        // Uses the url argument as the stag key. The super value is used only when the fragment
        // has no arguments Bundle at all.
        Bundle bundle = getArguments();
        if (bundle != null)
            return bundle.getString("url");
        return super.defaultStagKey();
    }

    @Nullable
    @Override
    public String getBusiness() {
        // Never returns null: a null or empty business, which is set by the page-start event in
        // onEvent, becomes "".
        return TextUtils.isEmpty(business) ? "" : business;
    }

    /**
     * Bus subscriptions created in onCreate and released in onDestroy.
     */
    protected UnBinder binder;
    /**
     * Each remover is assigned in onResume and called in onPause, so these keys reach onEvent only
     * while the fragment is resumed. renderRemover is separate and lives from onCreate to
     * onDestroy.
     */
    private ListenerRemover pageEventStartRemover;
    private ListenerRemover showDialogRemover;
    private ListenerRemover showBossPurchasePopRemover;
    private ListenerRemover statusBarUtilRemover;
    private ListenerRemover lightStatusBarRemover;
    private ListenerRemover videoStateRemover;
    private ListenerRemover videoPageChanged;
    private ListenerRemover videoBackRemover;
    private ListenerRemover goVideoReviewRemover;
    private ListenerRemover switchShootRemover;
    private ListenerRemover galleryMediaSelectedRemover;
    /**
     * Taken from url_param "has_supply" in onCreate only when that value is an Integer; otherwise
     * it stays 0. It is copied into the arguments of gallery_media_selected.
     */
    private int hasSupply;

    /**
     * Returns nothing. It installs a layout listener on the activity's content view that reports
     * the keyboard height to Flutter on every global layout pass. When there is no activity or
     * content view it installs nothing and keyboardLayoutListener stays null.
     */
    public void getKeyBoardHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        View rootView = activity.findViewById(android.R.id.content);
        if (rootView == null) {
            return;
        }

        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int previewH = activity.getWindow().getDecorView().getHeight();
                // Height of the decor view that lies below the visible frame. For example, a 2000
                // px decor with a visible bottom at 1200 gives 800, which is above 2000 × 0.15 =
                // 300 and is sent as 800.0. A visible bottom at 1900 gives 100, which is reported
                // as 0.0.
                double keyboardH = previewH - r.bottom;
                // The event is sent on every layout pass, even when the height has not changed
                // since the last one.
                Map<Object, Object> params = new HashMap<>();
                if (keyboardH > previewH * 0.15) {
                    params.put("keyboardHeight", keyboardH);
                    params.put("safeBottom", 0.0);
                    // The currentPageName entry carries the device id from the application
                    // instance.
                    params.put("currentPageName", BaseYMTApp.getInstance().getDeviceId());
                    FlutterBoost.instance().sendEventToFlutter("iOSKeyboardChanged", params);
                } else {
                    params.put("keyboardHeight", 0.0);
                    params.put("safeBottom", 0.0);
                    params.put("currentPageName", BaseYMTApp.getInstance().getDeviceId());
                    FlutterBoost.instance().sendEventToFlutter("iOSKeyboardChanged", params);
                }
            }

        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"visite_scene".equals(getUrl()) && !"chat_popup".equals(getUrl())) { //exist flutter home 隐私弹框页面不需要执行；
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), true);
        }
        // Taken before the render listener is registered, so the first render duration covers
        // everything from this point on.
        renderStart = System.currentTimeMillis();
        // Registered here instead of in onResume, so render events are timed even while the
        // fragment is paused. It is removed in onDestroy.
        renderRemover = FlutterBoost.instance().addEventListener(FLUTTER_RENDER, this);
        // Subscribes the @Receive methods to the bus. The UnBinder returned must be kept so that
        // onDestroy can call unbind.
        binder = RxEvents.getInstance().binding(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast requires url_param to be a HashMap, as documented on the two-argument
            // getInstance.
            HashMap map = (HashMap) bundle.getSerializable("url_param");
            if (map != null) {
                Object hasSupplyObj = map.get("has_supply");
                // Only an Integer is accepted. A Long, Double or String value leaves hasSupply at
                // 0.
                if (hasSupplyObj instanceof Integer) {
                    hasSupply = (int) hasSupplyObj;
                }
            }
        }
        getKeyBoardHeight();
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate set up: the render listener, the bus subscriptions and the
        // keyboard listener.
        super.onDestroy();
        if (renderRemover != null) {
            renderRemover.remove();
        }
        if (binder != null) {
            binder.unbind();
        }
        // The listener is removed from the content view it was added to, looked up again through
        // the activity. That lookup is only possible while the fragment still has an activity.
        if (keyboardLayoutListener != null) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView == null) {
                return;
            }
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Every key registered with this as the listener arrives here. Keys without a branch below are
     * ignored.
     */
    @Override
    public void onEvent(String key, Map<Object, Object> arguments) {
        /**
         * 外层注册事件，所有flutter module的事件均会落接到此处
         */
        if (FLUTTER_RENDER.equals(key)) {
            if (arguments != null) {
                // First render: the end time from Flutter minus renderStart. For example, a
                // renderStart of 1000 and an end time of 1450 give 450. The casts require that
                // value to be a Long, and the later flutter_render_time to be an Integer.
                if (first_render_flag) {
                    first_render_flag = false;
                    renderTime = (long) arguments.get(FLUTTER_RENDER_END_TIME) - renderStart;
                } else {
                    renderTime = (int) arguments.get(FLUTTER_RENDER_TIME); //flutter 已经包含有setState后的render time
                }
                Log.i(FLUTTER_RENDER_TIME, String.valueOf(renderTime));
            }
        } else if (FLUTTER_PAGE_EVENT_START.equals(key)) {
            // Read without a null check on arguments, so this branch relies on Flutter always
            // sending a payload.
            String last = (String) arguments.get(FLUTTER_LAST_PAGE);
            //上一个页面是flutter home 再取一次,因为这次取不准
            if (!isFlutterRoot(last)) {
                lastPage = (String) arguments.get(FLUTTER_LAST_PAGE);
                lastPageName = (String) arguments.get(FLUTTER_LAST_PAGE_NAME);
            } else {
                lastPage = super.getLastPageId();
                lastPageName = super.getLastPageName();
            }
            // Overwritten on every page-start event. getPageId, getPageName and getBusiness read
            // these fields.
            currentPage = (String) arguments.get(FLUTTER_CURRENT_PAGE);
            currentPageName = (String) arguments.get(FLUTTER_CURRENT_PAGE_NAME);
            business = (String) arguments.get(FLUTTER_BUSINESS);
            // The page name goes to the common UI provider only while reporting is enabled.
            if (BaseYMTApp.getInstance().getConfigProvider().isReportEnabled()) {
                BaseYMTApp.getInstance().getCommonUIProvider().setPageName(getPageName());
            }
        } else if ("showDialog".equals(key)) {
            // Only a non-empty data string is forwarded, as an intent extra on a router action. An
            // empty or missing value does nothing.
            String arg = (String) arguments.get("data");
            if (!TextUtils.isEmpty(arg)) {
                Intent intent = new Intent("show_dialog");
                intent.putExtra("data", arg);
                YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.ymt_main", intent);
            }
        } else if ("showBossPurchasePop".equals(key)) {
            // Shows the popup with fixed arguments and ignores the payload.
            BossPurchaseUtil.showPopup("privacy_chat", "boss_purchase", "boss_purchase");
        } else if ("hideStatusBar".equals(key)) {
            // Only changes the status bar color. lightStatusBar below also sets the
            // light-status-bar flag to false.
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_2F2E30), 0);
        } else if ("lightStatusBar".equals(key)) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_2F2E30), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), false);
        } else if ("video_state".equals(key)) { //flutter 与native map中是同一引用，这种方式本质依旧是传递引用
            // Forwarded on the bus only when the host activity is a PageEventActivity that reports
            // itself as the main activity. Otherwise the event is dropped.
            Activity activity = getAttachActivity();
            if (activity instanceof PageEventActivity) {
                if (((PageEventActivity) activity).isMainActivity()) {
                    RxEvents.getInstance().post("video_state", arguments);
                }
            }
        } else if ("video_page_changed".equals(key)) {
            Activity activity = getAttachActivity();
            if (activity instanceof PageEventActivity) {
                if (((PageEventActivity) activity).isMainActivity()) {
                    // A new empty Object is posted as the payload; the Flutter arguments are not
                    // passed on.
                    RxEvents.getInstance().post("video_page_changed", new Object());
                }
            }
        } else if ("video_back".equals(key)) {
            Activity activity = getAttachActivity();
            if (activity instanceof PageEventActivity) {
                // Back is pressed only for PageEventActivity hosts. Other hosts ignore video_back.
                activity.onBackPressed();
            }
        } else if ("goVideoReview".equals(key)) {
            // The values are concatenated into the route query string as they are, so a missing
            // value appears as the text null.
            String source = (String) arguments.get("source");
            String currentVideoPath = (String) arguments.get("path");
            String bgmUrl = (String) arguments.get("bgmUrl");
            Boolean isChallenge = (Boolean) arguments.get("isChallenge");
            Boolean isNewPublish = (Boolean) arguments.get("is_new_publish");
            if (Boolean.TRUE.equals(isNewPublish)) {
                Integer templateId = (Integer) arguments.get("template_id");
                String templatedName = (String) arguments.get("template_name");
                String videoFrom = (String) arguments.get("videoFrom");
                // For example, a videoFrom of "shoot" gives request code 9878, and any other
                // value, including null, gives 1009.
                int code = "shoot".equals(videoFrom) ? 9878 : 1009;
                PluginWorkHelper.jumpForResult("video_ali_review?videoPath=" + currentVideoPath + "&source="+ source +"&from_edit=false&isChallenge=" + isChallenge + "&bgmUrl= " + bgmUrl + "&is_new_publish=true&video_from=" + videoFrom + "&template_id="+templateId+"&template_name=" + templatedName, code);
            } else {
                // A local variable that shadows the hasSupply field. It becomes true only for a
                // positive Integer. A value of any other type throws ClassCastException, which is
                // logged and leaves it false.
                boolean hasSupply = false;
                try{
                    Integer hasSupplyObj = (Integer)arguments.get("has_supply");
                    if(hasSupplyObj != null && hasSupplyObj > 0){
                        hasSupply = true;
                    }
                }catch (Exception e){
                    LocalLog.log(e, "com/ymt360/app/mass/flutter/FlutterPageFragment");
                }
                PluginWorkHelper.jumpForResult("video_ali_review?videoPath=" + currentVideoPath + "&source="+ source +"&from_edit=false&isChallenge=" + isChallenge + "&bgmUrl= " + bgmUrl + "&is_new_publish=false&has_supply= "+ hasSupply, 1009);
            }

        } else if (Objects.equals(key, "switch_shoot")) {
            // Acts only when hosted by ShootMediaActivity. Otherwise the event is ignored.
            if (getActivity() instanceof ShootMediaActivity) {
                ((ShootMediaActivity) getActivity()).switchTab(0x01);
            }
        } else if (Objects.equals(key, "gallery_media_selected")) {
            // Opens the video editor page in a new FlutterPageActivity, passing the payload map as
            // url_param, and expects a result with request code 9879. The Serializable cast
            // requires the map FlutterBoost delivered to be Serializable.
            Intent intent = new Intent(getAttachActivity(), FlutterPageActivity.class);
            intent.putExtra("url", "fl_video_editor_v2");
            if(getAttachActivity() instanceof ShootMediaActivity){
                int template_id = ((ShootMediaActivity)getAttachActivity()).template_id;
                String templateName = ((ShootMediaActivity) getAttachActivity()).getTemplatedName();
                String source = ((ShootMediaActivity) getAttachActivity()).source;
                // These entries are written into the same map Flutter sent. They overwrite any
                // keys Flutter already supplied, and the hasSupply field is added as an int.
                arguments.put("template_id", template_id);
                arguments.put("source", source);
                arguments.put("template_name", templateName);
                arguments.put("has_supply", hasSupply);
            }
            intent.putExtra("url_param", (Serializable) arguments);
            getAttachActivity().startActivityForResult(intent, 9879);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers fresh listeners and stores their removers, and the matching
        // onPause removes them. As a result each key has one registration at a time while the
        // fragment is resumed.
        showDialogRemover = FlutterBoost.instance().addEventListener("showDialog", this);
        showBossPurchasePopRemover = FlutterBoost.instance().addEventListener("showBossPurchasePop", this);
        statusBarUtilRemover = FlutterBoost.instance().addEventListener("hideStatusBar", this);
        pageEventStartRemover = FlutterBoost.instance().addEventListener(FLUTTER_PAGE_EVENT_START, this);
        lightStatusBarRemover = FlutterBoost.instance().addEventListener("lightStatusBar", this);
        videoStateRemover = FlutterBoost.instance().addEventListener("video_state", this);
        videoPageChanged = FlutterBoost.instance().addEventListener("video_page_changed", this);
        videoBackRemover = FlutterBoost.instance().addEventListener("video_back", this);
        goVideoReviewRemover = FlutterBoost.instance().addEventListener("goVideoReview", this);
        switchShootRemover = FlutterBoost.instance().addEventListener("switch_shoot", this);
        galleryMediaSelectedRemover = FlutterBoost.instance().addEventListener("gallery_media_selected", this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover removers that were never assigned, for example when the fragment
        // was paused before it was ever resumed.
        if (pageEventStartRemover != null) {
            pageEventStartRemover.remove();
        }
        if (showDialogRemover != null) {
            showDialogRemover.remove();
        }
        if (showBossPurchasePopRemover != null) {
            showBossPurchasePopRemover.remove();
        }
        if (statusBarUtilRemover != null) {
            statusBarUtilRemover.remove();
        }
        if (lightStatusBarRemover != null) {
            lightStatusBarRemover.remove();
        }
        if (videoStateRemover != null) {
            videoStateRemover.remove();
        }
        if (videoPageChanged != null) {
            videoPageChanged.remove();
        }
        if (videoBackRemover != null) {
            videoBackRemover.remove();
        }
        if (goVideoReviewRemover != null) {
            goVideoReviewRemover.remove();
        }
        if (switchShootRemover != null) {
            switchShootRemover.remove();
        }
        if (galleryMediaSelectedRemover != null) {
            galleryMediaSelectedRemover.remove();
        }
    }

    /**
     * Filled by the page-start event. While a value is empty, the getters below fall back.
     */
    private String lastPage;
    private String lastPageName;
    private String currentPage;
    private String currentPageName;

    @Override
    public String getLastPageId() {

        // Falls back to the super value while no page-start event has supplied a non-empty id.
        return TextUtils.isEmpty(lastPage) ? super.getLastPageId() : lastPage;
    }

    @Override
    public String getLastPageName() {
        return TextUtils.isEmpty(lastPageName) ? super.getLastPageName() : lastPageName;
    }

    @Override
    public String getPageId() {
        // Gives "" rather than null before any page-start event has arrived.
        return TextUtils.isEmpty(currentPage) ? "" : currentPage;
    }

    @Override
    public String getPageName() {
        return TextUtils.isEmpty(currentPageName) ? "" : currentPageName;
    }

    @Nullable
    @Override
    public Map<String, Object> getUrlParams() {
        // The super map is used when present, and a new HashMap otherwise. The four entries below
        // replace any existing values under the same keys.
        Map<String, Object> parmas = super.getUrlParams();
        if (parmas == null) {
            parmas = new HashMap<>();
        }

        parmas.put("last_page_name", getLastPageName());
        parmas.put("last_page_id", getLastPageId());
        // Takes the url argument, not the page code that Flutter sent in page-start events.
        parmas.put("cur_page_code", getUrl());
        parmas.put("stag", getMyStag());
        return parmas;
    }

    @Override
    public long getRenderTime() {
        // Stays 0 until the first render event arrives.
        return renderTime;
    }

    @Nullable
    @Override
    public String getPageType() {
        return "flutter";
    }

    @Override
    public boolean isFlutterPage() {
        return true;
    }

    @Receive(tag = "login")
    public void login(String s) {
        // Runs on the posting thread because this subscription uses Schedulers.immediate(). It
        // sends an empty map and ignores the string argument.
        FlutterBoost.instance().sendEventToFlutter("login_event", new HashMap<>());
    }

    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(BaseResp resp) {
        // Delivered on the main thread. The response is handed over to WXHelpUtil; nothing is sent
        // to Flutter.
        WXHelpUtil.getInstance().setWechatResp(resp);
    }

    @Receive(tag = "sample_evaluate_success")
    public void onSampleCommentSuccResult(Map<Object, Object> weexNotifyStr) {
        // Map handlers on immediate delivery follow this pattern: the event is dropped when the
        // fragment has no activity, and otherwise the payload is forwarded to Flutter on the UI
        // thread under the event name shown.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter("sample_evaluate_success", weexNotifyStr);
            }
        });

    }

    @Receive(tag = "pay_succ_notify_weex")
    public void onPaySuccResult(Map<Object, Object> weexNotifyStr) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter("pay_success", weexNotifyStr);
            }
        });

    }

    @Receive(tag = "save_picture_to_alumb")
    public void onSavePictureToAlumb(Map<Object, Object> weexNotifyStr){
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter("save_picture_to_alumb", weexNotifyStr);
            }
        });
    }

    @Receive(tag = "native_to_weex_result")
    public void onNativeToWeexResult(Map<Object, Object> weexNotifyStr) {
        //接收native页面结果数据（身份证照片）
        if (!"face_ocr_result_to_weex".equals((String) weexNotifyStr.get("listener_tag"))) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter("face_ocr_result", weexNotifyStr);
            }
        });
    }

    @Receive(tag = "webf_common_broadcast")
    public void onBroadCast(Map<Object, Object> weexNotifyStr) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter("webf_common_broadcast", weexNotifyStr);
            }
        });
    }

    @Receive(tag = "main_tab_visible", thread = 1)
    public void onMainTabVisible(Object arg) {
        // Delivered on the main thread. The argument is ignored and Flutter receives an empty map,
        // as in the three handlers that follow.
        FlutterBoost.instance().sendEventToFlutter("main_tab_visible", new HashMap<>());
    }

    @Receive(tag = "market_account_set_top", thread = 1)
    public void onMarketAccountSetTop(Object arg) {
        FlutterBoost.instance().sendEventToFlutter("MARKETING_SET_TOP", new HashMap<>());
    }

    @Receive(tag = "market_account_set_mute", thread = 1)
    public void onMarketAccountSetMute(Object arg) {
        FlutterBoost.instance().sendEventToFlutter("MARKETING_SET_MUTE", new HashMap<>());
    }

    @Receive(tag = "refresh_video_data", thread = 1)
    public void refreshVideoTab(Object arg) {
        FlutterBoost.instance().sendEventToFlutter("refresh_video_data", new HashMap<>());
    }

    @Receive(tag = "sendMsgOnNetBusiness", thread = 1)
    public void sendMsgOnNetMessageList(MessageBusinessEntity conversation) {
        // 发送消息的状态数据
        Map o = new HashMap<Object, Object>() {{
            // The status comes from the entity, or is -1 when the entity is null. The double-brace
            // HashMap is an anonymous subclass that captures conversation.
            put("status", conversation != null ? conversation.getStatus() : -1);
        }};
        FlutterBoost.instance().sendEventToFlutter("send_message_status", o);
    }

    @Receive(tag = "push_new_chat_dialogs", thread = 1)
    public void onMarketAccountMsg(ArrayList<YmtConversation> records) {
        // 营销号 更新会话
        for (YmtConversation record : records) {
            // One record can send up to two events: MARKETING_NEW_MSG when it is an official or
            // market account, and UN_ANSWER_NEW_MSG when display_style is 1. A record matching
            // both conditions sends both, and a record matching neither sends nothing.
            if (record.getOfficial_account() == 1 || record.getMarket_account() == 1) {
                IMChatConversation im = new IMChatConversation();
                im.peer_uid = String.valueOf(record.getPeer_uid());
                im.peer_type = String.valueOf(record.getPeer_type());
                im.peer_name = record.getPeer_name();
                im.peer_icon_url = record.getPeer_icon_url();
                im.summary = record.getSummary();
                im.action_time = String.valueOf(record.getAction_time());
                im.not_read_cnt = String.valueOf(record.getNot_read_cnt());
                im.dialog_type = String.valueOf(record.getDialog_type());
                im.dialog_id = record.getDialog_id();
                im.set_top = String.valueOf(record.getSet_top());
                im.remark = record.getRemark();
                im.location = record.getLocation();
                im.mute = record.getIs_disturb();
                im.refuse = record.getRefuse();
                im.ring = record.getRing();
                im.unread_type = record.getUnread_type();
                im.msg_time_seq = record.getMsg_time_sequence();
                im.market_account = record.getMarket_account();
                // Numeric fields are turned into strings, while online becomes true only for an
                // online status of exactly 1.
                im.online = record.getOnline_status() == 1;
                im.display_style = record.getDisplay_style();
                // Flutter receives the conversation as a JSON string under the dialog key, one
                // event per qualifying record.
                String json = JsonHelper.toJson3(im);
                HashMap<Object, Object> a = new HashMap<>();
                a.put("dialog", json);
                FlutterBoost.instance().sendEventToFlutter("MARKETING_NEW_MSG", a);
            }

            if (record.getDisplay_style() == 1) {
                IMChatConversation im = new IMChatConversation();
                im.peer_uid = String.valueOf(record.getPeer_uid());
                im.peer_type = String.valueOf(record.getPeer_type());
                im.peer_name = record.getPeer_name();
                im.peer_icon_url = record.getPeer_icon_url();
                im.summary = record.getSummary();
                im.action_time = String.valueOf(record.getAction_time());
                im.not_read_cnt = String.valueOf(record.getNot_read_cnt());
                im.dialog_type = String.valueOf(record.getDialog_type());
                im.dialog_id = record.getDialog_id();
                im.set_top = String.valueOf(record.getSet_top());
                im.remark = record.getRemark();
                im.location = record.getLocation();
                im.mute = record.getIs_disturb();
                im.refuse = record.getRefuse();
                im.ring = record.getRing();
                im.unread_type = record.getUnread_type();
                im.msg_time_seq = record.getMsg_time_sequence();
                im.market_account = record.getMarket_account();
                im.online = record.getOnline_status() == 1;
                im.display_style = record.getDisplay_style();
                String json = JsonHelper.toJson3(im);
                HashMap<Object, Object> a = new HashMap<>();
                a.put("dialog", json);
                FlutterBoost.instance().sendEventToFlutter("UN_ANSWER_NEW_MSG", a);
            }
        }
    }

    @Receive(tag = "tx_upload_failed")
    public void handleFailed(Map<Object, Object> map) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failures go to Flutter under the tx_upload_status name, the same name videoState
                // uses. Only a success has an event name of its own.
                FlutterBoost.instance().sendEventToFlutter("tx_upload_status", map);
            }
        });
    }


    @Receive(tag = "tx_upload_succeed")
    public void handleSuccess(Map<Object, Object> info) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter("tx_upload_succeed", info);
            }
        });
    }


    @Receive(tag = "tx_upload_status")
    public void videoState(Map<Object, Object> info) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter("tx_upload_status", info);
            }
        });
    }


    /**
     * Set by getKeyBoardHeight and read by onDestroy to remove the listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * 当页面赋予stag后，希望能合并之前页面的stag
     *
     * @param mergeStag 合并stag
     */
    @Override
    public void putMergeStag(String mergeStag) {
        // The super call runs before the empty check, so it still receives empty or null values.
        super.putMergeStag(mergeStag);

        if (TextUtils.isEmpty(mergeStag)) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBoost.instance().sendEventToFlutter(MERGE_STAG, new HashMap<Object, Object>() {{
                    // getMyStag is read when the runnable runs on the UI thread, not at the moment
                    // putMergeStag was called.
                    put(STAG, getMyStag());
                }});
            }
        });
    }

    @Override
    public String getMyStag() {
        return super.getMyStag();
    }

    @Override
    public String getStagPageId() {
        // Returns the inherited who field as the stag page id.
        return who;
    }
}
