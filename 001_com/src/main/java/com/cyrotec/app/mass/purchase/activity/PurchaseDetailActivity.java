/*
 * Shows one purchase request in detail, in a seller view or a bidder view, and lets the viewer act
 * on it. onCreate reads the purchase id and source page from the intent extras and sets
 * isSellerView only when the source is SOURCE_SELLER. initView then shows or hides the
 * mode-specific layouts before any data arrives. getData fetches the detail, unless the
 * phone-verification helper takes over, in which case onActivityResult later fetches or closes the
 * page; its callback feeds bindBuyerInfo (bidder view only) and then bindPurchaseInfo.
 * bindPurchaseInfo wires the action button to either finish bidding after a confirm dialog, or to
 * run an eligibility check and open bid creation. The contact button runs a contact check and then
 * a call transfer.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.SupplyDetailImageAdapter;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 求购详情页
 */
@NBSInstrumented
@Router(path = {"purchase_detail", "bid_detail_seller"})
@PageInfo(business = "jishi", owner = "李明", pageName = "采购-采购详情页面", pageSubtitle = "")
public class PurchaseDetailActivity extends PurchaseActivity {
    // Request code passed to bid creation; onActivityResult closes this page when that screen
    // returns RESULT_OK.
    private static final int REQUEST_CODE_BID = 21;

    // Parsed values of the "source_page" extra. SOURCE_SELLER switches to the seller view, and
    // SOURCE_MARKET and SOURCE_BID_LIST pick the bid_type sent to bid creation. Any other value,
    // SOURCE_OTHER included, maps to "12". An empty extra is read as 2, which equals
    // SOURCE_BID_LIST.
    public static final int SOURCE_SELLER = 1;
    public static final int SOURCE_BID_LIST = 2;
    public static final int SOURCE_MARKET = 3;
    public static final int SOURCE_OTHER = 4;
    // Parsed from the "id" extra in onCreate and sent with every request this page makes; it stays
    // 0 if parsing fails.
    private long purchaseId;
    private RelativeLayout specialSaleLayout;
    private RelativeLayout bidActionLayout;
    private RelativeLayout userTypeLayout;
    private TextView productNameText;
    private TextView dateRangeText;
    private TextView amountText;
    private TextView locationText;
    private TextView descriptionText;
    private TextView expectedPriceText;
    private TextView purchaseIdText;

    private TextView specialSaleText;
    private TextView buyerNameText;
    private TextView buyerLocationText;
    private TextView distanceText;
    private TextView recentPurchaseText;
    private ImageView buyerAvatarImage;

    private GridView picturesGrid;
    private Button actionButton;
    private View bottomBar;

    private LinearLayout ownerLayout;

    private UserTypeViewV5 userTypeView;
    private View finishBidView;
    private Button contactButton;

    // Both fields are set once in onCreate before initView. isSellerView decides which views
    // initView shows and which branch bindPurchaseInfo takes.
    private int sourcePage;
    private boolean isSellerView;

