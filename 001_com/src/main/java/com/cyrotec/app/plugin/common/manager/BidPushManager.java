/*
 * Shows a bid popup for a purchase that arrives by push. showBidDialog sends a broadcast carrying
 * the purchase id and push message id. The singleton's receiver, registered by
 * registBidPushReceiver, checks that a phone number is bound and fetches the purchase detail. It
 * then inflates and binds the popup layout and shows it over the current activity, replacing any
 * popup already showing. The view fields and pushMessageId are instance state that each push
 * overwrites. The bid button marks the push message read on a worker thread.
 * unregistBidPushReceiver unregisters, dismisses a visible popup whose activity is still alive,
 * and drops every view reference.
 */
package com.cyrotec.app.plugin.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.BidApi;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.manager.NewUnreadNotificationAlertManager;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;

/**
 * 询价推送弹窗
 */
@SuppressLint("InstanceBigObject")
public class BidPushManager {

    /**
     * The same action string builds the broadcast in showBidDialog and the filter in
     * registBidPushReceiver, so both must stay equal.
     */
    public static final String INTENT_ACTION_BID_PUSH_RECEIVE = "BID_PUSH_RECEIVE";
    public static final String EXTRA_PURCHASE_ID = "purchase_id";
    public static final String EXTRA_PUSH_MESSAGE_ID = "push_message_id";

    @Nullable
    private AlertDialog dialog;
    @Nullable
    private ImageView avatarView;
    @Nullable
    private ImageView closeIconView;
    @Nullable
    private ImageView specialSaleIconView;
    @Nullable
    private TextView productNameView;
    @Nullable
    private TextView buyerNameView;
    @Nullable
    private TextView amountView;
    @Nullable
    private TextView bidButtonView;
    @Nullable
    private TextView distanceView;

    /**
     * 交易笔数
     */
    @Nullable
    private TextView purchaseCountView;
    /**
     * 所在地
     */
    @Nullable
    private TextView locationView;
    /**
     * 身份
     */
    @Nullable
    private TextView identityView;
    @Nullable
    private UserTypeViewV5 userTypeView;
    @Nullable
    private Button cancelButton;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile BidPushManager instance;

    @Nullable
    private String pushMessageId;

    private BidPushManager() {
    }

    public static BidPushManager getInstance() {
        if (instance == null) {
            synchronized (BidPushManager.class) {
                if (instance == null) {
                    instance = new BidPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Kept in a field because unregisterReceiver needs the same receiver object that was
     * registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (INTENT_ACTION_BID_PUSH_RECEIVE.equals(intent.getAction())) {
                // Without a bound phone number the push is ignored before its extras are read.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    return;
                }

                // A missing purchase extra defaults to 0 and is treated as no purchase; the
                // message id is stored before that check.
                int purchaseId = intent.getIntExtra(EXTRA_PURCHASE_ID, 0);
                pushMessageId = intent.getStringExtra(EXTRA_PUSH_MESSAGE_ID);

                if (purchaseId == 0) {
                    return;
                }
                //拉取询价数据
                API.fetchWithCallback(new BidApi.BidPurchaseDetailRequest(purchaseId), new APICallback<BidApi.BidPurchaseDetailResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, BidApi.BidPurchaseDetailResponse response) {
                        // On a status error nothing is shown and any earlier popup stays as it is.
                        if (!response.isStatusError()) {
                            final View contentView = LayoutInflater.from(context).inflate(R.layout.yl_bid_dialog, null);
                            // Binding overwrites the view fields before the old dialog is
                            // dismissed, so those fields now point into the new layout.
                            bindDialogViews(contentView, response.result, BaseYMTApp.getInstance());

                            // Only one popup is tracked; the old one is dismissed before the
                            // dialog field is pointed at the new one.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            //关闭dialog按钮监听
                            dialog = new AlertDialog.Builder(BaseYMTApp.getInstance().getCurrentActivity()).create();

                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Returning true consumes the back key, so back never closes
                                    // the popup; only the cancel button, close icon and bid button
                                    // dismiss it.
                                    return keyCode == KeyEvent.KEYCODE_BACK;
                                }
                            });
                            // The content is set after show so it replaces the alert's built-in
                            // layout at full width; any failure here is logged, and the stack
                            // trace is printed only in debug mode.
                            try {
                                //显示
                                dialog.show();
                                //设置宽度
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                                dialog.setContentView(contentView);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/BidPushManager$1$1");
                                if (BaseYMTApp.getInstance().isDebugMode()) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, "");
            }
        }
    };

