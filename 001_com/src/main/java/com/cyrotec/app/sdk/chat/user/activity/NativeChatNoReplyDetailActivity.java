/*
 * Displays one chat dialog's messages in a RecyclerView and keeps them current. onCreate wires the
 * views and binds the RxEvents handlers, then calls loadConversation. That call first resolves
 * peer and dialog identity from the intent and the local conversation table on the calling thread,
 * then starts a background task that fetches the first page or the page reaching a target message.
 * The adapter is created right after that call, and load callbacks reach it through a 200 ms
 * delayed post. The messages list is shared by load callbacks, paging and the push, delete and
 * UI-refresh handlers, while descOrder decides whether the newest message sits at index 0 or at
 * the end. dialogId may be filled in later from a server-loaded page or an incoming message, and
 * each such change is passed to messageSender.onDialogIdUpdate.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.WeChatRightEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.EditWeChatUserCardPopUp;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 公众号聊天详情页面，显示聊天消息
 *
 */
@NBSInstrumented
@PageInfo(business = "jishi", pageName = "聊天-公众号聊天详情页面", owner = "dev_owner", pageSubtitle = "")
@PageID("page_native_chat_no_reply_detail")
@PageName("聊天|公众号聊天详情页面")
@Router(path = "chatting_page_no_reply")
public class NativeChatNoReplyDetailActivity extends YmtPluginActivity implements NativeChatTitleBar.OnNativeChatTitleBarListener {
    /**
     * Page size passed to loadMsgLimit for the first page and for every later page.
     */
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    @SuppressFieldNotInitialized
    NativeChatMessageListAdapter messageAdapter;
    @SuppressFieldNotInitialized
    private LinearLayoutManager layoutManager;
    @Nullable
    String dialogId; //对话ID
    @Nullable
    YmtConversation conversation;
    int dialogType;
    long peerUid; //聊天用户id
    private int peerType;//聊天用户类型
    @Nullable
    private String peerName;//聊天对象名字
    @Nullable
    private String peerIconUrl;//聊天用户头像
    private NativeChatTitleBar titleBar;
    @Nullable
    private String serviceSource; //聊天所在页面来源
    @Nullable
    private String objectId; // 聊天所在页面的对象ID
    @Nullable
    private String shootIcon;
    @Nullable
    String highlightText; // 需要高亮的文字
    @Nullable
    private ChooseTakePictureMethodDialogNewStyle chooseDialog;

    @SuppressFieldNotInitialized
    MessageSender messageSender;
    /**
     * Shared list that the load callbacks either replace outright or append to. Push and delete
     * handlers change it in place, and it is what gets handed to the adapter.
     */
    ArrayList<YmtMessage> messages = new ArrayList<>();
    @Nullable
    private String remark;
    /**
     * 0 means no target. A value above 0 selects the loadUntilTargetMsgId path and enables
     * highlightText.
     */
    long targetMsgId = 0;//要聚焦的消息ID
    /**
     * Written by onScrolled from the sign of dy and read when scrolling goes idle, to decide
     * whether to page.
     */
    private boolean scrollingDown = false;
    /**
     * True only when the from_notification extra is exactly "1". It makes the background load
     * sleep for one second before querying.
     */
    boolean fromNotification = false;   // 从通知跳转过来的

    @Nullable
    private UnBinder unBinder;
    private final String tag = NativeChatNoReplyDetailActivity.class.getSimpleName();
    /**
     * True when newest messages come first at index 0. It also decides the scroll target, whether
     * the end-of-list scroll listener is attached, and what pull-to-refresh does.
     */
    private boolean descOrder = false; // 消息倒序

