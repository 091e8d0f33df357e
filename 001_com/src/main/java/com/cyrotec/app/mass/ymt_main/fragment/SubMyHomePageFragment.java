/*
 * Shows a sub-account "my" page with avatar, nickname, masked phone number, bind-account icon, an
 * order tab grid and links to settings, service call and app update. onCreate sets needsRefresh,
 * so the first onResume runs refreshData; so does each setUserVisibleHint(true) while attached.
 * refreshData records whether a phone number is bound, asks the presenter for unread counts, and
 * then either resets the logged-out look or starts a user-info load and an order-list request.
 * Presenter and API callbacks write their results back into the cached views. The avatarUrl field
 * carries the last loaded avatar between these calls, so updateAvatar can skip reloading an
 * unchanged image.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SettingsActivity;
import com.cyrotec.app.mass.ymt_main.adapter.MyHomeGridItemAdapter;
import com.cyrotec.app.mass.ymt_main.adapter.MyHomeOrderItemAdapter;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserInfoEntity;
import com.cyrotec.app.mass.ymt_main.presenter.BasePresenter;
import com.cyrotec.app.mass.ymt_main.presenter.MyHomePagePresenter;
import com.cyrotec.app.mass.ymt_main.viewItem.DynamicModelViewItem;
import com.cyrotec.app.plugin.common.api.OrderApi;
import com.cyrotec.app.plugin.common.entity.OrderTabEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The presenter comes from createPresenter and is handed back through onPresenterLoaded; this
 * fragment is both the presenter's view callback target and the click listener for its header and
 * footer rows.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "示例开发者", pageName = "首页-子账号我的频道", pageSubtitle = "")
public class SubMyHomePageFragment extends YmtPluginWithPresenterFragment implements MyHomePagePresenter.MyHomePageView, View.OnClickListener {

    /**
     * Request code used when opening the settings screen from the layout_header click.
     */
    public static final int REQUEST_CODE_SETTINGS = 10;
    @Nullable
    private MyHomeGridItemAdapter gridAdapter;
    @Nullable
    private View rootView;
    private TextView nameView;
    private TextView phoneView;
    private FirstNameImageView avatarView;
    private ImageView iconView;
    private ImageView bindIconView;
    private ExpandableHeightGridView orderGridView;
    private TextView orderEntryView;
    private UserTypeViewV5 userTypeView;
    private ScrollView scrollView;
    @Nullable
    private MyHomeOrderItemAdapter orderAdapter;
    @Nullable
    private Animation spinAnimation;
    @Nullable
    private MyHomePagePresenter homePresenter;
    /**
     * Snapshot of the phone-bound state taken in refreshData; onClick reads it to pick between the
     * login flow and the settings page.
     */
    private boolean isLoggedIn;
    @Nullable
    private List<MyHomeItemEntity> items;
    @Nullable
    private SparseIntArray itemIndexes;
    /**
     * True after onCreate, so only the first onResume refreshes; onResume clears it every time.
     */
    private boolean needsRefresh;
    /**
     * URL of the avatar last loaded; empty means no avatar has been loaded yet, which changes how
     * updateAvatar decides to load.
     */
    private String avatarUrl = "";

    /**
     * Stores the URL through setUserName; updateAvatar reads it back with getUserName as a
     * fallback when the server sends no avatar.
     */
    private void onAvatarLoaded(String url, Bitmap bitmap) {
        avatarUrl = url;
        UserInfoManager.getInstance().setUserName(url);
    }

    private void onAvatarError(Throwable e) {
        showDefaultAvatar();
    }

    /**
     * Runs on a new thread from onUserInfoLoaded; the second argument is the ignored emitted item.
     */
    private void notifyPresenterUserInfo(UserInfoEntity result, Object __) {
        if (homePresenter != null) {
            homePresenter.updateUserInfo(result);
        }
    }

    /**
     * Each early return calls onClickEventExit so it pairs with the enter call above it. An
     * unbound phone number leads to SMS verification; a tab without a target URL shows a
     * network-error toast.
     */
    private void onOrderTabClick(OrderTabEntity tab, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (OnSingleClickListenerUtil.isQuickDoubleClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (!TextUtils.isEmpty(tab.target_url)) {
            PluginWorkHelper.jump(tab.target_url);
        } else {
            ToastUtil.show("网络异常, 请稍候重试!");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MyHomePagePresenter(this);
    }

    /**
     * Only a MyHomePagePresenter is accepted; setupPresenterData needs it set first to build the
     * order adapter.
     */
    @Override
    protected void onPresenterLoaded(BasePresenter presenter) {
        if (presenter instanceof MyHomePagePresenter) {
            homePresenter = (MyHomePagePresenter) presenter;
            setupPresenterData();
        }
    }

    private void refreshData() {
        // Must be set before refreshLoginState, which branches on it.
        isLoggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();
        refreshPresenter();
        // The presenter call above still runs without a view; the scroll reset and login state
        // need the inflated layout.
        if (rootView != null) {
            if (scrollView != null){
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
            refreshLoginState();
        }
    }

    /**
     * Example: avatarUrl empty, result has no avatar, stored name "u" → loads "u". avatarUrl "a",
     * result "b" → loads "b"; result "a" → nothing loads; result empty → default avatar and the
     * stored value is cleared.
     */
    private void updateAvatar(UserInfoEntity result) {
        if (TextUtils.isEmpty(avatarUrl)) {
            if (!TextUtils.isEmpty(result.avatar_url)) {
                loadAvatar(result.avatar_url);
            } else {
                String avatarUrl = UserInfoManager.getInstance().getUserName();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    loadAvatar(avatarUrl);
                } else {
                    showDefaultAvatar();
                    // Qualified because the local avatarUrl above shadows the field.
                    SubMyHomePageFragment.this.avatarUrl = "";
                }
            }
        } else {//有值表示已刷新过
            if (!TextUtils.isEmpty(result.avatar_url)) {
                if (!result.avatar_url.equals(avatarUrl)) {
                    loadAvatar(result.avatar_url);
                }
            } else {
                showDefaultAvatar();
                avatarUrl = "";
                UserInfoManager.getInstance().setUserName("");
            }
        }
    }

    /**
     * Skipped once detached or after onDestroyView nulled the view; success and failure come back
     * through onAvatarLoaded and onAvatarError.
     */
    private void loadAvatar(String url) {
        if (!isDetached() && avatarView != null) {
            ImageLoadManager.loadAvatar(this, url, avatarView).onCompleted(bitmap -> onAvatarLoaded(url, bitmap)).onError(e -> onAvatarError(e));
        }
    }

    /**
     * A non-empty nickname is drawn as a first-name avatar, otherwise the default drawable is
     * used; clearing avatarUrl makes the next updateAvatar treat the avatar as not yet loaded.
     */
    private void showDefaultAvatar() {
        //设置为默认头像
        String nickName = UserInfoManager.getInstance().getNickname();
        if (avatarView != null) {
            if (!TextUtils.isEmpty(nickName)) {
                avatarView.setFirstName(nickName);
            } else {
                avatarView.setImageResource(R.drawable.ic_default_normal_user);
            }
        }
        avatarUrl = "";
    }

    private void showLoggedInPhone() {
        String phone = PhoneNumberManager.getInstance().getPhoneNumber();
        if (phoneView != null) {
            phoneView.setVisibility(View.VISIBLE);
            // Keeps the first three and last four characters: "12345678901" becomes "123****8901".
            // Expects a number of at least seven characters.
            phoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        }
        if (bindIconView != null) {
            bindIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the view to the logged-out look and restores the default order tabs.
     */
    private void showLoggedOut() {
        if (avatarView != null) {
            //恢复默认头像
            avatarView.setFirstName("");
            avatarView.setImageResource(R.drawable.ic_default_normal_user);
        }
        if (userTypeView != null) {
            //未登录，隐藏
            userTypeView.setVisibility(View.GONE);
        }
        if (nameView != null) {
            nameView.setText(getString(R.string.login_or_register));
        }
        avatarUrl = "";
        if (phoneView != null) {
            phoneView.setVisibility(View.GONE);
        }
        if (bindIconView != null) {
            bindIconView.setVisibility(View.GONE);
        }
        loadOrderTabs();
    }

    /**
     * The first, blank entry is the "see all" target; bindOrderTabs wires it to orderEntryView and
     * gives the five labelled tabs to the grid. orderAdapter must already exist, which
     * setupPresenterData ensures.
     */
    private void loadOrderTabs() {
        List<OrderTabEntity> orderTabs = new ArrayList<>();
        orderTabs.add(new OrderTabEntity("", ""));
        orderTabs.add(new OrderTabEntity("待付款", "http://img.example/misc/5b8f998a6ef1433be525588553197ced.png"));
        orderTabs.add(new OrderTabEntity("待发货", "http://img.example/misc/5b8f9a256ef1433be5255914a89760ac.png"));
        orderTabs.add(new OrderTabEntity("待收货", "http://img.example/misc/5b8f9a525c26555cbd1537b904cc118d.png"));
        orderTabs.add(new OrderTabEntity("待评价", "http://img.example/misc/5b8f9a776ef1433be525594961dff435.png"));
        orderTabs.add(new OrderTabEntity("退款/售后", "http://img.example/misc/5b8f9aa56ef1433be525596b4b07de24.png"));
        // Replaced right after by bindOrderTabs with every tab after the first.
        orderAdapter.setItems(orderTabs);
        bindOrderTabs(orderTabs);
    }

    /**
     * When logged in, the phone is shown at once; user info and the order list are requested only
     * when a presenter exists. The order response goes to handleOrderList, and user info arrives
     * in onUserInfoLoaded.
     */
    private void refreshLoginState() {
        if (isLoggedIn) {
            showLoggedInPhone();
            if (homePresenter != null) {
                homePresenter.loadUserInfo(); // 我的频道-首页-获取用户信息
                if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    OrderApi.OrderListRequest request = new OrderApi.OrderListRequest("1", 8, 0, 0);
                    api.fetch(request, new APICallback<OrderApi.OrderListResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, OrderApi.OrderListResponse response) {
                            handleOrderList(response);
                        }
                    });
                }
            }
        } else {
            showLoggedOut();
        }
    }


    /**
     * Element 0 is the "see all" target and the rest are grid buttons, so the list must hold at
     * least one tab; subList is a view over the given list.
     */
    private void bindOrderTabs(List<OrderTabEntity> tabs) {
        final OrderTabEntity allOrderTab = tabs.get(0);
        if (orderEntryView != null) {
            orderEntryView.setOnClickListener(v -> onOrderTabClick(allOrderTab, v));
        }
        List<OrderTabEntity> buttonTabs = tabs.subList(1, tabs.size());
        orderAdapter.setItems(buttonTabs);
    }

    /**
     * Caches the views and registers this fragment as click listener for avatar, name, settings
     * header, bind icon, service and update rows; runs once per inflation.
     */
    private void initView(View rootView) {
        this.rootView = rootView;
        scrollView = rootView.findViewById(R.id.scroll);
        avatarView = this.rootView.findViewById(R.id.header_view);
        avatarView.setOnClickListener(this);
        nameView = this.rootView.findViewById(R.id.tv_nick_name);
        nameView.setOnClickListener(this);
        userTypeView = this.rootView.findViewById(R.id.tx_see_gender);
        phoneView = this.rootView.findViewById(R.id.tv_phone);

        //设置按钮
        this.rootView.findViewById(R.id.layout_header).setOnClickListener(this);

        iconView = this.rootView.findViewById(R.id.icon_setting);

        orderEntryView = this.rootView.findViewById(R.id.tv_order_see_all);
        orderGridView = this.rootView.findViewById(R.id.grid_view);
        bindIconView = this.rootView.findViewById(R.id.iv_bind_icon);
        bindIconView.setOnClickListener(this);

        this.rootView.findViewById(R.id.layout_service).setOnClickListener(this);
        this.rootView.findViewById(R.id.layout_update_app).setOnClickListener(this);
    }

    /**
     * A null, error or empty response leaves the current tabs in place; otherwise the server tabs
     * replace the defaults with the same first-is-"see all" layout.
     */
    void handleOrderList(OrderApi.OrderListResponse response) {
        if (response == null) {
            return;
        }
        if (response.isStatusError()) {
            return;
        }
        if (response.payload != null && !ListUtil.isEmpty(response.payload.getOrder_num())) {
            bindOrderTabs(response.payload.getOrder_num());
        }
    }

    /**
     * Creates the order adapter with no items, attaches it if the grid already exists, and fills
     * it with the default tabs.
     */
    private void setupPresenterData() {
        if (homePresenter == null) {
            return;
        }
        items = homePresenter.getCachedHomeItems();
        itemIndexes = homePresenter.getUnreadCounts();
        orderAdapter = new MyHomeOrderItemAdapter(getContext(), null);
        if (orderGridView != null) {
            orderGridView.setAdapter(orderAdapter);
        }
        loadOrderTabs();
    }

    @Override
    public void onUserInfoLoaded(UserInfoApi.UserInfoResponse response) {
        if (response == null) {
            return;
        }

        // Status 2994 is handled as logged out before the generic error check.
        if (response.status == 2994) {
            showLoggedOut();
            return;
        }

        if (response.isStatusError() || response.getResult() == null) {
            return;
        }
        final UserInfoEntity result = response.getResult();
        // Only the presenter update runs on a new thread; the view updates below run on the
        // calling thread.
        Observable.just(null)
                .subscribeOn(Schedulers.newThread())
                .doOnNext(__ -> notifyPresenterUserInfo(result, __))
                .subscribe();
        updateAvatar(result);
        if (!TextUtils.isEmpty(result.nickname) && nameView != null) {
            nameView.setText(result.nickname);
        }

        //绑定状态
        if (result.bind_info == 0) {
            if (bindIconView != null) {
                bindIconView.setImageResource(R.drawable.ic_bind_resource);
            }
        } else {
            if (bindIconView != null) {
                bindIconView.setImageResource(R.drawable.ic_bindings);
            }
        }
    }

    @Override
    public void onDynamicModelsLoaded(ArrayList<DynamicModelViewItem> entities) {
    }

    @Override
    public void onUnreadNotificationsUpdated(int unreadResourceCount, int netCount, boolean hasNotification) {
        if (homePresenter != null) {
            // Nothing is updated before setupPresenterData has filled the index map.
            if (itemIndexes == null) {
                return;
            }
            // The fixed key is looked up in the index map; SparseIntArray.get returns 0 for an
            // absent key, so a missing key would mark the first item.
            items.get(itemIndexes.get(2131298718)).setHasNotification(hasNotification);
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-double-click check runs before the enter call, so that path returns without an
        // instrumentation enter or exit.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/SubMyHomePageFragment");
        if (OnSingleClickListenerUtil.isQuickDoubleClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        String behaviorState;
        // Behavior value 2 labels the event as buyer; any other value labels it as seller.
        if (UserInfoManager.getInstance().getUserBehavior() == 2) {
            behaviorState = "买家";
        } else {
            behaviorState = "卖家";
        }

        int id = v.getId();
        if (id == R.id.header_view) {
            if (!isLoggedIn) {
                //统计
                StatServiceUtil.trackEventFullCompat("my_home", "item", "点击登录", behaviorState, "");

                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), isLoggedIn);

            } else {
                try {
                    // The settings page opens only when the app id is below 1; an exception from
                    // reading it is logged and the click still ends normally.
                    if (BaseYMTApp.getInstance().getAppId() < 1) {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex_setting");
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SubMyHomePageFragment");
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.layout_header) {
            //统计
            StatServiceUtil.trackEventFullCompat("my_home", "item", "设置", behaviorState, "");

            // Opens settings with REQUEST_CODE_SETTINGS.
            startActivityForResult(SettingsActivity.newIntent3(), REQUEST_CODE_SETTINGS);
        } else if (id == R.id.iv_bind_icon) {
            StatServiceUtil.trackEventWithValidation("my_home", "function", "my_home_bind_account");
            PluginWorkHelper.jump("bind_account");
        } else if (id == R.id.layout_update_app) {
            PluginWorkHelper.jump("update_app");
        } else if (id == R.id.layout_service) {
            // Dials the service number taken from client config.
            CallUtil.call(getAttachActivity(), ClientConfigManager.getYMT_TEL());
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first onResume refresh the page.
        needsRefresh = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sub_home_page, container, false);
            initView(rootView);
        } else {
            // A reused root view may still belong to the previous container; a view can have only
            // one parent, so it is detached before being returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        View rootView1 = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so later callbacks see nulls and skip UI work; clearing
        // avatarUrl makes the next view load the avatar again.
        if (orderGridView != null) {
            orderGridView = null;
        }
        if (avatarView != null) {
            avatarView = null;
        }
        avatarUrl = "";
        if (iconView != null) {
            iconView = null;
        }
        if (bindIconView != null) {
            bindIconView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (userTypeView != null) {
            userTypeView = null;
        }
        if (scrollView != null) {
            scrollView = null;
        }
        if (nameView != null) {
            nameView = null;
        }
        if (orderEntryView != null) {
            orderEntryView = null;
        }
        if (phoneView != null) {
            phoneView = null;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // Refreshes only on the first resume after onCreate.
        if (needsRefresh) {
            refreshData();
        }
        needsRefresh = false;
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Asks the presenter for unread counts; the result arrives in onUnreadNotificationsUpdated.
     */
    public void refreshPresenter() {
        if (homePresenter == null) {
            return;
        }
        homePresenter.loadUnreadNotifications();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels the spin animation only when one has been assigned.
        if (spinAnimation != null) {
            spinAnimation.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May run before onCreateView; refreshData then skips all work that needs the root view.
        if (isVisibleToUser && !isDetached()) {
            refreshData();
        }
    }
}
