/*
 * Keeps the seller and buyer main page configuration and builds parts of the page from it. Both
 * fetch methods send a MainPageStaticRequest for apiVersion. On a response with status 0 they save
 * it as JSON in the app preferences, store the request time under an update-time key and raise a
 * flag: loaded for the seller, refreshed for the buyer. The getters read that JSON back through
 * parseResponse and keep the object. The remaining methods turn topic entities into rows of
 * clickable image views, sort function and broadcast lists by seq, and read stored function and
 * tab data. Nearly every method first asks PatchProxy, and when it reports the call as supported,
 * returns its result in place of the body.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.MainPageApi;
import com.cyrotec.app.mass.apiEntity.MainPageBroadcastInfoEntity;
import com.cyrotec.app.mass.apiEntity.MainPageFunctionEntity;
import com.cyrotec.app.mass.apiEntity.SpecialTopicEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主页 管理类.
 */
public class MainPageManager {
    /**
     * Shared by every PatchProxy check in this class, including the checks inside its anonymous
     * listeners and comparators.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single instance, created by the first getInstance call.
     */
    private static MainPageManager instance;
    /**
     * Seller page data parsed from preferences by getSellerResponse; stays null until then, or
     * while parsing gives nothing.
     */
    private MainPageApi.MainPageStaticResponse sellerResponse;
    /**
     * Buyer counterpart of sellerResponse, filled by getBuyerResponse.
     */
    private MainPageApi.MainPageStaticResponse buyerResponse;
    /**
     * Set true only after fetchStaticData stores a status-0 seller response; otherwise changed
     * only through the setters.
     */
    private boolean loaded;
    /**
     * Buyer counterpart of loaded, set in the fetchBuyerStaticData callback; package-private, so
     * classes in this package can also read or write it directly.
     */
    boolean refreshed;
    private final int defaultCount = 2;
    public static String sellerMainPage = "seller_main_page";
    public static String buyerMainPage = "buyer_main_page";
    /**
     * Sent with both static data requests, so the seller and buyer pages ask the server for the
     * same version.
     */
    public static String apiVersion = "v1.0";

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private MainPageManager() {
    }