    // Both extras are stored as strings, so id must be text Long.parseLong accepts and sourcePage
    // must be empty or an integer; otherwise onCreate toasts an error and finishes. context is not
    // used here.
    public static Intent buildIntent(Context context, String id, String sourcePage) {
        Intent intent = YmtPluginActivity.newIntent(PurchaseDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("source_page", sourcePage);
        return intent;
    }

    // Fills the buyer card from entity.buyer_info and does nothing when that is null, so the
    // layout keeps its default contents. A null name or location is shown as an empty string.
    private void bindBuyerInfo(final BidPurchaseEntity entity) {
        if (entity.buyer_info != null) {
            buyerNameText.setText(entity.buyer_info.buyer_name == null ? "" : entity.buyer_info.buyer_name);
            buyerLocationText.setText(entity.buyer_info.current_location == null ? "" : entity.buyer_info.current_location);

            // Distance is optional; when it is empty, distanceText keeps whatever the layout gave
            // it.
            if (!TextUtils.isEmpty(entity.buyer_info.distance)) {//非必传
                distanceText.setText(Html.fromHtml(getString(R.string.distance_t, entity.buyer_info.distance)));
            }

            // The count is turned into a string by concatenation and formatted into the resource
            // template, and Html.fromHtml renders any markup the template holds.
            recentPurchaseText.setText(Html.fromHtml(getString(R.string.recent_purchase, "" + entity.buyer_info.recent_purchase_count)));

            // The avatar is loaded only when a URL exists, but the click listener below is
            // attached either way.
            if (!TextUtils.isEmpty(entity.buyer_info.buyer_avatar)) {
                ImageLoadManager.loadAvatar(this, entity.buyer_info.buyer_avatar, buyerAvatarImage);
            }
            buyerAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fast double click returns before the instrumentation enter call, so enter
                    // and exit stay paired.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/purchase/activity/PurchaseDetailActivity$2");
                    // The listener reads entity when clicked, so buyer_info is checked again; the
                    // customer id must be numeric text for Long.parseLong.
                    if (entity.buyer_info != null && entity.buyer_info.buyer_customer_id != null) {
                        PluginWorkHelper.showUserCard(Long.parseLong(entity.buyer_info.buyer_customer_id), "purchase_detail");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The type badge is shown only for a non-empty type other than "0". Without a customer
            // id the layout is still made visible, but setInfo is skipped.
            if (!TextUtils.isEmpty(entity.buyer_info.buyer_type) && !entity.buyer_info.buyer_type.equals("0")) {
                userTypeLayout.setVisibility(View.VISIBLE);
                if (entity.buyer_info.buyer_customer_id != null) {
                    userTypeView.setInfo(entity.buyer_info.buyer_type, 3, Long.parseLong(entity.buyer_info.buyer_customer_id));
                }
            } else {
                userTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    // Fills the purchase section and then configures both bottom buttons, with the branch chosen
    // by isSellerView. Nothing happens when purchase_info is null, and the action button stays
    // hidden from initView.
    private void bindPurchaseInfo(final BidPurchaseEntity entity) {
        if (entity.purchase_info != null) {
            productNameText.setText(entity.purchase_info.purchase_product);
            // Start and end dates arrive as numbers in yyyyMMdd form; each is parsed with format2
            // and printed as month and day with format1, joined by "~". If either value is zero or
            // negative, the whole date row is hidden. A parse failure is logged and leaves the
            // text as it was.
            if (entity.purchase_info.purchase_start_date > 0 && entity.purchase_info.purchase_end_date > 0) {
                DateFormat format1 = new SimpleDateFormat("MM月dd日");
                DateFormat format2 = new SimpleDateFormat("yyyyMMdd");
                try {
                    dateRangeText.setText(format1.format(format2.parse(entity.purchase_info.purchase_start_date + "")) + "~" + format1.format(format2.parse(entity.purchase_info.purchase_end_date + "")));
                } catch (ParseException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseDetailActivity");
                    e.printStackTrace();
                }
            } else {
                findViewById(R.id.layout_date).setVisibility(View.GONE);
            }

            // freq 1, 2 and 3 add a daily, weekly or monthly prefix, and any other value adds
            // none. For example, freq 2 with amount 500 shows "每周 500" followed by the unit text
            // from getUnit.
            String freqStr = "";
            if (entity.purchase_info.freq == 1) {
                freqStr = "每天 ";
            } else if (entity.purchase_info.freq == 2) {
                freqStr = "每周 ";
            } else if (entity.purchase_info.freq == 3) {
                freqStr = "每月 ";
            }
            amountText.setText(freqStr + entity.purchase_info.amount + StringUtil.getUnit(entity.purchase_info.amount_unit));

            // With no provenance entries the single location_name is shown; otherwise
            // provenance_names are joined with newlines and no trailing one, so ["A","B"] becomes
            // "A\nB". If provenance is non-empty but provenance_names is null, the text is empty.
            StringBuilder locationNameText = new StringBuilder();
            if (entity.purchase_info.provenance == null || entity.purchase_info.provenance.size() == 0) {
                locationNameText = new StringBuilder(entity.purchase_info.location_name);
            } else {
                if (entity.purchase_info.provenance_names != null) {
                    for (int i = 0; i < entity.purchase_info.provenance_names.size(); i++) {
                        locationNameText.append(entity.purchase_info.provenance_names.get(i));
                        if (i != entity.purchase_info.provenance_names.size() - 1) {
                            locationNameText.append("\n");
                        }
                    }
                }
            }
            locationText.setText(locationNameText.toString());
            // With a description, the property summary from propertyToStr is put in front of it
            // when properties exist. Without a description, the text view is hidden if pictures or
            // video exist and cleared otherwise.
            boolean hasDescription = !TextUtils.isEmpty(entity.purchase_info.purchase_desc);
            boolean hasImages = (entity.purchase_info.purchase_pics != null && entity.purchase_info.purchase_pics.size() > 0)
                    || (entity.purchase_info.purchase_video != null && entity.purchase_info.purchase_video.size() > 0);
            List<PropertyItemEntity> info = entity.purchase_info.properties;
            if (hasDescription) {
                String params = info != null ? PublishProductEntity.propertyToStr(info) : null;
                descriptionText.setText(params == null ? entity.purchase_info.purchase_desc : params + entity.purchase_info.purchase_desc);
            } else if (hasImages) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setText("");
            }
            // The special-sale tip is shown only when the entity carries a special_sale object;
            // the link is checked again at click time.
            if (entity.purchase_info.special_sale != null) {
                specialSaleLayout.setVisibility(View.VISIBLE);
                specialSaleText.setVisibility(View.VISIBLE);
                specialSaleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/purchase/activity/PurchaseDetailActivity$3");
                        if (entity.purchase_info != null && entity.purchase_info.special_sale != null
                                && entity.purchase_info.special_sale.url != null && !TextUtils.isEmpty(entity.purchase_info.special_sale.url)) {
                            String url = entity.purchase_info.special_sale.url;
                            // URLs with this prefix go through YmtRouter to get an intent, and any
                            // routing or start failure is logged. Every other URL opens in the web
                            // page helper.
                            if (url.startsWith("ymtpage")) {
                                StatServiceUtil.reportEventSimple("advertisement_mainpage_banner");
                                try {
                                    Intent intent = YmtRouter.getIntent(url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/purchase/activity/PurchaseDetailActivity$3");
                                    e.printStackTrace();
                                }
                            } else {
                                PluginWorkHelper.jumpWebPage(url, "特卖会");
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                specialSaleText.setVisibility(View.GONE);
            }
            // onContactClick makes its own instrumentation enter and exit calls, so the lambda
            // needs no wrapper.
            contactButton.setOnClickListener((View v) -> onContactClick(entity, v));

            // Seller view shows the purchase id and the expected price, and turns the action
            // button into a finish-bidding control. The contact button is hidden because the
            // viewer owns the purchase.
            if (isSellerView) {
                purchaseIdText.setText(entity.purchase_info.purchase_id + "");
                if (entity.purchase_info.added_req != null) {
                    String expected_price_min = entity.purchase_info.added_req.expected_price_min;
                    String expected_price_max = entity.purchase_info.added_req.expected_price_max;
                    // The range is left blank only when both ends are empty; otherwise it is
                    // printed as min~max followed by the price unit.
                    if (TextUtils.isEmpty(expected_price_min) && TextUtils.isEmpty(expected_price_max)) {
                        expectedPriceText.setText("");
                    } else {
                        expectedPriceText.setText(expected_price_min + "~" + expected_price_max + StringUtil.getPriceUnit(entity.purchase_info.amount_unit));
                    }
                }

                actionButton.setBackgroundResource(R.drawable.selector_red_button);
                actionButton.setText(getString(R.string.finish_bid));
                // The finished marker and the finish button are shown only while purchase_status
                // is 1.
                finishBidView.setVisibility(entity.purchase_info.purchase_status == 1 ? View.VISIBLE : View.GONE);
                actionButton.setVisibility(entity.purchase_info.purchase_status == 1 ? View.VISIBLE : View.GONE);
                contactButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/purchase/activity/PurchaseDetailActivity$4");
                        // Despite its name, this listener is passed with the confirm-finish label
                        // and is the only path to finishBidding. The "positive" one below goes
                        // with the cancel label and only dismisses.
                        DialogInterface.OnClickListener mOnNegativeClick = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finishBidding();
                            }
                        };

                        DialogInterface.OnClickListener mOnPositiveClick = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        };

                        // Argument order is title, message, a false flag, cancel label with its
                        // listener, then confirm label with its listener.
                        PopupViewManager.getInstance().showConfirmDialog(PurchaseDetailActivity.this, getString(R.string.tip),
                                getString(R.string.purchase_finish), false, getString(R.string.cancel), mOnPositiveClick, getString(R.string.confirm_finish), mOnNegativeClick);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Bidder view always shows the contact button; the bid button appears only while
                // purchase_status is 1.
                contactButton.setVisibility(View.VISIBLE);
                if (entity.purchase_info.purchase_status == 1) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundColor(0xFFFF7901);
                    actionButton.setText(getString(R.string.go_submit));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(view);
                            LocalLog.log(view, "com/cyrotec/app/mass/purchase/activity/PurchaseDetailActivity$5");
                            if (!isSellerView) {
                                StatServiceUtil.trackEventFullCompat("purchase_detail", "click", "go_to_bid", "", "");
                                if (entity == null) {
                                    NBSActionInstrumentation.onClickEventExit();
                                    return;
                                }
                                // sourcePage picks the code sent to bid creation: SOURCE_MARKET
                                // gives "11", SOURCE_BID_LIST gives "10", and anything else gives
                                // "12". For example, sourcePage 3 gives "11".
                                final String bid_type = sourcePage == SOURCE_MARKET ? "11" : (sourcePage == SOURCE_BID_LIST ? "10" : "12");
                                // Bid creation opens only after this server check passes, and the
                                // purchase id is sent as text.
                                final PurchaseBidApi.CheckPageActionRequest request = new PurchaseBidApi.CheckPageActionRequest("1", purchaseId + "");
                                api.fetch(request, new APICallback() {
                                    @Override
                                    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                                        // On success, bid creation starts with REQUEST_CODE_BID,
                                        // and null buyer or product fields are replaced by empty
                                        // strings. A failed check is only tracked; the user sees
                                        // nothing.
                                        if (iapiResponse != null && !iapiResponse.isStatusError()) {
                                            StatServiceUtil.trackEventFullCompat("purchase_detail", "click", "go_to_bid_success", "", "");
                                            if (entity.buyer_info != null && entity.purchase_info != null) {
                                                String buyer_avatar = entity.buyer_info.buyer_avatar == null ? "" : entity.buyer_info.buyer_avatar;
                                                String buyer_name = entity.buyer_info.buyer_name == null ? "" : entity.buyer_info.buyer_name;
                                                String locationName = entity.buyer_info.current_location == null ? "" : entity.buyer_info.current_location;
                                                String productName = entity.purchase_info.purchase_product == null ? "" : entity.purchase_info.purchase_product;
                                                PluginWorkHelper.goBidCreate(buyer_avatar, buyer_name,
                                                        locationName, productName, entity.purchase_info.amount_unit + "",
                                                        String.valueOf(purchaseId), entity.purchase_info.product_id + "",
                                                        entity.purchase_info.product_name + "", bid_type, REQUEST_CODE_BID);
                                            }
                                        } else {
                                            StatServiceUtil.trackEventFullCompat("purchase_detail", "click", "go_to_bid_failure", "", "");
                                        }
                                    }
                                });
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        }
    }

    // Sends the finish request for purchaseId while a progress dialog is showing. Only
    // completedResponse does work; receivedResponse is an empty hook.
    private void finishBidding() {
        showProgressDialog();
        final PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest request = new PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest(purchaseId);
        api.fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse response) {
                dismissProgressDialog();
                // Responses that belong to a different request object are ignored after the dialog
                // is dismissed.
                if (request == iapiRequest) {
                    if (response.success) {
                        PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse data = (PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse) response.responseData;
                        // Only status 0 disables the button, greys it and changes its label. Any
                        // other status, or a failed response, leaves the button unchanged without
                        // a message.
                        if (data != null && data.getStatus() == 0) {
                            actionButton.setEnabled(false);
                            actionButton.setBackgroundResource(R.drawable.selector_grey_button);
                            actionButton.setText(getString(R.string.bid_finished));
                        }
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse response) {

            }
        });
    }


    // Builds the grid items with videos first, each using its preview image plus its video URL,
    // then plain pictures in their given order. A null list counts as empty, and the grid is
    // hidden when there is nothing to show.
    private void showPictures(ArrayList<String> picUrls, ArrayList<VideoPicPreviewEntity> videos, GridView picturesGrid) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        ArrayList<SupplyDetailImageAdapter.PicturePreview> previews = new ArrayList<>();
        for (VideoPicPreviewEntity videoPicPreviewEntity : videos) {
            SupplyDetailImageAdapter.PicturePreview picturePreview = new SupplyDetailImageAdapter.PicturePreview();
            picturePreview.setImageUrl(videoPicPreviewEntity.getPre_url());
            picturePreview.setVideoUrl(videoPicPreviewEntity.getV_url());
            previews.add(picturePreview);
        }

        if (picUrls != null) {
            for (int i = 0; i < picUrls.size(); i++) {
                SupplyDetailImageAdapter.PicturePreview picturePreview = new SupplyDetailImageAdapter.PicturePreview();
                picturePreview.setImageUrl(picUrls.get(i));
                previews.add(picturePreview);
            }
        }

        if (previews.size() == 0) {
            picturesGrid.setVisibility(View.GONE);
        } else {
            picturesGrid.setVisibility(View.VISIBLE);
            picturesGrid.setAdapter(new SupplyDetailImageAdapter(this, previews, ""));
        }
    }

    // Static error step of the contact chain; it closes the progress dialog opened in
    // onContactClick and shows a generic retry toast.
    private static void onContactError(Throwable err) {
        DialogHelper.dismissProgressDialog();

        ToastUtil.show("服务暂不可用, 请稍后重试 !");
    }

    // Runs on the main thread after the contact check. It always closes the progress dialog, stops
    // silently on a status error, and otherwise starts the call transfer with this page's tag, the
    // purchase id and the buyer's numeric customer id.
    private void onContactChecked(BidPurchaseEntity entity, PurchaseAndBidV5Api.ConstactCheckResponse response) {
        DialogHelper.dismissProgressDialog();

        if (response.isStatusError()) {
            return;
        }
        if (entity.buyer_info != null && entity.buyer_info.buyer_customer_id != null) {
            CallTransferManager.getInstance().call400(this, "purchase_detail", purchaseId + "", Long.parseLong(entity.buyer_info.buyer_customer_id));
        }
    }

    // Shows a progress dialog and sends the contact check through the reactive API. Either
    // onContactError or onContactChecked closes the dialog.
    private void onContactClick(BidPurchaseEntity entity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        DialogHelper.showProgressDialog(this);

        // doOnError sits before observeOn, so it runs on the thread the error is emitted on; only
        // the success handler is moved to the main thread.
        rxAPI.fetch(new PurchaseAndBidV5Api.ConstactCheckRequest(purchaseId))
                .doOnError(err -> onContactError(err))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    onContactChecked(entity, res);
                });
        NBSActionInstrumentation.onClickEventExit();

    }

    // Loads the purchase detail behind a progress dialog and binds it. The dialog is dismissed on
    // every completed response, including failures, which leave the page as initView set it.
    private void getData() {
        showProgressDialog();
        final PurchaseBidApi.BidPurchaseDetailRequest request = new PurchaseBidApi.BidPurchaseDetailRequest(purchaseId);
        api.fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse response) {
                dismissProgressDialog();
                // A response for a different request object is ignored.
                if (request == iapiRequest) {
                    if (response.success) {
                        PurchaseBidApi.BidPurchaseDetailResponse data = (PurchaseBidApi.BidPurchaseDetailResponse) response.responseData;
                        if (data != null && !data.isStatusError()) {
                            // A null result leaves every field with its layout default.
                            if (data.result != null) {
                                if (!isSellerView) {
                                    //只有在非卖家视角下才是采购列表需要竞价的视角，需要展示采购人信息
                                    bindBuyerInfo(data.result);
                                }
                                bindPurchaseInfo(data.result);
                            }
                        }
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse response) {

            }
        });
    }

