package com.cyrotec.app.sdk.chat.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.function.FunctionPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.fragment.ChatOrderFragment;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListItemEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatRecyclerVIew;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatToolBar;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ReflectUtil;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.NotNull;

/**
 * Chat detail screen. It owns the message list, the bottom input and tool panels, and the order
 * pager shown above the input.
 */
@NBSInstrumented
@Router(path = "native_chat")
@PageInfo(
        pageSubtitle = "",
        owner = "dev_owner",
        pageName = "聊天-聊天详情页面",
        business = "jishi"
)
@PageName("聊天|聊天详情页面")
@PageID(value = "page_native_chat_detail")
public class NativeChatDetailActivity
        extends BaseNativeChatListActivity<NativeChatMessageListAdapter, NativeChatDetailContract.View,
        NativeChatDetailContract.Presenter>
        implements View.OnClickListener, NativeChatTitleBar.OnNativeChatTitleBarListener,
        NativeChatAITitleBar.OnNativeChatTitleBarListener, IActionProvider, NativeChatDetailContract.View,
        EmojiPanelView.OnEmojiPanelListener, OnInputPanelListener,
        NativeChatTitleBar.SubScribeListener,OnFunctionPanelListener{
    private WeakReference<EditText> inputEditTextRef;
    private NativeChatToolBar toolBar;
    private TextView orderTipText;
    private HeaderTipView headerTipView;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private NativeChatRecyclerVIew recyclerView;
    private RelativeLayout contentLayout;
    private LinearLayout bottomPanelLayout;
    private FunctionPanelView functionPanel;
    private LinearLayout bottomLayout;
    private ViewPager viewPager;
    private RelativeLayout bottomPanel2;
    private EditText inputEditText;
    private boolean isAiMode;
    private ActionManager actionManager;
    private ImageView emojiToggle;
    private EmojiPanelView emojiPanel;
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    @Nullable
    private String avatarImg, peerRemark;
    @Nullable
    private YmtConversation conversation;
    private int chatType;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private View bottomPanel;
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    private String peerShootIcon;
    private NativeChatTitleBar titleBar;
    private ImageView avatarView;
    private boolean actionsPending = false;
    private boolean hasShownNoNewTips = false;
    private final AtomicInteger msgIdSequence = new AtomicInteger(1);

    private boolean contentVisible = false;
    private boolean needsRefresh = false;
    private boolean pendingUpdate = false;
    private boolean bottomPanelVisible = false;

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // 通过反射解除基类的 mUnBinder 绑定
        UnBinder uBinder = (UnBinder) ReflectUtil.readField(this, "mUnBinder");
        if (uBinder != null && !uBinder.isUnbind()) {
            uBinder.unbind();
            ReflectUtil.writeField(this, "mUnBinder", null);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop(); // 调用基类的 onStop
    }

    @Override
    public void showBlockedState() {
        // updateData runs only when removeChooseAssured reports a change.
        if (functionPanel.removeChooseAssured()) {
            functionPanel.updateData();
        }
    }

    @Override
    public void onOfficialFlagChanged(boolean isOfficialFlag) {
        // When the official flag is set, tapping an avatar does not navigate.
        BaseNativeChatListAdapter baseNativeChatListAdapter = this.adapter;
        if (baseNativeChatListAdapter != null) {
            ((NativeChatMessageListAdapter) baseNativeChatListAdapter).setDisableAvatarJump(isOfficialFlag);
        }
    }

    @Override
    public void refreshChat() {
        // The panel is not shown in the same frame: focus is cleared first, and the panels appear
        // 100 ms later. Pan mode keeps the window from resizing while they open.
        if (!bottomPanelVisible) {
            notifyBeforeAction();
            inputEditText.clearFocus();
            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "点击快捷短语入口");
            inputEditText.postDelayed(this::showPanelsAndRefresh, 100);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            // With the panel already open, only its contents are refreshed, after the same 100 ms
            // delay.
            inputEditText.postDelayed(this::refreshPanels, 100);
        }
    }

    @Override
    public void onRefresh() {
        scrollToEnd();
    }

    @Override
    public void replaceMessages(ArrayList<YmtMessage> messages) {
        // The list is replaced, not merged, and the views are refreshed before the welcome message
        // is sent.
        this.messages = messages;
        refreshMessageViews();
        sendWelcomeMessage();
    }

    /** 隐藏表情面板 */
    public void hideEmojiPanel() {
        emojiPanel.setVisibility(View.GONE);
        emojiPanel.hideEmojiView();
        emojiToggle.setImageResource(2131232064);
    }

    /** 阻止刷新布局的子 View 获取焦点 */
    public void blockRefreshFocus() {
        if (refreshLayout != null) {
            refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void setRefreshing(boolean isFinish) {
        // Always stops the refresh indicator; isFinish is not read.
        refreshLayout.setRefreshing(false);
    }

    /** 滚动到底部 */
    @Override
    public void scrollToEnd() {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // An offset of Integer.MIN_VALUE is LinearLayoutManager's invalid offset, so
                    // the last item is just brought into view, as scrollToPosition would do.
                    // Posting makes the item count read after any pending adapter update.
                    manager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
                    if (toolBar != null) {
                        toolBar.dismissPopup();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else {
            recyclerView.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    if (toolBar != null) {
                        toolBar.dismissPopup();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /** 展示对话工具 */
    @Override
    public void showChatTools(ChatToolsEntity data) {
        // ActionManager is a shared instance, so its action list is cleared on every later call.
        // Otherwise tools from the previous response would pile up.
        if (actionManager == null) {
            actionManager = ActionManager.getInstance();
        } else {
            actionManager.getActions().clear();
        }
        if (null == data || data.tools == null || data.tools.isEmpty()) {
            if (toolBar != null) {
                toolBar.setVisibility(View.GONE);
            }
        } else {
            if (toolBar != null) {
                toolBar.setVisibility(View.VISIBLE);
            }
            // Same pattern: the function panel is rebuilt only if the WeChat card was actually
            // removed.
            if (functionPanel.removeWechatCard()) {
                functionPanel.updateData();
            }

            // 用于存储当前需要气泡提示的工具，key=工具类型, value=索引位置（字符串）
            HashMap<String, String> topTips = new HashMap<>();

            // Once a tool with bubble text passes shouldShowAlbumHint, the loop breaks. Tools
            // after it are never passed to dispatchToolAction and get no action. At most one entry
            // ever lands in topTips. For example, a bubble on the third tool stores "2" under its
            // type.
            for (int i = 0; i < data.tools.size(); i++) {
                ChatToolsEntity.Tools tool = data.tools.get(i);

                String type = tool.type;
                // 跳过无效配置（type 为空或没有任何文字时跳过）
                if (type == null || TextUtils.isEmpty(type)) {
                    continue;
                }

                dispatchToolAction(type, tool);

                // 只处理气泡相应逻辑（明确指定类型）
                int bubbleType = 0;
                switch (type) {
                    case "Call":
                        bubbleType = 1;
                        break;
                    case "Shoot":
                    case "WeChat":
                        bubbleType = 5;
                        break;
                }

                if (!TextUtils.isEmpty(tool.bubbles) && shouldShowAlbumHint(type, bubbleType)) {
                    topTips.put(type, i + "");
                    // 只显示第一个气泡
                    break;
                }
            }

            if (toolBar != null) {
                toolBar.updateTools(actionManager.getActions(), topTips);
            }

            if (actionsPending) notifyActionsActivityResult();

            // The call button is only touched outside AI mode, and shown only when showCall is
            // exactly 1.
            if (!isAiMode) {
                if (titleBar != null) {
                    titleBar.setCallVisibility(data.showCall == 1); // 设置头部电话按钮是否显示
                }
            }
        }
        // Quick tools are dispatched even when the main tool list is empty and the tool bar is
        // hidden.
        if (data != null && data.quick_tools != null && !data.quick_tools.isEmpty()) {
            for (ChatToolsEntity.Tools tool : data.quick_tools) {
                // 跳过无效配置（type 为空或没有任何文字时跳过）
                if (tool.type == null || TextUtils.isEmpty(tool.type)) {
                    continue;
                }
                dispatchToolAction(tool.type, tool);
            }
        }
        scrollToEnd();
    }

    /** 隐藏快捷操作面板 */
    public void hideQuickPanel() {
        contentLayout.setVisibility(View.GONE);
        contentVisible = false;
    }

    /** 更新当前会话备注、描述和头像 */
    @Override
    public void onCollectResult(CommonApi.CheckCollectSupplyShopResponse.CollectResultEntity data) {
        // The fields take the response values even when they are empty. The conversation is only
        // updated with the non-empty ones. data must not be null.
        this.peerRemark = data.remark;
        String description = data.depiction;
        this.avatarImg = data.avatar_img;
        if (conversation != null) {
            if (!TextUtils.isEmpty(peerRemark)) {
                conversation.setRemark(peerRemark);
            }
            if (!TextUtils.isEmpty(description)) {
                conversation.setDescription(description);
            }
            if (!TextUtils.isEmpty(avatarImg)) {
                conversation.setPeer_icon_url(avatarImg);
            }
        }
    }

    /** 关闭所有面板 */
    @Override
    public void notifyActionStart() {
        // Closes the emoji, quick and shortcut panels together, plus any tool bar popup.
        hideEmojiPanel();
        hideQuickPanel();
        hideShortcutPanel();
        if (toolBar != null) {
            toolBar.dismissPopup();
        }
    }

    public void showSoftInput2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even when the field has no explicit focus request from
        // the user.
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void setMessagePosition(int position) {
        try {
            // RecyclerView throws if the adapter is notified while it computes a layout. In that
            // state, and while a layout is pending, the removal is posted to the main handler to
            // run afterwards.
            if (recyclerView.isComputingLayout() || recyclerView.isLayoutRequested()) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    notifyItemRemovedSafely(position);
                });
            } else {
                adapter.notifyItemRemoved(position);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /** 隐藏键盘 */
    @Receive(tag = "hideNativeSoftInput", thread = 1)
    public void onHideSoftInput(String hide) {
        notifyBeforeAction();
    }

    /** 更新用户信息 */
    @Override
    public void onUserInfoUpdated(UserInfoEntity userInfo) {
        if (userInfo != null) {
            // The shoot icons and the list refresh depend on messageSender being set. The tool bar
            // tab is applied either way.
            if (null != messageSender) {
                messageSender.setTarget_shoot_icon(userInfo.getTarget_shoot_icon());
                messageSender.setSelf_shoot_icon(userInfo.getSelf_shoot_icon());
                this.peerShootIcon = userInfo.getTarget_shoot_icon();
                notifyAdapterChanged(null);
            }
            onTabSelected(userInfo.getTool_bar());

        }
    }

    /** 收起底部快捷操作面板 */
    public void hideShortcutPanel() {
        bottomPanelLayout.setVisibility(View.GONE);
        bottomPanelVisible = false;
    }

    /** 展示订单列表（订单 Fragment 展示） */
    @Override
    public void showOrderList(ChatOrderListEntity data) {
        // Pages and indicator dots are rebuilt from scratch on every call, so the new order list
        // fully replaces the old one.
        if (fragments != null) fragments.clear();
        bottomLayout.removeAllViews();

        if (data == null || data.order_list == null || data.order_list.size() <= 0) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            // The delayed scroll runs only when the panel goes from GONE to visible, after the
            // panel has had time to lay out.
            if (bottomPanel.getVisibility() == View.GONE) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.postDelayed(this::scrollToEnd, 100);
            }
            // Each page's show_all_btn flag is true only when there are two or more orders.
            boolean showAllBtn = data.order_list.size() > 1;
            for (ChatOrderListItemEntity entity : data.order_list) {
                ChatOrderFragment chatOrderFragment = new ChatOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("order_entity", JsonHelper.toJson3(entity));
                bundle.putBoolean("show_all_btn", showAllBtn);
                chatOrderFragment.setArguments(bundle);
                fragments.add(chatOrderFragment);
            }
            // A single order gets no indicator dots. Otherwise there is one dot per order, and the
            // first starts highlighted.
            if (data.order_list.size() == 1) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < data.order_list.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    if (i == 0) {
                        imageView.setImageResource(2131233228);
                    } else {
                        imageView.setImageResource(2131233229);
                    }
                    bottomLayout.addView(imageView);
                    // Every dot but the last gets a right margin, so three dots get two gaps. The
                    // cast only holds because addView has already given the view LinearLayout
                    // params.
                    if (i != (data.order_list.size() - 1)) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        int margin = getResources().getDimensionPixelSize(R.dimen.px_10);
                        layoutParams.setMargins(0, 0, margin, 0);
                    }
                }
            }
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments == null ? 0 : fragments.size();
                }

                @NotNull
                @Override
                public Fragment getItem(int position) {
                    // Returns the prebuilt fragment for that index from the list filled above.
                    return fragments.get(position);
                }

                @Override
                public void destroyItem(@NotNull ViewGroup container, int position, Object object) {
                    getSupportFragmentManager().b().s((Fragment) object).j();
                }

                @NotNull
                @Override
                public Object instantiateItem(@NotNull ViewGroup container, int position) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.b();
                    Fragment fragment = getItem(position);
                    fragmentTransaction.c(container.getId(), fragment, "");
                    fragmentTransaction.j();
                    return fragment;
                }
            };
            viewPager.setAdapter(fragmentPagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is reset first, then only the selected page's dot is highlighted.
                    for (int i = 0; i < bottomLayout.getChildCount(); i++) {
                        ImageView imageView = (ImageView) bottomLayout.getChildAt(i);
                        imageView.setImageResource(2131233229);
                    }
                    ImageView imageView = (ImageView) bottomLayout.getChildAt(position);
                    imageView.setImageResource(2131233228);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Shows the panel whenever orders exist, whether or not it was visible before.
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public YmtMessage createMessageWithFlag(
            String video_url,
            String preview_url_recorded,
            String duration,
            boolean video_sync
    ) {
        return createBootstrapMessage(
                video_url, preview_url_recorded, duration, video_sync, null
        );
    }

    /**
     * 收到无新消息提示时，只执行一次系统提示检查
     */
    @Receive(tag = "no_new_chat_tips")
    public void onNoNewChatTips(Object obj) {
        // The flag makes checkSysTips run at most once for this activity instance, however often
        // the tag arrives.
        if (!hasShownNoNewTips) {
            checkSysTips();
            hasShownNoNewTips = true;
        }
    }

    /** 刷新列表并滚动到底部 */
    @Override
    public void onMessageSent() {
        notifyAdapterChanged(this::scrollToEnd);
    }

    /** 刷新列表，并在延迟后处理新消息 */
    @Override
    public void updateMessages(ArrayList<YmtMessage> list) {
        notifyAdapterChanged(null);
        // The adapter is notified at once, and the new list is handled 200 ms later on the refresh
        // layout's queue.
        refreshLayout.postDelayed(() -> scrollToBottom(list), 200);
    }

    /** 收到外部通知，列表数据有变更，切换到主线程刷新 UI */
    @Receive(tag = "notify_chat_data_set_changed", thread = 1)
    public void onChatDataSetChanged(Object obj) {
        notifyAdapterChanged(null);
    }

}
