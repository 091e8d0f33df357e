/*
 * Shows the message history of one chat dialog. Newest messages appear at the bottom, or at the
 * top when the msg_order_desc argument is set. onCreate binds the bus handlers and resolves dialog
 * id, peer, conversation and MessageSender from the arguments; onViewCreated builds the list and
 * starts the first load ($6). The helper tasks and callbacks read and write this fragment's
 * package-private fields directly, chiefly messages, messageAdapter and dialogId. Pushed messages
 * are merged by $3, deletions are finished by $5, $4 publishes the conversation after the view is
 * destroyed, and older pages come from loadMessages.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.R;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.EditWeChatUserCardPopUp;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 无回复公众号等会话的详情页
 * 以"msg_order_desc"参数决定消息是否倒序显示
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "zhangsan", pageName = "聊天-公众号聊天详情子页面", pageSubtitle = "")
public class NativeChatNoReplyDetailFragment extends YmtPluginFragment {

    @Nullable
    private ChooseTakePictureMethodDialogNewStyle pictureDialog;
    private static final int MESSAGE_PAGE_SIZE = 20;
    /**
     * Shared with the load callbacks and helper tasks, which may refill it or replace it outright.
     * After a replacement, the adapter learns of the new list only through setData.
     */
    ArrayList<YmtMessage> messages = new ArrayList<>();
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    @SuppressFieldNotInitialized
    NativeChatMessageListAdapter messageAdapter;
    @SuppressFieldNotInitialized
    private LinearLayoutManager layoutManager;

    /**
     * Filled from the arguments or the stored conversation, or built from both user ids in
     * initBundle. It can later be taken from a pushed message or from the first loaded message.
     */
    @Nullable
    String dialogId; //会话id

    @Nullable
    YmtConversation conversation;
    int dialogType; //会话类型
    long peerUid; //对方id

    private int peerType;
    @Nullable
    private String peerName; //对方名称
    @Nullable
    private String serviceSource;
    @Nullable
    private String objectId;
    /**
     * 0 means there is no target message: the first load fetches a page instead of loading up to a
     * target, and no highlight string is read.
     */
    long targetMsgId = 0L;
    @Nullable
    String highlightStr;
    @SuppressFieldNotInitialized
    MessageSender messageSender;
    @Nullable
    private String remark;
    @Nullable
    private UnBinder unBinder;
    /**
     * Reflects only the sign of the most recent scroll delta; more messages are loaded only after
     * a downward scroll.
     */
    private boolean isScrolledDown = false;
    private final String TAG = NativeChatNoReplyDetailFragment.class.getSimpleName();

    /**
     * True puts the newest messages at the top. It selects descending reorder, scrolling to the
     * top, paging when the list is scrolled to its end, and a pull-to-refresh that reloads from
     * scratch.
     */
    private boolean isOrderDesc = false;
    private String jumpUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=wechat_marketing_page";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated view is kept and reused when the view is recreated. A reused view is first
        // detached from its old parent, because Android lets a view have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.native_chat_fragment_no_reply, container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the load started by initData configures messageAdapter
        // when it finishes.
        initView();
        initData();
    }


    private void scrollToTop() {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, Integer.MIN_VALUE);
        }
        recyclerView.scrollToPosition(0);
    }

    //按显示顺序滚动到最新的消息
    final void scrollToLatest() {
        if (isOrderDesc) {
            scrollToTop();
        } else {
            scrollToBottom();
        }
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Loads more only once scrolling stops with the last item fully visible after a
            // downward move. Example: with 20 items and item 19 fully visible, 19 equals 20 minus
            // 1, so the next page is requested. This listener is attached only in descending mode.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // 判断是否滚动到底部
                if (lastVisibleItem == totalItemCount - 1 && isScrolledDown) {
                    loadMessages(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            isScrolledDown = dy > 0;
        }
    };


    /**
     * Returns null when the fragment has no context.
     */
    final View createEmptyView() {
        if (getContext() != null) {
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.native_chat_empty_with_wechat_marketing, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //注册或更新微信名片
            ((TextView) emptyView.findViewById(R.id.wechat_marketing_link)).setOnClickListener(v -> onEmptyViewClick(v));
            return emptyView;
        } else {
            return null;
        }
    }

    private void onEmptyViewClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(jumpUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /*
     * @param:isLoadMore 为false时清空已有消息并从头加载
     * */
    private void loadMessages(boolean isLoadMore) {
        // The paging cursor is the oldest shown message, which is last in descending order and
        // first in ascending order. Example: ascending ids [5, 6, 7] give lastMsgId 5 and
        // localMsgCount 3; descending [7, 6, 5] also give lastMsgId 5.
        int localMsgCount = messages == null ? 0 : messages.size();
        long lastMsgId;
        if (messages != null && messages.size() != 0) {
            lastMsgId = messages.get(messages.size() - 1).getMsgId();
        } else {
            lastMsgId = 0;
        }
        if (!isOrderDesc) {
            lastMsgId = (messages != null && messages.size() != 0) ? messages.get(0).getMsgId() : 0;
        }

        // A full reload clears the list and notifies the adapter immediately, then requests from
        // cursor 0 with a local count of 0.
        if (!isLoadMore) {
            if (messages != null) {
                messages.clear();
                messageAdapter.notifyDataSetChanged();
            }
            lastMsgId = 0;
            localMsgCount = 0;
        }

        YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(dialogId,
                peerUid,
                peerType, lastMsgId, MESSAGE_PAGE_SIZE,
                localMsgCount, new LoadHistoryMsgCallback() {
                    @Override
                    public void onLoaded(ArrayList<YmtMessage> list, boolean isLocal) {

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // A null or empty page leaves the list and adapter untouched; only the
                        // refresh indicator is stopped.
                        if (null != list
                                && list.size() > 0) {
                            if (messages == null) {
                                messages = list;
                            } else {
                                // Appends the page, then reorders the whole list, so the final
                                // order does not depend on where the page was appended.
                                messages.addAll(list);
                            }
                            if (!messages.isEmpty()) {
                                reorderMessages3();
                            }
                            BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> refreshMessageList(), 200L);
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
     * Builds the arguments that initBundle reads. dialog_id, dialog_type, msg_order_desc and
     * target_msg_id are not set here, so a fragment created this way uses ascending order and has
     * no target message.
     */
    public static Fragment newInstance(String uid, String customer_type, String name, String
            serviceSource, String objectId) {
        Fragment fragment = new NativeChatNoReplyDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("peer_uid", uid);
        bundle.putString("peer_type", customer_type);
        bundle.putString("peer_name", name);
        bundle.putString("object_id", objectId);

        //带后缀的来源归一为基础类型
        if (serviceSource != null) {
            // A source string with any suffix maps to its base name; for example,
            // business_seller_no_product followed by a suffix becomes business_seller_no_product.
            // Other values pass through unchanged.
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
        //未在YmtChatManager中注册的类型，调试模式下提示
        if (!YmtChatManager.allowedPageTypes.contains(serviceSource) && BaseYMTApp.getInstance().isDebugMode()) {
            ToastUtil.show("未知的SERVICE_SOURCE类型:\"" + serviceSource + "\",请在YmtChatManager中注册并告知后端IM责任人");
        }
        // The source is stored even when it is not registered; debug builds only show a toast for
        // it.
        bundle.putString("service_source", serviceSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YmtPushClientLocalManager.getInstance().dispose();
        YmtPushClientLocalManager.getInstance().keepAlive();
        // Subscribes the fragment's @Receive methods through the bus; the returned UnBinder is
        // released in onDestroy.
        unBinder = RxEvents.getInstance().binding(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            initBundle(bundle);
        }
    }

    /**
     * 按显示顺序重排消息
     */
    final void reorderMessages3() {
        // Chooses descending or ascending ordering from isOrderDesc. Merges and loads call this
        // after changing the list and before refreshing the adapter.
        if (isOrderDesc) {
            YmtChatCoreManager.getInstance().getMessageHandle().reorderMessagesDesc(messages);
        } else {
            YmtChatCoreManager.getInstance().getMessageHandle().reorderMessages(messages);
        }
    }

    /**
     * 初始化变量,从参数里获取
     */
    private void initBundle(Bundle bundle) {
        try {
            // A missing or non-numeric peer_uid falls back to 0; peer_type below is handled the
            // same way.
            peerUid = Long.parseLong(bundle.getString("peer_uid", ""));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/fragment/NativeChatNoReplyDetailFragment");
            peerUid = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }

        try {
            peerType = Integer.parseInt(bundle.getString("peer_type", ""));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/fragment/NativeChatNoReplyDetailFragment");
            peerType = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
        peerName = bundle.getString("peer_name");
        objectId = bundle.getString("object_id");
        dialogId = bundle.getString("dialog_id");
        /*
         * 为true时该Fragment中的消息倒序显示
         * */
        isOrderDesc = bundle.getBoolean("msg_order_desc", false);
        // dialog_type is parsed only when present, so an absent value keeps the current
        // dialogType.
        try {
            String tmp = bundle.getString("dialog_type", "");
            if (!TextUtils.isEmpty(tmp)) {
                dialogType = Integer.parseInt(tmp);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/fragment/NativeChatNoReplyDetailFragment");
            dialogType = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
        String targetMsgIdStr = bundle.getString("target_msg_id", "");
        try {
            // An empty or missing target_msg_id throws here and is only logged, leaving
            // targetMsgId at 0.
            targetMsgId = Long.parseLong(targetMsgIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/fragment/NativeChatNoReplyDetailFragment");
        }
        if (targetMsgId > 0) {
            //需要高亮显示时，在这里接收目标关键字
            highlightStr = bundle.getString("hight_light_str");
        }
        serviceSource = bundle.getString("service_source");
        //如果有dialogId，则根据dialogId查询会话
        if (!TextUtils.isEmpty(dialogId)) {
            // A conversation found by dialog id overrides the peer uid and type. One found by peer
            // uid instead supplies the dialog id and type. In both cases, a peer name from the
            // arguments is kept over the stored one.
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialogId);
            if (conversation != null) {
                peerUid = conversation.getPeer_uid();
                peerType = conversation.getPeer_type();
                if (TextUtils.isEmpty(peerName)) {
                    peerName = conversation.getPeer_name();
                }
            }
        } else if (peerUid != 0) {
            //如果没有dialogId，但是有peerUid，则查询会话
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(peerUid);
            if (conversation != null) {
                dialogId = conversation.getDialog_id();
                dialogType = conversation.getDialog_type();
                if (TextUtils.isEmpty(peerName)) {
                    peerName = conversation.getPeer_name();
                }
            }
        }

        if (TextUtils.isEmpty(dialogId)) {
            // The fallback id orders the two uids as strings, not as numbers. Example: peer 9 and
            // user 10 compare "9" greater than "10", giving c_9-c_10. After this step, dialogId is
            // never empty.
            long afterSortPeerUid = UserInfoManager.getInstance().getCustomerId();
            //仍没有dialogId时，由双方uid拼出
            if ((String.valueOf(peerUid)).compareTo(String.valueOf(afterSortPeerUid)) > 0) {
                dialogId = "c_" + peerUid + "-c_" +
                        afterSortPeerUid;
            } else {
                dialogId = "c_" + afterSortPeerUid + "-c_" + peerUid;
            }
        }
        // Built from the resolved values; the conversation handed to it may be null.
        messageSender = new MessageSender(dialogId, dialogType, peerUid, peerType, peerName, "",
                serviceSource, objectId, "", "");
        messageSender.setThisConversion(conversation);
    }

    /**
     * 数据获取
     */
    private void initData() {
        // Runs on the thread pool executor, so it does not queue behind tasks on AsyncTask's
        // serial executor.
        new NativeChatNoReplyDetailFragment$6(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * ui初始化
     */
    private void initView() {
        if (rootView != null) {

            refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.chat_swipe_container);
            refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {

                @Override
                public void onRefreshing(View tView) {
                    LogUtil.logDevOnly("onRefreshing");
                    // In ascending order, pulling loads an older page; in descending order, it
                    // reloads from the start.
                    loadMessages(!isOrderDesc);
                }

                @Override
                public void onPulling(View tView) {
                    LogUtil.logDevOnly("onPulling");
                }

                @Override
                public void onCanRefreshing(View tView) {
                    LogUtil.logDevOnly("onCanRefreshing");
                }
            });

            //消息框列表
            recyclerView = (RecyclerView) rootView.findViewById(R.id.messageListView);
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Scroll paging is used only in descending order; ascending order pages through
            // pull-to-refresh instead.
            if (isOrderDesc) {
                recyclerView.addOnScrollListener(scrollListener);
            } else {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            if (getActivity() != null) {
                // Created only when an activity is attached; the last argument is true for
                // ascending order.
                messageAdapter = new NativeChatMessageListAdapter(getActivity(), messages, dialogType, layoutManager, !isOrderDesc);
                recyclerView.setAdapter(messageAdapter);
            }
            YmtChatCoreManager.getInstance().getMessageHandle().initDeleteMessage();
        }

    }

    /**
     * Caches a non-empty remark and cancels the conversation's notification using its native id
     * cast to int. It also marks this dialog as the one being chatted; onPause clears that mark
     * again.
     */
    final void refreshPage() {
        if (conversation != null && !TextUtils.isEmpty(conversation.getRemark())) {
            remark = conversation.getRemark();
        }
        if (conversation != null) {
            YmtChatManager.getInstance().cancelNotification((int) conversation.getNative_id());
        }
        //将dialog设置为当前聊天
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);
    }

    private void scrollToBottom() {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * 有新消息到来
     */
    @Receive(tag = "push_new_chat_msgs", thread = 1)
    public void onNewChatMessages(ArrayList<YmtMessage> newMessages2) {

        // A null or empty batch is ignored.
        if (newMessages2 == null || newMessages2.size() == 0) {
            return;
        }
        final ArrayList<YmtMessage> newMessages = new ArrayList<>();
        // Without a dialog id, messages of dialog_type 0 from the peer or the user are accepted,
        // and any dialog id they carry is adopted and passed to the sender, with the last one
        // winning. Because initBundle always fills dialogId, this branch applies only when the
        // fragment had no arguments.
        if (TextUtils.isEmpty(dialogId)) { // 还没有dialogId，表示新会话，需要取得这个dialog的消息
            for (final YmtMessage msg : newMessages2) {
                if (msg.getDialog_type() == 0 && (msg.getCustomer_id() == peerUid || YmtChatManager.isSelfUser(msg.getCustomer_id()))) {
                    if (!TextUtils.isEmpty(msg.getDialog_id())) { // 匹配上
                        dialogId = msg.getDialog_id();
                        messageSender.onDialogIdUpdate(dialogId);
                    }
                    // Incoming messages that are not msg_type 3 and were not sent by the user are
                    // set to status 101 before merging.
                    if (msg.getMsg_type() != 3 && !YmtChatManager.isSelfUser(msg.getCustomer_id())) {
                        msg.setStatus(101);
                    }
                    newMessages.add(msg);
                }
            }
        } else {
            for (final YmtMessage msg : newMessages2) {
                if (dialogId.equals(msg.getDialog_id())) {
                    if (msg.getMsg_type() != 3 && !YmtChatManager.isSelfUser(msg.getCustomer_id())) {
                        msg.setStatus(101);
                    }
                    newMessages.add(msg);
                }
            }
        }
        if (newMessages.size() > 0) {
            //统计对方何时已读（在对方最新一条消息之前的己发出消息）
            long latestPeerMessageId = 0;
            // The user's own messages still at status 100 with an id below the peer's newest
            // message id move to status 101. Example: a peer's newest id of 50 updates the user's
            // message 48 but not the user's message 52.
            for (YmtMessage message : newMessages) {
                if (!message.isIs_mine() && message.getMsgId() > latestPeerMessageId) {
                    latestPeerMessageId = message.getMsgId();
                }
            }
            if (messages != null) {
                for (YmtMessage message : messages) {
                    if (message.isIs_mine()
                            && message.getStatus() == 100
                            && message.getMsgId() < latestPeerMessageId) {
                        message.setStatus(101);
                    }
                }
            }
            // Merged off the main thread by $3, which prepends, filters, reorders and refreshes.
            new NativeChatNoReplyDetailFragment$3(this, newMessages).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * 更新消息列表界面
     *
     * @param o target param
     */
    @Receive(tag = "update_chat_ui")
    public void onChatUiUpdate(Object o) {
        // Runs on the posting thread because of the immediate scheduler. It resets the adapter to
        // the current list, scrolls to the newest message, and passes 0 with the dialog id to the
        // conversation read update.
        messageAdapter.setData(messages);
        scrollToLatest();
        if (!TextUtils.isEmpty(dialogId)) {
            YmtChatDbManager.getInstance().getConversionDao().updateConversionReadByDialogId(0, dialogId);
        }

    }


    @Receive(tag = "message_delete", thread = 1)
    public void onMessageDeleted(YmtMessage deletedMessage) {
        Log.d(TAG, "updateMessageDeleteStatus:   " + deletedMessage);
        if (deletedMessage == null || TextUtils.isEmpty(deletedMessage.getDialog_id())
                || !deletedMessage.getDialog_id().equals(dialogId))
            return;

        // Finds the last index holding the deleted id, since the loop does not stop at a match; -1
        // means the message is not present.
        int position = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId() == deletedMessage.getMsgId()) {
                position = i;
            }
        }
        if (position >= 0) {
            messageAdapter.notifyItemRemoved(position);
        }
        // Removes only the first message with that id.
        Iterator<YmtMessage> msgIterator = messages.iterator();
        while (msgIterator.hasNext()) {
            YmtMessage msg = msgIterator.next();
            if (msg.getMsgId() == deletedMessage.getMsgId()) {
                msgIterator.remove();
                break;
            }
        }
        // Passes the index before the removed one; $5 clamps it and updates the stored summary.
        // This task runs on AsyncTask's default serial executor, unlike the other tasks here.
        new NativeChatNoReplyDetailFragment$5(this, deletedMessage).execute(new Integer[]{position - 1});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds at most once, skipping an UnBinder that is missing or already released.
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // $4 reads the conversation and posts it to the dialog list after the view goes away.
        if (!TextUtils.isEmpty(dialogId)) {
            new NativeChatNoReplyDetailFragment$4(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the chatting dialog while paused; onResume and refreshPage set it again.
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId("");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);
        // The read state is sent only when there is a dialog id and a positive peer uid.
        if (!TextUtils.isEmpty(dialogId) && peerUid > 0) {
            YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerUid);
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * 支付成功后拉取微信名片权益，并弹出名片编辑框
     *
     * @param payResultMap 微信通知参数
     */
    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySuccResult(Map<String, Object> payResultMap) {
        // Acts only when weexNotifyStr is "wechat". The popup is shown only when the response has
        // no status error and reports both rights and a card.
        if (payResultMap != null && "wechat".equals((String) payResultMap.get("weexNotifyStr"))) {
            API.fetchInPage(new UserInfoApi.getWeChatUserRightsRequest(UserInfoManager.getInstance().getCustomerId(), "weChatCardPhone",
                    1, "wechat_card"), new APICallback<UserInfoApi.getWeChatUserRightsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.getWeChatUserRightsResponse response) {
                    if (!response.isStatusError() && response.result != null && response.result.hasRights &&
                            response.result.weChatCard != null) {
                        WeChatUserCardMeta weChatUserCardMeta = new WeChatUserCardMeta();
                        weChatUserCardMeta.cid = response.result.weChatCard.cid;
                        weChatUserCardMeta.avatar = response.result.weChatCard.avatar;
                        weChatUserCardMeta.title = response.result.weChatCard.company_name;
                        weChatUserCardMeta.position = response.result.weChatCard.position;
                        weChatUserCardMeta.wechat_display = response.result.weChatCard.wechat_display;

                        // The WeChat number and phone number are encrypted with AESToolsUtil's
                        // default key before being placed in the card meta.
                        weChatUserCardMeta.wechat_num = AESToolsUtil.encryptWithDefaultKey(response.result.weChatCard.wechat_num);
                        weChatUserCardMeta.phone_num = AESToolsUtil.encryptWithDefaultKey(response.result.weChatCard.phone_num);

                        weChatUserCardMeta.remained_num = response.result.remainedNum;
                        weChatUserCardMeta.senderRemindContent = "要诚信经营，如有买家投诉虚假交易会关店";
                        weChatUserCardMeta.isRight = false;
                        new EditWeChatUserCardPopUp(BaseYMTApp.getAppContext()).showForCard(weChatUserCardMeta, false);
                    }
                }
            }, BaseYMTApp.getInstance().getCurrentPage());

        }
    }
}