    /**
     * Builds the launch intent. Numeric ids travel as strings here, which is why readIntentParams
     * parses them back with parseInt and parseLong. For example, peerType "2" becomes 2.
     */
    public static Intent createChatIntent(Context context, String peerUid, String peerType, String peerName, String peerIconUrl,
                                          String serviceSource, String objectId) {
        StatServiceUtil.trackEvent("message_entry", "from", serviceSource, objectId, null);

        Intent intent;
        if (YmtUserChatHolder.getInstance().getAppProvider() != null) {
            intent = YmtPluginActivity.newIntent2(NativeChatDetailActivity.class);
        } else {
            intent = YmtPluginActivity.newIntent2(NativeChatDetailActivity.class);
        }

        intent.putExtra("peer_uid", peerUid);
        intent.putExtra("peer_type", peerType);
        intent.putExtra("object_id", objectId);

        intent.putExtra("peer_name", peerName);
        intent.putExtra("peer_icon_url", peerIconUrl);

        // Collapses suffixed sources onto their base key, e.g. "business_seller_no_product_x"
        // becomes "business_seller_no_product". Any other value, and null, passes through
        // unchanged.
        if (serviceSource != null) {
            if (serviceSource.startsWith("business_purchaser_have_product")) {
                serviceSource = "business_purchaser_have_product";
            } else if (serviceSource.startsWith("business_purchaser_no_product")) {
                serviceSource = "business_purchaser_no_product";
            } else if (serviceSource.startsWith("business_seller_have_product")) {
                serviceSource = "business_seller_have_product";
            } else if (serviceSource.startsWith("business_seller_no_product")) {
                serviceSource = "business_seller_no_product";
            }
        }
        // Debug builds only: shows a toast when the normalized source is not one of the registered
        // page types. Release builds send the value unchanged.
        if (!YmtChatManager.allowedPageTypes.contains(serviceSource) && BaseYMTApp.getApp().isDebug()) {
            ToastUtil.show("未知的SERVICE_SOURCE类型:\"" + serviceSource + "\",请在YmtChatManager中注册并告知后端IM责任人");
        }
        intent.putExtra("service_source", serviceSource);
        return intent;
    }

    /**
     * 滚动到顶端
     */
    private void scrollToFirst() {
        // Both calls target adapter position 0, which holds the newest message when descOrder is
        // true.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(0, Integer.MIN_VALUE);
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * The newest message is at index 0 in descending order and at the last index otherwise, so the
     * method picks the matching scroll.
     */
    final void scrollToLatest() {
        if (descOrder) {
            scrollToFirst();
        } else {
            scrollToBottom();
        }
    }

    /**
     * Runs on the calling thread and needs recyclerView to be set already, because it attaches or
     * removes the scroll listener at the end.
     */
    private void readIntentParams(Intent intent) {
        peerName = intent.getStringExtra("peer_name");
        peerIconUrl = intent.getStringExtra("peer_icon_url");
        dialogId = intent.getStringExtra("dialog_id");
        shootIcon = intent.getStringExtra("shootIcon");

        descOrder = intent.getBooleanExtra("msg_order_desc", false);

        // A missing or empty dialog_type keeps the current value. Text that does not parse resets
        // it to 0.
        try {
            String strDialogType = intent.getStringExtra("dialog_type");
            if (!TextUtils.isEmpty(strDialogType)) {
                dialogType = Integer.parseInt(strDialogType);
            }
        } catch (Exception e2) {
            dialogType = 0;
            LocalLog.log(e2,"com/ymt360/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity");
            if (BaseYMTApp.getApp().isDebug()) {
                e2.printStackTrace();
            }
        }
        // A missing extra makes parseLong throw NumberFormatException, so peerUid falls back to 0,
        // the value the guard below treats as "no peer".
        try {
            peerUid = Long.parseLong(intent.getStringExtra("peer_uid"));
        } catch (Exception e2) {
            peerUid = 0;
            LocalLog.log(e2,"com/ymt360/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity");
            if (BaseYMTApp.getApp().isDebug())
                e2.printStackTrace();
        }

        try {
            peerType = Integer.parseInt(intent.getStringExtra("peer_type"));
        } catch (Exception e2) {
            peerType = 0;
            LocalLog.log(e2,"com/ymt360/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity");
            if (BaseYMTApp.getApp().isDebug())
                e2.printStackTrace();
        }

        if ("1".equals(intent.getStringExtra("from_notification"))) {
            fromNotification = true;
        }
        // Only NumberFormatException is caught, which also covers a missing extra. In both cases
        // targetMsgId keeps its value of 0.
        String targetMsgIdStr = intent.getStringExtra("target_msg_id");
        try {
            targetMsgId = Long.parseLong(targetMsgIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity");
        }

        if (targetMsgId > 0) {
            highlightText = intent.getStringExtra("hight_light_str");
        }

        objectId = intent.getStringExtra("object_id");
        serviceSource = intent.getStringExtra("service_source");

        // With neither a dialog id nor a peer uid, the method returns before messageSender is
        // created. loadConversation then sees null and finishes the activity.
        if (TextUtils.isEmpty(dialogId) && peerUid == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("用户id参数错误");
                    finish();
                }
            });
            return;
        }

