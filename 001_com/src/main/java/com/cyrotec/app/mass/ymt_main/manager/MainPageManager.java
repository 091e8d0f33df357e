/*
 * Builds the home-page banner and topic views and keeps the stored home-page structure in step
 * with the server. loadMainPageData asks for the current page version and calls fetchStaticPage
 * only when the stored version string differs. A successful fetch stores the structure as JSON in
 * preferences, records its version, posts it on the RxEvents bus under ACTION_MAIN_PAGE and raises
 * mainPageReady. checkPageVersion does the same for the seller page through fetchSellerPageStruct
 * and ACTION_SELLER_PAGE. The build methods turn entity lists into LinearLayout rows whose click
 * handlers send stat events before routing. The singleton's ready flags and the
 * UpdateConfigDataManager preferences are the state these paths share.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.apiEntity.MainPageFunctionEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.SpecialTopicEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UpdateConfigVersionEntity;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.apiEntity.IconEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.LoginGuideNewUserDialog;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * APP 第一交互触点-首页
 */

public class MainPageManager {

    /**
     * Preference keys in UpdateConfigDataManager. The two struct version keys hold long values
     * written by the fetch methods, and checkPageVersion compares against the seller one. The CRM
     * key holds the string version built in loadMainPageData.
     */
    public static String buyerMainPageStructVersion = "buyer_main_page_struct_version";
    public static String sellerMainPageStructVersion = "seller_main_page_struct_version";
    public static String sellerMainPageFunctionVersion = "seller_main_page_function_version";
    public static String buyerMainPageStructCrmVersion = "buyer_main_page_struct_crm_version";
    /**
     * Event names for the RxEvents bus. ACTION_MAIN_PAGE and ACTION_SELLER_PAGE are posted with
     * the freshly fetched structure data as the payload.
     */
    public static final String ACTION_MAIN_PAGE = "action_main_page";
    public static final String ACTION_SELLER_PAGE = "action_seller_page";
    public static final String ACTION_SHOW_SEARCH_TEXT = "action_show_search_text";
    public static final String ACTION_SHOW_SEARCH_AREA = "action_show_search_area";
    public static final String ACTION_SHOW_LOGIN_GUIDE = "action_show_login_guide";
    public static final String ACTION_DISPLAY_TITLE_INFO = "action_display_title_info";
    public static final String ACTION_SHOW_SELLER_PAGE_TITLE = "action_show_seller_page_title";
    public static final String ACTION_DISPLAY_TIPS = "action_display_tips";
    public static final String ACTION_DISPLAY_TITLE_EMPTY_HEADERS = "action_display_title_empty_headers";

    /**
     * Created on the first getInstance call and shared afterwards, so every caller sees the same
     * ready flags.
     */
    private static MainPageManager instance;
    private final int pageType = 2;

    public static MainPageManager getInstance() {
        if (instance == null) {
            instance = new MainPageManager();
        }
        return instance;
    }

    /**
     * Page identifiers. mainPage and sellerPage are the arguments passed to MainPageStructRequest
     * to select which structure the server returns.
     */
    public static String sellerMainPage = "seller_main_page";

    public static String buyerMainPage = "buyer_main_page";

    public static String apiVersion = "v1.0";

    public static String mainPage = "main_page";

    public static String sellerPage = "seller_page";


    /**
     * Both start false and become true only after a fetched structure has been stored and posted,
     * so true means listeners have already received data. sellerPageReady can also be reset from
     * outside through setSellerPageReady.
     */
    private boolean sellerPageReady;
    private boolean mainPageReady;

    /**
     * Private so that instances come only from getInstance.
     */
    private MainPageManager() {

    }