    // Looks up all views and applies the mode-specific visibility. It must run after
    // setContentView and after isSellerView is set. The action button starts hidden until
    // bindPurchaseInfo decides.
    private void initView() {

        productNameText = (TextView) findViewById(R.id.tv_product_name);
        amountText = (TextView) findViewById(R.id.tv_product_amount);
        locationText = (TextView) findViewById(R.id.tv_location);
        dateRangeText = (TextView) findViewById(R.id.tv_date_range);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        // The grid is cast to ExpandableHeightGridView, so the layout must declare that view type
        // for this id.
        picturesGrid = (ExpandableHeightGridView) findViewById(R.id.img_pictures);
        actionButton = (Button) findViewById(R.id.btn_submit_bid);
        actionButton.setVisibility(View.GONE);

        specialSaleLayout = (RelativeLayout) findViewById(R.id.rl_layout_special_tip);
        bidActionLayout = (RelativeLayout) findViewById(R.id.layout_bid);
        userTypeLayout = (RelativeLayout) findViewById(R.id.layout_user_type);
        userTypeView = (UserTypeViewV5) findViewById(R.id.user_type_view);

        specialSaleText = (TextView) findViewById(R.id.tv_special_tip);
        buyerNameText = (TextView) findViewById(R.id.tv_buyer_name);
        buyerLocationText = (TextView) findViewById(R.id.tv_buyer_location);
        distanceText = (TextView) findViewById(R.id.tv_buyer_distance);
        recentPurchaseText = (TextView) findViewById(R.id.tv_buyer_recent_purchase);
        buyerAvatarImage = (ImageView) findViewById(R.id.iv_buyer_avatar);
        ownerLayout = (LinearLayout) findViewById(R.id.ll_owner_view);

        LinearLayout sellerView = (LinearLayout) findViewById(R.id.ll_seller_view);
        View sellerBlock = findViewById(R.id.v_product_block);
        View sellerBottomBlock = findViewById(R.id.v_actionbar_block);

        purchaseIdText = (TextView) findViewById(R.id.tv_purchase_id);
        expectedPriceText = (TextView) findViewById(R.id.tv_expected_price);
        bottomBar = findViewById(R.id.ll_action_bar);
        finishBidView = findViewById(R.id.tv_finished);

        contactButton = (Button) findViewById(R.id.btn_contact);

        // Seller view hides the special-sale tip, the bid area, the bottom bar and the title bar's
        // right button, and shows the owner and seller blocks.
        if (isSellerView) {
            specialSaleLayout.setVisibility(View.GONE);
            bidActionLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            ownerLayout.setVisibility(View.VISIBLE);
            sellerView.setVisibility(View.VISIBLE);
            sellerBlock.setVisibility(View.VISIBLE);
            sellerBottomBlock.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.GONE);
            getRightBtn().setVisibility(View.GONE);
        } else {
            // specialSaleLayout is left as the layout declares it; bindPurchaseInfo makes it
            // visible when a special sale exists.
            bidActionLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            ownerLayout.setVisibility(View.GONE);
            sellerView.setVisibility(View.GONE);
            sellerBlock.setVisibility(View.GONE);
            sellerBottomBlock.setVisibility(View.GONE);
            contactButton.setVisibility(View.VISIBLE);
        }


    }

    // Reports each touch to the instrumentation before normal dispatch, and the return value of
    // super is kept unchanged.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    // For request 1215, a RESULT_OK result whose "key_has_verified" extra is true triggers the
    // data fetch; any other outcome closes the page. For REQUEST_CODE_BID, only RESULT_OK closes
    // the page.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 1215) {
            if (resultCode == RESULT_OK && result.getBooleanExtra("key_has_verified", false)) {
                getData();
            } else {
                //验证不成功，关闭页面
                finish();
            }
        } else if (requestCode == REQUEST_CODE_BID) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    // Parses the extras, builds the views, then fetches data unless the phone-verification helper
    // reports true. Instrumentation begin and end calls wrap the whole method.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail);
        setTitleText("要货详情");

        // If the id or source fails to parse, a toast is shown and finish is called. finish only
        // schedules the close, so initView and the verification check still run, with purchaseId
        // possibly 0.
        try {
            purchaseId = Long.parseLong(getIntent().getStringExtra("id"));
            String tmpSource = getIntent().getStringExtra("source_page");
            if (TextUtils.isEmpty(tmpSource)) {
                sourcePage = 2;
            } else {
                sourcePage = Integer.parseInt(tmpSource);
            }
            // Only source 1 (SOURCE_SELLER) turns on the seller view; the empty-extra default of 2
            // never does.
            isSellerView = sourcePage == 1;
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/mass/purchase/activity/PurchaseDetailActivity");
            ToastUtil.showInCenter("采购ID错误！");
            finish();
        }

        initView();

        // When the helper returns true, the fetch is left to onActivityResult; when it returns
        // false, data is loaded right away.
        boolean isNotVerifyMobile = PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
        if (!isNotVerifyMobile) {
            getData();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // Adds nothing beyond the superclass; any requests still in flight are not cancelled here.
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Records the key code for instrumentation and keeps the superclass's handling and return
    // value.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    // onRestart, onResume, onStart and onStop only surround the superclass call with
    // instrumentation hooks and change no page state.
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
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
}
