/*
 * Shows one refund of an order and the actions open to the current party. handleCreate parses the
 * ids and the viewer role from the launching intent, then initJoinPoints binds the views and keeps
 * the content hidden. handleResume runs getData, and its callback feeds the response to
 * showRefundDetail. That method fills the amounts, cause and media, then calls updateActionButtons
 * to pick buttons by refund status and role. The lifecycle and click overrides build AspectJ join
 * points and pass closures to EventHandler, and the work itself is written in the static handle
 * methods.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.adapter.RefundDetailPicsAndVideosAdapter;
import com.cyrotec.app.mass.order.api.PaymentApi;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.view.BuyerDisputesDialog;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID(value = "page_refund_detail")
@PageName(value = "退款单|退款详情界面")
public class RefundDetailActivity extends YMTOrderActivity implements View.OnClickListener {

    //买家
    public static final int TYPE_BUYER = 1;
    //卖家
    public static final int TYPE_SELLER = 2;


    /**
     * Parsed from the "order_id" string extra. It is set to -1 when parsing fails, which also
     * finishes the activity.
     */
    private long orderId;
    /**
     * Parsed from "refund_id" and set to -1 on a parse failure. This includes a missing extra,
     * since parseInt throws on null.
     */
    private int refundId;
    /**
     * True only when fromPage equals TYPE_BUYER. Any other value, such as 2 or the -1 fallback,
     * gets the seller layout and amounts.
     */
    private boolean isBuyer;
    private int fromPage;

    private LinearLayout layoutContainer;
    private LinearLayout layoutReasonImages;
    private LinearLayout layoutContract;
    private LinearLayout layoutHeader;

    private GridView gridReasonImages;

    private TextView refundAmtTipsText;
    private TextView tipText;
    private TextView orderIdText;
    private TextView orderAmtText;
    TextView refundCauseText;
    private TextView refundTotalText;
    private TextView refundTimeText;
    private TextView actionTipsText;//沟通提示

    private Button leftButton;
    private Button rightButton;

    private TextView chatButton;
    private TextView callButton;

    private int spacingPx30;

    /**
     * Media shown in the reason grid. It is handed to the adapter once in initJoinPoints, and
     * afterwards showRefundDetail clears and refills it in place.
     */
    private List<VideoPicPreviewEntity> videoPicEntities = new ArrayList<>();
    private RefundDetailPicsAndVideosAdapter picsAndVideosAdapter;


    /**
     * Counterparty id used for chat and calls. It falls back to 0 when the "object_id" extra
     * cannot be parsed.
     */
    long objectId;
    int orderStatus;
    String objectName, objectImage;


    /**
     * Looks up every view, writes the already parsed orderId into its label and hides the main
     * container until showRefundDetail makes it visible. It must run after orderId is parsed, or
     * the label would show 0. Only the small chat and call views get this activity as click
     * listener, which is why handleClick routes just those two ids.
     */
    private void initJoinPoints() {
        spacingPx30 = getResources().getDimensionPixelOffset(R.dimen.px_30);
        tipText = ((TextView) findViewById(R.id.tv_tip));
        orderIdText = ((TextView) findViewById(R.id.tv_order_id_values));
        orderIdText.setText("" + orderId);
        orderAmtText = ((TextView) findViewById(R.id.tv_order_amt_values));
        refundCauseText = ((TextView) findViewById(R.id.tv_refund_cause_values));
        refundTotalText = ((TextView) findViewById(R.id.tv_order_refund_amt_values));
        refundTimeText = ((TextView) findViewById(R.id.tv_refund_time));
        layoutContract = (LinearLayout) findViewById(R.id.ll_refund_detail_contract);

        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        chatButton = (TextView) findViewById(R.id.btn_chat_small);
        callButton = (TextView) findViewById(R.id.btn_call_small);

        layoutHeader = (LinearLayout) findViewById(R.id.ll_refund_header);

        refundAmtTipsText = (TextView) findViewById(R.id.tv_refund_amt_tips);
        layoutReasonImages = (LinearLayout) findViewById(R.id.ll_refund_detail_reason_img);
        gridReasonImages = (GridView) findViewById(R.id.gv_refund_reason_imgs);

        actionTipsText = (TextView) findViewById(R.id.tv_action_tips);

        layoutContainer = (LinearLayout) findViewById(R.id.ll_refund_container);
        layoutContainer.setVisibility(View.GONE);


        picsAndVideosAdapter = new RefundDetailPicsAndVideosAdapter(this, videoPicEntities);
        gridReasonImages = (GridView) findViewById(R.id.gv_refund_reason_imgs);
        gridReasonImages.setAdapter(picsAndVideosAdapter);

        callButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }


    /**
     * Shows the progress dialog, then fetches the detail for the current orderId and refundId. The
     * RefundDetailActivity$1 callback dismisses the dialog and either renders the result or
     * finishes. Because handleResume calls this, the data is fetched again each time that handler
     * runs.
     */
    public void getData() {
        showProgressDialog();
        YMTApp.getApiManager().fetch(new TransactionOrderApi.RefundDetailRequest(orderId, refundId), new RefundDetailActivity$1(this), "");
    }

    /**
     * Fills the page from one detail response, then shows the hidden container. Buyers see
     * refund_amt and sellers see refund_total minus refund_amt. Every amount is divided by 100 and
     * printed as a double: refund_total 5000 with refund_amt 1250 gives a buyer 12.5 and a seller
     * 37.5, while 1200 prints as 12.0.
     */
    private void showRefundDetail(TransactionOrderApi.RefundDetailResponse infoResponse) {
        String priceNotice;
        int refundAmt;

        if (isBuyer) {
            priceNotice = getResources().getString(R.string.refund_detail_price_notice_buyer);
            refundAmt = infoResponse.payload.refund_amt;
        } else {
            priceNotice = getResources().getString(R.string.refund_detail_price_notice_seller);
            refundAmt = infoResponse.payload.refund_total - infoResponse.payload.refund_amt;
        }
        orderAmtText.setText(1.0 * refundAmt / 100 + "");
        refundTotalText.setText(1.0 * infoResponse.payload.refund_total / 100 + "");
        // The price notice string resource is used as a format pattern. Its placeholder receives
        // the same divided amount text that orderAmtText shows.
        String priceNoticeString = String.format(priceNotice, 1.0 * refundAmt / 100 + "");

        // The grid is hidden only when there are no picture paths and no videos. Either kind alone
        // is enough to show it.
        if (TextUtils.isEmpty(infoResponse.payload.reason_img) && (infoResponse.payload.videos == null || infoResponse.payload.videos.size() == 0)) {
            gridReasonImages.setVisibility(View.GONE);
        } else {
            gridReasonImages.setVisibility(View.VISIBLE);

            // Only videos may be present, in which case there are no pictures to split
            String[] reasonImgs = TextUtils.isEmpty(infoResponse.payload.reason_img) ? null : infoResponse.payload.reason_img.split(",");
            // Cleared before refilling so a repeated fetch does not append the same media a second
            // time.
            videoPicEntities.clear();

            // Videos are added first with file type 1, then pictures with file type 0, so the grid
            // lists videos before pictures. Both kinds get url type 1.
            if (infoResponse.payload.videos != null) {
                for (VideoPicPreviewEntity videoPicPreviewEntity : infoResponse.payload.videos) {
                    videoPicPreviewEntity.setUrl_type(1);
                    videoPicPreviewEntity.setFile_type(1);
                    videoPicEntities.add(videoPicPreviewEntity);
                }
            }

            if (reasonImgs != null) {
                // Each comma-separated path becomes one picture entry whose preview and full URLs
                // are the same built address. For example, "a.jpg,b.jpg" yields two entries.
                for (String pic : reasonImgs) {
                    VideoPicPreviewEntity videoPicEntity = new VideoPicPreviewEntity();
                    videoPicEntity.setUrl_type(1);
                    videoPicEntity.setPre_url(buildImageUrl(pic));
                    videoPicEntity.setV_url(buildImageUrl(pic));
                    videoPicEntity.setFile_type(0);
                    videoPicEntities.add(videoPicEntity);
                }

            }

            picsAndVideosAdapter.notifyDataSetChanged();
        }


        refundAmtTipsText.setText(priceNoticeString);

        // Each full-width percent sign in the cause text becomes a line break, so "A％B" is shown
        // on two lines.
        String refundCause = infoResponse.payload.refund_cause.replaceAll("％", "\n");
        refundCauseText.setText(refundCause);
        refundTimeText.setText(infoResponse.payload.refund_time);
        tipText.setText(infoResponse.payload.status_text);

        // The raw amounts, picture paths and the refilled media list are passed on so the status
        // 501 resubmit listener receives them.
        updateActionButtons(infoResponse.payload.has_dispute_btn, infoResponse.payload.need_pay, infoResponse.payload.old_bank_card_id, infoResponse.payload.refund_status, infoResponse.payload.refund_amt, infoResponse.payload.refund_total, orderId, infoResponse.payload.reason_img, videoPicEntities);
        layoutContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Chooses the header colour, the contact block and the two bottom buttons from the refund
     * status and isBuyer. The contact block is hidden first so a layout from an earlier response
     * does not linger when the status changes. Statuses other than 100, 500 and 501 hide both
     * buttons.
     */
    private void updateActionButtons(int hasDisputeBtn, int needPay, final long oldBankCardId, int status, final int refundAmt, final int refundTotal, final long orderId, final String reasonImg, final List<VideoPicPreviewEntity> videoPicEntities) {
        layoutContract.setVisibility(View.GONE);
        switch (status) {
            case 100:
                layoutHeader.setBackgroundColor(getResources().getColor(R.color.color_00ac8b));

                // Buyer at status 100: the tip text is shown and both buttons are labelled for
                // reaching the seller, left for chatting and right for calling.
                if (isBuyer) {//买家
                    layoutContract.setVisibility(View.GONE);
                    actionTipsText.setText("与卖家沟通↓");
                    actionTipsText.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setOnClickListener(new RefundDetailActivity$2(this));
                    leftButton.setText("聊一聊");
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("打电话");
                    rightButton.setOnClickListener(new RefundDetailActivity$3(this));
                } else {
                    // Seller at status 100: the contact block is shown, the tip text is hidden,
                    // and the buttons are labelled to reject and agree to the refund.
                    layoutContract.setVisibility(View.VISIBLE);
                    actionTipsText.setVisibility(View.GONE);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText("拒绝退款");
                    leftButton.setOnClickListener(new RefundDetailActivity$4(this));

                    rightButton.setText("同意退款");
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new RefundDetailActivity$5(this));
                }
                break;
            case 500:
                layoutHeader.setBackgroundColor(getResources().getColor(R.color.color_00ac8b));

                if (isBuyer) {//买家
                    // At status 500 the buyer's complaint button gets text and a listener but
                    // stays hidden. Only the right button can appear, and only when needPay is 2.
                    // Its listener is set either way.
                    leftButton.setText("我要投诉");
                    leftButton.setVisibility(View.GONE);
                    leftButton.setOnClickListener(new RefundDetailActivity$6(this, orderId));
                    if (needPay == 2) {
                        rightButton.setText("我要收款");
                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        rightButton.setVisibility(View.GONE);
                    }
                    rightButton.setOnClickListener(new RefundDetailActivity$7(this, refundAmt, orderId, oldBankCardId));
                } else {//卖家
                    leftButton.setVisibility(View.GONE);
                    if (needPay == 2) {
                        rightButton.setText("我要收款");
                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        rightButton.setVisibility(View.GONE);
                    }
                    rightButton.setOnClickListener(new RefundDetailActivity$8(this, refundAmt, orderId, oldBankCardId));
                }
                break;
            case 501:
                layoutHeader.setBackgroundColor(getResources().getColor(R.color.color_ff7901));

                if (isBuyer) {//买家
                    layoutContract.setVisibility(View.VISIBLE);
                    // For a buyer at status 501 the left button depends on hasDisputeBtn. A value
                    // of 2 gives the complaint button. Any other value gives the orange outlined
                    // button asking for platform intervention.
                    if (hasDisputeBtn == 2) {
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setText("我要投诉");
                        leftButton.setOnClickListener(new RefundDetailActivity$10(this, orderId));
                    } else {
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setText("有纠纷，申请示例平台介入");
                        leftButton.setTextColor(getResources().getColor(R.color.color_orange));

                        // View.setBackground exists from API level 16. Older devices use the
                        // deprecated setBackgroundDrawable with the same drawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            leftButton.setBackground(getResources().getDrawable(R.drawable.bg_blank_with_orange_corners_selector));
                        } else {
                            leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blank_with_orange_corners_selector));
                        }
                        leftButton.setOnClickListener(new RefundDetailActivity$9(this));
                    }
                    rightButton.setText("再次申请");
                    rightButton.setVisibility(View.VISIBLE);
                    // The resubmit listener receives refundAmt, refundTotal, orderId, the raw
                    // picture paths and the media list that showRefundDetail refills on each
                    // fetch.
                    rightButton.setOnClickListener(new RefundDetailActivity$11(this, refundAmt, refundTotal, orderId, reasonImg, videoPicEntities));
                } else {//卖家
                    // Sellers get no buttons at status 501.
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                }
                break;
            default:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reports the call to the call transfer manager with the "refund_detail" source, the refund id
     * as text and the counterparty objectId. That id is 0 if its extra was unparsable.
     */
    final void callCounterparty() {//打电话
        OrderApp.getInstance().getCallTransferManager().notifyServer(getActivity(), "refund_detail", refundId + "", objectId);
    }

    /**
     * Opens chat with the counterparty. The two branches differ only in the source tag, chosen by
     * isBuyer, and both send orderId as text.
     */
    final void chatWithCounterparty() {//聊天
        if (isBuyer) {
            PluginWorkHelper.goIM(objectId + "", "0", objectName, objectImage, "daingdan_purchase", orderId + "");
        } else {
            PluginWorkHelper.goIM(objectId + "", "0", objectName, objectImage, "daingdan_supply", orderId + "");
        }
    }


    /**
     * The confirm listener is attached after the dialog is shown and is given the dialog itself.
     */
    final void showDisputeDialog() {//弹出确定投诉判断框，
        BuyerDisputesDialog dialog = new BuyerDisputesDialog(RefundDetailActivity.this);
        dialog.show();
        dialog.setConfirmListener(new RefundDetailActivity$12(this, dialog));
    }

    /**
     * Asks for confirmation in a dialog attached to the application's current activity rather than
     * to this instance. The cancel and confirm buttons get separate listeners.
     */
    final void confirmAgreeRefund() {
        OrderApp.getInstance().getPopUpViewManager().showConfirmDialog(OrderApp.getInstance().getCurrentActivity(), "您确认要同意退款吗？", "", false, "取消", new RefundDetailActivity$13(this), "同意退款",
                new RefundDetailActivity$14(this)
        );
    }


    final void confirmRejectRefund() {
        OrderApp.getInstance().getPopUpViewManager().showConfirmDialog(OrderApp.getInstance().getCurrentActivity(), "您确认要拒绝退款吗？", "", false, "取消", new RefundDetailActivity$15(this), "拒绝退款", new RefundDetailActivity$16(this));
    }

    /**
     * Shows the progress dialog and records a "disputes" stat event before sending the complaint
     * request for orderId. The RefundDetailActivity$17 callback receives the reply.
     */
    final void submitDispute() {//提交投诉
        showProgressDialog();
        StatServiceUtil.trackEventV5("refund_detail", "action", "disputes", "", "");
        YMTApp.getApiManager().fetch(new TransactionOrderApi.BuyerDisputesRequest(orderId), new RefundDetailActivity$17(this), "");
    }

    /**
     * The agree and reject requests share the BasePayRequest<RefundActionResponse> type, so one
     * fetch call serves both. Only the stat label and the request class differ, and the callback
     * is told which choice was sent.
     */
    void submitRefundAction(boolean agree) {//提交审核结果
        showProgressDialog();
        PaymentApi.BasePayRequest<TransactionOrderApi.RefundActionResponse> apiRequest;
        if (agree) {
            StatServiceUtil.trackEventV5("refund_detail", "action", "agree", "", "");
            apiRequest = new TransactionOrderApi.RefundAgreeRequest(orderId, refundId);
        } else {
            StatServiceUtil.trackEventV5("refund_detail", "action", "reject", "", "");
            apiRequest = new TransactionOrderApi.RefundRejectRequest(orderId, refundId);
        }

        YMTApp.getApiManager().fetch(apiRequest, new RefundDetailActivity$18(this, agree), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the launch intent with every id passed as a string and parsed back in handleCreate. A
     * value like "abc" for order_id or refund_id makes the page toast and finish, while a bad
     * from_page only turns it into the seller view. The keys must match those read in handleCreate
     * and handleNewIntent.
     */
    public static Intent getIntent2Me(final Context context, final String orderId, final String refundId, final String fromPage, String objectId, String objectName, String objectImage, int orderStatus) {
        Intent intent = newIntent(RefundDetailActivity.class);
        intent.putExtra("from_page", fromPage);
        intent.putExtra("order_id", orderId);
        intent.putExtra("refund_id", refundId);
        intent.putExtra("object_id", objectId);
        intent.putExtra("object_name", objectName);
        intent.putExtra("object_img", objectImage);
        intent.putExtra("order_status", orderStatus);
        return intent;
    }

    /**
     * 构造后台图片地址
     */
    private String buildImageUrl(String baseUrl) {
        // Only paths starting with "app" get the configured image host prefix. "app/x.jpg" becomes
        // that prefix followed by "app/x.jpg", while "http/x.jpg" is returned unchanged.
        return baseUrl.startsWith("app") ? OrderApp.getInstance().getString(R.string.publish_supply_img_url_header) + baseUrl : baseUrl;
    }

    static {
        // Runs when the class is initialised, so the static join point parts exist before any
        // lifecycle or click override passes them to Factory.makeJP.
        initJoinPoints4();
    }

    /**
     * Creates one AspectJ static join point part per advised spot. These cover the exception
     * handlers around each id parse and the executions of onNewIntent, onCreate, onResume and
     * onClick. Each parse failure site gets its own part.
     */
    private static void initJoinPoints4() {
        Factory factory = new Factory("RefundDetailActivity.java",
                RefundDetailActivity.class);
        pointCatchRefundIdInIntent = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.RefundDetailActivity", "java.lang.Exception", "e"), 87);
        pointCatchOrderIdInIntent = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.RefundDetailActivity", "java.lang.Exception", "e"), 95);
        pointOnNewIntent = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onNewIntent", "com.cyrotec.app.mass.order.activity.RefundDetailActivity", "android.content.Intent", "intent", "", "void"), 82);
        pointCatchFromPage = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.RefundDetailActivity", "java.lang.Exception", "e"), 117);
        pointCatchOrderId = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.RefundDetailActivity", "java.lang.Exception", "e"), 123);
        pointCatchObjectId = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.RefundDetailActivity", "java.lang.Exception", "e"), 132);
        pointCatchRefundId = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.RefundDetailActivity", "java.lang.Exception", "e"), 141);
        pointOnCreate = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.RefundDetailActivity", "android.os.Bundle", "bundle", "", "void"), 104);
        pointOnResume = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.order.activity.RefundDetailActivity", "", "", "", "void"), 558);
        pointOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity", "android.view.View", "v", "", "void"), 590);
    }

    // Lets the detail callback reach the private display method
    static void dispatchRefundDetail(RefundDetailActivity _this, TransactionOrderApi.RefundDetailResponse response) {
        _this.showRefundDetail(response);
    }

    // Lets the confirm listeners reach the private submit method
    static void dispatchRefundAction(RefundDetailActivity _this, boolean agree) {
        _this.submitRefundAction(agree);
    }

    /**
     * Re-reads refund_id and order_id from a newly delivered intent after the super call.
     * from_page, object_id and the names are not reread, so the role and counterparty stay as set
     * at creation. A failed parse reports the exception, stores -1, shows a toast and finishes. A
     * null intent leaves the fields unchanged.
     */
    static final void handleNewIntent(RefundDetailActivity _this, Intent intent, JoinPoint thisJoinPoint) {
        _this.callSuperOnNewIntent(intent);
        if (intent != null) {
            String refund_id = intent.getStringExtra("refund_id");
            try {
                _this.refundId = Integer.parseInt(refund_id);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(pointCatchRefundIdInIntent, _this, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                _this.refundId = -1;
                ToastUtil.showInCenter("退款订单号错误");
                _this.finish();
            }

            String order_id = intent.getStringExtra("order_id");

            try {
                _this.orderId = Long.parseLong(order_id);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(pointCatchOrderIdInIntent, _this, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                _this.orderId = -1;
                ToastUtil.showInCenter("订单号错误");
                _this.finish();
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Only builds a join point and passes a closure holding this, the intent and that join
        // point to EventHandler.onPageEvent. The intent handling is written in handleNewIntent.
        JoinPoint joinPoint = Factory.makeJP(pointOnNewIntent, this, this, intent);
        EventHandler.aspectOf().onPageEvent(new RefundDetailActivity$AjcClosure1(new Object[]{this, intent, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs the super call, sets the layout and title, then reads the extras. Names and
     * order_status are read before the extras check. An unparsable from_page becomes -1 and
     * object_id becomes 0 without closing the page, while a bad order or refund id shows a toast
     * and finishes. isBuyer is set only inside the extras branch, so with no extras it stays
     * false. initJoinPoints runs last because it needs the parsed orderId.
     */
    static final void handleCreate(RefundDetailActivity _this, Bundle savedInstanceState, JoinPoint thisJoinPoint) {
        _this.callSuperOnCreate(savedInstanceState);
        LogUtil.ld("" + _this.getTaskId());
        _this.setContentView(R.layout.activity_refund_detail_view);
        _this.setTitleText(_this.getStr(R.string.page_title_refund));
        _this.objectName = _this.getIntent().getStringExtra("object_name");
        _this.objectImage = _this.getIntent().getStringExtra("object_img");
        _this.orderStatus = _this.getIntent().getIntExtra("order_status", 0);
        if (_this.getIntent() != null && _this.getIntent().getExtras() != null) {
            String fromPageStr = _this.getIntent().getStringExtra("from_page");
            try {
                _this.fromPage = Integer.parseInt(fromPageStr);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(pointCatchFromPage, _this, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                _this.fromPage = -1;
            }

            String order_id = _this.getIntent().getStringExtra("order_id");

            try {
                _this.orderId = Long.parseLong(order_id);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(pointCatchOrderId, _this, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                _this.orderId = -1;
                ToastUtil.showInCenter("订单号错误");
                _this.finish();
            }


            String objectIdStr = _this.getIntent().getStringExtra("object_id");
            try {
                _this.objectId = Long.parseLong(objectIdStr);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(pointCatchObjectId, _this, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                _this.objectId = 0;
            }

            String refund_id = _this.getIntent().getStringExtra("refund_id");
            try {
                _this.refundId = Integer.parseInt(refund_id);
            } catch (Exception e) {//保护退款ID问题
                JoinPoint joinPoint = Factory.makeJP(pointCatchRefundId, _this, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                _this.refundId = -1;
                ToastUtil.showInCenter("退款订单号错误");
                _this.finish();
            }

            _this.isBuyer = _this.fromPage == TYPE_BUYER;
        }

        _this.initJoinPoints();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(pointOnCreate, this, this, savedInstanceState);
        EventHandler.aspectOf().onPageEvent(new RefundDetailActivity$AjcClosure3(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Calls the super onResume and then getData, so the refund is refetched and redrawn each time
     * this runs.
     */
    static final void handleResume(RefundDetailActivity _this, JoinPoint thisJoinPoint) {
        _this.callSuperOnResume();
        _this.getData();
    }

    @Override
    public void onResume() {
        // Like onCreate, this only builds the join point and hands a closure to
        // EventHandler.onPageEvent.
        JoinPoint joinPoint = Factory.makeJP(pointOnResume, this, this);
        EventHandler.aspectOf().onPageEvent(new RefundDetailActivity$AjcClosure5(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }


    /**
     * Routes clicks from the small chat and call views and ignores any other view id. The bottom
     * buttons are given their own listeners in updateActionButtons.
     */
    static final void handleClick(RefundDetailActivity _this, View v, JoinPoint thisJoinPoint) {
        switch (v.getId()) {
            case R.id.btn_chat_small:
                _this.chatWithCounterparty();
                break;
            case R.id.btn_call_small:
                _this.callCounterparty();
                break;
            default:
                break;
        }
    }

    /**
     * Passes a closure holding the activity, the view and the join point to
     * EventHandler.onInteractionEvent.
     */
    static final void handleInteraction(RefundDetailActivity _this, View v, JoinPoint thisJoinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$AjcClosure7(new Object[]{_this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Click handling goes through EventHandler.logClick with a closure. Any Throwable that
     * escapes, checked or not, is thrown again unchanged through rethrow.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointOnClick, this, this, v);
            EventHandler.aspectOf().logClick(new RefundDetailActivity$AjcClosure9(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as is. The RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) t;
    }

    /**
     * These bridges let the static handle methods, which receive the instance as _this and cannot
     * use super themselves, run the superclass lifecycle calls.
     */
    private void callSuperOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void callSuperOnResume() {
        super.onResume();
    }

    /**
     * The static fields have no initializers, so the values assigned by the earlier static block
     * through initJoinPoints4 are kept.
     */
    private static JoinPoint.StaticPart pointCatchRefundIdInIntent;

    private static JoinPoint.StaticPart pointCatchOrderIdInIntent;

    private static JoinPoint.StaticPart pointOnNewIntent;

    private static JoinPoint.StaticPart pointCatchFromPage;

    private static JoinPoint.StaticPart pointCatchOrderId;

    private static JoinPoint.StaticPart pointCatchObjectId;

    private static JoinPoint.StaticPart pointCatchRefundId;

    private static JoinPoint.StaticPart pointOnCreate;

    private static JoinPoint.StaticPart pointOnResume;

    private static JoinPoint.StaticPart pointOnClick;


}
