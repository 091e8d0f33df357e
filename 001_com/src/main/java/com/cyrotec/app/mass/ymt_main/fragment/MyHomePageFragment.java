/*
 * Drives the user's profile page. It inflates one layout, wires its click targets, and fills the
 * header, order tabs, customer and supplier statistics, draft count and banners from a presenter,
 * remote config and several managers. refreshData is the entry point: it runs on the first resume
 * and each time the page becomes visible, snapshots the login state into loggedIn, and then
 * fillView2 branches into the signed-in or signed-out layout. Presenter callbacks such as
 * onUserInfoLoaded and onUnreadNotificationsUpdated update views later, so most view updates
 * null-check fields that onDestroyView clears. Until onPresenterLoaded sets presenter3,
 * presenter-dependent steps are skipped silently.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.activity.AuthCenterActivity;
import com.cyrotec.app.mass.ymt_main.activity.BaseMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SettingsActivity;
import com.cyrotec.app.mass.ymt_main.adapter.MyHomeGridItemAdapter;
import com.cyrotec.app.mass.ymt_main.adapter.MyHomeOrderItemAdapter;
import com.cyrotec.app.mass.ymt_main.api.StatisticsEntity;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.StatusTagEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserInfoEntity;
import com.cyrotec.app.mass.ymt_main.manager.MineHomeChannelManager;
import com.cyrotec.app.mass.ymt_main.presenter.BasePresenter;
import com.cyrotec.app.mass.ymt_main.presenter.MyHomePagePresenter;
import com.cyrotec.app.mass.ymt_main.util.StatusbarColorUtils;
import com.cyrotec.app.mass.ymt_main.view.MineTitleBar;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.Banner;
import com.cyrotec.app.mass.ymt_main.viewItem.DynamicModelViewItem;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.api.OrderApi;
import com.cyrotec.app.plugin.common.entity.OrderTabEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightRecyclerView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.NoScroll2GetChildChangeScrollView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的首页
 *
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王明", pageName = "首页-我的频道", pageSubtitle = "")
public class MyHomePageFragment extends YmtPluginWithPresenterFragment implements View.OnClickListener, MyHomePagePresenter.MyHomePageView, NoScroll2GetChildChangeScrollView.OnScrollChanged {
    /**
     * Request code used when onSettingsClick starts the settings screen, so that screen's result
     * can be matched to it.
     */
    public static final int SETTINGS_REQUEST_CODE = 10;

    private static final String AUTO_REPLY_CHECK_KEY = "auto_reply_check";
    //红点key
    private static final String RED_DOT_KEY = "show_red_dot";
    //{"st_channel":"造福一键关注"}
    private static final String FOLLOW_CHANNEL_TAG = "{\"st_channel\":\"造福一键关注\"}";

    /**
     * Event names passed to reportStatEvent. Each report helper below pins one of them and uses
     * the clicked item's label as the description.
     */
    public static final String STAT_PAGE_OTHER = "my_home_other";

    public static final String STAT_PAGE_ORDER = "my_home_order";
    public static final String STAT_PAGE_DYNAMIC = "my_home_dynamic";

    private NoScroll2GetChildChangeScrollView scrollView;
    private MineTitleBar titleBar;
    //头像
    private FirstNameImageView avatarView;
    //拍摄
    private ImageView shootIconView;
    //昵称
    private TextView nicknameView;
    private TextView nameLabelView;
    //消息
    private TextView messageBadgeView;
    //用户特权标签
    private UserTypeViewV5 privilegeView;
    //手机号
    private TextView phoneView;
    //绑定微信
    private ImageView bindIcon;
    //当前头像地址
    private String cachedAvatarUrl = "";
    //动态
    private ExpandableHeightRecyclerView recyclerView;
    //全部订单
    private TextView allOrdersButton;
    //认证标签
    private UserTypeViewV5 certView;
    //未实名认证提示
    private TextView authPromptView;
    private ExpandableHeightGridView gridView;
    //订单栏目
    private ExpandableHeightGridView orderGridView;
    @Nullable
    private MyHomeOrderItemAdapter orderAdapter;
    //品牌通
    private ImageView brandIcon;
    @Nullable
    private Animation animation;
    @Nullable
    private YmtCommonRecyclerAdapter recyclerAdapter;
    //关注人数
    private TextView followNumView;
    //粉丝人数
    private TextView fansNumView;
    //关注粉丝区域
    private LinearLayout statsLayout;
    //关注区域
    private LinearLayout followLayout;
    //粉丝区域
    private LinearLayout followerLayout;

    /**
     * This is only an initial value. initView replaces it with the px_150 dimension, and
     * onScrollChanged divides the scroll offset by it to get the title bar alpha.
     */
    private int scrollThreshold = 150;
    private String TAG = MyHomePageFragment.class.getSimpleName();
    /**
     * Bus binding made in onCreate and released in onDestroy, so the tagged handlers live as long
     * as the fragment instance rather than its view.
     */
    private UnBinder rxBinder;
    private LinearLayout authContainer;
    private TextView authTitleView;
    private TextView identityView;
    private LinearLayout profileLayout;
    private TextView completeProfileView;
    private ImageView arrowIcon;
    private RelativeLayout profileContainer;
    /**
     * Set from user info only when the value is non-empty. A later response with an empty value
     * keeps the previous one.
     */
    private String editUrl;
    //用户信息Reponse
    private UserInfoApi.UserInfoResponse userInfoResponse;
    /**
     * Unbound in onDestroyView if it is still active.
     */
    @Nullable
    private UnBinder subscriptionBinder;
    //草稿箱
    private View draftEntry;
    private View draftCountLayout;
    private TextView draftCountView;
    //我的客户
    private View customerEntry;
    //我的货源
    private View supplierEntry;
    private TextView purchaseTitleView;
    private TextView supplierTitleView;
    //显示当前用户是否登陆
    private boolean loggedIn;

    //是否需要刷新
    private boolean needsRefresh;

    private int pendingCount;

    //顶部广告位
    private Banner topBanner;
    //底部广告位
    private Banner bottomBanner;

    /**
     * The base class receives this presenter and hands it back through onPresenterLoaded, which is
     * where presenter3 gets set.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new MyHomePagePresenter(this);
    }

    /**
     * Null until onPresenterLoaded. Each presenter-dependent step checks it and does nothing while
     * it is null.
     */
    private MyHomePagePresenter presenter3;
    /**
     * Inflated once in onCreateView and reused while non-null. onDestroyView clears it, and
     * refreshData skips fillView2 while it is null.
     */
    private View rootView;

    /**
     * Switches the header to the signed-in look. It reuses the last stored user info response
     * instead of waiting for a new one.
     */
    private void fillLoginView2() {
        Log.d(TAG, "fillLoginView()");

        String phoneNumber = PhoneNumberManager.getInstance().getPhoneNumber();

        // Masking only applies to 11-character numbers. Any other length leaves the phone view in
        // its current state.
        if (phoneView != null && phoneNumber != null && phoneNumber.length() == 11) {
            phoneView.setVisibility(View.VISIBLE);
            // Keeps the first three and last four characters, so 12345678901 becomes 123****8901.
            phoneView.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));//保护用户隐私
        }

        if (bindIcon != null) {
            bindIcon.setVisibility(View.VISIBLE);
        }

        // The profile row is hidden by fillLogoutView and is only re-shown here when it is
        // currently gone.
        if (profileLayout != null && profileLayout.getVisibility() == View.GONE) {
            profileLayout.setVisibility(View.VISIBLE);
        }

        // A missing or failed response falls back to showing the auth container. identityView is
        // revealed only when some response exists, even a failed one.
        if (userInfoResponse != null && !userInfoResponse.isStatusError()) {
            bindUserInfo(userInfoResponse.getResult());
        } else {
            if (identityView != null && userInfoResponse != null) {
                identityView.setVisibility(View.VISIBLE);
            }

            if (authContainer != null && authContainer.getVisibility() == View.GONE) {
                authContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cached home entries from the presenter. onUnreadNotificationsUpdated flags one of them and
     * then reloads the adapter from getHomeItems.
     */
    @Nullable
    private List<MyHomeItemEntity> gridItems;
    /**
     * Maps an entry id to a position in gridItems. While it is null, the notification flag is not
     * applied.
     */
    @Nullable
    private SparseIntArray sparseArray;

    @Nullable
    private MyHomeGridItemAdapter adapter;

    private TextView purchaseCountView;
    private TextView purchasePendingView;
    private TextView purchaseNewPendingView;

    private View headerContainer;
    private View backgroundView;

    private TextView supplierCountView;
    private TextView supplierPendingView;
    private TextView supplierNewPendingView;

    /**
     * Default jump targets. bindStatistics overwrites each one whenever the server sends a
     * non-null URL, and onClick reads whatever value is current.
     */
    private String supplierUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=my_client_list&type=supply";
    private String supplierPendingUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=my_client_list&type=supply";

    private String customerUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=my_client_list&type=customer";
    private String customerPendingUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=my_client_list&type=customer";

    /**
     * 用户未绑定时的页面样式
     */
    private void fillLogoutView() {
        // Resets the page to the signed-out look: the default avatar, a login prompt as the
        // nickname, the header pulled up by px_100, a grey background, and all account-only views
        // hidden.
        Log.d(TAG, "fillLogoutView");
        if (avatarView != null) {
            avatarView.setFirstName("");
            avatarView.setImageResource(R.drawable.default_image);
        }

        // The shoot icon is also cleared on the title bar, which mirrors the avatar once the page
        // scrolls.
        if (this.shootIconView != null) {
            this.shootIconView.setVisibility(View.GONE);
        }
        if (this.titleBar != null) {
            this.titleBar.setFirstName("");
            this.titleBar.setImageResource(R.drawable.default_image);
            this.titleBar.setShootIcon("");
        }

        if (privilegeView != null) {
            privilegeView.setVisibility(View.GONE);
        }
        if (nicknameView != null) {
            nicknameView.setText(getString(R.string.login_now));
        }
        if (headerContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            // A negative margin pulls the header up over the missing account rows.
            // onUserInfoLoaded sets it back to 0 once user data arrives.
            layoutParams.topMargin = -BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100);
            headerContainer.setLayoutParams(layoutParams);
        }
        if (backgroundView != null)
            backgroundView.setBackgroundColor(BaseYMTApp.getInstance().getResources().getColor(R.color.color_f6f6f6));//设置标题底色
        // Clearing the cache makes the next bindAvatar after sign-in load the avatar instead of
        // comparing against a stale URL.
        cachedAvatarUrl = "";
        if (phoneView != null) {
            phoneView.setVisibility(View.GONE);
        }

        if (bindIcon != null) {
            bindIcon.setVisibility(View.GONE);
        }

        if (authPromptView != null) {
            authPromptView.setVisibility(View.GONE);
        }

        if (certView != null) {
            certView.setVisibility(View.GONE);
        }

        if (statsLayout != null) {
            statsLayout.setVisibility(View.GONE);
        }

        if (brandIcon != null) {
            brandIcon.setVisibility(View.GONE);
        }

        if (profileLayout != null) {
            profileLayout.setVisibility(View.GONE);
        }

        if (identityView != null) {
            identityView.setVisibility(View.GONE);
        }

        if (authContainer != null) {
            authContainer.setVisibility(View.GONE);
        }

        // Hides the red dot on the main activity and restores the placeholder order tabs.
        updateMineRedDot(false);

        loadDefaultOrderTabs();
    }

    /**
     * Every click report goes through one validated event call with the category "function". The
     * helpers below differ only in the event name they pass.
     */
    public static void reportStatEvent(String event, String des) {
        StatServiceUtil.trackEventWithValidation(event, "function", des);
    }

    public static void reportDynamicClick(String des) {
        reportStatEvent(STAT_PAGE_DYNAMIC, des);
    }

    public static void reportOrderClick(String des) {
        reportStatEvent(STAT_PAGE_ORDER, des);
    }

    public static void reportOtherClick(String des) {
        reportStatEvent(STAT_PAGE_OTHER, des);
    }

    /**
     * 这里是首页的页面样式刷新.
     */
    private void fillView2() {
        // Builds the visible state for one refresh: banners from remote config first, then the
        // signed-in or signed-out layout, then the settings dot.
        Log.d(TAG, "fillView()");
        //设置相关页面信息
        if (presenter3 != null) {
            // Banners are only configured once presenter3 exists, so a refresh that runs before
            // onPresenterLoaded leaves them as they were.
            JSONObject jsonObject = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");

            if (jsonObject != null) {
                JSONObject clientConfig = jsonObject;
                JSONObject mypage_ad_pos_id = clientConfig.optJSONObject("mypage_ad_pos_id");

                if (mypage_ad_pos_id != null) {
                    // optInt yields 0 for a missing key, so an absent or non-positive id leaves
                    // that banner untouched rather than hiding it.
                    int top_ad_pos_id = mypage_ad_pos_id.optInt("top_ad_pos_id");
                    int bottom_ad_pos_id = mypage_ad_pos_id.optInt("bottom_ad_pos_id");
                    if (top_ad_pos_id > 0) {
                        topBanner.setVisibility(View.VISIBLE);
                        topBanner.show(top_ad_pos_id);
                    }

                    if (bottom_ad_pos_id > 0) {
                        bottomBanner.show(bottom_ad_pos_id);
                        bottomBanner.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // loggedIn is the snapshot taken in refreshData, while the order fetch below re-reads the
        // binding state at call time.
        if (loggedIn) {
            fillLoginView2();

            if (presenter3 != null) {
                presenter3.loadUserInfo();
                if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    // Requests the order counts for the tab row. handleOrderListResponse ignores
                    // errors and empty results, so in those cases the placeholder tabs stay.
                    OrderApi.OrderListRequest request = new OrderApi.OrderListRequest("2", 8, 0, 0);
                    api.fetch(request, new APICallback<OrderApi.OrderListResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, OrderApi.OrderListResponse response) {
                            handleOrderListResponse(response);
                        }
                    });
                }
            }
        } else {

            fillLogoutView();
        }

        // Runs in both branches so the settings dot follows the login state.
        refreshSettingsNotify();
    }

    private void updateMineRedDot(boolean isShowRedDot) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Only the main activity can show this dot. Any other host, or a detached fragment, makes
        // the call a no-op.
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).showMineProfileReddot(isShowRedDot);
        }
    }

    private void updateMineRedDotState(boolean isShowRedDot) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).showMineProfileReddot(isShowRedDot);
        }
    }

    /**
     * Precondition: the list has at least one entry, because index 0 is read without a check. The
     * first tab backs the all-orders button and the rest fill the grid. With the six placeholder
     * tabs, the blank first one backs the button and the other five go to the adapter.
     */
    private void bindOrderTabs(List<OrderTabEntity> list) {
        final OrderTabEntity sourceUrl = list.get(0);
        if (allOrdersButton != null) {
            allOrdersButton.setOnClickListener(view -> onOrderTabClick(sourceUrl, view));
        }

        // subList is a view over the caller's list, so the adapter shares that list's storage.
        List<OrderTabEntity> subList = list.subList(1, list.size());

        if (orderAdapter != null) {
            orderAdapter.setItems(subList);
        }
    }

    /**
     * Shows all cert tags joined with commas, so tags A and B become "A,B". A null or empty tag
     * list returns before any view change.
     */
    private void bindCertTags(StatusTagEntity statusTagEntity) {
        if (statusTagEntity == null
                || statusTagEntity.user_cert_tags == null
                || statusTagEntity.user_cert_tags.size() <= 0) {
            return;
        }

        if (certView != null) {
            certView.setVisibility(View.VISIBLE);
            String userCertTagsStr = StringUtil.listToString(statusTagEntity.user_cert_tags, ",");
            if (userCertTagsStr != null) {
                certView.setInfo(userCertTagsStr, 1, 0L);
            }
        }
    }

    private void bindPrivilegeTags(StatusTagEntity statusTagEntity) {
        if (statusTagEntity == null || statusTagEntity.user_privilege_tags == null || statusTagEntity.user_privilege_tags.size() <= 0) {
            return;
        }

        if (privilegeView != null) {
            // Only the first privilege tag is shown, converted to text with String.valueOf.
            privilegeView.setInfo(String.valueOf(statusTagEntity.user_privilege_tags.get(0)), 5, 0L);
        }
    }

    /**
     * Each guard returns early and leaves the tabs already bound. Only a successful response with
     * a non-empty order_num list replaces them.
     */
    void handleOrderListResponse(OrderApi.OrderListResponse orderListResponse) {
        if (orderListResponse == null) {
            return;
        }

        if (orderListResponse.isStatusError()) {
            return;
        }


        OrderApi.OrderListResponse.ResultEntity result = orderListResponse.payload;
        if (result == null || ListUtil.isEmpty(result.getOrder_num())) {
            return;
        }

        List<OrderTabEntity> orderTabEntities = orderListResponse.payload.getOrder_num();
        if (orderTabEntities == null) {
            return;
        }

        bindOrderTabs(orderTabEntities);
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        // Runs from onPresenterLoaded. The grid adapter needs an activity and the order adapter
        // needs a context, and each is skipped if the fragment is not attached yet.
        if (presenter3 != null) {
            gridItems = presenter3.getCachedHomeItems();
            sparseArray = presenter3.getUnreadCounts();

            if (getActivity() != null) {
                // The adapter gets getHomeItems, while gridItems holds getCachedHomeItems; the
                // notification update flags the cached list and then reloads the adapter from
                // getHomeItems.
                adapter = new MyHomeGridItemAdapter(getActivity(), presenter3.getHomeItems());
                if (gridView != null)
                    gridView.setAdapter(adapter);
            }

            if (getContext() != null) {
                // Created empty; loadDefaultOrderTabs fills it right after, so the tab row shows
                // placeholders until order data arrives.
                orderAdapter = new MyHomeOrderItemAdapter(getContext(), null);
                if (orderGridView != null)
                    orderGridView.setAdapter(orderAdapter);
            }

            loadDefaultOrderTabs();
        }
    }

    /**
     * Builds the placeholder tabs: a blank first entry that backs the all-orders button, then five
     * labelled icon tabs. None of them has a target URL.
     */
    private void loadDefaultOrderTabs() {
        List<OrderTabEntity> list = new ArrayList<>();
        list.add(new OrderTabEntity("", ""));
        list.add(new OrderTabEntity("待付款", "http://img.shop.example/misc/5b8f998a6ef1433be525588553197ced.png"));
        list.add(new OrderTabEntity("待发货", "http://img.shop.example/misc/5b8f9a256ef1433be5255914a89760ac.png"));
        list.add(new OrderTabEntity("待收货", "http://img.shop.example/misc/5b8f9a525c26555cbd1537b904cc118d.png"));
        list.add(new OrderTabEntity("待评价", "http://img.shop.example/misc/5b8f9a776ef1433be525594961dff435.png"));
        list.add(new OrderTabEntity("退款/售后", "http://img.shop.example/misc/5b8f9aa56ef1433be525596b4b07de24.png"));
        // bindOrderTabs below then replaces the adapter items with the five entries after the
        // blank one.
        if (orderAdapter != null) {
            orderAdapter.setItems(list);
        }
        bindOrderTabs(list);
    }


    /**
     * 绑定统计信息，我的客户，我的货源
     *
     * @param statisticsEntity
     */
    private void bindStatistics(StatisticsEntity statisticsEntity) {
        // This is the callback of the statistics fetch and may arrive after the fragment has left
        // its activity, so isAdded guards all the view access below. The customer block and the
        // supplier block follow the same rules.
        if (statisticsEntity == null || !isAdded()) {
            return;
        }

        if (statisticsEntity.purchase_statistics != null) {//我的客户
            // Null fields fall back to the fixed section title and a count of "0".
            purchaseTitleView.setText(statisticsEntity.purchase_statistics.title == null ? "我的客户" : statisticsEntity.purchase_statistics.title);
            purchaseCountView.setText(statisticsEntity.purchase_statistics.total_cnt == null ? "0" : statisticsEntity.purchase_statistics.total_cnt);
            if (statisticsEntity.purchase_statistics.pending_cnt == null || TextUtils.isEmpty(statisticsEntity.purchase_statistics.pending_cnt)) {
                purchasePendingView.setVisibility(View.GONE);
                purchaseNewPendingView.setVisibility(View.GONE);
            } else {
                purchasePendingView.setVisibility(View.VISIBLE);
                purchasePendingView.setText((statisticsEntity.purchase_statistics.pending_text == null ? "" : statisticsEntity.purchase_statistics.pending_text) + " " + statisticsEntity.purchase_statistics.pending_cnt);
                if (statisticsEntity.purchase_statistics.new_pending_cnt == null || TextUtils.isEmpty(statisticsEntity.purchase_statistics.new_pending_cnt)) {
                    purchaseNewPendingView.setVisibility(View.GONE);
                } else {
                    purchaseNewPendingView.setVisibility(View.VISIBLE);
                    purchaseNewPendingView.setText("+" + statisticsEntity.purchase_statistics.new_pending_cnt);
                }
            }

            // Targets change only when the server sends a URL. A null keeps the previous value,
            // which is either the default or an earlier response's URL.
            if (statisticsEntity.purchase_statistics != null && statisticsEntity.purchase_statistics.pending_target_url != null) {
                customerPendingUrl = statisticsEntity.purchase_statistics.pending_target_url;
            }

            if (statisticsEntity.purchase_statistics != null && statisticsEntity.purchase_statistics.target_url != null) {
                customerUrl = statisticsEntity.purchase_statistics.target_url;
            }

            purchasePendingView.setOnClickListener(this);
            purchaseNewPendingView.setOnClickListener(this);
        }

        // Same display rules as the customer block, applied to the supplier views and the supplier
        // URL fields.
        if (statisticsEntity.supplier_statistics != null) {//我的货源
            supplierTitleView.setText(statisticsEntity.supplier_statistics.title == null ? "我的货源" : statisticsEntity.supplier_statistics.title);
            supplierCountView.setText(statisticsEntity.supplier_statistics.total_cnt == null ? "0" : statisticsEntity.supplier_statistics.total_cnt);
            if (statisticsEntity.supplier_statistics.pending_cnt == null || TextUtils.isEmpty(statisticsEntity.supplier_statistics.pending_cnt)) {
                supplierPendingView.setVisibility(View.GONE);
                supplierNewPendingView.setVisibility(View.GONE);
            } else {
                supplierPendingView.setVisibility(View.VISIBLE);
                supplierPendingView.setText((statisticsEntity.supplier_statistics.pending_text == null ? "" : statisticsEntity.supplier_statistics.pending_text) + " " + statisticsEntity.supplier_statistics.pending_cnt);
                if (statisticsEntity.supplier_statistics.new_pending_cnt == null || TextUtils.isEmpty(statisticsEntity.supplier_statistics.new_pending_cnt)) {
                    supplierNewPendingView.setVisibility(View.GONE);
                } else {
                    supplierNewPendingView.setVisibility(View.VISIBLE);
                    supplierNewPendingView.setText("+" + statisticsEntity.supplier_statistics.new_pending_cnt);
                }
            }

            if (statisticsEntity.supplier_statistics != null && statisticsEntity.supplier_statistics.pending_target_url != null) {
                supplierPendingUrl = statisticsEntity.supplier_statistics.pending_target_url;
            }

            if (statisticsEntity.supplier_statistics != null && statisticsEntity.supplier_statistics.target_url != null) {
                supplierUrl = statisticsEntity.supplier_statistics.target_url;
            }

            supplierPendingView.setOnClickListener(this);
            supplierNewPendingView.setOnClickListener(this);
            supplierPendingView.setOnClickListener(view -> onSupplierPendingClick(statisticsEntity, view));

            supplierNewPendingView.setOnClickListener(view -> onSupplierNewPendingClick(statisticsEntity, view));
        }

        // Passes the unread pending count to the main activity's red dot. Other host activities
        // receive nothing.
        if (getActivity() != null && getActivity() instanceof BaseMainActivity) {
            ((BaseMainActivity) getActivity()).updateMyHomeRedDot(true, statisticsEntity.unread_pending_cnt, "");
        }
    }

    /**
     * Does nothing when the URL is null or empty. The click is reported only after a jump, and
     * only when it has a non-empty title.
     */
    private void jumpWithStat(String title, String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        PluginWorkHelper.jump(url);
        if (title != null && !TextUtils.isEmpty(title)) {
            reportOtherClick(title);
        }
    }

    /**
     * Success callback of loadAvatar. It stores the loaded value as the cache that bindAvatar
     * compares against and as the user name kept in UserInfoManager.
     */
    private void applyAvatar(String userName, Bitmap bitmap) {
        cachedAvatarUrl = userName;

        if (titleBar != null) {
            titleBar.setImageBitmap(bitmap);
        }

        UserInfoManager.getInstance().setUserName(userName);
    }

    /**
     * Any avatar load failure falls back to the nickname-initial or default image.
     */
    private void onAvatarError(Throwable throwable) {
        setDefaultAvatar();
    }

    /**
     * Runs on a worker thread started from onUserInfoLoaded. The second argument is the emitted
     * item and is not used.
     */
    private void saveUserInfo(UserInfoEntity userInfoEntity, Object ignored) {
        if (presenter3 != null) {
            presenter3.updateUserInfo(userInfoEntity);
        }
    }

    /**
     * The click is reported before the double-click check, so rapid repeats are still counted.
     * Each return path calls onClickEventExit to pair with the enter hook.
     */
    private void onOrderTabClick(OrderTabEntity tab, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        reportOrderClick("全部订单");
        if (OnSingleClickListenerUtil.isQuickDoubleClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Users without a bound phone go to SMS verification. If the context is gone, this check
        // is skipped and the tab URL is used instead.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound() && getContext() != null) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Placeholder tabs have empty URLs, so a bound user tapping them before order data arrives
        // sees the network toast.
        if (!TextUtils.isEmpty(tab.target_url)) {
            PluginWorkHelper.jump(tab.target_url);
        } else {
            ToastUtil.show("网络异常, 请稍候重试!");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reads the URL from the statistics object captured when the listener was set, not from the
     * supplierPendingUrl field.
     */
    private void onSupplierPendingClick(StatisticsEntity statisticsEntity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (statisticsEntity != null && statisticsEntity.supplier_statistics != null && statisticsEntity.supplier_statistics.pending_target_url != null) {
            jumpWithStat("我的货源待处理", statisticsEntity.supplier_statistics.pending_target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSupplierNewPendingClick(StatisticsEntity statisticsEntity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (statisticsEntity != null && statisticsEntity.supplier_statistics != null && statisticsEntity.supplier_statistics.pending_target_url != null) {
            jumpWithStat("我的货源待处理", statisticsEntity.supplier_statistics.pending_target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Counts every entry the uploader manager returns. The string argument only satisfies the map
     * call and is ignored. refreshData runs this on the io scheduler.
     */
    private static Integer countUploads(String ignored) {
        return PRUploaderManager.queryAll().size();
    }

    /**
     * Precondition: count is non-null, since it is unboxed here. A positive count shows the draft
     * entry, so 3 gives "共3个作品"; zero hides both the entry and the count row.
     */
    private void updateDraftCount(Integer count) {
        if (count > 0) {
            if (draftEntry != null) {
                draftEntry.setVisibility(View.VISIBLE);
            }
            if (draftCountLayout != null) {
                draftCountLayout.setVisibility(View.VISIBLE);
            }
            if (draftCountView != null)
                draftCountView.setText("共" + count + "个作品");
        } else {
            if (draftEntry != null) {
                draftEntry.setVisibility(View.GONE);
            }
            if (draftCountLayout != null) {
                draftCountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up each view once and wires most click targets to onClick. The casts and direct
     * listener calls assume every id exists in the inflated layout; a missing id throws here.
     */
    private void initView(View rootView) {
        this.rootView = rootView;

        scrollView = (NoScroll2GetChildChangeScrollView) rootView.findViewById(R.id.nestedScrollView);
        // Scroll changes drive the title bar fade through onScrollChanged.
        scrollView.setOnScrollChangedListener(this);

        avatarView = (FirstNameImageView) this.rootView.findViewById(R.id.detail_page_avatar_view);
        avatarView.setOnClickListener(this);//点击头像

        nicknameView = (TextView) this.rootView.findViewById(R.id.nickname_view);
        nicknameView.setOnClickListener(this);//昵称

        privilegeView = (UserTypeViewV5) this.rootView.findViewById(R.id.privilege_view);// 用户类型

        shootIconView = (ImageView) this.rootView.findViewById(R.id.shoot_icon_view);
        shootIconView.setVisibility(View.GONE);

        phoneView = (TextView) this.rootView.findViewById(R.id.phone_view);
        (this.rootView.findViewById(R.id.message_layout)).setOnClickListener(this);//消息

        nameLabelView = (TextView) this.rootView.findViewById(R.id.name_label_view);
        messageBadgeView = (TextView) this.rootView.findViewById(R.id.message_badge_view);

        //认证
        (this.rootView.findViewById(R.id.auth_layout)).setOnClickListener(this);

        // The draft entry starts hidden, and updateDraftCount shows it only when drafts exist.
        draftEntry = this.rootView.findViewById(R.id.draft_entry);//草稿箱-view
        draftEntry.setOnClickListener(this);
        draftEntry.setVisibility(View.GONE);

        draftCountLayout = this.rootView.findViewById(R.id.draft_item_layout);
        draftCountView = (TextView) this.rootView.findViewById(R.id.draft_count_view);
        draftCountLayout.setVisibility(View.GONE);

        authPromptView = (TextView) this.rootView.findViewById(R.id.auth_prompt_view);
        certView = (UserTypeViewV5) this.rootView.findViewById(R.id.cert_views);

        topBanner = (Banner) this.rootView.findViewById(R.id.top_banner);
        bottomBanner = (Banner) this.rootView.findViewById(R.id.bottom_banner);

        gridView = (ExpandableHeightGridView) this.rootView.findViewById(R.id.grid_view);
        allOrdersButton = (TextView) this.rootView.findViewById(R.id.all_orders_button);//全部订单
        orderGridView = (ExpandableHeightGridView) this.rootView.findViewById(R.id.order_grid_view);
        brandIcon = (ImageView) this.rootView.findViewById(R.id.brand_icon);
        brandIcon.setOnClickListener(this);//品牌通
        this.profileContainer = (RelativeLayout) this.rootView.findViewById(R.id.profile_container);
        this.profileContainer.setOnClickListener(this);//编辑资料
        recyclerView = (ExpandableHeightRecyclerView) this.rootView.findViewById(R.id.recycler_view);//动态
        // The dynamic-list adapter is only created if an activity is attached at this point.
        // Otherwise onDynamicModelsLoaded has nothing to update.
        if (getActivity() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Nested scrolling is turned off so the list moves with the outer scroll view instead
            // of scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerAdapter = new YmtCommonRecyclerAdapter(getActivity(), linearLayoutManager);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(recyclerAdapter);
        }

        followNumView = (TextView) this.rootView.findViewById(R.id.concerned_users_num);
        fansNumView = (TextView) this.rootView.findViewById(R.id.follow_me_users_num);
        statsLayout = (LinearLayout) this.rootView.findViewById(R.id.stats_layout);

        followLayout = (LinearLayout) this.rootView.findViewById(R.id.follow_layout);
        followLayout.setOnClickListener(this);//关注
        followerLayout = (LinearLayout) this.rootView.findViewById(R.id.follower_layout);
        followerLayout.setOnClickListener(this);//粉丝

        titleBar = (MineTitleBar) this.rootView.findViewById(R.id.title_bar);
        // The pixel distance over which the title bar fades in, resolved from the app's resources.
        scrollThreshold = (int) BaseYMTApp.getInstance().getResources().getDimension(R.dimen.px_150);

        authContainer = (LinearLayout) this.rootView.findViewById(R.id.auth_container);
        authTitleView = (TextView) this.rootView.findViewById(R.id.auth_title_view);
        identityView = (TextView) this.rootView.findViewById(R.id.identity_view);

        this.profileLayout = (LinearLayout) this.rootView.findViewById(R.id.profile_layout);
        profileLayout.setOnClickListener(this);//编辑资料

        completeProfileView = (TextView) this.rootView.findViewById(R.id.complete_profile_view);
        arrowIcon = (ImageView) this.rootView.findViewById(R.id.arrow_icon);
        purchaseTitleView = (TextView) this.rootView.findViewById(R.id.purchase_title_view);
        purchaseCountView = (TextView) this.rootView.findViewById(R.id.purchase_count_view);
        purchaseTitleView.setOnClickListener(this);//我的客户
        purchaseCountView.setOnClickListener(this);
        purchasePendingView = (TextView) this.rootView.findViewById(R.id.purchase_pending_view);
        purchaseNewPendingView = (TextView) this.rootView.findViewById(R.id.purchase_new_pending_view);

        headerContainer = this.rootView.findViewById(R.id.header_container);
        backgroundView = this.rootView.findViewById(R.id.background_view);

        supplierTitleView = (TextView) this.rootView.findViewById(R.id.supplier_title_view);
        supplierCountView = (TextView) this.rootView.findViewById(R.id.supplier_count_view);
        supplierTitleView.setOnClickListener(this);//我的货源
        supplierCountView.setOnClickListener(this);
        supplierPendingView = (TextView) this.rootView.findViewById(R.id.supplier_pending_view);
        supplierNewPendingView = (TextView) this.rootView.findViewById(R.id.supplier_new_pending_view);

        customerEntry = this.rootView.findViewById(R.id.customer_entry);
        supplierEntry = this.rootView.findViewById(R.id.supplier_entry);

        supplierEntry.setOnClickListener(this);
        customerEntry.setOnClickListener(this);
    }

    /**
     * Reached from the bus tag and from onClick. A signed-out user with an activity goes to SMS
     * verification. Otherwise, an app id below 1 opens the settings page and any other id opens
     * the user card. Failures are logged and not rethrown.
     */
    @Receive(tag = "my_home_avatar_click")
    public void onAvatarClick(String event) {
        reportOtherClick("头像");
        if (!loggedIn && getActivity() != null) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), loggedIn);
        } else {
            try {
                if (BaseYMTApp.getInstance().getAppId() < 1) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex_setting");
                } else {
                    PluginWorkHelper.showUserCard(UserInfoManager.getInstance().getCustomerId());
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/MyHomePageFragment");
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新动态列表
     */
    @Override
    public void onDynamicModelsLoaded(ArrayList<DynamicModelViewItem> webViewItems) {
        // The adapter is null if initView ran without an activity, in which case the update is
        // dropped.
        if (recyclerAdapter != null)
            recyclerAdapter.updateData(webViewItems);
    }

    /**
     * Skips the load when the fragment is detached. The result arrives asynchronously through
     * applyAvatar or onAvatarError.
     */
    private void loadAvatar(String userName) {
        if (isDetached()) {
            return;
        }

        if (avatarView != null) {
            ImageLoadManager.loadAvatar(this, userName, avatarView)
                    .onCompleted(bitmap -> applyAvatar(userName, bitmap))
                    .onError(this::onAvatarError);
        }
    }

    /**
     * 初始化数据
     */
    private void refreshData() {
        // Snapshots the login state from the phone binding. Every later loggedIn check uses this
        // value until the next refresh.
        loggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();

        loadPresenterData();

        // fillView2 touches views, so it waits until the layout has been inflated. The other loads
        // still run and report back through their callbacks.
        if (rootView != null) {
            fillView2();
        }

        if (presenter3 != null) {
            presenter3.loadUserCenterModel();
        }

        //统计数据
        MineHomeChannelManager.getInstance().fetchStatistics(this::bindStatistics);

        // Draft counting runs on the io scheduler and its result is applied on the main thread,
        // only for signed-in users.
        if (loggedIn) {
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .map(MyHomePageFragment::countUploads)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateDraftCount);
        }
    }

    /**
     * Fills the auth container and the identity line. The auth title shows only when buss_status
     * is 3 and full_title is non-empty. The identity line joins identity_title and the city names
     * with " | " when both exist: title T with cities A and B gives "T | AB". With only one part,
     * that part is shown alone; with neither, the line is hidden.
     */
    private void bindUserInfo(UserInfoEntity userInfoEntity) {
        /* 认证信息 */
        if (userInfoEntity != null && userInfoEntity.auth_verify != null && userInfoEntity.auth_verify.buss_status == 3 && !TextUtils.isEmpty(userInfoEntity.auth_verify.full_title)) {
            if (authContainer != null) {
                authContainer.setVisibility(View.VISIBLE);
            }

            if (authTitleView != null) {
                authTitleView.setText(userInfoEntity.auth_verify.full_title);
            }
        } else {
            if (authContainer != null) {
                authContainer.setVisibility(View.GONE);
            }
        }

        String identityTitle = "";
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.identity_title)) {
            identityTitle = userInfoEntity.identity_title;
        }

        /* 地区信息 */
        StringBuilder userCityStringBuilder = new StringBuilder();
        // City names are concatenated without a separator, and null or empty names are skipped.
        if (userInfoEntity != null && userInfoEntity.location_info != null && userInfoEntity.location_info.size() > 0) {
            for (int i = 0; i < userInfoEntity.location_info.size(); i++) {
                City city = userInfoEntity.location_info.get(i);
                if (city != null && !TextUtils.isEmpty(city.getName())) {
                    userCityStringBuilder.append(city.getName());
                }
            }
        }
        String userCityString = userCityStringBuilder.toString();
        if (TextUtils.isEmpty(identityTitle) && TextUtils.isEmpty(userCityString)) {
            if (identityView != null) {
                identityView.setVisibility(View.GONE);
            }
        } else {
            if (identityView != null) {
                identityView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(identityTitle) && !TextUtils.isEmpty(userCityString)) {
                if (identityView != null) {
                    identityView.setText(identityTitle + " | " + userCityString);
                }
            } else {
                if (identityView != null) {
                    identityView.setText(identityTitle + userCityString);
                }
            }
        }
    }

    /**
     * Precondition: userInfoEntity is non-null, because avatar_url is read directly. With no
     * cached URL, it loads the server avatar, or the stored user name when the server sends none,
     * or else the default. With a cached URL, it reloads only when the URL has changed; an empty
     * server URL resets the avatar and clears the stored user name.
     */
    private void bindAvatar(UserInfoEntity userInfoEntity) {
        if (TextUtils.isEmpty(cachedAvatarUrl)) {
            // 需要从后台更新头像
            if (!TextUtils.isEmpty(userInfoEntity.avatar_url)) {
                loadAvatar(userInfoEntity.avatar_url);
            } else {
                //当api返回数据为“”时，从UserInfo取
                String userName = UserInfoManager.getInstance().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    loadAvatar(userName);
                } else {
                    setDefaultAvatar();
                    cachedAvatarUrl = "";
                }
            }
        } else {

            if (!TextUtils.isEmpty(userInfoEntity.avatar_url)) {
                if (!userInfoEntity.avatar_url.equals(this.cachedAvatarUrl)) {
                    // 头像已更新，需要重新显示
                    loadAvatar(userInfoEntity.avatar_url);
                }
            } else {

                setDefaultAvatar();

                cachedAvatarUrl = "";
                try {
                    UserInfoManager.getInstance().setUserName("");
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/MyHomePageFragment");
                    e.printStackTrace();
                }
            }
        }
        // The title bar's shoot icon is refreshed on every call, whichever avatar branch ran
        // above.
        if (titleBar != null && userInfoEntity != null) {
            titleBar.setShootIcon(userInfoEntity.shoot_icon);
        }
    }

    /**
     * A non-empty nickname gives a first-name avatar on both views; otherwise both show the
     * default image. Nothing is drawn while avatarView is null, but the cache is still cleared so
     * the next bindAvatar starts fresh.
     */
    private void setDefaultAvatar() {
        String nickName = UserInfoManager.getInstance().getNickname();
        if (avatarView != null) {
            if (!TextUtils.isEmpty(nickName)) {
                avatarView.setFirstName(nickName);
                if (titleBar != null) {
                    titleBar.setFirstName(nickName);
                }
            } else {
                avatarView.setImageResource(R.drawable.default_image);
                if (titleBar != null) {
                    titleBar.setImageResource(R.drawable.default_image);
                }
            }
        }
        cachedAvatarUrl = "";
    }

    /**
     * Applies user info to the signed-in header. The response is stored before any check, so
     * fillLoginView2 can reuse it even when it is null or has failed.
     */
    @Override
    public void onUserInfoLoaded(UserInfoApi.UserInfoResponse userInfoResponse) {
        this.userInfoResponse = userInfoResponse;
        if (userInfoResponse == null) {
            return;
        }

        // Status 2994 switches the page to the signed-out layout instead of being treated as an
        // ordinary error.
        if (userInfoResponse.status == 2994) {
            fillLogoutView();
            return;
        }

        if (userInfoResponse.isStatusError()) {
            return;
        }

        if (userInfoResponse.getResult() == null) {
            return;
        }

        final UserInfoEntity userInfoEntity = userInfoResponse.getResult();

        if (userInfoEntity != null) {
            // Persists the entity through the presenter on a new thread as fire-and-forget;
            // nothing observes its completion.
            Observable.just(null)
                    .subscribeOn(Schedulers.newThread())
                    .doOnNext(o -> saveUserInfo(userInfoEntity, o))
                    .subscribe();

            // bindAvatar is only reached here with a non-null entity, which satisfies its
            // precondition.
            bindAvatar(userInfoEntity);

            StatusTagEntity statusTagEntity = userInfoEntity.status_tags;
            if (statusTagEntity != null) {
                bindPrivilegeTags(statusTagEntity);
            }
        }


        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.edit_url)) {
            this.editUrl = userInfoEntity.edit_url;
        }

        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.nickname) && nicknameView != null) {
            nicknameView.setText(userInfoEntity.nickname);
        }

        // Undoes the negative top margin set by fillLogoutView and restores the red header
        // background.
        if (headerContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            headerContainer.setLayoutParams(layoutParams);
        }

        if (backgroundView != null) {
            backgroundView.setBackgroundColor(BaseYMTApp.getInstance().getResources().getColor(R.color.base_red_color));//设置标题底色
        }

        // Name-authenticated users get cert tags and no prompt. Everyone else gets the prompt, and
        // the cert view is hidden.
        if (userInfoEntity != null && userInfoEntity.is_name_auth) {
            // 已认证显示认证标签
            StatusTagEntity statusTagEntity = userInfoEntity.status_tags;
            if (statusTagEntity != null) {
                bindCertTags(statusTagEntity);
            }

            if (authPromptView != null) {
                authPromptView.setVisibility(View.GONE);
            }

        } else {
            // 未认证显示认证提示
            if (authPromptView != null) {
                authPromptView.setVisibility(View.VISIBLE);
            }

            if (certView != null) {
                certView.setVisibility(View.GONE);
            }
        }


        if (statsLayout != null) {
            statsLayout.setVisibility(View.VISIBLE);
        }

        if (fansNumView != null && userInfoEntity != null) {
            fansNumView.setText(String.valueOf(userInfoEntity.fans_num));
        }

        //关注数量
        if (followNumView != null && userInfoEntity != null) {
            followNumView.setText(String.valueOf(userInfoEntity.follow_num));
        }

        if (bindIcon != null) {
            // bind_info 0 selects the checked icon; every other value, and a missing entity,
            // selects the unchecked one.
            if (userInfoEntity != null && userInfoEntity.bind_info == 0) {
                bindIcon.setImageResource(R.drawable.bind_check);
            } else {
                bindIcon.setImageResource(R.drawable.bind_uncheck);
            }
        }

        if (shootIconView != null) {
            if (userInfoEntity != null && userInfoEntity.shoot_icon != null && !TextUtils.isEmpty(userInfoEntity.shoot_icon)) {
                shootIconView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(this, userInfoEntity.shoot_icon, shootIconView);
            } else {
                shootIconView.setVisibility(View.GONE);
            }
        }

        bindUserInfo(userInfoEntity);

        YmtMainPrefrences.getMainInstance().isEditRedShownToday();

        // A completion below 100 shows a prompt with the percentage, so 60 gives "完善资料60%"; 100 or
        // more hides it. A missing entity counts as 0.
        int uinfoComplete = 0;
        if (userInfoEntity != null) {
            uinfoComplete = userInfoEntity.uinfo_complete;
        }
        if (uinfoComplete < 100) {
            if (completeProfileView != null) {
                completeProfileView.setVisibility(View.VISIBLE);
                completeProfileView.setText("完善资料" + uinfoComplete + "%");
            }
        } else {
            if (completeProfileView != null) {
                completeProfileView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The flag is stored per customer under RED_DOT_KEY followed by the customer id, so id 42
     * reads "show_red_dot42". The dot shows only when that flag is set and the phone is bound.
     */
    public void refreshSettingsNotify() {

        boolean isShow = AppPreferences.getInstance().getBasePrefs().getBoolean(RED_DOT_KEY + UserInfoManager.getInstance().getCustomerId(), false);

        boolean isLogin = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (titleBar != null) {
            if (isLogin && isShow)
                titleBar.setSettingsNotifyVisible(View.VISIBLE);
            else
                titleBar.setSettingsNotifyVisible(View.GONE);
        }
    }

    public void loadPresenterData() {
        if (presenter3 != null) {
            presenter3.loadUnreadNotifications();
        }
    }

    /**
     * The badge shows the unread count capped at 99, so 150 shows "99". Zero or less hides it.
     */
    @Override
    public void onUnreadNotificationsUpdated(int unreadMessageCount, int unreadResumeCount, boolean isHasNotification) {
        if (messageBadgeView != null) {
            if (unreadMessageCount > 0) {
                messageBadgeView.setVisibility(View.VISIBLE);
                int displayCount = unreadMessageCount > 99 ? 99 : unreadMessageCount;
                messageBadgeView.setText("" + displayCount);
            } else {
                messageBadgeView.setVisibility(View.GONE);
            }
        }

        if (presenter3 != null) {
            // Without the id-to-position map, the grid flag cannot be placed, so the method stops
            // after updating the badge.
            if (sparseArray == null) {
                return;
            }
            // A fixed entry id is looked up in sparseArray to find the item's position. The flag
            // is set on that cached item, and the adapter is then reloaded from getHomeItems.
            if (gridItems != null && adapter != null) {
                // 按入口 id 取列表位置
                gridItems.get(sparseArray.get(2131298718)).setHasNotification(isHasNotification);
                adapter.setItems(presenter3.getHomeItems());
            }
        }
    }

    /**
     * Also a bus handler. It starts the settings screen for a result under SETTINGS_REQUEST_CODE.
     */
    @Receive(tag = "my_home_settings_click")
    public void onSettingsClick(String event) {
        reportOtherClick("设置");

        startActivityForResult(SettingsActivity.newIntent3(), SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onClick(View view) {
        // This guard runs before the enter hook, so it returns without calling exit. The later
        // guard runs after enter and must call exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/fragment/MyHomePageFragment");
        if (OnSingleClickListenerUtil.isQuickDoubleClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        UserInfoManager.getInstance().getUserBehavior();

        switch (view.getId()) {
            case R.id.detail_page_avatar_view:
                onAvatarClick("");
                break;
            case R.id.nickname_view:
                // A detached fragment takes the signed-in branch, because verification needs an
                // activity.
                if (loggedIn || getActivity() == null) {

                    reportOtherClick("用户名");
                    PluginWorkHelper.showUserCard(UserInfoManager.getInstance().getCustomerId());
                } else {
                    reportOtherClick("登录");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), loggedIn);
                }
                break;
            case R.id.brand_icon:
                if (loggedIn || getActivity() == null) {
                    // The stag value is a URL-encoded JSON object appended to the query string.
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=brand_main" + "&stag=" + URLEncoder.encode("{\"st_channel_l1\":\"我的农场-品牌通\"}"));
                } else {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), loggedIn);
                }
                break;
            case R.id.follow_layout:
                reportOtherClick("我关注的");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_follow_list");
                break;
            case R.id.follower_layout:
                reportOtherClick("关注我的");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/follow_me_list?stag=" + "{\"st_channel\":\"造福一键关注\"}");
                break;
            case R.id.bind_wx:
                reportOtherClick("微信绑定");
                PluginWorkHelper.jump("bind_account");
                break;
            case R.id.profile_layout:
            case R.id.profile_container:
                if (loggedIn || getActivity() == null) {
                    reportOtherClick("编辑资料");
                    PluginWorkHelper.showUserCard(UserInfoManager.getInstance().getCustomerId());
                } else {
                    reportOtherClick("登录");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), loggedIn);
                }
                break;
            //点击认证，跳转认证页
            case R.id.auth_layout:
                reportOtherClick("我的认证");
                startActivity(AuthCenterActivity.createIntent());
                break;
            //点击消息，跳转消息列表页面
            case R.id.message_layout:
                PluginWorkHelper.jumpMyMessage();
                break;
            case R.id.draft_entry:
                reportOtherClick("草稿箱");
                PluginWorkHelper.jump("video_draft");
                break;
            // Customer and supplier entries jump to the current URL fields, which bindStatistics
            // may have replaced.
            case R.id.customer_entry:
            case R.id.purchase_title_view:
            case R.id.purchase_count_view:
                jumpWithStat("我的客户", customerUrl);
                break;
            case R.id.supplier_entry:
            case R.id.supplier_title_view:
            case R.id.supplier_count_view:
                jumpWithStat("我的货源", supplierUrl);
                break;
            case R.id.purchase_pending_view:
            case R.id.purchase_new_pending_view:
                jumpWithStat("我的客户待处理", customerPendingUrl);
                break;
            case R.id.supplier_pending_view:
            case R.id.supplier_new_pending_view:
                jumpWithStat("我的货源待处理", supplierPendingUrl);
                break;
            default:
                break;
        }
        // Reached by every case, including default, so each enter is paired with an exit.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding in onCreate keeps the bus handlers registered across view recreation. onDestroy
        // releases them.
        rxBinder = RxEvents.getInstance().binding(this);
        // Forces one refresh on the first onResume.
        needsRefresh = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Reuses a retained view. A view still attached to an old parent is removed first, because
        // Android rejects adding a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mass_my_home, container, false);
            initView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        View rootView = this.rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the bus subscriptions made in onCreate.
        if (rxBinder != null) {
            rxBinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the released layout be collected. Callbacks that
        // arrive later see null and skip their updates.
        gridView = null;
        orderGridView = null;
        titleBar = null;
        brandIcon.setAnimation(null);
        brandIcon = null;
        avatarView = null;
        // Resets the avatar cache so a recreated view loads the avatar again.
        cachedAvatarUrl = "";
        shootIconView = null;
        bottomBanner = null;
        bindIcon = null;
        statsLayout = null;
        rootView = null;
        privilegeView = null;
        followerLayout = null;
        followLayout = null;
        recyclerView = null;
        scrollView = null;
        fansNumView = null;
        followNumView = null;

        headerContainer = null;
        authPromptView = null;
        nicknameView = null;
        messageBadgeView = null;
        nameLabelView = null;
        allOrdersButton = null;
        phoneView = null;
        certView = null;
        topBanner = null;
        // Only unbinds while still bound, so a repeated destroy does not unbind twice.
        if (subscriptionBinder != null && !subscriptionBinder.isUnbind()) {
            subscriptionBinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown again, the status bar switches to light icons.
        if (!hidden && getActivity() != null) {
            StatusbarColorUtils.setStatusBarDarkIcon(getActivity(), false);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // Only the first resume after onCreate refreshes here. Later refreshes come from
        // setUserVisibleHint.
        if (needsRefresh) {
            refreshData();
        }
        needsRefresh = false;
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Changes of 2 px or less are ignored. The title bar receives the offset divided by the
        // threshold, so y 75 with a threshold of 150 gives 0.5.
        if (Math.abs(y - oldY) > 2) {
            if (titleBar != null) {
                titleBar.setAlphaInner((float) (y * 1.0 / scrollThreshold));
            }
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running animation when the page leaves the screen.
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * 用户"可见"或"不可见"时，初始化之
     *
     * @param isVisibleToUser true 可见 false 不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes each time the page becomes visible, even before its view exists. refreshData
        // itself skips view filling while rootView is null.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isDetached()) {
            refreshData();
        }
    }

    @Override
    protected void onPresenterLoaded(BasePresenter presenter) {
        // Only a MyHomePagePresenter is accepted. initAdapters runs right away, so the grid and
        // order adapters are built as soon as the presenter is known.
        if (presenter instanceof MyHomePagePresenter) {
            this.presenter3 = (MyHomePagePresenter) presenter;

            initAdapters();
        }
    }
}
