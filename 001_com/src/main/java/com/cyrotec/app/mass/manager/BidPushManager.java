/*
 * Singleton that turns bid push messages into a modal popup. A push handler calls
 * sendPushBroadcast, and the registered receiver catches that broadcast. The receiver ignores it
 * unless a phone number is bound, then fetches the purchase detail over the API and fills and
 * shows a dialog in the receiver's context. The dialog and its child views live in instance fields
 * shared across pushes, so a newer push dismisses the popup still on screen. unregisterReceiver
 * must follow registerReceiver on the same context; it dismisses any open dialog and drops the
 * stored views. The popup's buttons log stat events, open the purchase detail and mark the push
 * message read.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.PurchaseDetailActivity;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.push.manager.NewUnreadNotificationAlertManager;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.UserTypeViewV5;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * 竞价推送消息处理
 */
public class BidPushManager {

    /**
     * Created lazily by getInstance and shared for the life of the process.
     */
    private static BidPushManager instance = null;
    /**
     * The same action string is used to send the broadcast, to filter it and to re-check it in
     * onReceive.
     */
    public static final String ACTION_BID_PUSH_RECEIVE = "BID_PUSH_RECEIVE";//注册广播名
    /**
     * Int extra; 0, which is also the value when the extra is absent, means no detail is fetched.
     */
    public static final String PURCHASE_ID_EXTRA = "purchase_id";
    public static final String PUSH_MESSAGE_ID_EXTRA = "push_message_id";//推送消息id

    private ImageView avatarImage;
    private TextView productNameText;
    private TextView buyerNameText;
    private TextView specText;
    private TextView bidText;
    private TextView distanceText;
    private Button skipButton;
    private UserTypeViewV5 userTypeView;
    private ImageView cancelIcon;
    private TextView userTypeText;//买家身份
    private TextView buyerHistoryText;//历史采购次数
    private TextView purchasingLocText;//采购地点
    private ImageView specialSaleIcon;//特卖标识
    /**
     * Set from each received broadcast and read when the bid button is clicked, so a later push
     * replaces the id that an earlier popup would mark read.
     */
    String pushMessageId;
    /**
     * Only the most recent popup is tracked: it is dismissed before a new one is shown and nulled
     * on unregister.
     */
    AlertDialog dialog;

