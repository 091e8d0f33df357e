/*
 * Binds a conversation's YmtMessage list to a RecyclerView by registering one item provider per
 * card kind and turning each message type into a view type number for the base adapter.
 * Long-pressing a bubble opens a small menu above it with copy, delete and recall entries; which
 * entries show depends on the message type, the adapter's mode, ownership and the message's age.
 * Deletion and recall are announced on the RxEvents bus as "message_delete" and
 * "update_message_delete"; recall is announced only after the server accepts a status update.
 * Avatar taps open the user's own card or the other party's page, unless delegated login or
 * setDisableAvatarJump stops them. The popupWindow field holds the menu currently on screen, and
 * each menu action dismisses it.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.SearchDataPush;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.NativeChatApi;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter;
import com.cyrotec.app.sdk.chat.support.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.AiTypingItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.AlmanacItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.AskQuickMsgItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.AssuredMsgItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.AutoReplyCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.AutoReplySendQuestionItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.BalanceItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.BillingProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.BossPurchaseProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.BroadcastToolsItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.BusinessOpportunityMsgItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.CallRedPacketItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.CardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.CommonRemindItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.CouponCardMsgItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.CustomerManagementMessageItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.CustomerManagerBusinessPushOrderItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.CustomerManagerOrderItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.EmptyTipProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.FeigeMsgItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.FeigeOrderItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.FeigeSupplyItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.FocusSellerDynamicProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.ImgJumpItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.KaiDanBaoProductItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.KaiDanBaoRemindItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.MarketVideoProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.NewBossPurchaseProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.NewWechatCardProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.NiuShangCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.OfficialAccountTextItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.OperateButtonProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.OrderItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.ProductItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.PurchaseAssistantProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.PurchaseCallGuideItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.PurchaseInfoCardProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.PurchaseOfferCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.PurchaseOrderItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.PurchaserBroadCastItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.PurchaserNegotiationCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.QuickCardProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.RemindPayCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SecretaryCardProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SecretaryOfferCardProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SellerDynamicProductProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SellerPriceDynamicProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SendSamplesItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SupplyCardMsgItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SupplyQuotationProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.SupplyRedPacketItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.TextItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.UnKnowItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.VipHelperItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.VoiceQuotationItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.WeChatDataDetailItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.WeChatNeedUserCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.WeChatUserCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.WeChatUserCardItemProviderV2;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.WeChatUserRecordItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider.WechatCardItemProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.ChattingManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class NativeChatMessageListAdapter extends BaseNativeChatListAdapter {

    /**
     * Host activity kept separately from the inherited context; onSysTipsAdded and the delete and
     * recall confirmation dialogs use it.
     */
    private final Activity activity;
    /**
     * When false, shouldShowTime hides every timestamp. It can be changed later through
     * setInteractive.
     */
    private boolean interactive;
    /**
     * Shared with OrderItemProvider in createItemProviders. The constructor limits it to 0–2
     * fraction digits.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
    @Nullable
    private PopupWindow popupWindow;
    /**
     * contextId and contextTag are only written together by setContext. They stay at 0 and null
     * until it is called.
     */
    private long contextId;
    /**
     * When true, tapping the other party's avatar does nothing. The user's own avatar is
     * unaffected.
     */
    private boolean disableAvatarJump;
    private ChattingManager chattingManager;
    /**
     * Starts false. It is only stored and exposed through isAllowEdit and setAllowEdit.
     */
    private boolean allowEdit = false;
    /**
     * Attached to the header row only when that row is inflated in onCreateViewHolder. Setting it
     * afterwards does not reach an existing header.
     */
    private android.view.View.OnClickListener footerClickListener;
    @Nullable
    private String contextTag;
    /**
     * The header row last inflated for view type -2 (the loading row of the base adapter).
     */
    @Nullable
    private View headerView;

    public NativeChatMessageListAdapter(Activity context, @Nullable List<YmtMessage> data, int mode, @NonNull LinearLayoutManager layoutManager, boolean interactive) {
        super(data, mode, layoutManager);
        this.activity = context;
        this.interactive = interactive;
        // chattingManager and the currency format are ready before setupProviders runs;
        // createItemProviders hands both of them to providers.
        chattingManager = new ChattingManager(context);
        // With at most 2 and at least 0 fraction digits, 12 prints with no decimals and 12.456
        // prints as 12.46 after the currency sign.
        currencyFormat.setMaximumFractionDigits(2);
        currencyFormat.setMinimumFractionDigits(0);
        setupProviders();
    }

    /**
     * 点击复制选项框消息气泡的的变色效果
     *
     * @param v      文本消息气泡
     */
    private boolean onBubbleTouch(TextView v, View view, MotionEvent motion) {
        // Swaps the copy entry's background on press and release. Other actions leave it as it is.
        switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackground(context.getResources().getDrawable(2131099762));
                break;
            case MotionEvent.ACTION_UP:
                v.setBackground(context.getResources().getDrawable(2131099753));
                break;
        }
        // Returning false does not consume the touch, so the click listener set next to this one
        // still receives the tap.
        return false;

    }

    /**
     * 点击复制选项框的复制点击事件
     *
     * @param message 消息实体类
     */
    private void copyMessage(YmtMessage message, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Writes the message's content to the system clipboard with the legacy text clipboard API.
        // The copy entry is only visible for type 1 messages.
        ClipboardManager cmb = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(message.getContent());
        ToastUtil.show("消息已复制");
        // The menu is dismissed through the field, so it closes whichever popup onMessageLongClick
        // created last.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击删除选项框消息气泡的的触摸变色效果
     *
     * @param v       删除选项状态气泡
     */
    private boolean onDeleteTouch(TextView v, View view, MotionEvent motion) {
        // Same press and release background swap as onBubbleTouch, for the delete entry.
        switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackground(context.getResources().getDrawable(2131099762));
                break;
            case MotionEvent.ACTION_UP:
                v.setBackground(context.getResources().getDrawable(2131099753));
                break;
        }
        // Not consuming the event lets confirmDeleteMessage run as the click handler.
        return false;
    }

    /**
     * 点击删除选项框的删除点击事件
     */
    private void confirmDeleteMessage(YmtMessage message, final View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The menu closes before either branch, so it is gone whether the delete is refused or
        // confirmed.
        if (popupWindow != null)
            popupWindow.dismiss();
        // Only the user's own messages can be deleted; for anyone else's a refusal toast is shown
        // and no dialog opens.
        if (!message.isIs_mine()) {
            ToastUtil.show("不可删除");
        } else {
            PopupViewManager.getInstance().showPopup_3(activity, "确定删除吗？", "",
                    "确定", (v) -> {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        // The adapter does not remove the row itself; whoever subscribes to
                        // "message_delete" must do it. The toast shows right after posting,
                        // without waiting for that subscriber.
                        RxEvents.getInstance().post("message_delete", message);
                        ToastUtil.show("消息已删除");
                        NBSActionInstrumentation.onClickEventExit();
                    },
                    "取消", (v) -> {
                        // Cancel only closes the dialog. Nothing is posted and the message stays.
                        NBSActionInstrumentation.onClickEventEnter(v);
                        NBSActionInstrumentation.onClickEventExit();
                    }, true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击撤回选项框消息气泡的的点击效果
     *
     * @param v       撤回选项状态气泡
     */
    private boolean onRecallTouch(TextView v, View view, MotionEvent motion) {
        // Same press and release background swap, for the recall entry.
        switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackground(context.getResources().getDrawable(2131099762));
                break;
            case MotionEvent.ACTION_UP:
                v.setBackground(context.getResources().getDrawable(2131099753));
                break;
        }
        return false;
    }

    @Override
    protected void onMessageClick(YmtMessage message) {
        // 此模式下点击头像不做处理
        if (UserInfoManager.getInstance().isDelegatedLogin()) {
            // Under delegated login, avatar taps are ignored entirely, before any tracking event
            // is sent.
            return;

        }
        StatServiceUtil.trackEvent("native_chat_avatar", "avatar_type", "avatar_type_list", "", "");
        StatServiceUtil.trackEvent("chatting_room", "type", "", "to_homepage", String.valueOf(UserInfoManager.getInstance().getUid()));
        // Hides the soft keyboard first when the chat screen hosts this adapter.
        if (context instanceof NativeChatDetailActivity) {
            ((NativeChatDetailActivity) context).hideImm();
        }

        // The source parameter records whether the tapped avatar belonged to the current user or
        // to the other party.
        StatServiceUtil.trackPageEvent("native_chat_page", "function", "头像点击", "source", message.isIs_mine() ? "自己" : "对方");

        if (message.isIs_mine()) {
            long userId = 0;
            if(UserInfoManager.getInstance().isDelegatedLogin()){
                // If the provider's user id is not numeric, the exception is logged and userId
                // stays 0. showUserCard is still called with that 0.
                try {
                    userId = Long.parseLong(BaseYMTApp.getApp().getUserInfoProvider().getUserId());
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/NativeChatMessageListAdapter");
                }
            }else{
                userId = UserInfoManager.getInstance().getUid();
            }
            PluginWorkHelper.showUserCard(userId);
        } else {
            // disableAvatarJump only blocks the other party's avatar. The user's own card above is
            // still shown.
            if (disableAvatarJump) return;

            if (context instanceof NativeChatDetailActivity) {
                // When the chat screen reports that a WeChat purchase is needed, its bottom popup
                // replaces the jump to the other party's page.
                if (((NativeChatDetailActivity) context).needsWechatPurchase()) {
                    ((NativeChatDetailActivity) context).jumpToBottomPopup();
                    return;
                }
            }
            // Opens the other party's page, keyed by the message's customer id with the "portrait"
            // source.
            PluginWorkHelper.goAvatarJump("portrait", message.getCustomer_id());
        }
    }

    @Override
    protected List<BaseItemProvider> createItemProviders() {
        // Builds one provider per card kind. Only TextItemProvider and OrderItemProvider receive
        // adapter state: the chatting manager and this adapter, or the shared currency format.
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new TextItemProvider(chattingManager, this));
        list.add(new AskQuickMsgItemProvider());
        list.add(new AssuredMsgItemProvider());
        list.add(new BalanceItemProvider());
        list.add(new CardItemProvider());
        list.add(new CouponCardMsgItemProvider());
        list.add(new FeigeMsgItemProvider());
        list.add(new FeigeOrderItemProvider());
        list.add(new FeigeSupplyItemProvider());
        list.add(new OrderItemProvider(currencyFormat));
        list.add(new ProductItemProvider());
        list.add(new PurchaseOrderItemProvider());
        list.add(new SupplyCardMsgItemProvider());
        list.add(new VipHelperItemProvider());
        list.add(new WechatCardItemProvider());
        list.add(new CustomerManagerOrderItemProvider());
        list.add(new CustomerManagerBusinessPushOrderItemProvider());
        list.add(new BroadcastToolsItemProvider());
        list.add(new OfficialAccountTextItemProvider());
        list.add(new UnKnowItemProvider());
        list.add(new AutoReplyCardItemProvider());
        list.add(new AutoReplySendQuestionItemProvider());
        list.add(new PurchaseAssistantProvider());
        list.add(new MarketVideoProvider());
        list.add(new SupplyQuotationProvider());
        list.add(new BossPurchaseProvider());
        list.add(new NewBossPurchaseProvider());
        list.add(new EmptyTipProvider());
        list.add(new QuickCardProvider());
        list.add(new SecretaryCardProvider());
        list.add(new SecretaryOfferCardProvider());
        list.add(new PurchaseOfferCardItemProvider());
        list.add(new RemindPayCardItemProvider());
        list.add(new BusinessOpportunityMsgItemProvider());
        list.add(new WeChatUserCardItemProvider());
        list.add(new WeChatUserRecordItemProvider());
        list.add(new BillingProvider());
        list.add(new SupplyRedPacketItemProvider());
        list.add(new SendSamplesItemProvider());
        list.add(new NiuShangCardItemProvider());
        list.add(new PurchaseInfoCardProvider());
        list.add(new KaiDanBaoProductItemProvider());
        list.add(new CustomerManagementMessageItemProvider());
        list.add(new KaiDanBaoRemindItemProvider());
        list.add(new FocusSellerDynamicProvider());
        list.add(new WeChatNeedUserCardItemProvider());
        list.add(new PurchaseCallGuideItemProvider());
        list.add(new CommonRemindItemProvider());
        list.add(new WeChatDataDetailItemProvider());
        list.add(new AlmanacItemProvider());
        list.add(new SellerDynamicProductProvider());
        list.add(new SellerPriceDynamicProvider());
        list.add(new OperateButtonProvider());
        list.add(new NewWechatCardProvider());
        list.add(new VoiceQuotationItemProvider());
        list.add(new PurchaserBroadCastItemProvider());
        list.add(new ImgJumpItemProvider());
        list.add(new CallRedPacketItemProvider());
        list.add(new WeChatUserCardItemProviderV2());
        list.add(new PurchaserNegotiationCardItemProvider());
        list.add(new AiTypingItemProvider());
        return list;
    }

    @Override
    protected void onSysTipsAdded() {
        // Resets the panel state of the hosting chat screen whenever the base adapter adds system
        // tips. Other hosts get no effect.
        if (activity instanceof NativeChatDetailActivity) {
            ((NativeChatDetailActivity) activity).onPanelStateReset();
        }
    }

    @Override
    protected boolean shouldShowTime(YmtMessage message, int position) {
        // Non-interactive lists never show time rows. Otherwise the base adapter's spacing rule
        // decides.
        if (!interactive) return false;
        return super.shouldShowTime(message, position);
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public long getContextId() {
        return contextId;
    }

    @Nullable
    public String getContextTag() {
        return contextTag;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Intercepts view type -2 to build a custom header row. Every other type, or a null
        // context, falls through to the base adapter.
        if (viewType == -2) {
            if (context != null) {
                headerView = LayoutInflater.from(context).inflate(2131493583, parent, false);
                if (headerView != null) {
                    // Full width and content height, because inflating with attachToRoot false
                    // does not attach the row to the parent.
                    headerView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ViewStub stub = (ViewStub) headerView.findViewById(2131301563);
                    // The stub inside each freshly inflated header is inflated once here, before
                    // the click target below is looked up.
                    stub.inflate();

                    if (footerClickListener != null) {
                        // The listener is bound only at creation time, so setFooterClickListener
                        // must be called before this row is built to take effect.
                        headerView.findViewById(2131298448).setOnClickListener(footerClickListener);
                    }

                    // The header is also kept in headerView, and each new -2 holder replaces the
                    // previous one there.
                    return new BaseRecyclerViewAdapter.DefaultViewHolder(headerView);
                }
            }
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onMessageLongClick(YmtMessage message, View view) {
        // Types 15 and 24 get no long-press menu at all.
        if (message.getMsg_type() == 15 || message.getMsg_type() == 24) {
            return;
        } else {
            // A new menu view and PopupWindow are built on every long press, so the handlers below
            // capture this message alone.
            View contentView = LayoutInflater.from(context).inflate(2131494234, null);
            TextView tvMsgCopy = (TextView) contentView.findViewById(2131300067);//复制选项
            // Copy is offered only for type 1. Its handlers are still attached while it is hidden.
            if (message.getMsg_type() == 1) {
                tvMsgCopy.setVisibility(View.VISIBLE);
            } else {
                tvMsgCopy.setVisibility(View.GONE);
            }
            tvMsgCopy.setOnTouchListener((v, event) -> NativeChatMessageListAdapter.this.onBubbleTouch(tvMsgCopy, v, event));
            tvMsgCopy.setOnClickListener(copyView -> NativeChatMessageListAdapter.this.copyMessage(message, copyView));
            TextView tvMsgDelete = (TextView) contentView.findViewById(2131300129);//删除选项
            tvMsgDelete.setOnTouchListener((v, event) -> NativeChatMessageListAdapter.this.onDeleteTouch(tvMsgDelete, v, event));
            tvMsgDelete.setOnClickListener(v -> NativeChatMessageListAdapter.this.confirmDeleteMessage(message, v));
            // In mode 1 the delete entry is hidden, though its handlers stay attached.
            if (mode == 1) {
                tvMsgDelete.setVisibility(View.GONE);
            }
            final TextView tvMsgRecall = (TextView) contentView.findViewById(2131300867);//撤回选项
            tvMsgRecall.setOnTouchListener((v, event) -> NativeChatMessageListAdapter.this.onRecallTouch(tvMsgRecall, v, event));
            // Recall needs an own message whose action_time is at most 120000 ms old. For example,
            // a message sent 90 s ago shows the entry and one sent 150 s ago hides it.
            if (message.isIs_mine() && System.currentTimeMillis() - message.getAction_time() <= 2 * 60 * 1000) {
                tvMsgRecall.setVisibility(View.VISIBLE);
                if (mode == 1) {
                    tvMsgRecall.setVisibility(View.GONE);
                }
                tvMsgRecall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View recallView) {
                        // Keyed by this listener's own hashCode, the check drops a second tap that
                        // arrives too fast after the first.
                        if (XClickUtil.isFastDoubleClick(hashCode(), recallView))
                            return;

                        NBSActionInstrumentation.onClickEventEnter(recallView);
                        LocalLog.log(recallView, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/NativeChatMessageListAdapter$1");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // The dialog text and confirm label change for type 9. The confirm button
                        // sends the recall request and cancel does nothing.
                        PopupViewManager.getInstance().showPopup_3(activity, message.getMsg_type() == 9 ? "买家可能正在付款，请确认买家已停止支付后再撤回" : "确定撤回消息吗？", "", message.getMsg_type() == 9 ? "已确认" : "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guards the confirm button against fast repeated taps, keyed by
                                // the confirm listener's own hashCode.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                                    return;

                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/NativeChatMessageListAdapter$1$1");
                                // Asks the server to change the status of exactly this one
                                // message, identified by its dialog id, the customer id, status 0
                                // and a one-element array of the message id.
                                API.fetchWithCallback(new NativeChatApi.UpdateMessageStatusRequest(message.getDialog_id(),
                                                message.getCustomer_id(), 0, new long[]{message.getMsgId()})
                                        , new APICallback<NativeChatApi.UpdateMessageStatusResponse>() {

                                            @Override
                                            public void failedResponse(int status, String response, Header[] header) {
                                                // Keeps the base callback's failure handling, then
                                                // tells the user to retry later.
                                                super.failedResponse(status, response, header);
                                                ToastUtil.show("服务暂不可用，请稍后重试");
                                            }

                                            @Override
                                            public void completedResponse(IAPIRequest req, NativeChatApi.UpdateMessageStatusResponse response) {
                                                // On a status error nothing happens: no toast is
                                                // shown and no event is posted.
                                                if (!response.isStatusError()) {
                                                    // The row is removed by subscribers to
                                                    // "update_message_delete", not by the adapter.
                                                    RxEvents.getInstance().post("update_message_delete", message);
                                                    ToastUtil.show("撤回成功");
                                                }
                                            }
                                        }, "");
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, "取消", cancelView -> {
                            NBSActionInstrumentation.onClickEventEnter(cancelView);
                            NBSActionInstrumentation.onClickEventExit();
                        }, true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                tvMsgRecall.setVisibility(View.GONE);
            }
            // Runs after the age check, so type 9 never shows the recall entry whatever its age or
            // owner.
            if (message.getMsg_type() == 9) {
                tvMsgRecall.setVisibility(View.GONE);
            }
            // A focusable popup with a background drawable and outside touch enabled closes when
            // the user touches elsewhere.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            //获取菜单选项的宽高
            contentView.measure(0, 0);
            int measuredHeight = contentView.getMeasuredHeight();
            int measuredWidth = contentView.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            int viewWidth = view.getMeasuredWidth();
            int gap = 5;
            //让弹出菜单居中显示，减去5px的间隙
            popupWindow.showAsDropDown(view, viewWidth - viewWidth / 2 - measuredWidth / 2, -viewHeight - measuredHeight - gap);
        }
    }

    @Override
    protected int getCustomViewType(YmtMessage message) {
        // Called each time the base adapter asks for a view type, so the style upload happens on
        // every lookup, not once per message.
        SearchDataPush.uploadStyleData(message);

        // Most types map to 1000 plus the type, but several are shifted: 6 to 1004, 8 to 1007, 25
        // to 1024, 30 to 1031, 9900 to 1080 and 999 to 1999.
        switch (message.getMsg_type()) {
            case 1:
                return 1001;
            case 6:
                return 1004;
            case 8:
                return 1007;
            case 9:
                return 1008;
            case 10:
                return 1009;
            case 13:
                return 1012;
            case 14:
                return 1013;
            case 16:
                return 1016;
            case 18:
                return 1018;
            case 19:
                return 1019;
            case 20:
                return 1020;
            case 21:
                return 1021;
            case 22:
                return 1022;
            case 25:
                return 1024;
            case 26:
                return 1026;
            case 27:
                return 1027;
            case 28:
                return 1028;
            case 29:
                return 1029;
            case 30:
                return 1031;
            case 31:
                return 1032;
            case 33:
                return 1033;
            case 34:
                return 1034;
            case 35:
                return 1035;
            case 36:
                return 1036;
            case 38:
                return 1038;
            case 39:
                return 1039;
            case 40:
                return 1040;
            case 43:
                return 1043;
            case 44:
                return 1044;
            case 45:
                return 1045;
            case 46:
                return 1046;
            case 48:
                return 1048;
            case 49:
                return 1049;
            case 50:
                return 1050;
            case 51:
                return 1051;
            case 52:
                return 1052;
            case 53:
                return 1053;
            case 54:
                return 1054;
            case 55:
                return 1055;
            case 56:
                return 1056;
            case 57:
                return 1057;
            case 58:
                return 1058;
            case 59:
                return 1059;
            case 60:
                return 1060;
            case 61:
                return 1061;
            case 63:
                return 1063;
            case 64:
                return 1064;
            case 65:
                return 1065;
            case 66:
                return 1066;
            case 67:
                return 1067;
            case 68:
                return 1068;
            case 69:
                return 1069;
            case 70:
                return 1070;
            case 71:
                return 1071;
            case 72:
                return 1072;
            case 74:
                return 1074;
            case 75:
                return 1075;
            case 76:
                return 1076;
            case 9900:
                return 1080;
            // Types 32 and 37 share type 1's view type 1001, so they are laid out as plain text
            // rows.
            case 32:
            case 37:
                return 1001;
            case 999:
                return 1999;

        }
        // Every unlisted type, including 15 and 24, falls back to 1100.
        return 1100;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public void setDisableAvatarJump(boolean disableAvatarJump) {
        this.disableAvatarJump = disableAvatarJump;
    }

    /**
     * Stores the id and tag as a pair, to be read back through getContextId and getContextTag.
     */
    public void setContext(long id, @Nullable String tag) {
        this.contextId = id;
        this.contextTag = tag;
    }

    /**
     * Affects only timestamp decisions made after the change. Rows already bound keep their
     * current time display until they are rebound.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }
}