    public static MainPageManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1892, new Class[0], MainPageManager.class);
        if (result.isSupported) {
            return (MainPageManager) result.result;
        }
        // Creates the instance on the first call and hands back that same object on every later
        // call.
        if (instance == null) {
            instance = new MainPageManager();
        }
        return instance;
    }


    /**
     * 请求卖家主页静态数据
     */
    public void fetchStaticData(final long requestTime) {
        if (PatchProxy.proxy(new Object[]{new Long(requestTime)}, this, changeQuickRedirect, false, 1893, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MainPageApi.MainPageStaticRequest api = new MainPageApi.MainPageStaticRequest(apiVersion);
        // The response is checked as soon as fetchSynchronized returns, in the calling thread,
        // whereas the buyer fetch waits for a callback.
        DataResponse response = YMTApp.getApiManager().fetchSynchronized(api, "");
        if (response != null && response.success && response.responseData != null) {
            MainPageApi.MainPageStaticResponse data = (MainPageApi.MainPageStaticResponse) response.responseData;
            // Only status 0 counts as success; any other status, or a failed or empty response,
            // leaves the stored data, the update time and loaded as they were.
            if (data.getStatus() == 0) {
                saveSellerResponse(data);
                // Records requestTime, the value the caller passed in, not the time the response
                // arrived; apply() writes it without blocking the caller.
                UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(UpdateConfigDataManager.sellerMainPageUpdateTimeKey, requestTime).apply();
                loaded = true;
            }
        }
    }

    /**
     * 请求买家主页静态数据
     */
    public void fetchBuyerStaticData(final long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 1894, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MainPageApi.MainPageStaticRequest api = new MainPageApi.MainPageStaticRequest(apiVersion);

        // The response is handled in the callback, so this method returns before any buyer data is
        // stored.
        API.fetch(api, new IAPICallback() {

            public void failedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 1904, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null && response.success && response.responseData != null) {
                    MainPageApi.MainPageStaticResponse data = (MainPageApi.MainPageStaticResponse) response.responseData;
                    // Same status-0 rule as the seller fetch; here success writes the buyer time
                    // key and sets refreshed instead of loaded.
                    if (data.getStatus() == 0) {
                        saveBuyerResponse(data);
                        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(UpdateConfigDataManager.buyerMainPageUpdateTimeKey, time).apply();
                        refreshed = true;
                    }
                }
            }
        }, "");
    }


    public MainPageApi.MainPageStaticResponse getSellerResponse() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], MainPageApi.MainPageStaticResponse.class);
        if (result.isSupported) {
            return (MainPageApi.MainPageStaticResponse) result.result;
        }
        // Parses the stored seller JSON only while the cache is empty; if parsing gives null, the
        // next call tries again.
        if (sellerResponse == null) {
            sellerResponse = parseResponse(YMTApp.getApp().getAppPrefs().getSellerMainPageData());
        }
        return sellerResponse;
    }

    public MainPageApi.MainPageStaticResponse getBuyerResponse() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1896, new Class[0], MainPageApi.MainPageStaticResponse.class);
        if (result.isSupported) {
            return (MainPageApi.MainPageStaticResponse) result.result;
        }
        // Follows the same lazy rule as getSellerResponse, against the buyer data in preferences.
        if (buyerResponse == null) {
            buyerResponse = parseResponse(YMTApp.getApp().getAppPrefs().getBuyerMainPageData());
        }
        return buyerResponse;
    }

    public void saveSellerResponse(MainPageApi.MainPageStaticResponse data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1897, new Class[]{MainPageApi.MainPageStaticResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response is ignored, so the stored seller data is never overwritten with nothing.
        if (data != null) {
            // The whole response is serialized with a new Gson; parseResponse reads it back as the
            // same type.
            YMTApp.getApp().getAppPrefs().setSellerMainPageData(new Gson().toJson(data));
        }
    }

    public void saveBuyerResponse(MainPageApi.MainPageStaticResponse data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1898, new Class[]{MainPageApi.MainPageStaticResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            // Same null rule as saveSellerResponse, writing the buyer data.
            YMTApp.getApp().getAppPrefs().setBuyerMainPageData(new Gson().toJson(data));
        }
    }

    private MainPageApi.MainPageStaticResponse parseResponse(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1899, new Class[]{String.class}, MainPageApi.MainPageStaticResponse.class);
        if (result.isSupported) {
            return (MainPageApi.MainPageStaticResponse) result.result;
        }
        Gson gson = new Gson();
        try {
            // Gson returns null for a null string and throws on malformed JSON; the throw is
            // logged and also yields null, so callers must handle null either way.
            return gson.fromJson(data, MainPageApi.MainPageStaticResponse.class);
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return null;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean getRefreshed() {
        return refreshed;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public List<LinearLayout> buildTopicLayouts(final Context context, List<SpecialTopicEntity> sub_tag_activities) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, sub_tag_activities}, this, changeQuickRedirect, false, 1900, new Class[]{Context.class, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<LinearLayout> topics = new ArrayList<LinearLayout>();
        // A null or empty input returns the empty list at once.
        if (sub_tag_activities == null || sub_tag_activities.size() <= 0) {
            return topics;
        }

        for (int i = 0; i < sub_tag_activities.size(); i++) {
            SpecialTopicEntity tag = sub_tag_activities.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout topic = new LinearLayout(context);
            topic.setLayoutParams(layoutParams);
            topic.setOrientation(LinearLayout.HORIZONTAL);
            ArrayList<SpecialTopicEntity.TopicEntity> topicList = tag.activities;
            // Groups without activities are skipped before their row is added, so the result can
            // hold fewer rows than the input list.
            if (topicList == null || topicList.size() == 0) {
                continue;
            }
            // Sorts in place by the entity's natural order, so the list held by tag is reordered
            // for the caller as well.
            Collections.sort(topicList);
            int count = topicList.size();
            for (int j = 0; j <count; j++) {
                indexCode(i, j);
                // Takes 2 pixels off for each divider between items: with a 1080-pixel screen and
                // 3 items, w is 1080 - 4 = 1076 and each item gets 1076 / 3 = 358.
                int w = (DisplayUtil.getScreenWidth() - (count - 1) * 2);
                // About 5/16 of the screen width, divided first: 1080 / 16 = 67, times 5 gives 335
                // rather than 337.
                int h = DisplayUtil.getScreenWidth() / 16 * 5;
                RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_special_topic, null);
                // Weight 1 makes the row share leftover width evenly, covering pixels lost to
                // integer division.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w / count, h, 1);
                itemView.setLayoutParams(lp);
                final TextView title = (TextView) itemView.findViewById(R.id.tv_topic_title);
                final TextView intro = (TextView) itemView.findViewById(R.id.tv_topic_intro);
                // The mask overlay receives the clicks; the listeners below are set on it, not on
                // the image.
                final ImageView mask = (ImageView) itemView.findViewById(R.id.iv_floating_half_transparent);

                final SpecialTopicEntity.TopicEntity topicEntity = topicList.get(j);
                final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_topic_icon);
                // With no icon URL no image is requested and the layout's own image view content
                // stays.
                if (!TextUtils.isEmpty(topicEntity.icon_url)) {
                    ImageLoader.getInstance().displayImage(topicEntity.icon_url, imageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            if (PatchProxy.proxy(new Object[]{s, view}, this, changeQuickRedirect, false, 1905, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A loading placeholder is shown centered while the image loads.
                            imageView.setImageResource(R.drawable.default_img_loading);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            if (PatchProxy.proxy(new Object[]{s, view, failReason}, this, changeQuickRedirect, false, 1906, new Class[]{String.class, View.class, FailReason.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // On failure a failed-image drawable replaces the placeholder and the
                            // title and intro are blanked.
                            imageView.setImageResource(R.drawable.default_img_load_failed);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            title.setText("");
                            intro.setText("");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (PatchProxy.proxy(new Object[]{s, view, bitmap}, this, changeQuickRedirect, false, 1907, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // On success the texts are cleared and the image is stretched with
                            // FIT_XY to fill the whole item, ignoring its aspect ratio.
                            title.setText("");
                            intro.setText("");
                            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            imageView.setLayoutParams(rlp);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });
                }

                if (!TextUtils.isEmpty(topicEntity.target_url)) {
                    String url = topicEntity.target_url.trim();
                    // Only two prefixes get a click listener: ymtpage opens a native page and http
                    // opens through MainPluginWorkHelper; any other target leaves the item without
                    // one.
                    if (url.startsWith("ymtpage")) {
                        try {
                            // The intent is resolved while the row is built, not on click; if
                            // resolving throws, the error is logged and the mask stays without a
                            // listener.
                            final Intent intent = NativePageJumpManager.getInstance().getIntent(context, topicEntity.target_url);
                            mask.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1908, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    LocalLog.log(v);
                                    // The event name depends on the user role: behavior 2 logs
                                    // under the buyer name and any other value under the seller
                                    // name, each with the topic fid and target URL.
                                    StatServiceUtil.trackEventFullAlias((UserInfoManager.getInstance().getUserBehavior() == 2) ? "buyer_activity_url" : "seller_activity_url", "banner_fid", topicEntity.fid, "", topicEntity.target_url);

                                    context.startActivity(intent);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("http")) {
                        mask.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1909, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                LocalLog.log(v);
                                StatServiceUtil.trackEventFullAlias((UserInfoManager.getInstance().getUserBehavior() == 2) ? "buyer_activity_url" : "seller_activity_url", "banner_fid", topicEntity.fid, "", topicEntity.target_url);
                                MainPluginWorkHelper.openPage(topicEntity.target_url);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }
                topic.addView(itemView);
                // Dividers go only between items, count - 1 in all, which matches the 2 pixels per
                // divider taken off w above.
                if (j != count - 1) {
                    View v = LayoutInflater.from(context).inflate(R.layout.view_space_line_vertical, null);
                    // 2 pixels wide; -1 is MATCH_PARENT, so the divider spans the row height.
                    LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(2, -1);
                    vlp.gravity = Gravity.CENTER_VERTICAL;
                    v.setLayoutParams(vlp);
                    topic.addView(v);
                }
            }
            topics.add(topic);
        }
        return topics;
    }

    //在 url 倒数第二段后插入 "-index-"
    private String buildIndexedUrl(String url, int index, int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(index), new Integer(count)}, this, changeQuickRedirect, false, 1901, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[] arr = url.split("\\.");
        if (arr.length < 2) {
            return url;
        }

        return url.replace(arr[arr.length - 2], arr[arr.length - 2] + "-" + index + "-");
    }

    private int indexCode(int row, int posRow) {
        switch (row) {
            case 0:
                return 1;
            case 1:
                return row * 1 + (posRow + 1);
        }
        return 0;
    }

    public void sortFunctions(ArrayList<MainPageFunctionEntity> functions) {
        if (PatchProxy.proxy(new Object[]{functions}, this, changeQuickRedirect, false, 1902, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list is left alone; otherwise the list is sorted in place, ascending by seq.
        if (functions == null) {
            return;
        }
        Collections.sort(functions, new Comparator<MainPageFunctionEntity>() {
            public int compare(MainPageFunctionEntity p1, MainPageFunctionEntity p2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false, 1910, new Class[]{MainPageFunctionEntity.class, MainPageFunctionEntity.class}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // Compares with > and < rather than subtracting, so large seq values cannot
                // overflow; equal seq gives 0, and Collections.sort is stable, so ties keep their
                // current order.
                return p1.getSeq() > p2.getSeq() ? 1 : (p1.getSeq() < p2.getSeq() ? -1 : 0);
            }
        });
    }

    public void sortBroadcasts(ArrayList<MainPageBroadcastInfoEntity> broadcasts) {
        if (PatchProxy.proxy(new Object[]{broadcasts}, this, changeQuickRedirect, false, 1903, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same null rule and ascending seq order as sortFunctions.
        if(broadcasts==null){
            return;
        }
        Collections.sort(broadcasts, new Comparator<MainPageBroadcastInfoEntity>() {
            public int compare(MainPageBroadcastInfoEntity p1, MainPageBroadcastInfoEntity p2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false, 1911, new Class[]{MainPageBroadcastInfoEntity.class, MainPageBroadcastInfoEntity.class}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                return p1.getSeq() > p2.getSeq() ? 1 : (p1.getSeq() < p2.getSeq() ? -1 : 0);
            }
        });
    }

    /** The names the older main page fragments use: loaded is the seller flag, refreshed the buyer one. */
    public boolean isSellerLoaded() {
        return getLoaded();
    }

    public void setSellerLoaded(boolean loaded) {
        setLoaded(loaded);
    }

    public boolean isBuyerLoaded() {
        return getRefreshed();
    }

    public void setBuyerLoaded(boolean loaded) {
        setRefreshed(loaded);
    }

    /** The buyer page functions stored in preferences, or null when none are stored or they do not parse. */
    public MainPageApi.BuyerMainPageFunctionsResponse getBuyerMainPageFunctions2() {
        // Read and parsed from preferences again on every call; unlike the static page responses,
        // nothing is cached here.
        String data = YMTApp.getApp().getAppPrefs().getBuyerMainPageFunctions();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, MainPageApi.BuyerMainPageFunctionsResponse.class);
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return null;
    }

    /** The seller page functions stored in preferences, or null when none are stored or they do not parse. */
    public MainPageApi.SellerMainPageFunctionsResponse getSellerMainPageFunctions2() {
        // Same parsing and null rules as the buyer version, against the seller functions key.
        String data = YMTApp.getApp().getAppPrefs().getSellerMainPageFunctions();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, MainPageApi.SellerMainPageFunctionsResponse.class);
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return null;
    }

    /** The tabs of the stored buyer page functions; empty when there are none. */
    public List<com.cyrotec.app.mass.apiEntity.MainTabEntity> getBuyerMainTabs() {
        // A missing or unparsable stored value and a response without tabs both give a new empty
        // list, so callers never receive null.
        MainPageApi.BuyerMainPageFunctionsResponse functions = getBuyerMainPageFunctions2();
        if (functions == null || functions.getTabs() == null) {
            return new ArrayList<>();
        }
        return functions.getTabs();
    }
}
