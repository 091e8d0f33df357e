package com.cyrotec.app.sdk.chat.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.ui.popup.KaiDanBaoBuyPopUp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.BaseAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.CameraAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.PayAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.SupplyAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.TakePhotoAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.YmtActionFactory;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.PhraseAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.BuyerWechatRightsPopup;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatRecyclerVIew;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatToolBar;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生聊天详情页
 */
@NBSInstrumented
@PageInfo(owner = "sample_owner", business = "jishi", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@PageID("page_native_chat_detail")
@PageName("聊天|聊天详情页面")
@Router(path = "native_chat")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter, NativeChatDetailContract.View, NativeChatDetailContract.Presenter> implements View.OnClickListener, NativeChatTitleBar.OnNativeChatTitleBarListener, NativeChatAITitleBar.OnNativeChatTitleBarListener, IActionProvider, NativeChatDetailContract.View, EmojiPanelView.OnEmojiPanelListener, OnInputPanelListener, NativeChatTitleBar.SubScribeListener, OnFunctionPanelListener {

    private static Handler mainHandler;
    private LinearLayout bottomPanelLayout;

    private NativeChatRecyclerVIew recyclerView;

    private ActionManager actionManager;

    private EditText inputEditText;

    private EmojiPanelView emojiPanel;

    private RelativeLayout functionPanel2;

    private ImageButton sendButton;

    private HeaderTipView headerTipView;

    private SwipeRefreshLayoutWithHeaderView refreshLayout;

    @Nullable
    private BuyerWechatRightsPopup buyerWechatPopup;

    private long peerUid;
    @Nullable
    private String peerRemark;
    private String peerShootIcon;
    @Nullable
    private String chatId;
    @Nullable
    private String avatarImg;

    @Nullable
    private String dialogId;
    @Nullable
    private PhraseAdapter phraseAdapter;

    private boolean audioSwitchOn = true; // 页面进来，语音开关都是开的
    @Nullable private YmtConversation conversation;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ArrayList<YmtMessage> messages = new ArrayList<>();

    private LinearLayout noticeLayout;
    private TextView emptyStateTitle;
    private TextView shortcutNameText;

    private NativeChatToolBar toolBar;

    private long lastRequestTime = 0;
    private long kaiDanBaoRemindId = 0L;

    private Intent lastIntent;
    private int lastRequestCode;
    private int lastResultCode;
    private boolean contentVisible = false;
    private boolean needsRefresh = false;

    private MMKV kvStore;
    private boolean actionsPending = false;
    private DialogProfileWechatEntity wechatProfile;

    /**
     * Bus receiver for the "show_kaidanbao_pop" tag. The id is kept in kaiDanBaoRemindId before
     * the popup is built on the application context.
     */
    @Receive(tag = "show_kaidanbao_pop", thread = 1)
    public void showKaiDanBaoPopup(Long id) {
        kaiDanBaoRemindId = id;
        KaiDanBaoBuyPopUp kaiDanBaoBuyPopUp = new KaiDanBaoBuyPopUp(BaseYMTApp.getAppContext());
        kaiDanBaoBuyPopUp.show(false, "开通交易权限，让买家下单",
                "kaidanbao_remind_card", "{\"st_channel\":\"开单宝_收藏加购tips引导\"}");
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (conversation != null)
            conversation.setSummary(subtitle);
    }

    // source 为 null 时使用页面已有的对方信息
    @Override
    public void onSettingsRequested(@Nullable UserInfoEntity source) {
        // The WeChat purchase gate comes first. While it holds, the settings page never opens and
        // the user goes to the bottom popup link instead.
        if (needsWechatPurchase()) {
            jumpToBottomPopup();
            return;
        }
        Intent intent = YmtPluginActivity.newIntent2(MoreContactsChatSettingsActivity.class);
        intent.putExtra("peer_uid", peerUid);
        intent.putExtra("dialog_id", dialogId);
        // A source entry wins over the fields already on the page. Without one, the nickname extra
        // carries chatId.
        if (source != null) {
            intent.putExtra("nickname", source.getPeer_name());
            intent.putExtra("avatar", source.getPortrait());
            intent.putExtra("remark", source.getRemark());
            intent.putExtra("address", source.getLocation());
            intent.putExtra("shootIcon", source.getTarget_shoot_icon());
        } else {
            intent.putExtra("nickname", chatId);
            intent.putExtra("avatar", avatarImg);
            intent.putExtra("dialog_id", dialogId);
            intent.putExtra("remark", peerRemark);
            intent.putExtra("shootIcon", peerShootIcon);
        }
        this.startActivity(intent);
    }

    public void showBuyerWechatRights() {
        // A missing profile, or one without has_buyer_wechat, closes any open popup rather than
        // showing it.
        if (wechatProfile != null && wechatProfile.has_buyer_wechat) {
            // The popup is built on first use and reused for later calls.
            if (buyerWechatPopup == null)
                buyerWechatPopup = new BuyerWechatRightsPopup(this);
            buyerWechatPopup.showWithEntity(wechatProfile, dialogId);
        } else {
            dismissWechatRightsPopup();
        }
    }

    @Override
    public void refreshList() {
        // Nothing happens, including the recall dialog refresh, unless the adapter exists and the
        // video record switch is on.
        if (adapter != null && ClientConfigManager.getVideoRecordSwitch()) {
            adapter.setFooterClickListener(v -> onFooterClick(v));
            adapter.setFooterViewEnabled(true);
            showRecallDialog();
        }
    }

    @Override
    public long getGroupId() {
        return lastRequestTime;
    }

    public void onPanelStateReset() {

    }

    @Override
    public void setAutoScroll(boolean b) {
        // True adds the supply and pay actions once each, since addActionIfAbsent is keyed by
        // class. False only updates those that are already present.
        if (b) {
            actionManager.addActionIfAbsent(YmtActionFactory.getInstance().createActionWithoutTools(SupplyAction.class, "发商品", this), SupplyAction.class);
            actionManager.addActionIfAbsent(YmtActionFactory.getInstance().createActionWithoutTools(PayAction.class, "付款单", this), PayAction.class);
        } else {
            updateToolsForAction(SupplyAction.class);
            updateToolsForAction(PayAction.class);
        }
        // The toolbar is redrawn from the action list in both branches, but only when it exists.
        if (toolBar != null)
            toolBar.updateTools(actionManager.getActions());
    }

    @Override
    public void showNewMessages(List<YmtMessage> messages) {
        // The batch goes in front of the existing list and keeps its own order. For example, [c,
        // d] plus the batch [a, b] becomes [a, b, c, d].
        this.messages.addAll(0, messages);
    }

    // 跳转底部弹窗链接
    public void jumpToBottomPopup() {
        // This jumps only when the profile, its bottom popup and a non-empty URL all exist.
        // Otherwise it does nothing, and callers that return right after it leave the user on the
        // page.
        if (wechatProfile != null && wechatProfile.bottom_popup != null && !TextUtils.isEmpty(wechatProfile.bottom_popup.targetUrl)) {
            PluginWorkHelper.jump(wechatProfile.bottom_popup.targetUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage("sample_dev---code" + requestCode + "--" + resultCode);
        // The code and the intent are stored for later only while actions are pending.
        if (actionsPending) {
            lastRequestCode = requestCode;
            lastResultCode = requestCode;
            lastIntent = data;
        }
        if (actionManager != null) {
            // 没有 TakePhotoAction 时由 CameraAction 处理拍照结果
            boolean takePhotoActionFound = false;
            CameraAction cameraAction = null;
            for (BaseAction action : actionManager.getActions()) {
                if (action instanceof CameraAction) {
                    cameraAction = (CameraAction) action;
                } else if (action instanceof TakePhotoAction) {
                    takePhotoActionFound = true;
                }
                action.onActivityResult(requestCode, resultCode, data);
            }
            // Pending actions get the same result as the active ones. The camera and take-photo
            // checks span both lists.
            for (BaseAction action : actionManager.getPendingActions()) {
                if (action instanceof CameraAction) {
                    cameraAction = (CameraAction) action;
                } else if (action instanceof TakePhotoAction) {
                    takePhotoActionFound = true;
                }
                action.onActivityResult(requestCode, resultCode, data);
            }
            // This call comes on top of the CameraAction's own onActivityResult. If several
            // CameraActions exist, the last one found gets it, and actions in the pending list are
            // found last.
            if (!takePhotoActionFound && cameraAction != null) {
                cameraAction.onMediaResult(requestCode, resultCode, data);
            }
        }

        switch (requestCode) {
            case 135: {
                // Every fragment in the list gets this request code.
                for (Fragment fragment : fragments) {
                    fragment.onActivityResult(135, resultCode, data);
                }
                break;
            }
            case 109:
                // Any result other than a cancel is read as a recorded video.
                if (resultCode != RESULT_CANCELED) {
                    String videoFilePath = data.getStringExtra("videoFilePath");
                    String videoPreviewFilePath = data.getStringExtra("videoPreviewFilePath");
                    String videoDurationInSecond = data.getStringExtra("videoDurationInSecond");
                    boolean videoSync = data.getBooleanExtra("videoSync", false);
                    // A video is sent only when it has a file path. The preview path and duration
                    // are passed as read, and the sync flag defaults to false.
                    if (!TextUtils.isEmpty(videoFilePath)) {
                        sendVideo(videoFilePath, videoPreviewFilePath, videoDurationInSecond, videoSync);
                    }
                }
                break;
            case 1215:
                // Any result for this code closes the page, a cancel included, unless the intent
                // carries key_has_verified set to true.
                if (data == null || !data.getBooleanExtra("key_has_verified", false)) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first stops a refresh in progress, then collapses the open panels. The page closes
        // only when neither applies.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (contentVisible) {
            hideQuickPanel();
            showRecallDialog();
            // Collapsing the panels puts the window back to resize mode, undoing the pan mode set
            // when the panel was opened.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }else {
            hideImm();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Repeat taps are filtered per activity instance and per view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }

        if (v.getId() == R.id.message_appbar_left_view) { //功能面板
            if (needsWechatPurchase()) {
                jumpToBottomPopup();
                return;
            }
            StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "more_functions", "", "");
            if (contentVisible) {
                // On the first tap, only the panel swap happens. A later tap, with the panel
                // already shown, switches to the keyboard.
                if (functionPanel2.getVisibility() == View.GONE) {
                    functionPanel2.setVisibility(View.VISIBLE);
                    bottomPanelLayout.setVisibility(View.GONE);
                    return;
                }
                inputEditText.requestFocus();
                showSoftInput2();
                // resetPanels is posted 100 ms later rather than called here, so it runs after the
                // focus and keyboard request.
                inputEditText.postDelayed(() -> resetPanels(), 100);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                if (functionPanel2.getVisibility() == View.GONE) {
                    functionPanel2.setVisibility(View.VISIBLE);
                    bottomPanelLayout.setVisibility(View.GONE);
                }
                hideEmojiPanel();
                hideShortcutPanel();
                showContent();
                showRecallDialog();
                // Pan mode is used while the panel is open. All other paths here set resize mode.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                // This is called after the panels are switched and the keyboard is requested.
                notifyBeforeAction();
            }
        } else if (v.getId() == R.id.iv_expression_emoji) { //表情按钮点击
            if (needsWechatPurchase()) {
                jumpToBottomPopup();
                return;
            }
            //表情面板是否显示
            if (!emojiPanel.isEmojiViewShowing()) {
                notifyBeforeAction();
                inputEditText.clearFocus();
                StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "表情入口");
                // The emoji panel swap also waits 100 ms after focus is cleared from the input.
                inputEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideQuickPanel();
                        hideShortcutPanel();
                        showEmojiPanel();
                        showRecallDialog();
                    }
                }, 100);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                inputEditText.requestFocus();
                showSoftInput2();
                inputEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideQuickPanel();
                        hideEmojiPanel();
                        hideShortcutPanel();
                        showRecallDialog();
                    }
                }, 100);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            //添加快捷语
        } else if (v.getId() == R.id.ll_add_phrase) {
            StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "add_phrase", "", "");
            // A missing adapter gets the same limit toast. At 29 phrases one more is allowed, and
            // at 30 it is refused.
            if (phraseAdapter == null || phraseAdapter.getPhrases().size() >= 30) {
                ToastUtil.showInCenter("添加的快捷语最多添加30条");
                return;
            }
            InputDialogBuild builder = YMTDialogUtil.createDialog_phrase(NativeChatDetailActivity.this, "添加快捷语", (dialog, content) -> {
                submitInputDialog(dialog, content);
                //点击按钮事件
            });
            builder.setOnKeyListener((dialog, keyCode, event) -> {
                return onDialogKeyBack(dialog, keyCode, event);
            });
            builder.show();
        } else if (v.getId() == R.id.iv_audio_switch_button) { //语音开关
            // The toolbar popup is dismissed before the purchase gate, so it closes even when the
            // user is redirected.
            if (toolBar != null)
                toolBar.dismissPopup();
            if (needsWechatPurchase()) {
                jumpToBottomPopup();
                return;
            }
            //麦克风权限
            YMTPeimissionDialog.startRequestPermissiononChick("没有语音权限可没法发语音消息哦，请您一定不要拒绝哦～", "请在“权限”设置中开启语音和权限，您才可以发消息。", new PermissionPluglnUtil.PermissionCallback() {

                private void refreshView() {
                    showRecallDialog();
                }

                @Override
                public void ymt2Menu() {
                }

                @Override
                public void ymtCancel() {
                }

                @Override
                public void ymtGanted() {
                    StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "audio_switch", "", "");
                    // The switch flips only after RECORD_AUDIO is granted. The cancel and menu
                    // callbacks leave it as it was.
                    audioSwitchOn = !audioSwitchOn;
                    // Turning it back on restores focus to the text input and asks for the
                    // keyboard. The recall dialog refresh follows 200 ms later.
                    if (audioSwitchOn) {
                        inputEditText.setFocusable(true);
                        inputEditText.setFocusableInTouchMode(true);
                        inputEditText.requestFocus();
                        if (mImm != null) {
                            mImm.showSoftInput(inputEditText, 0);
                        }
                        mainHandler.postDelayed(() -> refreshView(), 200);
                    }
                    onAudioSwitchChanged();

                }

            }, "为了方便您上传语音信息，是否可以获取您的语音权限？", Manifest.permission.RECORD_AUDIO);

        } else if (v.getId() == R.id.tv_notice_tips_black) {//查看禁忌
            queryPhrases("tip_ban");
        } else if (v.getId() == R.id.tv_notice_tips_warning) {//查看警示
            queryPhrases("tip_warning");
        } else if (v.getId() == 2131301310) {
            String target = String.valueOf(v.getTag());
            if (!TextUtils.isEmpty(target)) {
                PluginWorkHelper.jump(target);
            }
        } else if (v.getId() == R.id.tv_notice_tips_open) {
            // The null tag is checked first, because String.valueOf(null) gives the text "null",
            // which is not empty.
            if (v.getTag() != null) {
                String target = String.valueOf(v.getTag());
                if (!TextUtils.isEmpty(target)) {
                    PluginWorkHelper.jump(target);
                }
            }
        } else if (v.getId() == R.id.iv_close_tips) {
            noticeLayout.setVisibility(View.GONE);
            StatServiceUtil.trackEventWithValidation("聊天详情页跳单警示", "function", "点击关闭按钮");
            // The close time is stored in milliseconds under "chat_skip_order".
            kvStore.putLong("chat_skip_order", System.currentTimeMillis());
        }
    }

}
