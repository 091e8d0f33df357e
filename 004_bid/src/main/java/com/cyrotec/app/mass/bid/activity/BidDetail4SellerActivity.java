/*
 * Shows a seller the detail of one purchase request and, depending on the page type, their own bid
 * or a time-over notice. onCreate reads the numeric id and page type from the Intent and closes
 * the page when the id is 0; otherwise loadBidDetail fetches the detail, asking for bid info only
 * for the bided type. On success showPurchaseDetail fills the buyer and purchase section, and then
 * either the time-over stub is inflated and bindTipsClick runs, or the bided stub is inflated and
 * showBiddedDetail fills the price, pictures and chat/call buttons from the returned action
 * rights. setupPictureGrid builds both picture grids, with at most six previews and videos first.
 * updateCountdown turns remainingSeconds into a clock and closes the page at zero, while onCreate
 * and onDestroy both clear the shared SavedPicPath state.
 */
package com.cyrotec.app.mass.bid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.bid.BidActivity;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.adapter.SupplyDetailImageAdapter;
import com.cyrotec.app.mass.bid.adapter.SupplyDetailImageAdapter.PicturePreview;
import com.cyrotec.app.mass.bid.api.BidApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.Header;

//出价者 && 卖方
@PageName("供应商报价、查看报价详情|供应商查看报价详情页、报价页")
@PageID("page_bid_detail_seller")
public class BidDetail4SellerActivity extends BidActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bid_detail);
        try {
            // getIntent2Me stores the id as a string, so it is parsed back here; a missing extra
            // also throws NumberFormatException, because Integer.parseInt(null) does, and bidId
            // keeps its default of 0.
            bidId = Integer.parseInt(getIntent().getStringExtra(EXTRA_ID));
        } catch (NumberFormatException e) {
            // the id stays 0 and the page closes below
        }

        // SavedPicPath is a singleton, so its list and map are emptied on entry and again in
        // onDestroy; without this, paths kept by an earlier page would still be there.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();

        // A 0 id, whether missing, non-numeric or sent as "0", closes the page at once with the
        // load-failure toast, and no request is sent.
        if (bidId == 0) {
            finish();
            ToastUtil.show(BidApp.getContext().getString(R.string.bid_purchase_get_detail_fail));
        } else {
            // An absent or empty page type falls back to bided, which picks the request with bid
            // info and fires the bided stat event. The two-argument getIntent2Me sends "bid",
            // which matches neither branch in loadBidDetail, so only the purchase section gets
            // filled.
            pageType = getIntent().getStringExtra(EXTRA_PAGE_TYPE);
            if (TextUtils.isEmpty(pageType)) {
                pageType = STATUS_BIDED;
            }
            if (STATUS_BIDED.equals(pageType)) {
                StatServiceUtil.trackEventV5(STAT_EVENT_BID_DETAIL, "source", "seller_bid_list_bidden", "", "");
            }
            setTitleText(BidApp.getContext().getString(R.string.bid_detail));
            loadBidDetail();

        }
    }

    private void loadBidDetail() {
        // The dialog is dismissed at the start of every callback path: success, status error, null
        // result and transport failure.
        showProgressDialog();
        // Both request kinds are read back as BidPurchaseDetailResponse in completedResponse, so
        // each must yield that response type.
        API.fetch(STATUS_BIDED.equals(pageType) ? new BidApi.BidPurchaseDetailWithBidInfoRequest(bidId)
                : new BidApi.BidPurchaseDetailRequest(bidId), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                BidApi.BidPurchaseDetailResponse detailWithBidInfoResponse = (BidApi.BidPurchaseDetailResponse) response;
                if (!detailWithBidInfoResponse.isStatusError()) {
                    if (detailWithBidInfoResponse.result != null) {
                        showPurchaseDetail(detailWithBidInfoResponse.result);
                        if (STATUS_TIME_OVER.equals(pageType)) {
                            // The stub is looked up before inflate(), because inflating replaces
                            // the ViewStub in the hierarchy and its id no longer finds it
                            // afterwards.
                            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_bid_time_over);
                            setTitleText(BidApp.getContext().getString(R.string.bid_detail));
                            findViewById(R.id.btn_bid_over).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_contact_btn).setVisibility(View.GONE);
                            findViewById(R.id.rl_bid_input_stick).setVisibility(View.GONE);

                            viewStub.inflate();
                            // Runs after inflate(), which is the order the code keeps: stub first,
                            // then the tips click binding.
                            bindTipsClick();
                        } else if (STATUS_BIDED.equals(pageType)) {
                            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_bided);
                            setTitleText(BidApp.getContext().getString(R.string.bid_detail));
                            // The special-sale layout is hidden here first; showBiddedDetail,
                            // which runs next in this same callback, shows it again when the
                            // purchase has a special sale.
                            findViewById(R.id.ll_temai_bided).setVisibility(View.GONE);
                            findViewById(R.id.ll_contact_btn).setVisibility(View.VISIBLE);
                            findViewById(R.id.rl_bid_input_stick).setVisibility(View.GONE);

                            viewStub.inflate();
                            // Called right after showPurchaseDetail on the same pass, so
                            // isBidLoaded is already true when the 200 ms check posted there runs.
                            showBiddedDetail(detailWithBidInfoResponse.result);
                        }
                    } else {
                        finish();
                        ToastUtil.show(BidApp.getContext().getString(R.string.bid_purchase_get_detail_fail));
                    }
                } else {
                    finish();
                    ToastUtil.show(BidApp.getContext().getString(R.string.bid_purchase_get_detail_fail));
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                dismissProgressDialog();
                finish();
                ToastUtil.show(BidApp.getContext().getString(R.string.bid_purchase_get_detail_fail));
            }
        });
    }

    /**
     * Cap on the number of previews in one grid, counting videos and pictures together.
     */
    private static final int MAX_PICTURES = 6;

    /**
     * Set from the buyer info in showPurchaseDetail and later passed to userTypeView and to
     * call400 by the call button.
     */
    long buyerCustomerId;

    final void showPurchaseDetail(BidPurchaseEntity result) {
        // Needs buyer_info and purchase_info to be present and buyer_customer_id to be numeric
        // text, because Long.parseLong throws on null or non-numeric input.
        buyerCustomerId = Long.parseLong(result.buyer_info.buyer_customer_id);
        // Views are bound here, after the response arrives, and kept in fields; leftTimeView and
        // bidScrollView are read later by updateCountdown and by the delayed check below.
        userTypeView = (UserTypeViewV5) findViewById(R.id.utv);
        buyerNameView = (TextView) findViewById(R.id.tv_buyer_name);
        buyerPurchasingWhereView = (TextView) findViewById(R.id.tv_buyer_name_1);
        extendView = (TextView) findViewById(R.id.tv_extend);
        buyerAvatarView = (ImageView) findViewById(R.id.iv_purchaser_img);
        buyerAvatarView2 = (ImageView) findViewById(R.id.iv_purchaser_img_1);
        buyerLocationView = (TextView) findViewById(R.id.tv_buyer_location);
        purchaseProductView = (TextView) findViewById(R.id.tv_purchase_product);
        purchaseProductView2 = (TextView) findViewById(R.id.tv_purchase_product_1);
        distanceView = (TextView) findViewById(R.id.tv_purchase_distance);
        leftTimeView = (TextView) findViewById(R.id.tv_purchase_left_time);
        amountView = (TextView) findViewById(R.id.tv_amount);
        specView = (TextView) findViewById(R.id.tv_spec);
        purchaseDescView = (TextView) findViewById(R.id.tv_purchase_desc);
        purchasePicsGrid = (GridView) findViewById(R.id.gv_purchase_pics);
        buyerIdentityView = (TextView) findViewById(R.id.tv_buyer_identity);
        dividerView = (TextView) findViewById(R.id.tv_divider);
        purchaseHistoryView = (TextView) findViewById(R.id.tv_purchase_history);
        bidScrollView = (ScrollView) findViewById(R.id.sv_bid);

        ImageLoadManager.loadAvatar(this, result.buyer_info.buyer_avatar, buyerAvatarView);
        ImageLoadManager.loadAvatar(this, result.buyer_info.buyer_avatar, buyerAvatarView2);
        buyerLocationView.setText(BidApp.getContext().getString(R.string.bid_buyer_location, result.buyer_info.current_location));
        purchaseProductView.setText(result.purchase_info.purchase_product);
        purchaseProductView2.setText(result.purchase_info.purchase_product);
        userTypeView.setInfo(result.buyer_info.buyer_type, 1, buyerCustomerId);
        if (!TextUtils.isEmpty(result.buyer_info.distance)) {
            // The formatted distance string is parsed as HTML before display. When the distance is
            // empty or null, the view is hidden instead.
            distanceView.setText(Html.fromHtml(BidApp.getContext().getString(R.string.distance_bid, result.buyer_info.distance)));
        } else {
            distanceView.setVisibility(View.GONE);
        }
        buyerNameView.setText(result.buyer_info.buyer_name);
        buyerPurchasingWhereView.setText(BidApp.getContext().getString(R.string.buyer_purchasing_where, result.buyer_info.buyer_name, result.buyer_info.current_location));
        // The amount is shown with the unit text from StringUtil.getUnit appended directly after
        // it, with no separator.
        amountView.setText(result.purchase_info.amount + StringUtil.getUnit(result.purchase_info.amount_unit));
        specView.setText(result.purchase_info.purchase_spec);
        purchaseDescView.setText(result.purchase_info.purchase_desc);
        String identity = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(result.buyer_info.identity_id);
        // An empty identity name hides both the divider and the identity view. A non-empty name
        // shows the divider and sets the text, but leaves the identity view's visibility as the
        // layout has it.
        if (!TextUtils.isEmpty(identity)) {
            dividerView.setVisibility(View.VISIBLE);
            buyerIdentityView.setText(identity);
        } else {
            dividerView.setVisibility(View.GONE);
            buyerIdentityView.setVisibility(View.GONE);
        }
        extendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        purchaseHistoryView.setText(Html.fromHtml(BidApp.getContext().getString(R.string.purchase_history_month_1, result.buyer_info.recent_purchase_count)));
        setupPictureGrid(result.purchase_info.purchase_pics, result.purchase_info.purchase_video, purchasePicsGrid);

        // 200 ms after the purchase section is filled, vs_bid_no_bid is made visible if
        // showBiddedDetail has not run, and setting a ViewStub visible inflates it. In the
        // time-over and "bid" flows isBidLoaded stays false, so the no-bid view appears. In the
        // bided flow it is already true.
        bidScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBidLoaded) {
                    findViewById(R.id.vs_bid_no_bid).setVisibility(View.VISIBLE);
                }
            }
        }, 200);

        findViewById(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //用户图片展示
    private void setupPictureGrid(ArrayList<String> pictures, ArrayList<VideoPicPreviewEntity> videos, GridView gridView) {
        // Null videos are treated as an empty list. Videos are added first, then pictures fill the
        // remaining slots up to MAX_PICTURES. For example, 2 videos and 7 pictures give 2 video
        // previews and 4 picture previews, 6 in all.
        ArrayList<VideoPicPreviewEntity> purchaseVideo = videos == null ? new ArrayList<VideoPicPreviewEntity>() : videos;
        ArrayList<PicturePreview> picturesPreviews = new ArrayList<PicturePreview>();
        for (VideoPicPreviewEntity videoPics : purchaseVideo) {
            if (picturesPreviews.size() >= BidDetail4SellerActivity.MAX_PICTURES) break;
            PicturePreview picturePreview = new PicturePreview();
            picturePreview.setImageUrl(videoPics.getPre_url());
            picturePreview.setVideoUrl(videoPics.getV_url());
            picturesPreviews.add(picturePreview);
        }

        if (pictures != null) {
            for (int i = 0; i < pictures.size(); i++) {
                if (picturesPreviews.size() >= BidDetail4SellerActivity.MAX_PICTURES) break;
                PicturePreview pictureItem = new PicturePreview();
                pictureItem.setImageUrl(pictures.get(i));
                picturesPreviews.add(pictureItem);
            }
        }


        // With no previews the grid is hidden and no adapter is set; showBiddedDetail depends on
        // the adapter then being null to report a count of 0.
        if (picturesPreviews.size() == 0) {
            gridView.setVisibility(View.GONE);
            return;
        }
        gridView.setVisibility(View.VISIBLE);

        SupplyDetailImageAdapter adapter = new SupplyDetailImageAdapter(this, picturesPreviews, "");
        gridView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // While the web panel is visible, back slides it away instead of leaving the page. ll_web
        // only turns GONE when the 350 ms animation ends, so a second back press during the slide
        // starts the hide again.
        if (findViewById(R.id.ll_web).getVisibility() == View.VISIBLE) {
            hideWebPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Seconds left on the countdown; updateCountdown shows this value and then takes one off it.
     */
    private long remainingSeconds;

    /**
     * Cancelled by updateCountdown when the time reaches zero, and in onDestroy when it is
     * non-null. updateCountdown needs it non-null by the time the count reaches zero.
     */
    Timer countDownTimer;

    final void updateCountdown() {
        // Read once into a local, so the text shows the value before the decrement at the end of
        // the method.
        long remainingSeconds = this.remainingSeconds;

        final StringBuilder b = new StringBuilder();
        // Splits the seconds into a clock. For example, 3725 gives 1 hour, 2 minutes (125 / 60)
        // and 5 seconds, shown as "01:02:05". 125 shows "02:05", and 9 shows "09".
        long hours = remainingSeconds / 60 / 60;
        long minutes = (remainingSeconds % 3600) / 60;
        long seconds = remainingSeconds % 60;

        // At exactly zero the timer is stopped, the view shows the ended text, a toast tells the
        // user the bidding has ended, and the page closes without decrementing.
        if (hours == 0 && minutes == 0 && seconds == 0) {
            countDownTimer.cancel();
            leftTimeView.setText("已结束");
            ToastUtil.show("很遗憾，报价已结束");
            finish();
            return;
        }

        if (hours == 0 && minutes == 0) {
            b.append(String.format("%02d", seconds));
        } else if (hours == 0) {
            b.append(String.format("%02d", minutes));
            b.append(":");
            b.append(String.format("%02d", seconds));
        } else if (hours != 0) {
            b.append(String.format("%02d", hours));
            b.append(":");
            b.append(String.format("%02d", minutes));
            b.append(":");
            b.append(String.format("%02d", seconds));
        }

        // The text is set through View.post so the update runs on the UI thread, whatever thread
        // calls this method.
        leftTimeView.post(new Runnable() {
            @Override
            public void run() {
                leftTimeView.setText(b.toString());
            }
        });
        this.remainingSeconds--;
    }

    /**
     * Slides ll_web right by one screen width over 350 ms with deceleration. The grey overlay is
     * hidden at once, but ll_web is set GONE only in onAnimationEnd, so it stays drawn while it
     * slides.
     */
    private void hideWebPanel() {
        TranslateAnimation hideWebAnimation = new TranslateAnimation(0, DisplayUtil.getScreenWidth(), 0, 0);
        hideWebAnimation.setInterpolator(new DecelerateInterpolator());
        hideWebAnimation.setDuration(350);
        hideWebAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.ll_web).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.ll_grey).setVisibility(View.GONE);
        findViewById(R.id.ll_web).startAnimation(hideWebAnimation);

    }

    private PopupWindow popupWindow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        // Stops the countdown if one was started, so no more ticks run after the page is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private View callButton;
    private View chatButton;
    private TextView priceView;
    private TextView bidDescView;
    private TextView myPicSizeView;
    private GridView bidPicsGrid;
    private TextView extendView;
    private UserTypeViewV5 userTypeView;
    private TextView buyerNameView;
    private TextView buyerPurchasingWhereView;
    private ImageView buyerAvatarView;
    private ImageView buyerAvatarView2;
    private TextView buyerLocationView;
    private TextView purchaseProductView;
    private TextView purchaseProductView2;
    private TextView distanceView;
    TextView leftTimeView;
    private TextView purchaseDescView;
    private TextView amountView;
    private TextView specView;
    private TextView buyerIdentityView;
    private GridView purchasePicsGrid;
    private TextView purchaseHistoryView;
    private TextView priceUnitView;
    private TextView priceTypeView;
    private TextView dividerView;
    ScrollView bidScrollView;
    /**
     * Set by showBiddedDetail and read by the delayed check that showPurchaseDetail posts.
     */
    boolean isBidLoaded = false;
    private TextView specialSaleNameView;
    private View specialSaleLayout;

    /**
     * Fills the bid section from bid_info, which must be non-null. The chat and call buttons are
     * set up only when action_rights is present; without it neither button gets a listener here.
     */
    final void showBiddedDetail(final BidPurchaseEntity result) {
        isBidLoaded = true;
        priceView = (TextView) findViewById(R.id.tv_price);
        bidDescView = (TextView) findViewById(R.id.tv_bid_desc);
        priceUnitView = (TextView) findViewById(R.id.tv_price_unit);
        priceTypeView = (TextView) findViewById(R.id.tv_price_type);
        myPicSizeView = (TextView) findViewById(R.id.tv_my_pic_size);
        bidPicsGrid = (GridView) findViewById(R.id.gv_bid_pics);
        callButton = findViewById(R.id.btn_call);
        chatButton = findViewById(R.id.btn_chat);
        specialSaleNameView = (TextView) findViewById(R.id.tv_temai_name);
        specialSaleLayout = findViewById(R.id.ll_temai_bided);

        // A special sale shows its layout with the sale name in the formatted text; otherwise the
        // layout stays hidden.
        if (result.purchase_info.special_sale != null) {
            specialSaleLayout.setVisibility(View.VISIBLE);
            specialSaleNameView.setText(BidApp.getContext().getString(R.string.special_sale_purchase, result.purchase_info.special_sale.name));
        } else {
            specialSaleLayout.setVisibility(View.GONE);
        }

        priceUnitView.setText(StringUtil.getPriceUnit(result.bid_info.bid_price_unit));
        priceView.setText(result.bid_info.bid_price);
        // An empty or null bid description hides its view instead of showing a blank line.
        if (TextUtils.isEmpty(result.bid_info.bid_desc)) {
            bidDescView.setVisibility(View.GONE);
        } else {
            bidDescView.setVisibility(View.VISIBLE);
            bidDescView.setText(result.bid_info.bid_desc);
        }
        if (result.action_rights != null) {
            if (result.action_rights.chat == 1) {//换图标
                chatButton.setEnabled(true);
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_chat, 0, 0, 0);
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatServiceUtil
                                .trackEventV5("seller_bid_detail_chat_click", "click", "buyer", "activity_bid_detail", "");
                        // Chat opens only when the buyer id and name are both present.
                        if (result.buyer_info != null && result.buyer_info.buyer_customer_id != null && result.buyer_info.buyer_name != null) {
                            PluginWorkHelper.goIM(result.buyer_info.buyer_customer_id, "0", result.buyer_info.buyer_name, result.buyer_info.buyer_avatar, "bid_detail", "" + bidId);
                        }
                    }
                });

            } else {
                // When chat is not allowed, the button is restyled as disabled but still
                // clickable. A click shows the server's chat_popup, or a toast when there is none.
                chatButton.setBackgroundResource(R.color.color_00ac8b);
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setTextColor(getResources().getColor(R.color.white30));
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_chat_disabled, 0, 0, 0);
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (result.action_rights.chat_popup != null) {
                            PopupViewManager.getInstance().showPopupView(result.action_rights.chat_popup);
                        } else {
                            ToastUtil.show("出价方暂不接受聊天");
                        }
                    }
                });
            }
            // Call rights equal to 1 with call_info present make a click place the call through
            // call400 using buyerCustomerId. With rights 1 but no call_info, the button shows
            // call_popup, or is removed when there is no popup.
            if (result.action_rights.call == 1) {
                if (result.call_info != null) {
                    ((TextView) findViewById(R.id.tv_bid_detail_dial)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) findViewById(R.id.tv_bid_detail_dial)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_dial, 0, 0, 0);
                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatServiceUtil
                                    .trackEventV5("seller_bid_detail_tel_click", "click", "buyer", "activity_bid_detail", "");
                            CallTransferManager.getInstance().call400(BidDetail4SellerActivity.this, "bid_detail", "" + bidId, buyerCustomerId);
                        }
                    });
                } else {
                    if (result.action_rights.call_popup != null) {
                        callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupViewManager.getInstance().showPopupView(result.action_rights.call_popup);
                            }
                        });
                    } else {
                        callButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // Call rights other than 1 restyle the button as disabled. A click shows
                // call_popup, or a toast when there is none.
                callButton.setBackgroundResource(R.color.color_orange);
                ((TextView) findViewById(R.id.tv_bid_detail_dial)).setTextColor(getResources().getColor(R.color.white30));
                ((TextView) findViewById(R.id.tv_bid_detail_dial)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_dial_disabled, 0, 0, 0);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (result.action_rights.call_popup != null) {
                            PopupViewManager.getInstance().showPopupView(result.action_rights.call_popup);
                        } else {
                            ToastUtil.show("出价方暂不接受电话");
                        }
                    }
                });
            }
        }

        // A price type of 1 picks the ground-price string; any other value, 0 included, picks the
        // truck-price string.
        if (result.bid_info.bid_price_type == 1) {
            priceTypeView.setText(BidApp.getContext().getString(R.string.price_type_ground));
        } else {
            priceTypeView.setText(BidApp.getContext().getString(R.string.price_type_truck));
        }
        // Uses the same six-preview cap as the purchase grid. For example, 8 bid pictures and no
        // video put 6 previews in the grid, and the count below shows 6.
        setupPictureGrid(result.bid_info.bid_pics, result.bid_info.bid_video, bidPicsGrid);
        // The adapter is null when setupPictureGrid found nothing, and the count then falls back
        // to 0.
        myPicSizeView.setText(BidApp.getContext().getString(R.string.my_bid_pic_size, bidPicsGrid.getAdapter() == null ? 0 : bidPicsGrid.getAdapter().getCount()));
        // Hides the grid when nothing was added. setupPictureGrid has already hidden it in that
        // case, so this check only repeats that result.
        if (bidPicsGrid.getAdapter() == null || bidPicsGrid.getAdapter().getCount() == 0) {
            bidPicsGrid.setVisibility(View.GONE);
        }
    }

    /**
     * A click on the tips view logs a stat event and makes the view INVISIBLE, so it keeps its
     * space in the layout instead of collapsing.
     */
    final void bindTipsClick() {
        ((TextView) findViewById(R.id.tv_bid_tips)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatServiceUtil.trackEventV5("bid_time_over_click", "", "", "", "");
                ((TextView) findViewById(R.id.tv_bid_tips)).setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 1111 and 2222 both log the same stat event with bidId as the label,
        // whatever the resultCode.
        switch (requestCode) {
            case 1111:
            case 2222:
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "media", bidId + "", "");
                break;
        }
    }

    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_ID = "id";
    /**
     * Holds STATUS_TIME_OVER, STATUS_BIDED or any other string passed in, such as TYPE_BID; the
     * type chooses the request and which stub loadBidDetail inflates.
     */
    String pageType;
    public static final String TYPE_BID = "bid";
    int bidId;

    public static Intent getIntent2Me(Context context, String id) {
        // Uses TYPE_BID as the page type; it is neither STATUS_BIDED nor STATUS_TIME_OVER, so only
        // the purchase section is shown.
        return getIntent2Me(context, id, TYPE_BID);
    }

    public static Intent getIntent2Me(Context context, String id, String type) {
        Intent intent = newIntent(BidDetail4SellerActivity.class);
        int result = 0;
        // The id is normalised through an int: "007" is sent as "7", and null or non-numeric text
        // becomes "0", which onCreate then rejects by closing the page.
        try {
            result = Integer.parseInt(id);
        } catch (Exception e) {
            // an id that is not a number is passed on as 0
        }
        intent.putExtra(EXTRA_ID, result + "");
        intent.putExtra(EXTRA_PAGE_TYPE, type);
        return intent;
    }

    /**
     * Page-type values compared in onCreate and loadBidDetail, and the event name tracked on entry
     * for the bided type.
     */
    public static final String STATUS_TIME_OVER = "time_over";
    public static final String STATUS_BIDED = "bided";
    public static final String STAT_EVENT_BID_DETAIL = "bid_detail_for_seller";

}