    /**
     * Inserts "-prefix-" after the part of the URL before its last dot. For "img/pic.png" with
     * prefix 3, split gives ["img/pic", "png"], and the result is "img/pic-3-.png". An empty or
     * null URL returns null, and a URL without a dot comes back unchanged. String.replace
     * substitutes every occurrence of that part, not just the last one.
     */
    private String buildVersionedUrl(String url, int prefix, int version) {
        if (TextUtils.isEmpty(url)) return null;

        String[] split = url.split("\\.");
        if (split.length >= 2) {
            String replace = split[split.length - 2];
            String versioneUrl = replace + "-" + prefix + "-";
            url = url.replace(replace, versioneUrl);
        }
        return url;
    }


    /**
     * Fetches the buyer page structure for a given version string, tied to the current page. It
     * stores anything only when the status is 0 and the node list is non-empty. Otherwise the old
     * version string stays in preferences and the next loadMainPageData call tries again.
     */
    private void fetchStaticPage(String pageVersion) {
        API.fetchInPage(new MainPageApi.MainPageStaticRequest(pageVersion), new APICallback<MainPageApi.MainPageStaticResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.MainPageStaticResponse response) {
                LogUtil.logArrowPair("xyz completedResponse", "page_struct");
                if (!response.isStatusError() && response.getStatus() == 0) {
                    if (response.data != null && !ListUtil.isEmpty(response.data.nodes)) {
                        // The structure is saved before the version string is recorded. A crash
                        // between the two steps therefore leads to a refetch rather than a version
                        // that claims data that was never stored.
                        saveMainPageStruct(response.data);
                        UpdateConfigDataManager.getInstance().getPreferences().edit().putString(buyerMainPageStructCrmVersion, pageVersion).apply();
                        RxEvents.getInstance().post(ACTION_MAIN_PAGE, response.data);
                        mainPageReady = true;
                    }
                }
            }

        }, BaseYMTApp.getInstance().getCurrentPage());

    }


    /**
     * Maps a topic row and column to an index. Row 0 always gives 1, whatever the column. Row 1
     * gives column + 2, so column 0 gives 2 and column 2 gives 4. Any other row gives 0.
     */
    private int calcIndex(int row, int column) {
        if (row == 0) {
            return 0 * 1 + 1;
        }

        if (row == 1) {
            return row * 1 + column + 1;
        }

        return 0;
    }

    /**
     * Requests the buyer structure by the mainPage identifier. completedResponse is empty, so all
     * handling happens in receivedResponse. That method casts responseData only after checking
     * that the response is non-null, successful and carries data.
     */
    private void fetchMainPageStruct(final long version) {
        API.fetchWithCallback(new MainPageApi.MainPageStructRequest(mainPage), new IAPICallback<MainPageApi.MainPageStructResponse>() {
            @Override
            public void completedResponse(IAPIRequest iRequest, DataResponse dataResponse) {

            }

            @Override
            public void receivedResponse(IAPIRequest iRequest, DataResponse dataResponse) {
                if (dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                    MainPageApi.MainPageStructResponse response = (MainPageApi.MainPageStructResponse) dataResponse.responseData;
                    if (response.getStatus() == 0) {
                        // Saves the whole response object, not just its data, under the buyer CRM
                        // preference. It then records the numeric version so that the same version
                        // is not fetched again.
                        saveMainPageStructResponse(response);
                        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(buyerMainPageStructVersion, version).apply();
                        RxEvents.getInstance().post(ACTION_MAIN_PAGE, response.getData());
                        mainPageReady = true;
                    }

                }
            }
        }, "");
    }


    /**
     * Seller counterpart of fetchMainPageStruct. It uses the sellerPage identifier and stores its
     * result in the seller preference and the seller version key.
     */
    private void fetchSellerPageStruct(final long version) {
        API.fetchWithCallback(new MainPageApi.MainPageStructRequest(sellerPage),
                new IAPICallback<MainPageApi.MainPageStructResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest iRequest, DataResponse dataResponse) {

                    }

                    @Override
                    public void receivedResponse(IAPIRequest iRequest, DataResponse dataResponse) {
                        if (dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                            MainPageApi.MainPageStructResponse response = (MainPageApi.MainPageStructResponse) dataResponse.responseData;
                            if (response.getStatus() == 0) {
                                saveSellerPageStruct(response);
                                // The long version is written only after the structure is saved.
                                // This is the value checkPageVersion compares, so a failed or
                                // non-zero-status response leaves the old version and allows a
                                // retry.
                                UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(sellerMainPageStructVersion, version).apply();
                                RxEvents.getInstance().post(ACTION_SELLER_PAGE,
                                        response.getData());
                                sellerPageReady = true;
                                sellerPageReady = true;
                            }

                        }
                    }
                }, "");
    }


    /**
     * Builds one full-width horizontal container per non-null advert entity. A null entity yields
     * no container, so the result can be shorter than the input and positions may shift. An empty
     * or null list returns an empty list.
     */
    public List<LinearLayout> buildAdvertViews(final Context context, List<MainPageListDataEntity> advert) {
        List<LinearLayout> containers = new ArrayList<>();
        if (advert != null && advert.size() > 0) {
            int pageSize = advert.size();
            for (int i = 0; i < pageSize; i++) {
                final MainPageListDataEntity entity = advert.get(i);
                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(lp);
                container.setOrientation(LinearLayout.HORIZONTAL);

                if (entity != null) {
                    final AdvertFrameLayout mIvEntry;
                    LayoutInflater mLayoutInflater = LayoutInflater.from(context);

                    // Each banner spans the full screen width, and its height comes from the
                    // px_234 dimension resource.
                    int bannerRealWidth = DisplayUtil.getScreenWidth() - 0;

                    int bannerHeight = context.getResources().getDimensionPixelSize(R.dimen.px_234);

                    mIvEntry = (AdvertFrameLayout) mLayoutInflater.inflate(R.layout.layout_item_advert, null);
                    // The entity is handed to the item view before its child views are looked up
                    // and changed below.
                    mIvEntry.setData(entity, 1003);
                    mIvEntry.setLayoutParams(new LinearLayout.LayoutParams(bannerRealWidth / 1, bannerHeight));

                    final TextView mTvTitle = (TextView) mIvEntry.findViewById(R.id.tv_title);
                    final TextView mTvSubtitle = (TextView) mIvEntry.findViewById(R.id.tv_subtitle);
                    final TextView mtvIcon = (TextView) mIvEntry.findViewById(R.id.tv_icon);
                    final ImageView mIvEvent = (ImageView) mIvEntry.findViewById(R.id.iv_event);
                    final ImageView mivBanner = (ImageView) mIvEntry.findViewById(R.id.iv_banner);
                    // The icon starts hidden and is shown only when is_show_icon is exactly 1.
                    mtvIcon.setVisibility(View.GONE);
                    if (entity.is_show_icon == 1) {
                        mtvIcon.setVisibility(View.VISIBLE);
                    } else {
                        mtvIcon.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(entity.icon_url)) {
                        // The image URL is sized to the banner's width and height through PicUtil.
                        // A placeholder is shown while loading. On error a failure image appears
                        // and the title texts are cleared. On completion the image is stretched
                        // with FIT_XY to fill the whole item.
                        ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(entity.icon_url, bannerRealWidth, bannerHeight), mivBanner).onStart(new Action0() {
                            @Override
                            public void call() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mivBanner.setImageResource(R.mipmap.ic_avatar_loading);
                                mivBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }).onError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mivBanner.setImageResource(R.drawable.ic_avatar_load_failed);
                                mivBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                mTvTitle.setText("");
                                mTvSubtitle.setText("");
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }).onCompleted(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mTvTitle.setText("");
                                mTvSubtitle.setText("");
                                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                mivBanner.setLayoutParams(contentLayoutParams);
                                mivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }

                    // A click handler is attached only when target_url is non-empty. With
                    // jump_type 2, the handler below only logs and does not navigate.
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        String trimedUrl = entity.target_url.trim();

                        if (entity.jump_type != 2) {
                            mIvEvent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Repeated taps are rejected before onClickEventEnter runs, so
                                    // the enter and exit instrumentation calls stay paired.
                                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/manager/MainPageManager$9");
                                    // Behaviour 2 selects the event name buyer_main_page, and any
                                    // other value selects seller_home. With launchCount 3 the
                                    // channel value is "channel_3_banner".
                                    StatServiceUtil.trackEventWithParams(UserInfoManager.getInstance().getUserBehavior() == 2 ? "buyer_main_page"
                                            : "seller_home", "source", "channel_" + YmtMainApp.launchCount + "_banner", "function", entity.id + "", "source", entity.target_url);

                                    StatServiceUtil.trackEventWithParams("BANNER_ADVERT", "function", "click", "source", entity.id + "", "source", "channel_" + YmtMainApp.launchCount + "_banner");

                                    // A target containing "new_user" opens the login guide first
                                    // when no phone number is bound. Logging in then jumps through
                                    // jumpToTarget, which passes the URL without the title, and
                                    // closing the dialog does nothing. Every other target jumps at
                                    // once with both URL and title.
                                    if (entity.target_url.indexOf("new_user") != -1 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                        LoginGuideNewUserDialog dialog = new LoginGuideNewUserDialog(context);
                                        dialog.setOnLoginListener(() -> jumpToTarget(entity));
                                        dialog.setOnCloseListener(() -> doNothing());
                                        dialog.show();
                                    } else {
                                        PluginWorkHelper.jump(entity.target_url, entity.title);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });

                        } else {
                            mIvEvent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/manager/MainPageManager$10");
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }
                    container.addView(mIvEntry);
                    containers.add(container);
                }
            }
        }
        return containers;
    }


    /**
     * Same as buildAdvertViews, except that the caller supplies the banner height. Its click path
     * always jumps directly, with no login-guide check for new-user targets.
     */
    public List<LinearLayout> buildAdvertViewsWithHeight(final Context context, List<MainPageListDataEntity> advert, int bannerHeight) {
        List<LinearLayout> containers = new ArrayList<>();
        if (advert != null && advert.size() > 0) {
            int pageSize = advert.size();
            for (int i = 0; i < pageSize; i++) {
                final MainPageListDataEntity entity = advert.get(i);
                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(lp);
                container.setOrientation(LinearLayout.HORIZONTAL);

                if (entity != null) {
                    final AdvertFrameLayout mIvEntry;
                    LayoutInflater mLayoutInflater = LayoutInflater.from(context);

                    int bannerRealWidth = DisplayUtil.getScreenWidth() - 0;
                    mIvEntry = (AdvertFrameLayout) mLayoutInflater.inflate(R.layout.layout_item_advert, null);
                    mIvEntry.setData(entity, 1003);
                    mIvEntry.setLayoutParams(new LinearLayout.LayoutParams(bannerRealWidth / 1, bannerHeight));

                    final TextView mTvTitle = (TextView) mIvEntry.findViewById(R.id.tv_title);
                    final TextView mTvSubtitle = (TextView) mIvEntry.findViewById(R.id.tv_subtitle);
                    final TextView mtvIcon = (TextView) mIvEntry.findViewById(R.id.tv_icon);
                    final ImageView mIvEvent = (ImageView) mIvEntry.findViewById(R.id.iv_event);
                    final ImageView mivBanner = (ImageView) mIvEntry.findViewById(R.id.iv_banner);
                    mtvIcon.setVisibility(View.GONE);
                    if (entity.is_show_icon == 1) {
                        mtvIcon.setVisibility(View.VISIBLE);
                    } else {
                        mtvIcon.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(entity.icon_url)) {
                        // The requested image size uses the caller's bannerHeight, so the
                        // server-sized image matches the layout height.
                        ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(entity.icon_url, bannerRealWidth, bannerHeight), mivBanner).onStart(new Action0() {
                            @Override
                            public void call() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mivBanner.setImageResource(R.mipmap.ic_avatar_loading);
                                mivBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }).onError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mivBanner.setImageResource(R.drawable.ic_avatar_load_failed);
                                mivBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                mTvTitle.setText("");
                                mTvSubtitle.setText("");
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }).onCompleted(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mTvTitle.setText("");
                                mTvSubtitle.setText("");
                                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                mivBanner.setLayoutParams(contentLayoutParams);
                                mivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(entity.target_url)) {
                        String trimedUrl = entity.target_url.trim();

                        if (entity.jump_type != 2) {
                            mIvEvent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/manager/MainPageManager$14");

                                    StatServiceUtil.trackEventWithParams(UserInfoManager.getInstance().getUserBehavior() == 2 ? "buyer_main_page" : "seller_home", "source", "channel_" + YmtMainApp.launchCount + "_banner", "function", entity.id + "", "source", entity.target_url);
                                    StatServiceUtil.trackEventWithParams("BANNER_ADVERT", "function", "click", "source", entity.id + "", "source", "channel_" + YmtMainApp.launchCount + "_banner");
                                    // Passes both URL and title, unlike jumpToTarget, which passes
                                    // only the URL.
                                    PluginWorkHelper.jump(entity.target_url,entity.title);
                                    NBSActionInstrumentation.onClickEventExit();

                                }
                            });

                        } else {
                            mIvEvent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/manager/MainPageManager$15");
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }
                    container.addView(mIvEntry);
                    containers.add(container);
                }
            }
        }
        return containers;
    }


    /**
     * Static and given only the entity, so the dialog's login lambda holds no reference to the
     * manager.
     */
    private static void jumpToTarget(MainPageListDataEntity entity) {
        PluginWorkHelper.jump(entity.target_url);
    }

    /**
     * Used as the login-guide dialog's close handler, so closing the dialog triggers no
     * navigation.
     */
    private static void doNothing() {
    }


    /**
     * Builds one horizontal row per topic, with one equal-weight column per activity. A topic
     * whose activity list is null or empty is skipped with continue, and its container is dropped.
     * Activities are sorted in place by their natural order, which reorders the caller's list.
     */
    public List<LinearLayout> buildSpecialTopicViews(final Context context, List<SpecialTopicEntity> topics) {
        List<LinearLayout> containers = new ArrayList<>();
        if (topics != null && topics.size() > 0) {
            int pageSize = topics.size();
            for (int i = 0; i < pageSize; i++) {
                final SpecialTopicEntity entity = topics.get(i);
                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(lp);
                container.setOrientation(LinearLayout.HORIZONTAL);

                final ArrayList<SpecialTopicEntity.TopicEntity> activities = entity.activities;
                if (activities == null || activities.size() == 0) {
                    continue;
                }
                Collections.sort(activities);
                int columnSize = activities.size();
                for (int j = 0; j < columnSize; j++) {
                    final int index = calcIndex(i, j);
                    int bannerRealWidth = DisplayUtil.getScreenWidth();
                    // Width math, worked through for a 1080px screen with 3 columns. The dividers
                    // take (3-1)*2 = 4px, which leaves 1076px, so each column gets 1076/3 = 358px
                    // plus weight 1. The height is 1080/16*5 = 67*5 = 335, because the integer
                    // division happens first.
                    int dividerWidth = (columnSize - 1) * 2;
                    int space = bannerRealWidth - dividerWidth;
                    int bannerRealHeight = DisplayUtil.getScreenWidth() / 16 * 5;
                    final View mIvEntry;
                    LayoutInflater mLayoutInflater = LayoutInflater.from(context);
                    // The item is inflated from the same advert layout and cast to RelativeLayout.
                    // Unlike the advert builders, no setData call is made here.
                    mIvEntry = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_item_advert, null);
                    mIvEntry.setLayoutParams(new LinearLayout.LayoutParams(space / columnSize, bannerRealHeight, 1));

                    final TextView mTvTitle = (TextView) mIvEntry.findViewById(R.id.tv_title);
                    final TextView mTvSubtitle = (TextView) mIvEntry.findViewById(R.id.tv_subtitle);
                    final ImageView mIvEvent = (ImageView) mIvEntry.findViewById(R.id.iv_event);

                    final SpecialTopicEntity.TopicEntity ads = activities.get(j);
                    final ImageView mivBanner = (ImageView) mIvEntry.findViewById(R.id.iv_banner);

                    if (!TextUtils.isEmpty(ads.icon_url)) {
                        final String title = ads.icon_url;

                        // Loads the raw icon URL directly through Universal Image Loader without
                        // resizing. It shows the same placeholder, failure image and
                        // stretch-on-complete as the advert builders, and a cancelled load changes
                        // nothing.
                        ImageLoader.getInstance().displayImage(title,mivBanner, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                mivBanner.setImageResource(R.mipmap.ic_avatar_loading);
                                mivBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                mivBanner.setImageResource(R.drawable.ic_avatar_load_failed);
                                mivBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                mTvTitle.setText("");
                                mTvSubtitle.setText("");
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                mTvTitle.setText("");
                                mTvSubtitle.setText("");
                                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                mivBanner.setLayoutParams(contentLayoutParams);
                                mivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                    }

                    if (!TextUtils.isEmpty(ads.target_url)) {
                        String trimedUrl = ads.target_url.trim();


                        // The route depends on the trimmed URL's prefix. For "ymtpage", the Intent
                        // is resolved once when the view is built. If that throws, the error is
                        // logged and the item gets no click listener. For "http", the untrimmed
                        // URL opens at click time, and any other prefix gets no listener.
                        if (trimedUrl.startsWith("ymtpage")) {
                            try {
                                final Intent intent = YmtRouter.getIntent(ads.target_url);
                                mIvEvent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                            return;
                                        }
                                        NBSActionInstrumentation.onClickEventEnter(v);
                                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/manager/MainPageManager$3");
                                        // Behaviour 2 selects buyer_activity_url and anything else
                                        // selects seller_activity_url. The activity's fid and
                                        // target URL are recorded.
                                        StatServiceUtil.trackEventFullCompat(UserInfoManager.getInstance().getUserBehavior() == 2 ? "buyer_activity_url" : "seller_activity_url", "banner_fid", ads.fid, "", ads.target_url);
                                        context.startActivity(intent);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });

                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/MainPageManager");
                                e.printStackTrace();
                            }

                        } else if (trimedUrl.startsWith("http")) {
                            mIvEvent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/manager/MainPageManager$4");
                                    StatServiceUtil.trackEventFullCompat(UserInfoManager.getInstance().getUserBehavior() == 2 ? "buyer_activity_url" : "seller_activity_url", "banner_fid", ads.fid, "", ads.target_url);
                                    YmtRouter.openPageByUrl(ads.target_url);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });

                        }
                    }
                    container.addView(mIvEntry);
                    // A 2px divider goes between columns but not after the last one. This matches
                    // the (columnSize - 1) * 2 subtracted from the width above.
                    if (j != columnSize - 1) {
                        View mDiv = LayoutInflater.from(context).inflate(R.layout.layout_item_divider_horizontal, null);
                        LinearLayout.LayoutParams divLayoutParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
                        divLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        mDiv.setLayoutParams(divLayoutParams);
                        container.addView(mDiv);


                    }
                }
                // The row is added only after all of its columns and dividers are in place.
                containers.add(container);
            }
        }
        return containers;
    }


    public boolean isSellerPageReady() {
        return sellerPageReady;
    }


    /**
     * Parses the config JSON and fetches the seller structure only when the server version is
     * greater than the stored one. The stored default is 0. For example, stored 5 and incoming 7
     * triggers a fetch, while equal versions do nothing.
     */
    public void checkPageVersion(String json) {
        UpdateConfigVersionEntity data = JsonHelper.fromJson2(json, UpdateConfigVersionEntity.class);
        if (UpdateConfigDataManager.getInstance().getPreferences().getLong(sellerMainPageStructVersion, 0l) < data.seller_page_struct_version) {
            fetchSellerPageStruct(data.seller_page_struct_version);
        }
    }

    /**
     * Writes the entity as JSON under the buyer CRM preference. A null argument is ignored and
     * leaves the stored value untouched.
     */
    public void saveMainPageStruct(MainPageStructEntity data) {
        if (data == null) return;
        YmtMainPrefrences.getMainInstance().setBuyerMainPageStructCrm(new Gson().toJson(data));
    }

    /**
     * Writes to the same preference as saveMainPageStruct but serializes the whole response rather
     * than only its data.
     */
    public void saveMainPageStructResponse(MainPageApi.MainPageStructResponse data) {
        if (data == null) return;
        YmtMainPrefrences.getMainInstance().setBuyerMainPageStructCrm(new Gson().toJson(data));
    }

    /**
     * Writes the seller response as JSON under its own preference. A null argument leaves the
     * previous value in place.
     */
    public void saveSellerPageStruct(MainPageApi.MainPageStructResponse data) {
        if (data == null) return;
        YmtMainPrefrences.getMainInstance().setSellerMainPageStruct(new Gson().toJson(data));
    }

    public void setSellerPageReady(boolean sellerPageReady) {
        this.sellerPageReady = sellerPageReady;
    }

    /**
     * Sorts the list in place by ascending seq, so seqs 3, 1, 2 become 1, 2, 3. Collections.sort
     * is stable, so entries with equal seq keep their original order. A null list is ignored.
     */
    public void sortFunctions(ArrayList<MainPageFunctionEntity> functions) {
        if (functions == null) return;
        Collections.sort(functions, new Comparator<MainPageFunctionEntity>() {
            @Override
            public int compare(MainPageFunctionEntity entity1, MainPageFunctionEntity entity2) {
                if (entity1.getSeq() > entity2.getSeq()) {
                    return 1;
                }
                return entity1.getSeq() < entity2.getSeq() ? -1 : 0;
            }
        });
    }

    /**
     * Sends two independent requests tied to the current page: one for the page version and one
     * for the icon entity. Neither waits for the other.
     */
    public void loadMainPageData() {
        API.fetchInPage(new MainPageApi.MainPageVisitionRequest(), new APICallback<MainPageApi.MainPageVisitionResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.MainPageVisitionResponse response) {
                if (!response.isStatusError()) {
                    if (response.data != null) {

                        // The version string joins the server version with the app version. A
                        // server version of 12 with app version "5.0" gives "12-5.0", so an app
                        // update alone also forces a refetch. The stored default "default" never
                        // matches, so the first run always fetches.
                        String pageVersion = response.data.version + "-" + BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion();
                        if (!UpdateConfigDataManager.getInstance().getPreferences().getString(buyerMainPageStructCrmVersion, "default").equals(pageVersion)) {
                            fetchStaticPage(pageVersion);
                        }
                    }
                }
            }

        }, BaseYMTApp.getInstance().getCurrentPage());

        API.fetchInPage(new MainPageApi.MainPageIconRequest(), new APICallback<MainPageApi.MainPageIconResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.MainPageIconResponse response) {
                // The icon entity is passed on only when the status is not an error and a result
                // is present. Otherwise the previously set entity is kept.
                if (!response.isStatusError()) {
                    IconEntity iconEntity = response.result;
                    if (iconEntity != null) {
                        UserIdeViewManager.getInstance().setIconEntity(iconEntity);
                    }
                }
            }

        }, BaseYMTApp.getInstance().getCurrentPage());
    }


}
