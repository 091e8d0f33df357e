package com.cyrotec.app.sdk.chat.user.activity;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.KandanbaoTipsEntity;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;
import com.cyrotec.app.plugin.common.ui.popup.IMKaiDanBaoPopUp;
import com.cyrotec.app.plugin.common.ui.popup.KaiDanBaoBuyPopUp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.emoji.EmojiUtils;
import com.cyrotec.app.sdk.chat.function.FunctionEntity;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.apiEntity.ChatPopupQuotesEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.CallAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.CameraAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.LocationAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.PayAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.SupplyAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.TakePhotoAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.YmtActionFactory;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.PhraseAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyCardMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.NativeChatDetailPresenter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatToolBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.SelectRtcChatTypePop;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.util.JsonHelper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chat detail screen for a single peer. It is also the presenter's view, the action provider and
 * the panel listener, so callbacks from those components land here.
 */
@PageID("page_native_chat_detail")
@PageName("聊天|聊天详情页面")
@PageInfo(business = "jishi", owner = "chat_dev", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@Router(path = "native_chat")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<
        NativeChatMessageListAdapter,
        NativeChatDetailContract.View,
        NativeChatDetailContract.Presenter>
        implements View.OnClickListener,
        NativeChatTitleBar.OnNativeChatTitleBarListener,
        NativeChatAITitleBar.OnNativeChatTitleBarListener,
        IActionProvider, NativeChatDetailContract.View,
        EmojiPanelView.OnEmojiPanelListener, OnInputPanelListener,
        NativeChatTitleBar.SubScribeListener, OnFunctionPanelListener {
    private long peerUid;
    @Nullable
    private String chatId;
    private int chatType;
    private boolean isAiMode;
    @Nullable
    private String avatarImg;
    /**
     * Local copy of the messages shown. It is appended to on send and on update, and recreated if
     * found null.
     */
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    private boolean hasSelection = false; // 标记是否有文本选中
    private WeakReference<EditText> inputEditTextRef;
    private boolean autoSendWechat = false;
    /**
     * Guards the automatic WeChat card jump so it fires only once.
     */
    private boolean autoSendWechatDone = false;

    private boolean needsRefresh = false;
    private boolean isLoadingMore;

    private LinearLayout tipContainer;
    private List<ChatPopupQuotesEntity.ChatPopupIdentifyQuoteEntity> quoteEntities;

    private LinearLayout bottomTipLayout;
    private HeaderTipView headerTipView;

    private EditText inputEditText;
    private NativeChatToolBar toolBar;
    @Nullable
    private Runnable pendingRunnable;
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    private ActionManager actionManager;
    private LinearLayout panelContainer;
    @Nullable
    private String dialogId;
    private static Handler mainHandler;
    private boolean isOnline = false;
    private TextView headerTitleText;
    private ImageView headerIconView;
    private NativeChatTitleBar titleBar;
    private KandanbaoTipsEntity kaiDanBaoTips = null;
    private int viewState;
    @Nullable
    private PhraseAdapter phraseAdapter;

    private String smsIconUrl;
    private String needWechatIconUrl;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private boolean hasPendingId;

    @Override
    public void hideEmptyView() {

    }

    @Receive(tag = "com.cyrotec.app.sendmessage.contractid", thread = 1)
    public void onAssuredContractReceived(AssuredMsgMeta assuredMsgMeta) {
        // Only contracts addressed to the current peer are sent into this chat, as a type 19
        // message carrying the contract as JSON meta.
        if (assuredMsgMeta.peer_uid == peerUid) {
            createAndSendMessage("[放心付合同]", 19, JsonHelper.toJson(assuredMsgMeta), new SendMessageCallBack() {
                @Override
                public void onMessageSendSuccess(YmtMessage ymtMessage) {
                    super.onMessageSendSuccess(ymtMessage);
                }
            });
        }
    }

    @Override
    public void notifyBeforeAction() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    @Receive(tag = "update_chat_ui")
    public void onChatUiUpdate(Object event) {
        //刷新自己列表
        adapter.updateData(messages);
        showRecallDialog();
        updateVideoRecordFooter();
        // Read state can only be written once a dialog id is known. A chat whose first message has
        // not yet returned an id is skipped.
        if (!TextUtils.isEmpty(dialogId)) {
            YmtChatDbManager.getInstance().getConversionDao().updateConversionReadByDialogId(0, dialogId);
        }
        checkSysTips();
    }

    @Override
    public YmtMessage createMessage(String msg, int msgType, String meta) {
        return messageSender.buildMessage(msg, msgType, meta);
    }

    @Override
    public void showPhraseDialog(PhraseEntity phrase, InputDialogBuild dialog) {
        if (phraseAdapter != null) {
            phraseAdapter.addPhrase(phrase);
        }
        dialog.dismiss();
    }

    public void loadOrderList() {
        mPresenter.collectSupply(peerUid);
    }

    @Override
    public void showPhrases(List<PhraseEntity> phraseList) {
        if (phraseAdapter != null) {
            phraseAdapter.addPhrases(phraseList);
        }
    }

    @Receive(tag = "chat_refresh_order_list")
    public void onOrderListRefresh(Object data) {
        loadOrderList();
    }

    @Override
    public void onEmojiSelected(String emoji) {
        if (inputEditText != null) {
            StatServiceUtil.trackEventWithParams("native_chat_page", "function", "表情点击", "source", emoji);
            // A non-empty selection (start differs from end) is recorded in hasSelection before
            // the emoji is inserted.
            if (inputEditText.getSelectionStart() != inputEditText.getSelectionEnd()) {
                hasSelection = true;
            }
            inputEditTextRef = new WeakReference<>(inputEditText);
            EmojiUtils.insertEmoji(inputEditTextRef, emoji);
        }
    }

    @Override
    public void onFunctionClicked(FunctionEntity func) {
        switch (func.getType()) {
            case "Shoot":
                // Actions are created lazily and cached in actionManager, so later clicks reuse
                // them. The factory result is null-checked before use.
                CameraAction cameraAction = actionManager.findAction(CameraAction.class);
                if (cameraAction == null) {
                    cameraAction = YmtActionFactory.getInstance().createActionWithoutTools(CameraAction.class, "拍摄", this);
                    actionManager.appendAction(cameraAction);
                }
                if (cameraAction != null) {
                    cameraAction.execute2();
                }
                break;
            case "NeedWeChat":
                if (toolBar != null) {
                    toolBar.dismissPopup();
                }
                if (!TextUtils.isEmpty(needWechatIconUrl)) {
                    // The cid parameter is joined with '&' when the URL already has a query, else
                    // with '?'. For example, with peerUid 5, "a?x=1" becomes "a?x=1&cid=5" and "a"
                    // becomes "a?cid=5". The result is stored back into the field.
                    if (needWechatIconUrl.indexOf('?') != -1) {
                        needWechatIconUrl = needWechatIconUrl + "&cid=" + peerUid;
                    } else {
                        needWechatIconUrl = needWechatIconUrl + "?cid=" + peerUid;
                    }
                    PluginWorkHelper.jump(needWechatIconUrl);
                } else {
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/need_wechat_user_card?cid=" + peerUid);
                }
                StatServiceUtil.trackEventWithValidation("要微信名片", "function", "功能区入口点击");
                break;
            case "SendNiushangCard":
                StatServiceUtil.trackEventWithValidation("牛商名片", "function", "功能区入口点击");
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/niushang_card?cid=" + peerUid);
                break;
            case "SendSMS": {
                // The SMS entry does nothing, not even tracking, when no URL is configured.
                if (smsIconUrl != null && !TextUtils.isEmpty(smsIconUrl)) {
                    PluginWorkHelper.jump(smsIconUrl);
                    StatServiceUtil.trackEventWithValidation("发短信", "function", "工具区入口点击");
                }
                break;
            }
            case "SendGoods":
                SupplyAction supplyAction = actionManager.findAction(SupplyAction.class);
                if (supplyAction != null) {
                    supplyAction.execute2();
                } else {
                    supplyAction = YmtActionFactory.getInstance().createActionWithoutTools(SupplyAction.class, "发商品", this);
                    actionManager.appendAction(supplyAction);
                    if (supplyAction != null) {
                        supplyAction.execute2();
                    }
                }
                break;
            case "WeChat":
                if (toolBar != null) {
                    toolBar.dismissPopup();
                }
                StatServiceUtil.trackEventWithValidation("微信名片", "function", "功能区入口点击");
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/wechat_user_card?cid=" + peerUid);
                break;
            case "Location":
                LocationAction locationAction = actionManager.findAction(LocationAction.class);
                if (locationAction == null) {
                    locationAction = YmtActionFactory.getInstance().createActionWithoutTools(LocationAction.class, "发送位置", this);
                    actionManager.appendAction(locationAction);
                }
                if (locationAction != null) {
                    locationAction.execute2();
                }
                break;
            case "Album":
                TakePhotoAction takePhotoAction = actionManager.findAction(TakePhotoAction.class);
                if (takePhotoAction == null) {
                    takePhotoAction = YmtActionFactory.getInstance().createActionWithoutTools(TakePhotoAction.class, "相册", this);
                    actionManager.appendAction(takePhotoAction);
                }
                if (takePhotoAction != null) {
                    takePhotoAction.takePhoto(true);
                }
                break;
            case "SendAssuredPay":
                StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "放心付点击");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=assured_contract_list&peer_uid=" + peerUid);
                break;
            case "SendPaymentOrder":
                PayAction payAction = actionManager.findAction(PayAction.class);
                if (payAction != null) {
                    payAction.execute2();
                } else {
                    payAction = YmtActionFactory.getInstance().createActionWithoutTools(PayAction.class, "付款单", this);
                    actionManager.appendAction(payAction);
                    if (payAction != null) {
                        payAction.execute2();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void prependMessages(ArrayList<YmtMessage> msgList) {
        adapter.updateData(msgList);
    }

    @Override
    public void clearInput() {
        updateToolsForAction(CallAction.class);
    }

    @Receive(tag = "auto_reply_send_question", thread = 1)
    public void onAutoReplyQuestion(AutoReplyCardMsgMeta.Question question) {
        // The question id is sent as a string in the meta slot, with message type 32 and scene
        // code "chat_question".
        sendChatMessage(question.question, 32, String.valueOf(question.id), "chat_question", "", new SendMessageCallBack() {
            @Override
            public void onMessageSendSuccess(YmtMessage ymtMessage) {
                super.onMessageSendSuccess(ymtMessage);
            }
        });
    }

    @Receive(tag = "auto_send_message", thread = 1)
    public void onAutoSendMessage(String message) {
        // Sent as type 1 with empty meta through the shared create-and-send path.
        createAndSendMessage(message, 1, "", new SendMessageCallBack() {
        });
    }

    @Override
    public void sendMessage(YmtMessage message, SendMessageCallBack callBack) {
        if (messageSender != null) {
            messageSender.sendMsg(message, callBack);
        }
    }

    /**
     * The UI work is posted with runOnUiThread because this callback may arrive off the main
     * thread. synchronized serialises concurrent callbacks that append to messages.
     */
    @Override
    public synchronized void onMessageUpdated(YmtMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        resetPendingState();
        runOnUiThread(this::resetAndRefresh);
    }

    @Override
    public void onMessageSendFailed(YmtMessage message) {
        // Marking the failure touches views, so it is posted to the UI thread as well.
        runOnUiThread(() -> markMessageFailed(message));
    }

    @Override
    public int getChatRole() {
        return chatType;
    }


    public void focusBeforeDescendants() {
        if (refreshLayout != null) {
            refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    }

    @Override
    public void onImageNotUploadable() {
        resetPendingState();
    }

    @Override
    public void onActivityRequest(Activity activity, String msg) {
        DialogHelper.showProgressDialog(activity, msg);
    }

    @Override
    public void showTips() {
        // The online state is shown only outside AI mode and only when the title bar exists.
        if (!isAiMode && titleBar != null) titleBar.setOnlineState(isOnline);
    }

    /**
     * 查询会话的系统提示，必要时弹出开单宝弹窗，并按需自动跳转微信名片页
     */
    public void checkSysTips() {
        // Observable.just receives an already computed value, so the query runs on the calling
        // thread. subscribeOn only moves the filter and map steps.
        Observable.just(YmtChatDbManager.getInstance().getSysTipsDao().querySysTips(dialogId))
                .subscribeOn(Schedulers.io())
                .filter(NativeChatDetailActivity::isSysTipsListValid)
                .map(this::pickSysTip)
                .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程处理 UI
                .subscribe(tipAction -> {
                    boolean show = false;
                    //开单宝
                    if (tipAction != null && !TextUtils.isEmpty(tipAction.getMeta()) && "kaidanbao_im_popup".equals(tipAction.getType())) {
                        this.kaiDanBaoTips = JsonHelper.fromJson(tipAction.getMeta(), KandanbaoTipsEntity.class);
                        if (kaiDanBaoTips != null) {
                            // Hides the soft keyboard before the popup appears over the input
                            // area.
                            notifyBeforeAction();
                            new IMKaiDanBaoPopUp(BaseYMTApp.getAppContext(), new IMKaiDanBaoPopUp.ConfirmCallBack() {
                                @Override
                                public void confirm() {
                                    showProgressDialog();
                                    API.fetchInPage(new UserInfoApi.checkBalanceRequest("kaidianbao"),
                                            new IAPICallback<UserInfoApi.checkBalanceResponse>() {

                                                @Override
                                                public void completedResponse(IAPIRequest iapiRequest, DataResponse<UserInfoApi.checkBalanceResponse> dataResponse) {
                                                    dismissProgressDialog();
                                                    // A null response only dismisses the progress
                                                    // dialog; neither the card nor the buy popup is
                                                    // shown.
                                                    if (dataResponse != null) {
                                                        UserInfoApi.checkBalanceResponse checkBalanceResponse = dataResponse.responseData;
                                                        // The card is sent only when the status is not an
                                                        // error, data is present and rightsStatus is true.
                                                        // Every other case offers the purchase popup
                                                        // instead.
                                                        if (!checkBalanceResponse.isStatusError() && checkBalanceResponse.data != null && checkBalanceResponse.data.rightsStatus) {
                                                            sendKaiDanBaoCard();
                                                        } else {
                                                            new KaiDanBaoBuyPopUp(BaseYMTApp.getAppContext()).show();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void receivedResponse(IAPIRequest iapiRequest, DataResponse<UserInfoApi.checkBalanceResponse> dataResponse) {

                                                }
                                            }, YMTSupportApp.getInstance2().getCurrentPage());
                                }
                            }).show(peerUid, kaiDanBaoTips);
                            show = true;
                        }
                    }

                    //自动发送 小卡片
                    if (autoSendWechat && !autoSendWechatDone) {
                        // noPopup carries whether the popup was shown earlier in this same pass.
                        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/wechat_user_card?cid=" + peerUid + "&type=weChatCardAuto" + "&noPopup=" + show);
                        // Setting the flag makes the automatic jump happen at most once per
                        // activity instance, although checkSysTips runs again on every
                        // update_chat_ui event.
                        autoSendWechatDone = true;
                    }
                });
    }

    @Override
    public void showOrderPanel() {
        // Tip bars are hidden along with the other panels so they do not overlap the order panel.
        tipContainer.setVisibility(View.GONE);
        bottomTipLayout.setVisibility(View.GONE);
        hideAllPanels2();
    }

    @Override
    public void clearInput2() {
        hideQuickPanel();
        // The popup is anchored to the window's decor view, after the quick panel has been closed.
        final SelectRtcChatTypePop chatTypePopup = new SelectRtcChatTypePop(this,
                peerUid, chatId, avatarImg);
        chatTypePopup.initPopup();
        chatTypePopup.setOnDismissListener(NativeChatDetailActivity::logChatTypeDismiss);
        chatTypePopup.toggle(getWindow().getDecorView());
    }

    public void sendChatMessage(String line, int type, String meta, String sceneCode, String requestId, SendMessageCallBack callBack) {
        if (messageSender == null) {
            // Reparses the launching intent when no sender exists yet. The buildMessage call below
            // relies on messageSender being non-null after this.
            parseIntentExtras(this.getIntent());
        }
        // The message is built with requestId in its third argument. meta and sceneCode travel
        // separately in the sendMsg call further down.
        YmtMessage message = messageSender.buildMessage(line, type, requestId);

        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The message is added to the local list and the list refreshed before sending, so it
        // appears right away whatever the send result.
        messages.add(message);
        resetPendingState();
        refreshListSafely();
        showRecallDialog();
        updateVideoRecordFooter();
        // The runnable is created once and kept, so removeCallbacks below gets the same instance
        // that was posted earlier. A new lambda on each send would leave earlier refreshes queued.
        if (pendingRunnable == null) {
            pendingRunnable = this::refreshList;
        }
        // 三分钟后刷新列表
        mainHandler.removeCallbacks(pendingRunnable);
        mainHandler.postDelayed(pendingRunnable, 180000L);

        messageSender.sendMsg(message, meta, sceneCode, new SendMessageCallBack() {
            private void refreshMessages() {
                showRecallDialog();
            }

            @Override
            public void onMessageSendError(YmtMessage message) {
                // callBack may be null, so each forward is guarded.
                if (callBack != null)
                    callBack.onMessageSendError(message);
                notifyAdapterChanged(this::refreshMessages);
            }

            @Override
            public void onMessageSendSuccess(YmtMessage ymtMessage) {
                notifyAdapterThenRefresh();
                // 记录服务端返回的新会话 id
                if (!TextUtils.isEmpty(ymtMessage.getDialog_id())
                        && !ymtMessage.getDialog_id().equals(dialogId)) {
                    dialogId = ymtMessage.getDialog_id();
                }
                if (callBack != null)
                    callBack.onMessageSendSuccess(ymtMessage);
            }
        });
    }

    @Override
    @NonNull
    protected NativeChatDetailContract.Presenter createPresenter() {
        NativeChatDetailPresenter nativeChatDetailPresenter = new NativeChatDetailPresenter();
        // The view is attached before the presenter is handed back, so it can call the view
        // straight away.
        nativeChatDetailPresenter.attachView(this);
        return nativeChatDetailPresenter;
    }

}