        // A stored conversation found by dialog id overrides peer uid and type. Name and icon are
        // filled from it only when the intent gave none. A lookup by peer uid fills the dialog id
        // and type instead.
        if (!TextUtils.isEmpty(dialogId)) {
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialogId);
            if (conversation != null) {
                peerUid = conversation.getPeer_uid();
                peerType = conversation.getPeer_type();
                if (TextUtils.isEmpty(peerName)) {
                    peerName = conversation.getPeer_name();
                }
                if (TextUtils.isEmpty(peerIconUrl)) {
                    peerIconUrl = conversation.getPeer_icon_url();
                }
            }
        } else if (peerUid != 0) {
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(peerUid);
            if (conversation != null) {
                dialogId = conversation.getDialog_id();
                dialogType = conversation.getDialog_type();
                if (TextUtils.isEmpty(peerName)) {
                    peerName = conversation.getPeer_name();
                }
                if (TextUtils.isEmpty(peerIconUrl)) {
                    peerIconUrl = conversation.getPeer_icon_url();
                }
            }
        }

        // Builds a dialog id by comparing the two uids as strings, not numbers, with the larger
        // string first. Example: peerUid 9 and own uid 123 give "9" > "123", so the id is
        // "c_9-c_123".
        if (TextUtils.isEmpty(dialogId)) {
            long uid = UserInfoManager.getInstance().getUid();
            if (String.valueOf(peerUid).compareTo(String.valueOf(uid)) > 0) {
                dialogId = "c_" + peerUid + "-c_" + uid;
            } else {
                dialogId = "c_" + uid + "-c_" + peerUid;
            }
        }

        // Created only after identity is resolved. Later dialog id changes reach it through
        // onDialogIdUpdate instead of a new sender.
        messageSender = new MessageSender(dialogId, dialogType, peerUid, peerType,
                peerName,
                peerIconUrl,
                serviceSource,
                objectId,
                "",
                shootIcon
        );

        messageSender.setThisConversion(conversation);

        // Paging by scrolling to the end applies only in descending order. In ascending order,
        // pull-to-refresh loads older messages instead.
        if (descOrder) {
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * 创建消息列表为空时显示的view
     */
    final View createEmptyView() {
        // Inflated full size with the layer and top spacer hidden, so only the remaining
        // empty-state content shows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_chat_order_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View layerView = emptyView.findViewById(R.id.layer_view);
        layerView.setVisibility(View.GONE);
        View spaceTop = emptyView.findViewById(R.id.space_top);
        spaceTop.setVisibility(View.GONE);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white_f8f8f8));
        return emptyView;
    }

    /**
     * 加载更多消息
     */
    private void loadMessages(boolean loadMore) {
        // The pivot is the oldest loaded message: the last element in descending order and the
        // first in ascending order. For ascending ids [5, 6, 7], the pivot is 5.
        int totalMsgCount = messages == null ? 0 : messages.size();
        long pivotMsgId = 0;
        if (messages != null && messages.size() != 0) {
            pivotMsgId = messages.get(messages.size() - 1).getMsgId();
        }

        if (!descOrder) {
            if (messages != null && messages.size() != 0) {
                pivotMsgId = messages.get(0).getMsgId();
            }
        }

        // A full reload clears the list and resets pivot and count to 0, so loadMsgLimit returns
        // the first page again.
        if (!loadMore) {
            if (messages != null) {
                messages.clear();
                messageAdapter.notifyDataSetChanged();
            }
            pivotMsgId = 0;
            totalMsgCount = 0;
        }

        YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(dialogId, peerUid, peerType,
                pivotMsgId, PAGE_SIZE, totalMsgCount, new LoadHistoryMsgCallback() {

                    @Override
                    public void onLoaded(ArrayList<YmtMessage> messages, boolean serverLoaded) {
                        // The spinner is stopped on both success and failure. An empty result
                        // leaves the list and view unchanged.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        if (messages != null && messages.size() > 0) {
                            if (NativeChatNoReplyDetailActivity.this.messages == null) {
                                NativeChatNoReplyDetailActivity.this.messages = messages;
                            } else {
                                NativeChatNoReplyDetailActivity.this.messages.addAll(messages);
                            }

                            if (!NativeChatNoReplyDetailActivity.this.messages.isEmpty()) {
                                // Appended pages are re-sorted for the current direction before
                                // the adapter sees them.
                                reorderMessages2();
                            }

                            // The adapter update and scroll run on the app handler 200 ms later
                            // rather than inside this callback.
                            BaseYMTApp.getApp().getHandler().postDelayed(() -> refreshMessageList(), 200);
                        }
                    }

                    @Override
                    public void onLoadFailure() {
                        LoadHistoryMsgCallback.super.onLoadFailure();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    private void refreshMessageList() {
                        messageAdapter.setData(messages);
                        scrollToLatest();
                    }

                });

    }

    /**
     * Delegates sorting of the shared list to the message handle, newest first when descOrder is
     * true.
     */
    final void reorderMessages2() {
        if (descOrder) {
            YmtChatCoreManager.getInstance().getMessageHandle().reorderMessagesDesc(messages);
        } else {
            YmtChatCoreManager.getInstance().getMessageHandle().reorderMessages(messages);
        }
    }

    // 设置正在聊天的状态
    final void applyChattingState() {
        // 如果remark不为空
        if (conversation != null && !TextUtils.isEmpty(conversation.getRemark())) {
            remark = conversation.getRemark();
        }

        if (conversation != null) {
            YmtChatManager.getInstance().cancelNotification((int) conversation.getNative_id());
        }

        // Marks this dialog as the one being viewed. onPause clears it with "" and onResume sets
        // it again.
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);
    }


    /**
     * readIntentParams finishes on the main thread before the task starts, so the task and
     * onPostExecute see resolved identity and a possibly null messageSender.
     */
    private void loadConversation(Intent intent) {
        readIntentParams(intent);
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                if (messageSender == null) {
                    return null;
                }
                if (fromNotification) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$6");
                        e.printStackTrace();
                    }
                }

                // 如果要聚焦的消息ID为空
                if (targetMsgId == 0) {
                    // Always 0, so the dialog-id adoption below depends only on serverLoaded and
                    // on the first message having a dialog id.
                    final int originalTotalMessageCount = 0;

                    // 从第一条消息开始读取消息列表
                    YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(messageSender.getDialog_id(), messageSender.getPeer_uid(),
                            messageSender.getPeer_type(), 0, PAGE_SIZE, originalTotalMessageCount, new LoadHistoryMsgCallback() {

                                @Override
                                public void onLoaded(ArrayList<YmtMessage> messages, boolean serverLoaded) {
                                    // Replaces the shared list with the callback's list instead of
                                    // appending.
                                    NativeChatNoReplyDetailActivity.this.messages = messages;
                                    // 对消息进行重新排列
                                    if (!NativeChatNoReplyDetailActivity.this.messages.isEmpty()) {
                                        reorderMessages2();
                                    }
                                    BaseYMTApp.getApp().getHandler().postDelayed(() -> refreshMessageList(), 200);
                                    // When the page came from the server, the dialog id and type
                                    // of its first message replace the local ones, including any
                                    // id synthesized from the two uids.
                                    if (serverLoaded && originalTotalMessageCount == 0 && NativeChatNoReplyDetailActivity.this.messages.size() > 0
                                            && !TextUtils.isEmpty(NativeChatNoReplyDetailActivity.this.messages.get(0).getDialog_id())) {
                                        dialogId = NativeChatNoReplyDetailActivity.this.messages.get(0).getDialog_id();
                                        dialogType = NativeChatNoReplyDetailActivity.this.messages.get(0).getDialog_type();
                                        messageSender.onDialogIdUpdate(NativeChatNoReplyDetailActivity.this.messages.get(0).getDialog_id());
                                    }

                                    // Marks the dialog read after every first-page load, using the
                                    // sender's dialog id.
                                    YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(messageSender.getDialog_id(), messageSender.getPeer_uid());
                                }

                                @Override
                                public void onLoadFailure() {
                                    LoadHistoryMsgCallback.super.onLoadFailure();
                                }

                                private void refreshMessageList() {
                                    messageAdapter.setData(messages);
                                    scrollToLatest();
                                }

                            });
                    // 如果要聚焦的消息ID不为空
                } else {
                    // 加载到要聚焦的消息为止
                    YmtChatCoreManager.getInstance().getMessageHandle().loadUntilTargetMsgId(targetMsgId, dialogId, new LoadHistoryMsgCallback() {

                        @Override
                        public void onLoadFailure() {
                            LoadHistoryMsgCallback.super.onLoadFailure();
                        }

                        @Override
                        public void onLoaded(ArrayList<YmtMessage> messages, boolean serverLoaded) {
                            // Unlike the first-page path, this list is not passed through
                            // reorderMessages2, and the dialog is not marked read here.
                            NativeChatNoReplyDetailActivity.this.messages = messages;
                            BaseYMTApp.getApp().getHandler().postDelayed(() -> refreshMessageList(), 200);
                        }

                        private void refreshMessageList() {
                            messageAdapter.setData(messages);
                            scrollToLatest();
                        }

                    });
                }

                // Runs after either load path has started, still on the background thread.
                YmtChatCoreManager.getInstance().getMessageHandle().fetchNewMessages(null);

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // messageSender is null only when readIntentParams returned early for missing ids.
                if (messageSender == null) {
                    finish();
                    return;
                }

                // A dialog with oneself stops here, so the adapter context, empty view and
                // chatting state are never set.
                if (YmtChatManager.isSelfUser(peerUid)) {
                    return;
                }

                // Gives the adapter the target id and text so it can mark the focused message.
                messageAdapter.setContext(targetMsgId, highlightText);
                messageAdapter.setEmptyView(createEmptyView());
                messageAdapter.notifyDataSetChanged();

                applyChattingState();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 滚动到底部(最新消息)
     */
    private void scrollToBottom() {
        // Scrolls to the adapter's last index, which holds the newest message in ascending order.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(dialogId)) {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    Object result = null;
                    try {
                        if (!TextUtils.isEmpty(dialogId)) {
                            result = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialogId);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$4");
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (o != null) {
                        ArrayList<YmtConversation> conversations = new ArrayList<>();
                        conversations.add((YmtConversation) o);
                        RxEvents.getInstance().post("chat_dialogs_update", conversations);
                        UnreadMessageManager.getInstance().updateChatMsgUnread();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        super.finish();
    }


    @Override
    public void finishPage() {
        finish();
    }

    @Receive(tag = "logout")
    public void onLogout(Object unused) {
        finish();
    }

    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPayNotify(Map<String, Object> params) {
        if (params != null && "wechat".equals((String) params.get("weexNotifyStr"))) {
            API.fetchInPage(new UserInfoApi.getWeChatUserRightsRequest(UserInfoManager.getInstance().getUid(), "weChatCardPhone", 1, "wechat_card"), new APICallback<UserInfoApi.getWeChatUserRightsResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.getWeChatUserRightsResponse response) {
                    // The popup appears only for a non-error response that grants rights and
                    // carries a card. Phone and WeChat numbers are decrypted before display.
                    if (!response.isStatusError() && response.result != null && response.result.hasRights && response.result.weChatCard != null) {
                        WeChatUserCardMeta weChatUserCardMeta = new WeChatUserCardMeta();
                        WeChatRightEntity.WeChatCard weChatCardResponse = response.result.weChatCard;
                        weChatUserCardMeta.cid = weChatCardResponse.cid;
                        weChatUserCardMeta.avatar = weChatCardResponse.avatar;
                        weChatUserCardMeta.title = weChatCardResponse.company_name;
                        weChatUserCardMeta.position = weChatCardResponse.position;
                        weChatUserCardMeta.wechat_display = weChatCardResponse.wechat_display;
                        weChatUserCardMeta.wechat_num = AESToolsUtil.decryptWithDefaultKey(weChatCardResponse.wechat_num);
                        weChatUserCardMeta.phone_num = AESToolsUtil.decryptWithDefaultKey(weChatCardResponse.phone_num);
                        weChatUserCardMeta.remained_num = response.result.remainedNum;
                        weChatUserCardMeta.senderRemindContent = "要诚信经营，如有买家投诉虚假交易会关店";
                        weChatUserCardMeta.isRight = false;
                        EditWeChatUserCardPopUp editWeChatUserCardPopUp = new EditWeChatUserCardPopUp(BaseYMTApp.getContext());
                        editWeChatUserCardPopUp.showForCard(weChatUserCardMeta, false);
                    }

                }

            }, BaseYMTApp.getApp().getCurrentPage());
        }
    }

    @Receive(tag = "push_new_chat_msgs", thread = 1)
    public void onNewChatMessages(ArrayList<YmtMessage> msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }

        final ArrayList<YmtMessage> matchNewMessages = new ArrayList<>();

        // 如果对话ID为空
        if (TextUtils.isEmpty(dialogId)) {
            // 遍历消息
            for (YmtMessage newMessage : msgs) {
                // 如果是同一个对话框，或者是自己发送的消息
                if (newMessage.getDialog_type() == 0 && (newMessage.getCustomer_id() == peerUid || YmtChatManager.isSelfUser(newMessage.getCustomer_id()))) {

                    if (!TextUtils.isEmpty(newMessage.getDialog_id())) {
                        dialogId = newMessage.getDialog_id();
                        messageSender.onDialogIdUpdate(dialogId);
                    }
                    // 如果消息类型不是3且不是自己发出的消息
                    if (newMessage.getMsg_type() != 3 && !YmtChatManager.isSelfUser(newMessage.getCustomer_id())) {
                        // Incoming messages from others, other than type 3, get status 101.
                        newMessage.setStatus(101);
                    }
                    matchNewMessages.add(newMessage);
                }
            }
            // 如果对话ID不为空
        } else {
            // 遍历消息
            for (YmtMessage newMessage : msgs) {
                // 如果是同一个对话框
                if (dialogId.equals(newMessage.getDialog_id())) {
                    // 如果消息类型不是3且不是自己发出的消息
                    if (newMessage.getMsg_type() != 3 && !YmtChatManager.isSelfUser(newMessage.getCustomer_id())) {
                        newMessage.setStatus(101);
                    }
                    matchNewMessages.add(newMessage);
                }
            }
        }

        // 如果存在符合条件的新消息
        if (matchNewMessages.size() > 0) {
            // 找到最大消息id
            long maxMsgId = 0;
            // Only others' messages count, so when every match is one's own, maxMsgId stays 0.
            for (YmtMessage newMessage : matchNewMessages) {
                if (!newMessage.isIs_mine() && newMessage.getMsgId() > maxMsgId) {
                    maxMsgId = newMessage.getMsgId();
                }
            }

            // 如果消息列表不为空
            if (messages != null) {
                // 遍历消息
                for (YmtMessage mineMessage : messages) {
                    // 如果是自己发出的消息且状态为100并且消息id小于最大消息id
                    if (mineMessage.isIs_mine() && mineMessage.getStatus() == 100 && mineMessage.getMsgId() < maxMsgId) {
                        mineMessage.setStatus(101);
                    }
                }
            }

            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    try {
                        // A 200 ms pause, then system tips are reloaded and own messages are
                        // marked read in the database before the list is touched on the main
                        // thread.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$3");
                    }

                    // 如果对话框ID不为空
                    if (!TextUtils.isEmpty(dialogId)) {
                        // 重新加载系统提示
                        YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(dialogId);
                    }

                    YmtChatDbManager.getInstance().getMessageDao().setAllMyMsgRead(dialogId);

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (messages == null) {
                        messages = new ArrayList<>();
                    }

                    // New messages go in at index 0 and duplicates are removed. The result is
                    // copied back into the same list instance, then re-sorted so display order
                    // matches descOrder.
                    messages.addAll(0, matchNewMessages);
                    List<YmtMessage> sortedMessages = YmtChatManager.getInstance().distinctMessages(messages);

                    messages.clear();
                    messages.addAll(sortedMessages);

                    reorderMessages2();
                    messageAdapter.notifyDataSetChanged();
                    scrollToLatest();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // The dialog is marked read only while the app is in the foreground and the current
            // activity is of this type.
            if (YMTSupportApp.getApp().isForeground() && BaseYMTApp.getApp().getCurrentActivity() instanceof NativeChatNoReplyDetailActivity) {
                YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerUid);
            }
        }
    }

    @Receive(tag = "update_chat_ui")
    public void onChatUiUpdate(Object o) {
        messageAdapter.setData(messages);
        scrollToLatest();
        if (!TextUtils.isEmpty(dialogId)) {
            YmtChatDbManager.getInstance().getConversionDao().updateConversionReadByDialogId(0, dialogId);
        }
    }

    @Override
    public void onSettingsRequested(@Nullable UserInfoEntity userInfoEntity) {
        // Profile values from the title bar are used when present. Otherwise the activity's own
        // fields fill the same extras.
        Intent newIntent2 = YmtPluginActivity.newIntent2(MoreContactsChatSettingsActivity.class);
        newIntent2.putExtra("peer_uid", peerUid);
        newIntent2.putExtra("dialog_id", dialogId);
        if (userInfoEntity != null) {
            newIntent2.putExtra("nickname", userInfoEntity.getPeer_name());
            newIntent2.putExtra("avatar", userInfoEntity.getPortrait());
            newIntent2.putExtra("remark", userInfoEntity.getRemark());
            newIntent2.putExtra("address", userInfoEntity.getLocation());
            newIntent2.putExtra("shootIcon",userInfoEntity.getTarget_shoot_icon());

        } else {
            newIntent2.putExtra("nickname", peerName);
            newIntent2.putExtra("avatar", peerIconUrl);
            newIntent2.putExtra("dialog_id", dialogId);
            newIntent2.putExtra("remark", remark);
            newIntent2.putExtra("shootIcon", shootIcon);

        }

        startActivity(newIntent2);
    }

    @Receive(tag = "message_delete", thread = 1)
    public void onMessageDeleted(final YmtMessage message) {
        Log.d(tag, "updateMessageDeleteStatus:   " + message);
        if (message == null || TextUtils.isEmpty(message.getDialog_id()) || !message.getDialog_id().equals(dialogId)) {
            return;
        }

        // cnt ends as the index of the last matching message, or -1 when none matches.
        int cnt = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId() == message.getMsgId()) {
                cnt = i;
            }
        }

        // The adapter is told about the removal before the element actually leaves the list below.
        if (cnt >= 0) {
            messageAdapter.notifyItemRemoved(cnt);
        }

        // Removes only the first element with that id, even if duplicates exist.
        Iterator<YmtMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            YmtMessage next = iterator.next();
            if (next.getMsgId() == message.getMsgId()) {
                iterator.remove();
                break;
            }
        }

        // Unlike the other tasks here, execute runs on AsyncTask's serial executor. The argument
        // is the index just before the deleted one.
        new AsyncTask<Integer, Void, String>() {

            @Override
            protected String doInBackground(Integer[] objects) {
                YmtChatDbManager.getInstance().getMessageDao().delMessageByMsgId(message.getMsgId());

                // Clamped so that deleting index 0 still refers to the new first element.
                if (objects[0] < 0) {
                    objects[0] = 0;
                }

                // The conversation summary is updated only when that index is the new last one, or
                // when the list is now empty. Example: deleting index 4 of 5 passes 3, and the new
                // size 4 makes 3 the last index, so the summary comes from messages[3]. An empty
                // list blanks the summary.
                if (objects[0] == messages.size() - 1 || messages.isEmpty()) {
                    try {
                        if (messages.size() > 0) {
                            if (conversation != null) {
                                conversation.setSummary(messages.get(objects[0]).getContent());
                            }
                            YmtChatDbManager.getInstance().getConversionDao().updateConversion(messages.get(objects[0]));
                        } else if (messages.size() == 0) {
                            message.setContent("");
                            if (conversation != null) {
                                conversation.setSummary("");
                            }

                            YmtChatDbManager.getInstance().getConversionDao().updateConversion(message);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$5");
                    }
                }
                return null;
            }
        }.execute(cnt - 1);
    }

    /**
     * Attached only in descending order. It loads the next page when scrolling stops with the last
     * item fully visible after a downward movement.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // 如果是逆顺序的并且停止滚动，并且已经到底了
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null &&
                    layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                if (scrollingDown) {
                    loadMessages(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dy of 0 counts as not moving down, so an idle end position reached without a
            // downward scroll does not page.
            if (dy > 0) {
                scrollingDown = true;
            } else {
                scrollingDown = false;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While a refresh is showing, back only stops the spinner. The next press leaves the page.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fcfcfc), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_native_chat_detail);
        if (!PhoneNumberManager.getInstance().isVerified()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // The local push client is disposed and then kept alive again before the list is built.
        YmtPushClientLocalManager.getInstance().dispose();
        YmtPushClientLocalManager.getInstance().keepAlive();
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.srl_swipe);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {

            @Override
            public void onCanRefreshing(View arg0) {
                LogUtil.debug("onCanRefreshing");
            }

            @Override
            public void onPulling(View arg0) {
                LogUtil.debug("onPulling");
            }

            @Override
            public void onRefreshing(View arg0) {
                LogUtil.debug("onRefreshing");
                // In descending order a pull reloads from scratch. In ascending order it pages in
                // older messages.
                loadMessages(!descOrder);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_message_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        YmtChatCoreManager.getInstance().getMessageHandle().initDeleteMessage();

        // 注册接收通知
        unBinder = RxEvents.getInstance().binding(this);

        loadConversation(getIntent());

        // readIntentParams has run by now, so descOrder and dialogType come from the intent. The
        // adapter is built with the list as it is at this moment.
        messageAdapter = new NativeChatMessageListAdapter(this, messages, dialogType, layoutManager, !descOrder);
        recyclerView.setAdapter(messageAdapter);

        // Uses peerName and dialogId as resolved by readIntentParams.
        titleBar = (NativeChatTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnNativeChatTitleBarListener(this);
        titleBar.initData(peerName, peerUid, dialogId);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消注册通知
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces getIntent(). Loading reads the intent only from onCreate, so this does not
        // switch the shown dialog.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //取消正在聊天的状态
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId("");
    }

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
        //设置正在聊天的状态
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);
        // Marks the dialog read on every resume, but only with a non-empty dialog id and a
        // positive peer uid.
        if (!TextUtils.isEmpty(dialogId) && peerUid > 0) {
            YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerUid);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();

        // 把unbinder通过反射勾出来，如果是未解绑的，就自动解绑
        UnBinder binder = (UnBinder) ReflectUtil.readField(this, "mUnBinder");
        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
            ReflectUtil.writeField(NativeChatNoReplyDetailActivity.this, "mUnBinder", null);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
