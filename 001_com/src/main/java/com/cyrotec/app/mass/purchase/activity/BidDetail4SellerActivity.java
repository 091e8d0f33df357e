/*
 * Shows a seller one buyer's purchase request and, depending on the page type, either the
 * expired-bidding variant or the seller's own submitted bid with chat and call actions.
 * createIntent puts the bid id and page type into the Intent. onCreate parses them, finishes on an
 * id of 0, defaults a missing page type to "bided", and calls requestBidDetail, which picks a
 * request by page type. On success, bindPurchaseDetail fills the buyer and purchase views, then
 * one ViewStub is inflated per page type, and for "bided" bindBidDetail binds the price, pictures
 * and permission-gated buttons; any failure finishes the activity with a toast. Both binders use
 * setupPictureGrid, which caps previews at six with videos first, and onDestroy clears the shared
 * SavedPicPath data and cancels the countdown timer.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.BidSupplyDetailImageAdapter;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * The annotations give this activity its router path and the page id and name used for statistics;
 * the lifecycle overrides below only wrap the superclass calls with monitoring hooks.
 */
@PageID("page_bid_detail_seller")
@PageName("供应商报价、查看报价详情|供应商查看报价详情页、报价页")
@NBSInstrumented
@Router(path = "bid_detail_4_seller")
public class BidDetail4SellerActivity extends BidActivity {
    /**
     * Page type values carried in KEY_PAGE_TYPE. requestBidDetail uses the request with bid info
     * only for TYPE_BIDED, and after loading it inflates an extra stub only for TYPE_TIME_OVER or
     * TYPE_BIDED; TYPE_BID gets just the purchase details.
     */
    public static final String TYPE_BID = "bid"; //我要报价的页面
    public static final String TYPE_BIDED = "bided"; //已经完成报价的页面
    public static final String TYPE_TIME_OVER = "time_over"; //已经超时

    /**
     * Intent extra keys; the id is always stored as a String, because onCreate reads it with
     * getStringExtra and parses it itself.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_PAGE_TYPE = "page_type";
    /**
     * Used as the statistics event name for this page and as the source value passed to the chat
     * screen.
     */
    public static final String SOURCE_FOR_SELLER = "bid_detail_for_seller";

    private View chatButton;
    private View callButton;
    private TextView bidPriceText;
    private TextView bidDescText;
    private TextView bidTypeText;
    private TextView bidPriceUnitText;

    /**
     * Read only by the expand toggle's listener: when true, a tap shows the scroll view and bottom
     * bar again, hides the secondary content panel and resets the flag to false.
     */
    private boolean isCollapsed = false;
    private GridView bidPicGrid;
    private TextView picCountText;

    private View specialSaleContainer;
    private TextView specialSaleNameText;
    private ScrollView contentScrollView;

    // 求购信息
    private ImageView avatarImage, avatarBackgroundImage;
    private TextView purchaseProductText, purchaseProductTitleText, buyerLocationText, buyerNameText, buyerNameLocationText, recentPurchaseCountText;
    private GridView purchasePicGrid;
    private TextView buyerDistanceText;
    private TextView countdownText;

    private TextView specText;
    private TextView amountText;
    private TextView purchaseDescText;
    private UserTypeViewV5 userTypeView;

    private TextView identityText; //求购商身份
    private TextView identityTitleText; //求购商身份 标题
    private TextView expandToggleText;

    /**
     * Seconds left, split into hours, minutes and seconds by updateCountdown, which subtracts one
     * on each call.
     */
    private long remainingSeconds; //剩余时间
    /**
     * Cancelled in onDestroy and when the countdown reaches zero; on each tick updateCountdown
     * swaps it for a new instance before scheduling the next tick.
     */
    @Nullable
    private Timer countdownTimer; //倒计时

    /**
     * Decided once in onCreate; an empty or missing extra becomes TYPE_BIDED, so it is never empty
     * after onCreate passes the id check.
     */
    private @Nullable
    String pageType;

    @Nullable
    private PopupWindow popupWindow;