    /**
     * Should be paired with unregistBidPushReceiver using the same context.
     */
    public void registBidPushReceiver(Context context) {
        context.registerReceiver(receiver, new IntentFilter(INTENT_ACTION_BID_PUSH_RECEIVE));
    }

    @SuppressLint("StringFormatMatches")
    private void bindDialogViews(View view, BidPurchaseEntity bidPurchaseEntity, Context context) {
        avatarView = (ImageView) view.findViewById(R.id.iv_user_img);
        productNameView = (TextView) view.findViewById(R.id.tv_product);
        buyerNameView = (TextView) view.findViewById(R.id.tv_buyer_name);
        amountView = (TextView) view.findViewById(R.id.tv_amount);
        bidButtonView = (TextView) view.findViewById(R.id.tv_bid_button);
        distanceView = (TextView) view.findViewById(R.id.tv_distance);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        userTypeView = (UserTypeViewV5) view.findViewById(R.id.uv_user_type);
        closeIconView = view.findViewById(R.id.iv_close_img);
        identityView = view.findViewById(R.id.tv_user_category);
        purchaseCountView = view.findViewById(R.id.tv_amount1);
        locationView = view.findViewById(R.id.tv_location);
        specialSaleIconView = view.findViewById(R.id.iv_special_sale);

        // The avatar is loaded only when a current activity exists.
        if (BaseYMTApp.getInstance().getCurrentActivity() != null)
            ImageLoadManager.loadAvatar(BaseYMTApp.getInstance().getCurrentActivity(), bidPurchaseEntity.buyer_info.buyer_avatar, avatarView, R.drawable.yl_default_avatar_4_0, R.drawable.yl_default_avatar_4_0);

        productNameView.setText(bidPurchaseEntity.purchase_info.popup_product_name);
        buyerNameView.setText(bidPurchaseEntity.buyer_info.buyer_name);

        // A non-numeric buyer id is logged and leaves customerId at 0.
        long customerId = 0l;
        try {
            customerId = Long.parseLong(bidPurchaseEntity.buyer_info.buyer_customer_id);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/BidPushManager");
            e.printStackTrace();
        }
        userTypeView.setEnabled(false);
        userTypeView.setInfo(bidPurchaseEntity.buyer_info.buyer_type, 1, customerId);
        String unit = (StringUtil.getUnit(bidPurchaseEntity.purchase_info.amount_unit));
        // Formats amount, unit and spec into one argument, e.g. amount 100 with unit text u and
        // spec s gives "100u s".
        amountView.setText(BaseYMTApp.getInstance().getString(R.string.yl_purchase_nearby_1,bidPurchaseEntity.purchase_info.amount+unit+" "+ bidPurchaseEntity.purchase_info.purchase_spec));

        // The distance row is hidden when the server sends no distance.
        if (!TextUtils.isEmpty(bidPurchaseEntity.buyer_info.distance)) {
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(Html.fromHtml(BaseYMTApp.getInstance().getString(R.string.yl_purchase_nearby_9,bidPurchaseEntity.buyer_info.distance)));
        } else {
            distanceView.setVisibility(View.GONE);
        }

        String identityName = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(bidPurchaseEntity.buyer_info.identity_id);

        // With no identity name, the view is cleared and hidden.
        if (!TextUtils.isEmpty(identityName)) {
            identityView.setText(identityName);
        } else {
            identityView.setText("");
            identityView.setVisibility(View.GONE);
        }

        purchaseCountView.setText(Html.fromHtml(BaseYMTApp.getInstance().getString(R.string.yl_purchase_nearby_11,bidPurchaseEntity.buyer_info.recent_purchase_count)));
        locationView.setText(BaseYMTApp.getInstance().getString(R.string.yl_product_detail_vary_4,bidPurchaseEntity.buyer_info.current_location));
        // The special-sale icon depends only on the field being non-null, not on its content.
        if (bidPurchaseEntity.purchase_info.special_sale != null) {
            specialSaleIconView.setVisibility(View.VISIBLE);
        } else {
            specialSaleIconView.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, hashCode() is the listener's own, so each button
                // debounces under its own key.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                // The enter/exit hooks bracket the handler; a debounced click returns before
                // either hook runs.
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/manager/BidPushManager$2");
                // Tracks the cancel click with the purchase id as a string.
                StatServiceUtil.trackEventFullCompat("bid_popup_click", "click", "cancle_button", bidPurchaseEntity.purchase_info.purchase_id + "", "");
                if (dialog != null) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bidButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/manager/BidPushManager$3");
                StatServiceUtil.trackEventFullCompat("bid_popup_click", "click", "bid_button", bidPurchaseEntity.purchase_info.purchase_id + "", "");
                // Opens the purchase detail before dismissing the popup.
                PluginWorkHelper.goPurchaseDetail(bidPurchaseEntity.purchase_info.purchase_id + "", "3");
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Marking the message read runs on a new-thread executor because it goes through
                // the message DAO.
                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("BidPushManager-setMsgRead") {
                    @Override
                    public void execute() {
                        markMessageRead();
                    }
                });

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/manager/BidPushManager$4");
                // Tracks the close-icon click, as the cancel button does, before dismissing.
                StatServiceUtil.trackEventFullCompat("bid_popup_click", "click", "cancle_icon", bidPurchaseEntity.purchase_info.purchase_id + "", "");
                if (dialog != null) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void showBidDialog(Context sendContext, int purchaseId, String pushMessageId) {
        // Only sends the broadcast; nothing is shown unless the receiver is registered.
        if (sendContext == null) {
            return;
        }

        Intent intent = new YMTIntent(INTENT_ACTION_BID_PUSH_RECEIVE);
        intent.putExtra(EXTRA_PURCHASE_ID, purchaseId);
        intent.putExtra(EXTRA_PUSH_MESSAGE_ID, pushMessageId);

        sendContext.sendBroadcast(intent);
    }

    public void unregistBidPushReceiver(Context context) {
        try {
            // Throws IllegalArgumentException when the receiver is not registered; that is logged
            // and cleanup still runs in finally.
            context.unregisterReceiver(receiver);
            if (dialog != null && dialog.isShowing()) {
                // The dialog's context wraps the activity it was built on; the popup is dismissed
                // only while that activity is neither finishing nor destroyed.
                ContextWrapper contextWrapper = (ContextWrapper) dialog.getContext();
                Context baseContext = contextWrapper.getBaseContext();
                if (baseContext instanceof Activity){
                    Activity activity = (Activity) baseContext;
                    if(!activity.isFinishing() && !activity.isDestroyed()){
                        dialog.dismiss();
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/BidPushManager");
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/BidPushManager");
            e.printStackTrace();
        } finally {
            // Runs on every path, so the singleton holds no dialog or views after this call, even
            // when unregistering failed.
            dialog = null;
            avatarView = null;
            closeIconView =  null;
            specialSaleIconView = null;
            productNameView = null;
            buyerNameView = null;
            amountView = null;
            bidButtonView = null;
            distanceView = null;

            purchaseCountView = null;
            locationView = null;
            identityView = null;
            userTypeView = null;
            cancelButton = null;
        }
    }

    private void markMessageRead() {
        // An empty or null message id skips all work.
        if (!TextUtils.isEmpty(pushMessageId)) {
            IPollingMsgDao polling = ImplFactory.create(IPollingMsgDao.class);

            polling.setHasReadByMsgId(pushMessageId);
            // After marking the message read, the topic's fresh unread count is posted on the main
            // thread so alerts show the new total; a message with no topic posts nothing.
            String topic = polling.getMessageTopicByMessageId(pushMessageId);
            if (!TextUtils.isEmpty(topic)) {
                int unreadMsgNum = polling.getUnreadMsgNumByTopic(topic);
                NewUnreadNotificationAlertManager.getInstance().postNotifyOnMainThread(topic, unreadMsgNum);
            }
        }
    }

}
