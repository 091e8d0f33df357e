/*
 * Shows a paged list of one customer's dynamics, using the signed-in user when no customer_id
 * extra is given, and lets a visitor follow that customer or edit a remark once followed. onCreate
 * reads the intent extras, builds views and handlers in initView and initData, then binds the
 * RxEvents bus. Pages are requested by fetchDynamicList, which pull-to-refresh, load-more and a
 * publish-success local broadcast all call, and handleDynamicResponse merges each page into the
 * adapter's list. With a quick-buy SKU extra, the bottom bar creates a market order for the
 * selected dynamic and starts a Tcoin payment, and the bus callback later closes the page with
 * RESULT_OK.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.DynamicListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserDynamicListEntity;
import com.cyrotec.app.mass.user_auth.view.BusinessShareDialog;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MarketCreateOrderResultEntity;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DateUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
@Router(path = "user_dymanic")
@PageName(value = "用户动态信息列表页面")
@PageID(value = "page_dynamic_self")
public class UserDynamicInfoActivity extends UserAuthActivity
        implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener {
    /**
     * Local broadcast action that makes LogoutReceiver reset to page 0 and reload; registered in
     * initView and unregistered in onDestroy.
     */
    public static final String PUBLISH_SUCCESS_ACTION = "com.cyrotec.app.mass.ymt_main_PUBLISH_SUCCESS";
    public static final String EXTRA_DYNAMIC_INFO = "dynamic_info";
    /**
     * Request code for the remark and group page opened from the action button; a RESULT_OK for it
     * makes onActivityResult reload the follow state.
     */
    private static final int REQUEST_CODE_REMARK = 10;
    /**
     * Request code passed with the publish page jump from the empty view's button.
     */
    public static int PUBLISH_REQUEST_CODE = 11;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private AutoLoadMoreListView listView;
    DynamicListAdapter adapter;
    /**
     * Handed to DynamicListAdapter in initView; handleDynamicResponse clears and appends to this
     * same list and then calls notifyDataSetChanged.
     */
    private List<UserDynamicListEntity> dynamicList = new ArrayList<>();
    private CommonEmptyView emptyView;

    /**
     * Keeps fetchDynamicList from starting a second request while one is in flight. It is set
     * there and cleared in handleDynamicResponse or when the request fails.
     */
    private boolean loading = false;
    /**
     * Next page to request; zeroed by onRefresh and the publish receiver and incremented once per
     * handled response past the owner's empty-first-page branch, so after pages 0 and 1 load it
     * holds 2.
     */
    private int pageIndex = 0;
    /**
     * Page size sent with every request.
     */
    private int pageSize = 20;

    /**
     * Customer whose dynamics are shown; 0 makes fetchDynamicList return at once, and
     * loadFollowState only queries when it is positive.
     */
    long customerId;

    /**
     * Name shown in the title and passed to the follow and remark calls; null until a response
     * carries one.
     */
    @Nullable
    String username;

    //是否已加入通讯录
    private boolean inPhoneBook = false;

    /**
     * Held so each async phone-book call can be cancelled in its own callback or in onDestroy.
     */
    @Nullable
    private Subscription checkPhoneBookSubscription, addPhoneBookSubscription;

    private Drawable followIcon;
    private Drawable remarkIcon;

    private TitleBar titleBar;
    private TextView actionButton;
    private ImageView menuImage;

    private UnBinder eventBinder;//RxBus解注册辅助类

    /**
     * Receives PUBLISH_SUCCESS_ACTION; kept so onDestroy can unregister it.
     */
    @Nullable
    private LogoutReceiver publishSuccessReceiver;

    /**
     * Created in initData and nulled in onDestroy.
     * Messages 0 to 3 carry the unfollow and follow outcomes to the main thread.
     */
    @Nullable
    private Handler callbackHandler;

    private final int MODE_FIRST = 0;
    private final int MODE_SECOND = 1;
    private final int MODE_THIRD = 2;
    private final int MODE_FOURTH = 3;

    /**
     * Set in initView when customerId equals the signed-in user; it hides the follow button, shows
     * the message menu and enables the date row and empty-state branch in handleDynamicResponse.
     */
    private boolean isSelf = false;
    /**
     * Set when the intent's mode extra equals "1"; it makes tipText visible and is passed to the
     * adapter.
     */
    private boolean isSpecialMode = false;

    View bottomBar;
    private TextView tipText;

    /**
     * From the sku extra; when null the bottom bar click does nothing and no price text is set.
     */
    @Nullable
    private QuickBuyEntity quickBuyEntity = null;

    private TextView priceText;

    /**
     * Configured in onCreate for 0 to 2 fraction digits, so a price of 1250 shows as 12.5 after
     * initView divides by 100.
     */
    @Nullable
    private NumberFormat priceFormat = null;

    @Nullable
    private BusinessShareDialog shareDialog;

    /**
     * Both are created on first use in showTipBar and hideTipBar and reused afterwards with a
     * single listener each.
     */
    @Nullable
    private Animation showTipAnimation, hideTipAnimation = null;

    /**
     * 标记动画是否正在进行
     */
    private boolean isAnimating = false;


    /**
     * 获取用户的关注状态
     */
    private void loadFollowState() {
        //加载用户是否关注
        if (customerId > 0) {
            //异步获取是否已加入手机通讯录
            checkPhoneBookSubscription = PluginWorkHelper.checkInPhoneBook(customerId, new SimpleEventCallback<Boolean>() {
                @Override
                public void onCallback(Boolean inphoneBook) {
                    // The subscription is released first since the result is in hand; a throw
                    // there is only logged, so the state and label still update.
                    try {
                        checkPhoneBookSubscription.unsubscribe();
                        checkPhoneBookSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$6");
                    }
                    inPhoneBook = inphoneBook;
                    if (inphoneBook) {
                        showRemarkState();
                    } else {
                        showFollowState();
                    }
                }
            });
        }
    }

    /**
     * Shows the remark label and icon, used once the customer is in the phone book.
     */
    final void showRemarkState() {
        actionButton.setText("备注");
        actionButton.setTextColor(getResources().getColor(R.color.white_pressed));
        actionButton.setCompoundDrawablesWithIntrinsicBounds(remarkIcon, null, null, null);
    }

    /**
     * Shows the follow label; the icon is applied only when followIcon is non-null.
     */
    final void showFollowState() {
        actionButton.setText("加关注");
        actionButton.setTextColor(getResources().getColor(R.color.white_pressed));
        if (followIcon != null) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(followIcon, null, null, null);
        }
    }

    /**
     * Requests one page for customerId; isLoadMore tells handleDynamicResponse whether to append
     * or replace. The pageIndex parameter shadows the field, which handleDynamicResponse is the
     * one to advance.
     */
    private void fetchDynamicList(int pageIndex, int pageSize, final boolean isLoadMore) {
        if (customerId == 0) return;

        // A call made while a request is running is dropped, not queued, so refresh and load-more
        // never overlap.
        if (loading) return;
        loading = true;
        //customerId,pageIndex,pageSize
        api.fetch(new UserInfoApi.UserDynamicInfoRequest(customerId, pageIndex, pageSize), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iRequest, IAPIResponse iResponse) {
                dismissProgressDialog();

                // Both checks must pass before handleDynamicResponse casts the response to
                // UserDynamicInfoResponse.
                if (iRequest instanceof UserInfoApi.UserDynamicInfoRequest && iResponse != null) {
                    UserDynamicInfoActivity.this.handleDynamicResponse(iResponse, isLoadMore);
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                dismissProgressDialog();
                refreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }


    /**
     * A positive unread count is passed as true to createIntent; zero or less passes false.
     */
    private void goCommentMsgList(Integer integer) {
        Intent intent = BusinessCircleCommentMsgListActivity.createIntent(integer > 0);
        startActivity(intent);
    }

    /**
     * Starts the follow-state query and creates callbackHandler; a Handler built without a Looper
     * binds to the calling thread's looper, which is the main thread since onCreate calls this.
     */
    private void initData() {
        //获取联系人信息
        loadFollowState();

        callbackHandler = new Handler() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void handleMessage(Message msg) {
                NBSRunnableInstrumentation.preRunMethod(this);
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        showFollowState();
                        ToastUtil.showInCenter("成功取消关注");
                        break;
                    case 1:
                        showRemarkState();
                        ToastUtil.showInCenter("取消失败");
                        break;
                    case 2:
                        showRemarkState();
                        ToastUtil.showInCenter("关注成功");
                        break;
                    case 3:
                        showFollowState();
                        ToastUtil.showInCenter("关注失败");
                        break;
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
    }

    /**
     * Finds the views, wires the click, refresh, load-more and touch listeners, chooses owner or
     * visitor mode, builds the adapter and registers the publish receiver. It reads isSpecialMode,
     * quickBuyEntity, priceFormat and customerId, so onCreate must set them before calling it.
     */
    private void initView() {
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.refresh_list_layout);
        refreshLayout.setOnRefreshListener(this);

        listView = (AutoLoadMoreListView) findViewById(R.id.lv_dynamic);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);

        listView.setOnLoadMoreListener(this);

        followIcon = getResources().getDrawable(R.drawable.ic_follow);
        remarkIcon = getResources().getDrawable(R.drawable.ic_remark);

        titleBar = (TitleBar) findViewById(R.id.title_bar_small);
        actionButton = titleBar.getActionButton();
        menuImage = titleBar.getMenuView();

        priceText = (TextView) findViewById(R.id.tv_quick_buy_price);

        bottomBar = findViewById(R.id.rl_quick_buy);
        tipText = (TextView) findViewById(R.id.tv_verify_tip);
        if (isSpecialMode) {
            tipText.setVisibility(View.VISIBLE);
        }


        if (quickBuyEntity != null) {
            // The price is divided by 100.0 before formatting, so 1999 is shown as 19.99.
            priceText.setText(priceFormat.format(quickBuyEntity.price / 100.0) + "田币上热门");
        }
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The early return comes before the instrumentation enter call, so this path needs
                // no matching exit.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//防止重复点击
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$1");

                if (quickBuyEntity != null) {
                    showProgressDialog();
                    // The order is created for the dynamic currently selected in the adapter.
                    api.fetch(new MarketApi.MarketCreateOrderRequest(quickBuyEntity.spu_id, quickBuyEntity.sku_id,
                            quickBuyEntity.promotion_id, quickBuyEntity.price, quickBuyEntity.pay_type, adapter.getSelectedDynamicId()), new APICallback<MarketApi.MarketCreateOrderResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest iRequest, MarketApi.MarketCreateOrderResponse iResponse) {
                            dismissProgressDialog();
                            // Payment starts only on a non-error status with a non-empty order id;
                            // otherwise the dialog just closes with no message.
                            if (!iResponse.isStatusError() && iResponse.result != null && !TextUtils.isEmpty(iResponse.result.order_id)) {
                                //支付
                                MerchantSku sku = new MerchantSku();
                                sku.spu_id = quickBuyEntity.spu_id;
                                sku.sku_id = quickBuyEntity.sku_id;
                                // The charged price comes from the server's order result, cast to
                                // int, not from quickBuyEntity.
                                sku.price = (int) iResponse.result.price;
                                sku.desc = "一键上热门";
                                sku.title = quickBuyEntity.desc;
                                sku.price_type = quickBuyEntity.pay_type;
                                // Order, merchant and category ids come from the created order;
                                // the payment outcome arrives later as the bus event handled by
                                // onPayWithTcoinCallback.
                                MarketCreateOrderResultEntity result = iResponse.result;
                                sku.order_id = result.order_id;
                                sku.merchant_id = result.merchant_id;
                                sku.trans_category = result.trans_category;
                                //Tcoin支付
                                EventManagerHelper.doPayWithTcoin(sku);
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String content, Header[] headers) {
                            super.failedResponse(statusCode, content, headers);
                            dismissProgressDialog();
                            ToastUtil.show("下单服务暂不可用,请稍后重试");
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//防止重复点击
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$2");

                // 客户没绑定手机号情况下要引导其先绑定手机号
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",
                            UserDynamicInfoActivity.this, false);
                    // This early return has to close the instrumentation click scope itself.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Already followed: open the remark page for a result; its RESULT_OK reaches
                // onActivityResult and reloads the follow state.
                if (inPhoneBook) {//已关注
                    PluginWorkHelper.goRemarkAndGroupPageForResult(getActivity(),
                            customerId,
                            username,
                            false,
                            REQUEST_CODE_REMARK);
                    StatServiceUtil.trackEventFullCompat("dynamic_remark", "", "", "", "");

                } else {//未关注
                    // Not followed: add the customer, then report the outcome through
                    // callbackHandler so the label and toast change in handleMessage.
                    addPhoneBookSubscription = PluginWorkHelper.addInPhoneBook(customerId, username, new SimpleEventCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean success) {
                            // The subscription is released once the result arrives; onDestroy does
                            // the same if the callback never comes.
                            if (null != addPhoneBookSubscription && !addPhoneBookSubscription.isUnsubscribed()) {
                                try {
                                    addPhoneBookSubscription.unsubscribe();
                                    addPhoneBookSubscription = null;
                                } catch (Throwable e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$2$1");
                                }
                            }
                            Message msg = new Message();
                            // Copied to a local because onDestroy nulls the field; after destroy
                            // the message is not sent, though inPhoneBook is still updated.
                            Handler handler = callbackHandler;
                            if (success) {//成功加入通讯录
                                msg.what = 2;
                                if (handler != null) handler.sendMessage(msg);
                                inPhoneBook = true;
                            } else {//添加失败
                                msg.what = 3;
                                if (handler != null) handler.sendMessage(msg);
                                inPhoneBook = false;
                            }
                        }
                    }, "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Viewing one's own dynamics hides the follow button and shows the message entry; this
        // depends on customerId having been set in onCreate before initView.
        if (customerId == UserInfoManager.getInstance().getCustomerId()) {
            actionButton.setVisibility(View.GONE);
            isSelf = true;
        }
        if (isSelf) {
            actionButton.setVisibility(View.GONE);
            menuImage.setVisibility(View.VISIBLE);
            menuImage.setImageResource(R.drawable.ic_msg);
            menuImage.setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            menuImage.setVisibility(View.GONE);
        }
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        emptyView.setTitle("快快发布您的第一条动态吧");
        emptyView.setButton("发布动态");
        emptyView.setImage(CommonEmptyView.EMPTY_IMAGE_DEFAULT);
        emptyView.setStyle(2);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$3");

                // Opens the publish route for a result using PUBLISH_REQUEST_CODE.
                PluginWorkHelper.jumpForResult("publish_moments?source=publish_dynamic", PUBLISH_REQUEST_CODE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The adapter receives the same dynamicList instance that handleDynamicResponse later
        // edits.
        adapter = new DynamicListAdapter(dynamicList, getActivity(), isSelf, "publish_dynamic", isSpecialMode);
        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        listView.setOnTouchListener(new View.OnTouchListener() {

            // Reference Y for the current drag; 0 means unset, so the next move event takes its
            // own Y as the new start.
            float lastRawY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (0.0f == lastRawY) {
                            lastRawY = event.getRawY();
                        }
                        // Dragging more than 50 px upward from the reference hides the bar and
                        // more than 50 px downward shows it; from y 400 to y 340 gives -60 and
                        // hides it. The reference resets only when a dynamic is selected, so
                        // without a selection the bar never moves.
                        if (event.getRawY() - lastRawY < -50.0f) {//缩回
                            if (!TextUtils.isEmpty(adapter.getSelectedDynamicId())) {
                                hideTipBar();
                                lastRawY = 0.0f;
                            }
                        } else if (event.getRawY() - lastRawY > 50.0f) {//展开
                            if (!TextUtils.isEmpty(adapter.getSelectedDynamicId())) {
                                showTipBar();
                                lastRawY = 0.0f;
                            }
                        }
                        break;
                }

                // Returning false leaves the event to the list so scrolling still works.
                return false;
            }
        });

        publishSuccessReceiver = new LogoutReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(PUBLISH_SUCCESS_ACTION);
        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).
                registerReceiver(publishSuccessReceiver, iFilter);// 在onDestroy中unregister了

    }

    /**
     * Applies one page: a status error finishes the activity, and an empty first page for the
     * owner shows the empty view and stops. Otherwise the list is replaced or appended, pageIndex
     * advances and load-more stays on only while pages come back non-empty.
     */
    private void handleDynamicResponse(IAPIResponse iResponse, boolean isLoadmore) {
        final UserInfoApi.UserDynamicInfoResponse response = (UserInfoApi.UserDynamicInfoResponse) iResponse;
        List<UserDynamicListEntity> responseDynamicList = response.getResult();
        if (response.isStatusError()) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(response.tip_desc)) {
            tipText.setText(Html.fromHtml(response.tip_desc));
        }


        if (null != response.getUsername()) {
            username = response.getUsername();
            titleBar.setTitleText(username + "的动态");
        }

        // Only the owner takes this branch; for another user an empty first page goes on through
        // the general path below.
        if (pageIndex == 0 && (responseDynamicList == null || responseDynamicList.size() == 0) && isSelf) {
            dynamicList.clear();
            adapter.clearHeaderState();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            listView.setLoadMoreEnable(false);
            refreshLayout.setRefreshing(false);
            loading = false;
            return;
        }
        // A refresh replaces the list; load-more keeps the rows already there.
        if (!isLoadmore) {
            dynamicList.clear();
            adapter.clearHeaderState();
        }

        if (responseDynamicList != null && responseDynamicList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }

        // For the owner an empty list first gets a row holding only today's date, ahead of the
        // fetched items; on load-more the list is already non-empty, so no second date row is
        // added.
        if (dynamicList.size() == 0 && isSelf) {
            UserDynamicListEntity userDynamicListEntity = new UserDynamicListEntity();
            userDynamicListEntity.setDate(DateUtil.getCurrentMonthDay());

            dynamicList.add(userDynamicListEntity);
        }
        if (responseDynamicList != null) {
            dynamicList.addAll(responseDynamicList);
        }
        adapter.notifyDataSetChanged();
        // Advanced even when this page came back empty.
        pageIndex++;

        // A null or empty page is taken as the end and turns load-more off; any non-empty page,
        // even one shorter than pageSize, keeps it on.
        if (responseDynamicList == null || responseDynamicList.size() == 0) {
            listView.setLoadMoreEnable(false);
        } else {
            listView.setLoadMoreEnable(true);
        }

        refreshLayout.setRefreshing(false);
        loading = false;
    }

    /**
     * Returns the chosen dynamic under EXTRA_DYNAMIC_INFO with RESULT_OK.
     */
    public void returnDynamicResult(UserDynamicListEntity userDynamicListEntity) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DYNAMIC_INFO, userDynamicListEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unbinding here as well as in onDestroy stops the pay callback from reaching a finishing
     * activity; the isUnbind check keeps the later call from repeating the unbind.
     */
    @Override
    public void finish() {
        super.finish();
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
    }

    /**
     * Slides the bottom bar down and sets it GONE when the animation ends; it does nothing while
     * any tip animation runs or when the bar is not visible.
     */
    public void hideTipBar() {
        if (hideTipAnimation == null) {
            hideTipAnimation = AnimationUtils.loadAnimation(UserDynamicInfoActivity.this, R.anim.bottom_down);
            hideTipAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomBar.setVisibility(View.GONE);
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (!isAnimating && bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.startAnimation(hideTipAnimation);
        }
    }

    /**
     * 自拍的图片或者系统图库里面选取的图片，最多8张
     */
    public List<String> getSavedPicPaths() {
        List<String> savePicPaths = SavedPicPath.getInstance().getPicPathList();
        // A list of 10 paths yields its first 8; subList returns a view backed by the original
        // list, not a copy.
        if (null != savePicPaths && savePicPaths.size() > 8) {
            savePicPaths = savePicPaths.subList(0, 8);
        }
        return savePicPaths;
    }

    /**
     * Called through the generated event binder; the payload is ignored and the page closes with
     * RESULT_OK.
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onPayWithTcoinCallback(String data) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Makes the bar visible at animation start so the slide-up can be seen; it starts only when
     * the bar is GONE and no tip animation is running.
     */
    public void showTipBar() {
        if (showTipAnimation == null) {
            showTipAnimation = AnimationUtils.loadAnimation(UserDynamicInfoActivity.this, R.anim.bottom_up);
            showTipAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    bottomBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (!isAnimating && bottomBar.getVisibility() == View.GONE) {
            bottomBar.startAnimation(showTipAnimation);
        }
    }

    /**
     * Only a successful remark result is handled, by querying the follow state again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REMARK && resultCode == RESULT_OK) {
            loadFollowState();
            return;
        }
    }

    /**
     * Handles the owner's message menu; the unread count is read, observed on the main thread, and
     * then used to open the comment message list.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//防止重复点击
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity");

        if (v.getId() == R.id.ll_menu) {
            //点击未读消息入口
            StatServiceUtil.trackEventWithValidation("dynamic_list_go_message", "function", "click");
            UserAuthPrefrences.getInstance().getUnreadCommentMsgNum().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> goCommentMsgList(integer));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Order matters: customerId, mode, the sku extra and priceFormat must be ready before
     * initView, and the bus binding comes last once the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic_info);

        // A non-numeric customer_id is logged and leaves customerId at 0, which makes every later
        // fetchDynamicList call return at once.
        try {
            if (getIntent().getStringExtra("customer_id") != null) {
                customerId = Long.parseLong(getIntent().getStringExtra("customer_id"));
            } else {
                customerId = UserInfoManager.getInstance().getCustomerId();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity");
            e.printStackTrace();
        }

        if ("1".equals(getIntent().getStringExtra("mode"))) {
            isSpecialMode = true;
        }

        // Null when the sku extra is absent, which leaves the quick-buy bar without an action.
        quickBuyEntity = (QuickBuyEntity) getIntent().getSerializableExtra("sku");

        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);

        initView();
        initData();
        eventBinder = RxEvents.getInstance().binding(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Releases what the page registered, in turn: the adapter's receiver, pending phone-book
     * subscriptions, the publish receiver, queued follow messages and the bus binding, before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        StatServiceUtil.trackEventFullCompat("user_dynamic_info_page", "back", "", "", "");
        if (null != adapter) {
            adapter.unregisterReceiver();
        }

        if (null != checkPhoneBookSubscription && !checkPhoneBookSubscription.isUnsubscribed()) {
            try {
                checkPhoneBookSubscription.unsubscribe();
                checkPhoneBookSubscription = null;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity");
            }
        }

        if (null != addPhoneBookSubscription && !addPhoneBookSubscription.isUnsubscribed()) {
            try {
                addPhoneBookSubscription.unsubscribe();
                addPhoneBookSubscription = null;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity");
            }
        }
        //unregister
        if (publishSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).
                    unregisterReceiver(publishSuccessReceiver);
            publishSuccessReceiver = null;
        }
        if (callbackHandler != null) {
            // Removing all four message codes drops pending follow results; nulling the field
            // makes later callbacks skip sending.
            callbackHandler.removeMessages(0);
            callbackHandler.removeMessages(1);
            callbackHandler.removeMessages(2);
            callbackHandler.removeMessages(3);
            callbackHandler = null;
        }
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        // Passes the field pageIndex, which handleDynamicResponse has already advanced to the next
        // page.
        fetchDynamicList(pageIndex, pageSize, true);
    }

    @Override
    public void onRefresh() {
        //重置分页
        pageIndex = 0;
        fetchDynamicList(pageIndex, pageSize, false);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }


    /**
     * Reloads from page 0 when PUBLISH_SUCCESS_ACTION arrives; the loading guard in
     * fetchDynamicList drops this reload if a request is already running.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && PUBLISH_SUCCESS_ACTION.equals(intent.getAction())) {
                // Any throw is logged so a failing reload does not escape onReceive.
                try {
                    //重置分页
                    pageIndex = 0;
                    fetchDynamicList(pageIndex, pageSize, false);
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$LogoutReceiver");
                }
            }
        }
    }
}