    /**
     * Limit on the combined number of video and picture previews one grid shows.
     */
    private static final int MAX_PREVIEW_COUNT = 6;

    /**
     * Parsed from KEY_ID in onCreate; 0 means no usable id, because a failed parse leaves the
     * default 0 in place.
     */
    private int bidId;
    /**
     * Set in bindPurchaseDetail from buyer_info and passed to the buyer-type view and the user
     * card; it stays 0 when the buyer id is absent.
     */
    private long buyerCustomerId; //采购商usrid

    /**
     * Builds the Intent for the page where the seller still has to bid.
     */
    public static Intent getIntent2Me(Context context, String bidId) {
        return createIntent(context, bidId, TYPE_BID);
    }


    /**
     * Any id that does not parse as an int, including null, is stored as "0", for example "abc"
     * gives "0", which onCreate then rejects by finishing. The page type is stored as given, and
     * onCreate turns an empty one into TYPE_BIDED.
     */
    public static Intent createIntent(Context context, String bidId,
                                      String pageType) {
        Intent intent = YmtPluginActivity.newIntent(BidDetail4SellerActivity.class);
        int bid_id = 0;
        try {
            bid_id = Integer.parseInt(bidId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidDetail4SellerActivity");
        }
        // Concatenated into a String because onCreate reads this extra with getStringExtra.
        intent.putExtra(KEY_ID, "" + bid_id);
        intent.putExtra(KEY_PAGE_TYPE, pageType);

        return intent;
    }


    /**
     * Each lifecycle override calls the monitoring begin hook before super and the end hook after
     * it, so the measured span covers the superclass work.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    /**
     * Reports the gesture to the monitoring hook first, then dispatches normally and returns the
     * superclass result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Either of the two request codes records a media click statistics event carrying the bid id;
     * all other results only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 || requestCode == 2222) {
            StatServiceUtil.trackEventFullCompat("seller_bid_create_click", "click", "media", bidId + "", "");
        }
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Clears the shared singleton's picture list and map so they do not carry over to the next
     * screen that uses them. Cancelling the timer stops any pending tick from calling
     * updateCountdown after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        if (null != countdownTimer) countdownTimer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * While the bid container is visible, Back hides the bid panel instead of leaving the page;
     * otherwise the default Back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        View bidPanel = findViewById(R.id.ll_bid_container);
        if (bidPanel.getVisibility() == View.VISIBLE) {
            hideBidPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here: the id is checked before anything is requested, the page type is settled
     * before requestBidDetail reads it, and the end hook runs on both the early-return path and
     * the normal path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail_for_seller);

        try {
            // getStringExtra can return null, and parseInt then throws NumberFormatException,
            // which is caught, so bidId stays 0 and the check below closes the page.
            bidId = Integer.parseInt(getIntent().getStringExtra(KEY_ID));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidDetail4SellerActivity");
        }

        // Clears the shared picture path data at start as well as in onDestroy, so this page
        // begins with an empty list and map.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();

        // An id of 0 closes the page with an invalid-request toast and returns before any view is
        // bound or request is sent.
        if (bidId == 0) {
            finish();
            ToastUtil.show(getString(R.string.invalid_request));
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        pageType = getIntent().getStringExtra(KEY_PAGE_TYPE);
        // A missing page type is treated as TYPE_BIDED, so it gets the detail request that also
        // carries bid info.
        if (TextUtils.isEmpty(pageType)) {
            pageType = TYPE_BIDED;
        }

        // The source event is recorded only for the "bided" page.
        if (TYPE_BIDED.equals(pageType)) {
            StatServiceUtil.trackEventFullCompat(SOURCE_FOR_SELLER, "source", "seller_bid_list_bidden", "", "");
        }

        setTitleText(getString(R.string.bid_order_detail));

        requestBidDetail();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * Shows a progress dialog and fetches the detail; both callbacks dismiss it, and any failure
     * finishes the activity with an invalid-request toast.
     */
    private void requestBidDetail() {
        showProgressDialog();
        YmtRequest request = null;
        // Only the "bided" page needs bid_info for bindBidDetail, so only that page type uses the
        // request that includes bid info.
        if (TYPE_BIDED.equals(pageType)) {
            request = new BidApi.BidPurchaseDetailWithBidInfoRequest(bidId);
        } else {
            request = new BidApi.BidPurchaseDetailRequest(bidId);
        }
        api.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // Both request types are handled through the same response type and read the same
                // result field.
                BidApi.BidPurchaseDetailResponse requestResponse = (BidApi.BidPurchaseDetailResponse) response;
                // A status error or a null result is treated like a network failure: the page
                // closes with a toast.
                if (!requestResponse.isStatusError() && requestResponse.result != null) {
                    // Purchase details are bound for every page type first; the branches below
                    // only add page-specific parts.
                    bindPurchaseDetail(requestResponse.result);

                    // Expired page: shows the bid button, hides the call button and bottom bar,
                    // then inflates the expired stub. bindHowToBidClick runs after inflate, so any
                    // view the stub adds is in the hierarchy when it is looked up.
                    if (TYPE_TIME_OVER.equals(pageType)) {
                        ViewStub overtimeStub = (ViewStub) findViewById(R.id.vs_bidding_over_time);
                        setTitleText(getString(R.string.bid_order_detail));
                        findViewById(R.id.ll_bid_button).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_call_button).setVisibility(View.GONE);
                        findViewById(R.id.rl_containerbottom).setVisibility(View.GONE);
                        overtimeStub.inflate();
                        bindHowToBidClick();
                    } else if (TYPE_BIDED.equals(pageType)) {
                        ViewStub bidedStub = (ViewStub) findViewById(R.id.vs_bided);
                        setTitleText(getString(R.string.bid_order_detail));
                        findViewById(R.id.special_sale_view).setVisibility(View.GONE);
                        findViewById(R.id.ll_call_button).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_containerbottom).setVisibility(View.GONE);
                        bidedStub.inflate();
                        bindBidDetail(requestResponse.result);
                    }

                } else {
                    finish();
                    ToastUtil.show(getString(R.string.invalid_request));
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                super.failedResponse(statusCode, responseString, headers);
                dismissProgressDialog();
                finish();
                ToastUtil.show(getString(R.string.invalid_request));
            }
        });
    }

    /**
     * Fills the buyer card, the purchase fields and the purchase picture grid from the entity.
     * Each section runs only when buyer_info or purchase_info is present, so a missing part leaves
     * its views as they are in the layout. It also sets up the expand toggle, the back-area click
     * and a delayed scroll to the top.
     */
    private void bindPurchaseDetail(final BidPurchaseEntity entity) {
        if (entity == null) return;

        // buyerCustomerId must be set before setInfo and the back-area click use it below; without
        // a buyer id it stays 0.
        if (entity.buyer_info != null && entity.buyer_info.buyer_customer_id != null) {
            buyerCustomerId = Long.parseLong(entity.buyer_info.buyer_customer_id);
        }
        userTypeView = (UserTypeViewV5) findViewById(R.id.utv_buyer_type);
        buyerNameText = (TextView) findViewById(R.id.tv_buyer_name);
        buyerNameLocationText = (TextView) findViewById(R.id.tv_buyer_name_location);
        expandToggleText = (TextView) findViewById(R.id.fpv_expand_or_collaspe);
        avatarImage = (ImageView) findViewById(R.id.iv_buyer_avatar);
        avatarBackgroundImage = (ImageView) findViewById(R.id.iv_buyer_avatar_bg);
        buyerLocationText = (TextView) findViewById(R.id.tv_buyer_location);
        purchaseProductText = (TextView) findViewById(R.id.tv_purchase_product);
        purchaseProductTitleText = (TextView) findViewById(R.id.tv_purchase_product_title);
        buyerDistanceText = (TextView) findViewById(R.id.fpv_buyer_distance);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        amountText = (TextView) findViewById(R.id.tv_amount);
        specText = (TextView) findViewById(R.id.tv_spec);
        purchaseDescText = (TextView) findViewById(R.id.tv_purchase_desc);
        purchasePicGrid = (GridView) findViewById(R.id.gv_pic);
        identityText = (TextView) findViewById(R.id.tv_identity);
        identityTitleText = (TextView) findViewById(R.id.fpv_identity_title);
        recentPurchaseCountText = (TextView) findViewById(R.id.tv_recent_purchase_count);
        contentScrollView = (ScrollView) findViewById(R.id.nsv);

        if (entity.buyer_info != null) {
            ImageLoadManager.loadAvatar(this, entity.buyer_info.buyer_avatar, avatarImage);
            ImageLoadManager.loadAvatar(this, entity.buyer_info.buyer_avatar, avatarBackgroundImage);
            buyerLocationText.setText(getString(R.string.purchase_tab_location, entity.buyer_info.current_location));
        }

        if (entity.purchase_info != null) {
            purchaseProductText.setText(entity.purchase_info.purchase_product);
            purchaseProductTitleText.setText(entity.purchase_info.purchase_product);
        }

        if (entity.buyer_info != null) {
            userTypeView.setInfo(entity.buyer_info.buyer_type, 1, buyerCustomerId);
        }

        // Without a distance value the distance line is hidden rather than shown with empty text;
        // the HTML string resource allows markup around the number.
        if (entity.buyer_info != null && !TextUtils.isEmpty(entity.buyer_info.distance)) {
            buyerDistanceText.setText(Html.fromHtml(getString(R.string.display_distance, entity.buyer_info.distance)));
        } else {
            buyerDistanceText.setVisibility(View.GONE);
        }

        if (entity.buyer_info != null) {
            // A null name becomes empty text in the name view, while the combined name and
            // location string gets the raw values.
            buyerNameText.setText(entity.buyer_info.buyer_name != null ? entity.buyer_info.buyer_name : "");
            buyerNameLocationText.setText(getString(R.string.bid_buyer_name_location, entity.buyer_info.buyer_name, entity.buyer_info.current_location));
        }

        if (entity.purchase_info != null) {
            // Amount and unit are joined with no separator; the unit text comes from StringUtil
            // for the unit code.
            amountText.setText(entity.purchase_info.amount + StringUtil.getUnit(entity.purchase_info.amount_unit));
            specText.setText(entity.purchase_info.purchase_spec);
            purchaseDescText.setText(entity.purchase_info.purchase_desc);
        }

        // The identity stays null when buyer_info is missing, and that case goes down the same
        // branch as an empty lookup result, hiding both the title and the value.
        String identity = null;
        if (entity.buyer_info != null) {
            identity = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(entity.buyer_info.identity_id);
        }

        if (!TextUtils.isEmpty(identity)) {
            identityTitleText.setVisibility(View.VISIBLE);
            identityText.setText(identity);
        } else {
            identityTitleText.setVisibility(View.GONE);
            identityText.setVisibility(View.GONE);
        }

        expandToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double-click guard returns before the instrumentation enter call, so no
                // enter is left without its exit.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$2");
                if (isCollapsed) {
                    findViewById(R.id.nsv).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_content2).setVisibility(View.GONE);
                    findViewById(R.id.rl_containerbottom).setVisibility(View.VISIBLE);
                    isCollapsed = false;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (entity.buyer_info != null) {
            recentPurchaseCountText.setText(Html.fromHtml(getString(R.string.bid_recent_purchase_count, entity.buyer_info.recent_purchase_count)));
        }

        if (entity.purchase_info != null) {
            // Purchase pictures and videos go into the purchase grid; the same helper fills the
            // bid grid in bindBidDetail.
            setupPictureGrid(entity.purchase_info.purchase_pics, entity.purchase_info.purchase_video, purchasePicGrid);
        }


        // Scrolls the content back to the top 200 ms later, after the views bound above have had a
        // chance to lay out.
        contentScrollView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                contentScrollView.smoothScrollTo(0, 0);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200);


        // The back-area tap only opens the buyer's user card, with a click event, on the "bided"
        // page; on other page types it only logs the click.
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$4");
                if (TYPE_BIDED.equals(pageType)) {
                    StatServiceUtil.trackEventFullCompat(SOURCE_FOR_SELLER, "click", "user_card", "", "");
                    PluginWorkHelper.showUserCard(buyerCustomerId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Binds the seller's own bid: special-sale label, price and unit, description, chat and call
     * buttons gated by action_rights, price type label and bid pictures. It assumes the "bided"
     * stub is already inflated, because it looks up views from it.
     */
    private void bindBidDetail(final BidPurchaseEntity entity) {

        if (entity == null) return;

        bidPriceText = (TextView) findViewById(R.id.tv_bid_price);
        bidDescText = (TextView) findViewById(R.id.tv_desc);
        bidPriceUnitText = (TextView) findViewById(R.id.tv_bid_price_unit);

        bidTypeText = (TextView) findViewById(R.id.tv_bid_type_unit);
        picCountText = (TextView) findViewById(R.id.tv_pic_count);
        bidPicGrid = (GridView) findViewById(R.id.gv_bid_pic);
        callButton = findViewById(R.id.ll_call);
        chatButton = findViewById(R.id.ll_chat);
        specialSaleNameText = (TextView) findViewById(R.id.tv_special_sale_name);
        specialSaleContainer = findViewById(R.id.special_sale_view);

        // The label shows only when the purchase has a special sale; otherwise the container is
        // hidden.
        if (entity.purchase_info != null && entity.purchase_info.special_sale != null) {
            specialSaleContainer.setVisibility(View.VISIBLE);
            specialSaleNameText.setText(getString(R.string.bid_special_sale_name_text, entity.purchase_info.special_sale.name));
        } else {
            specialSaleContainer.setVisibility(View.GONE);
        }


        if (entity.bid_info != null) {
            // A null price unit from StringUtil becomes empty text. The lookup is done twice, once
            // for the check and once for the value.
            bidPriceUnitText.setText(StringUtil.getPriceUnit(entity.bid_info.bid_price_unit) == null ? "" : StringUtil.getPriceUnit(entity.bid_info.bid_price_unit));
            bidPriceText.setText(entity.bid_info.bid_price);

            // An empty description hides its view instead of leaving a blank line.
            if (TextUtils.isEmpty(entity.bid_info.bid_desc)) {
                bidDescText.setVisibility(View.GONE);
            } else {
                bidDescText.setVisibility(View.VISIBLE);
                bidDescText.setText(entity.bid_info.bid_desc);
            }

        }

        //权限是否开放
        if (entity.action_rights != null) {
            // A chat value of 1 enables chat. Any other value greys the button and swaps to the
            // disabled icon, and a tap then records chat_disabled and shows the server-sent popup
            // if one exists. With action_rights null neither button gets a listener and both keep
            // their layout state.
            if (entity.action_rights.chat == 1) {
                chatButton.setEnabled(true);
                ((TextView) findViewById(R.id.tv_chat)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.tv_chat)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bids_chat, 0, 0, 0);
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$7");
                        // Opening chat needs the buyer id and name; without either the tap does
                        // nothing beyond the instrumentation calls.
                        if (entity.buyer_info != null && entity.buyer_info.buyer_customer_id != null && entity.buyer_info.buyer_name != null) {
                            PluginWorkHelper.goIM(entity.buyer_info.buyer_customer_id, "0", entity.buyer_info.buyer_name, entity.buyer_info.buyer_avatar, SOURCE_FOR_SELLER, "" + bidId);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                chatButton.setBackgroundResource(R.color.color_999999);
                ((TextView) findViewById(R.id.tv_chat)).setTextColor(getResources().getColor(R.color.white_FFFFFF));
                ((TextView) findViewById(R.id.tv_chat)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bids_chat_disable, 0, 0, 0);
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$8");
                        StatServiceUtil.trackEventFullCompat(SOURCE_FOR_SELLER, "click", "chat_disabled", "", "");
                        if (entity.action_rights != null && entity.action_rights.chat_popup != null) {
                            PopupViewManager.getInstance().showPopupView(entity.action_rights.chat_popup);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // Call handling has three outcomes when call is 1: call_info present means a real
            // call, no call_info but a popup means the popup, and neither hides the button. Any
            // other call value gives the orange disabled style plus the popup tap.
            if (entity.action_rights.call == 1) {
                if (entity.call_info != null) {
                    ((TextView) findViewById(R.id.tv_call)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) findViewById(R.id.tv_call)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bids_call, 0, 0, 0);
                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(view);
                            LocalLog.log(view, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$9");
                            //拨打电话接口
                            long buyerId = 0;
                            try {
                                if (entity.buyer_info != null && entity.buyer_info.buyer_customer_id != null) {
                                    buyerId = Long.parseLong(entity.buyer_info.buyer_customer_id);
                                }
                            } catch (NumberFormatException e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$9");
                                e.printStackTrace();
                            }
                            CallTransferManager.getInstance().call400(BidDetail4SellerActivity.this, "bid_detail", "" + bidId, buyerId);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (entity.action_rights.call_popup != null) {
                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(view);
                            LocalLog.log(view, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$10");
                            StatServiceUtil.trackEventFullCompat(SOURCE_FOR_SELLER, "click", "dial_disabled", "", "");
                            if (entity.action_rights != null && entity.action_rights.call_popup != null) {
                                PopupViewManager.getInstance().showPopupView(entity.action_rights.call_popup);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                } else {
                    callButton.setVisibility(View.GONE);
                }

            } else {
                callButton.setBackgroundResource(R.color.color_ff8a02);
                ((TextView) findViewById(R.id.tv_call)).setTextColor(getResources().getColor(R.color.white_FFFFFF));
                ((TextView) findViewById(R.id.tv_call)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bids_call_disable, 0, 0, 0);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$11");
                        StatServiceUtil.trackEventFullCompat(SOURCE_FOR_SELLER, "click", "dial_disabled", "", "");
                        if (entity.action_rights != null && entity.action_rights.call_popup != null) {
                            PopupViewManager.getInstance().showPopupView(entity.action_rights.call_popup);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        if (entity.bid_info != null) {
            // A price type of 1 labels the price as a total; every other value labels it as per
            // unit.
            if (entity.bid_info.bid_price_type == 1) {
                bidTypeText.setText(getString(R.string.total_price));
            } else {
                bidTypeText.setText(getString(R.string.each_price));
            }

            setupPictureGrid(entity.bid_info.bid_pics, entity.bid_info.bid_video, bidPicGrid);
        }

        // The adapter is null when bid_info is missing, because setupPictureGrid was not called,
        // or when there was nothing to preview; both cases count as 0 photos.
        picCountText.setText(getString(R.string.photos, bidPicGrid.getAdapter() == null ? 0 : bidPicGrid.getAdapter().getCount()));

        // The grid is hidden whenever it has no adapter or no items, which also covers the case
        // where setupPictureGrid was never reached.
        if (bidPicGrid.getAdapter() == null || bidPicGrid.getAdapter().getCount() == 0) {
            bidPicGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the "how to bid" text to log an event with the bid id and open the bidding guide web
     * page.
     */
    private void bindHowToBidClick() {
        TextView howToBid = (TextView) findViewById(R.id.tv_how_to_bid);
        howToBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidDetail4SellerActivity$12");
                StatServiceUtil.trackEventFullCompat("seller_how_to_bid", "", "", "", "" + bidId);
                PluginWorkHelper.jumpWebPage("http://guide.example/jczx/53_1.html?no_head=1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Builds a 350 ms decelerating slide from x 0 to the full screen width with an empty listener,
     * and hides the bid mask view.
     */
    private void hideBidPanel() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, DisplayUtil.getScreenWidth(), 0, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(350);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.rl_bid_mask).setVisibility(View.GONE);
    }


    /**
     * 动态生成gridview,最多只展示6个视频、图片内容，超过直接抛弃
     */
    private void setupPictureGrid(@Nullable ArrayList<String> pics, @Nullable ArrayList<VideoPicPreviewEntity> video, GridView gridView) {
        // A null video list is replaced by an empty one so the loop below needs no null check;
        // pics is checked separately.
        video = video == null ? new ArrayList<VideoPicPreviewEntity>() : video;
        ArrayList<BidSupplyDetailImageAdapter.PicturePreview> picturePreviews = new ArrayList<BidSupplyDetailImageAdapter.PicturePreview>();
        // Videos fill the grid first and pictures only take the slots left, for example 4 videos
        // and 5 pictures give 4 videos plus the first 2 pictures, and 7 pictures with no video
        // give the first 6.
        for (VideoPicPreviewEntity videoPicPreviewEntity : video) {
            if (picturePreviews.size() >= MAX_PREVIEW_COUNT) {
                break;
            }
            BidSupplyDetailImageAdapter.PicturePreview previewEntity = new BidSupplyDetailImageAdapter.PicturePreview();
            // A video entry keeps its preview image as the display URL and its video URL
            // separately; picture entries below set only the display URL.
            previewEntity.setUrl(videoPicPreviewEntity.getPre_url());
            previewEntity.setVideoUrl(videoPicPreviewEntity.getV_url());
            picturePreviews.add(previewEntity);
        }

        if (pics != null) {
            for (int i = 0; i < pics.size() && picturePreviews.size() < MAX_PREVIEW_COUNT; i++) {
                BidSupplyDetailImageAdapter.PicturePreview previewEntity = new BidSupplyDetailImageAdapter.PicturePreview();
                previewEntity.setUrl(pics.get(i));
                picturePreviews.add(previewEntity);
            }
        }

        // With nothing to preview the grid is hidden and keeps any earlier adapter; otherwise it
        // is shown with a new adapter over the list.
        if (picturePreviews.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new BidSupplyDetailImageAdapter(this, picturePreviews, ""));
        }
    }

    //更新倒计时
    private void updateCountdown() {
        // Splits the remaining seconds into parts, for example 3725 gives h 1, m 2, s 5 and the
        // text 01:02:05; 65 gives 01:05; and 7 gives 07.
        long time = this.remainingSeconds;
        StringBuilder builder = new StringBuilder();
        long h = time / 3600;
        long m = time % 3600 / 60;
        long s = time % 60;
        // At zero the timer is cancelled, the view shows the ended text, a toast tells the seller
        // bidding is over and the activity finishes, without scheduling another tick.
        if (s == 0 && m == 0 && h == 0) {
            //时间结束，退出当前的页面
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            countdownText.setText("已结束");
            ToastUtil.show("很遗憾，报价已结束");
            finish();
            return;
        }
        // Leading zero-valued units are dropped: only seconds under a minute, minutes and seconds
        // under an hour, otherwise all three parts, each padded to two digits.
        if (h == 0 && m == 0) {
            builder.append(String.format("%02d", s));
        } else if (h == 0) {
            builder.append(String.format("%02d", m));
            builder.append(":");
            builder.append(String.format("%02d", s));
        } else if (h != 0) {
            builder.append(String.format("%02d", h));
            builder.append(":");
            builder.append(String.format("%02d", m));
            builder.append(":");
            builder.append(String.format("%02d", s));
        }
        // Timer tasks run on the timer's own thread, so the text change and the next scheduling
        // are posted to the view's UI thread.
        countdownText.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                countdownText.setText(builder.toString());
                // A cancelled Timer cannot schedule again, so the old one is cancelled and
                // replaced before the next one-second tick is scheduled; this only happens when a
                // timer already exists.
                if(countdownTimer != null){
                    countdownTimer.cancel();
                    countdownTimer = new ShadowTimer("\u200bcom.ymt360.app.mass.purchase.activity.BidDetail4SellerActivity$5");
                }
                if(countdownTimer != null){
                    countdownTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            updateCountdown();
                        }
                    }, 1000);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        // The count drops by one right away, before the posted runnable runs; the text it shows
        // was already built from the value before this decrement.
        remainingSeconds -=1 ;
    }

}