    /**
     * The same default avatar is shown while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.pop_up_default_avatar)
            .showImageForEmptyUri(R.drawable.pop_up_default_avatar)
            .showImageOnLoading(R.drawable.pop_up_default_avatar)
            .build();

    private BidPushManager() {
    }

    /**
     * 收到推送时发送广播
     *
     * @param context    上下文环境
     * @param purchaseId 竞价采购id,接口需要
     */
    public void sendPushBroadcast(Context context, int purchaseId, String messageId) {
        // Sent as a plain broadcast, so it reaches any receiver whose filter matches this action,
        // including the one added by registerReceiver.
        Intent intent = new Intent(ACTION_BID_PUSH_RECEIVE);
        intent.putExtra(PURCHASE_ID_EXTRA, purchaseId);
        intent.putExtra(PUSH_MESSAGE_ID_EXTRA, messageId);
        context.sendBroadcast(intent);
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
     * 注册广播
     */
    public void registerReceiver(Context context) {
        // Registers the single shared receiver object; it must later be unregistered on this same
        // context.
        context.registerReceiver(receiver, new IntentFilter(ACTION_BID_PUSH_RECEIVE));
    }

    /**
     * 注销广播
     */
    public void unregisterReceiver(Context context) {
        // Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
        // registered there; this call sits outside the try, so that exception reaches the caller.
        context.unregisterReceiver(receiver);
        try {
            if (dialog != null && dialog.isShowing()) {
                // Unwraps one level of the dialog's context to reach the hosting Activity. Dismiss
                // is attempted only while that activity is neither finishing nor destroyed, and a
                // failed cast lands in the generic catch.
                Context dialogContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (dialogContext instanceof Activity) {
                    Activity activity = (Activity) dialogContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                }
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs whether or not dismissal succeeded, so the singleton stops holding the popup
            // and most of its views.
            dialog = null;

            avatarImage = null;
            productNameText = null;
            buyerNameText = null;
            specText = null;
            specText = null;
            bidText = null;
            distanceText = null;
            userTypeView = null;
            skipButton = null;
        }
    }

    /**
     * 收到广播后弹出dialog
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // The action is checked again, and no popup appears at all when no phone number is bound.
        public void onReceive(final Context context, Intent intent) {
            if (intent != null && BidPushManager.ACTION_BID_PUSH_RECEIVE.equals(intent.getAction())) {
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    return;
                }
                final int purchaseId = intent.getIntExtra(PURCHASE_ID_EXTRA, 0);
                // Stored before the fetch completes, so it is the id of whichever broadcast
                // arrived last.
                pushMessageId = intent.getStringExtra(PUSH_MESSAGE_ID_EXTRA);
                if (purchaseId != 0) {
                    // The request is asynchronous; the dialog is only built in the callback.
                    API.fetch(new BidApi.BidPurchaseDetailRequest(purchaseId), new APICallback() {

                        @Override
                        public void completedResponse(IAPIRequest request, IAPIResponse response) {
                            // The cast relies on the API answering this request with a
                            // BidPurchaseDetailResponse; a status error drops the push with no
                            // message.
                            BidApi.BidPurchaseDetailResponse resp = (BidApi.BidPurchaseDetailResponse) response;
                            if (resp.isStatusError()) {
                                return;
                            }

                            // The new layout is inflated and filled before the old dialog is
                            // dismissed, so fillView moves the shared view fields to this layout.
                            View view = LayoutInflater.from(context).inflate(R.layout.view_bid_push_dialog, null);
                            fillView(view, resp.result, context);

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // This replaces the shared field, so the button listeners set in
                            // fillView dismiss this new dialog.
                            dialog = new AlertDialog.Builder(context).create();
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Returning true for the back key consumes it, so back does
                                    // not close the popup.
                                    return keyCode == KeyEvent.KEYCODE_BACK;
                                }
                            });
                            try{
                                // setContentView is called after show() so the custom layout
                                // replaces the dialog's content once its window exists; any
                                // exception here is swallowed and the push is dropped.
                                dialog.show();
                                dialog.setContentView(view);
                            }catch (Exception e){

                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * 填充弹框内容
     *
     * @param v      弹框附着的view
     * @param result 返回到的数据
     */
    private void fillView(View v, final BidPurchaseEntity result, final Context context) {
        // Every view field is rebound to the newly inflated layout. The click listeners below
        // capture result and context, but they read dialog and pushMessageId from the fields at
        // click time.
        avatarImage = (ImageView) v.findViewById(R.id.iv_user);
        productNameText = (TextView) v.findViewById(R.id.tv_product);
        buyerNameText = (TextView) v.findViewById(R.id.tv_buyer);
        specText = (TextView) v.findViewById(R.id.tv_spec);
        bidText = (TextView) v.findViewById(R.id.tv_bid);
        distanceText = (TextView) v.findViewById(R.id.tv_distance);
        skipButton = (Button) v.findViewById(R.id.btn_skip);
        userTypeView = (UserTypeViewV5) v.findViewById(R.id.utv);
        cancelIcon = (ImageView) v.findViewById(R.id.iv_cancle);
        userTypeText = (TextView) v.findViewById(R.id.tv_user_type);
        buyerHistoryText = (TextView) v.findViewById(R.id.tv_buyer_history);
        purchasingLocText = (TextView) v.findViewById(R.id.tv_purchasing_loc);
        specialSaleIcon = (ImageView) v.findViewById(R.id.iv_temai);

        //头像
        ImageLoader.getInstance().displayImage(result.buyer_info.buyer_avatar, avatarImage, displayOptions);
        //商品名
        productNameText.setText(result.purchase_info.popup_product_name);
        //采购商姓名
        buyerNameText.setText(result.buyer_info.buyer_name);
        //采购商id
        long user_classify = 0;
        // buyer_customer_id is parsed into the classify value passed to the user type view; a
        // non-numeric id leaves it at 0.
        try {
            user_classify = Long.parseLong(result.buyer_info.buyer_customer_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        userTypeView.setEnabled(false);
        userTypeView.setInfo(result.buyer_info.buyer_type, 1, user_classify);
        //采购量和规格
        specText.setText(YMTApp.getApp().getMutableString(R.string.bid_purchase_desc_4,
                result.purchase_info.amount + StringUtil.formatUnit(result.purchase_info.amount_unit) + " " + result.purchase_info.purchase_spec));
        //距离buyer的距离（只判断空值）
        if (!TextUtils.isEmpty(result.buyer_info.distance)) {
            // The distance is formatted as HTML into the from_u_2 string only when it is
            // non-empty; otherwise the view is removed from the layout.
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.from_u_2, result.buyer_info.distance)));
        } else {
            distanceText.setVisibility(View.GONE);
        }
        // identity_id is turned into a String key for the lookup; an empty name blanks the label
        // and hides it.
        String identityName = TradingUserTypeManager.getInstance().getUserIdentityName(result.buyer_info.identity_id + "");
        if (!TextUtils.isEmpty(identityName)) {
            userTypeText.setText(identityName);
        } else {
            userTypeText.setText("");
            userTypeText.setVisibility(View.GONE);
        }
        //采购历史
        buyerHistoryText.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_history_month,
                result.buyer_info.recent_purchase_count)));
        //采购地点
        purchasingLocText.setText(YMTApp.getApp().getMutableString(R.string.purchasing_loc, result.buyer_info.current_location));

        //特卖标识
        if (result.purchase_info.special_sale != null) {
            // Any non-null special_sale value shows the badge; its content is not checked.
            specialSaleIcon.setVisibility(View.VISIBLE);
        } else {
            specialSaleIcon.setVisibility(View.GONE);
        }
        // Skip, bid and cancel each log a bid_popup_click event tagged with the purchase id; skip
        // and cancel only dismiss the popup.
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("bid_popup_click", "click", "cancle_button", result.purchase_info.purchase_id + "", "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        bidText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("bid_popup_click", "click", "bid_button", result.purchase_info.purchase_id + "", "");
                // Opens the purchase detail with mode string "2" using the context captured at
                // fill time, then dismisses the popup.
                context.startActivity(PurchaseDetailActivity.getIntent2Me(context, result.purchase_info.purchase_id + "", "2"));
                if (dialog != null) {
                    dialog.dismiss();
                }
                // With a push id, this deletes the stored message by that key, then looks up its
                // topic value by the same key. If a topic is found, it posts that topic's unread
                // count on the main thread.
                if (!TextUtils.isEmpty(pushMessageId)) {
                    IPollingMsgDao impl = ImplFactory.getImpl(IPollingMsgDao.class);
                    impl.deleteMsgByKey(pushMessageId);//标记为已读
                    String topic = impl.getMsgValue(pushMessageId);
                    if (!TextUtils.isEmpty(topic)) {
                        int unreadMsgsNum = impl.countMsgsByKey(topic);
                        NewUnreadNotificationAlertManager.getInstance().postNotifyOnMainThread(topic, unreadMsgsNum);
                    }
                }
                //跳转进入采购单详情界面
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("bid_popup_click", "click", "cancle_icon", result.purchase_info.purchase_id + "", "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
