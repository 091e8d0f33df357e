/*
 * Drives the linking of a viewer into a live room and keeps the link state in static fields shared
 * across the process. Each public method that talks to the server fetches a request through the
 * API bound to the current page and observes the result on the main thread. It then routes the
 * result to a private handler that dismisses the progress dialog and updates state or calls back.
 * An invitation sets linkStatus to 1 and starts a 30 second timer that cancels it if it is still
 * pending. An application goes through the protocol dialog, then an optional confirmation, and
 * then the request.
 */
package com.cyrotec.app.mass.live.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.TxVideoPreferences;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.utils.RxTimer;
import com.cyrotec.app.mass.live.view.LinkProtocolDialog;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;

import rx.android.schedulers.AndroidSchedulers;

/**
 * All members are static, so there is one link state per process and one link can be tracked at a
 * time.
 */
public class LiveManager {
    private static final String TAG = LiveManager.class.getSimpleName();

    /**
     * sendLiveLog sends every level to the server, and ERROR and WARNING are also written to
     * Trace.
     */
    public static final String LEVEL_ERROR = "ERROR";
    public static final String LEVEL_WARNING = "WARNING";
    public static final String LEVEL_INFO = "INFO";

    public static final int ROLE_ANCHOR = 1;
    public static final int ROLE_AUDIENCE = 2;

    public static final int TYPE_VOICE = 1;
    public static final int TYPE_VIDEO = 2;

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    /**
     * Set from response.lianmai_id when an invitation or application succeeds, and sent with every
     * log request.
     */
    public static long linkId = 0;
    public static long pendingLinkId = 0;
    /** The customer on the other end of the current link. */
    public static long userId = 0;
    /** The viewer's role in the room as the room reports it; 1 is a room manager. */
    public static int linkRole = 0;
    /** 1 while publishing, 2 while watching. */
    public static int liveType = 0;
    public static long lastLinkTime = 0;
    // 0: idle, 1: invitation pending, 2: linked
    public static int linkStatus = 0;

    /**
     * sendSticker sends this static value as the first id and its own string liveId parameter as
     * the second. sendLiveLog also reads it.
     */
    public static long liveId=0;
    /**
     * Only read here, as the client type of log requests.
     */
    public static int clientType = 0;
    public static int switchMode = 0;
    public static long sessionId = 0;
    public static final int MODE_TERTIARY = 2;

    /**
     * Created on the first successful invitation and reused after that, so at most one countdown
     * runs at a time.
     */
    public static RxTimer inviteTimer;

    /**
     * With id 0 nothing is sent. With needRes true a successful reply also posts a start_link_live
     * event.
     */
    public static void replyInviteLink(long id,boolean needRes){
        if(id == 0){
            return;
        }
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.ReponseInviteLinkRequest(id, needRes))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onInviteLinkResponse(needRes,id, response), e -> onInviteLinkError(e));
    }

    private static void onInviteLinkResponse(boolean needRes, long id, LiveApi.ReponseInviteLinkResponse response) {
        DialogHelper.dismissDialog();
        if(response == null || response.isStatusError() ){
            return;
        }
        if(needRes){
            // Writes the id onto the response so subscribers of start_link_live receive the link
            // id with it.
            response.lianmai_id = id;
            RxEvents.getInstance().post("start_link_live", response);
        }
    }

    private static void onInviteLinkError(Throwable e) {
        DialogHelper.dismissDialog();
    }

    /**
     * linkStatus is set to 1 before the request is sent, so a second call while the request is in
     * flight takes the pending branch and shows a toast instead of sending again.
     */
    public static void inviteLink(long appID,long linkId){
        if(linkStatus == 2){
            ToastUtil.show("当前版本只支持1对1连麦，请关闭再连接");
            return;
        }else if(linkStatus == 1){
            ToastUtil.show("已经邀请了连麦，请等待对方同意");
            return;
        }else {
            linkStatus = 1;
        }
        // The progress dialog stays up until onLinkResponse or onLinkError dismisses it.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.InviteLinkRequest(linkId, appID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLinkResponse(response), e -> onLinkError(e));
    }

    private static void onLinkResponse(LiveApi.InviteLinkResponse response) {
        DialogHelper.dismissDialog();
        // On failure the status returns to 0 so a new invitation is allowed.
        if (response == null || response.isStatusError()) {
            linkStatus = 0;
            return;
        } else {
            linkStatus = 1;
            DialogHelper.dismissDialog();
            ToastUtil.showInCenter( "你已申请连麦中，请等待对方同意");
            // Cancelling the previous countdown keeps an older invitation from cancelling this
            // one.
            if(inviteTimer != null){
                inviteTimer.cancel();
            }else {
                inviteTimer = new RxTimer();
            }
            linkId = response.lianmai_id;
            // cancel the invitation if it is still pending after 30 seconds
            inviteTimer.startTimer(30000, new RxTimer.RxAction() {
                @Override
                public void onTick(long tick) {
                    if(linkStatus == 1){
                        cancelLink(response.lianmai_id, 1);
                    }
                }
            });
        }
    }

    /**
     * Resets to idle so the invitation guard in inviteLink no longer blocks.
     */
    private static void onLinkError(Throwable e) {
        linkStatus = 0;
        DialogHelper.dismissDialog();
    }

    /**
     * With linkId 0 nothing is sent. confirmId is passed through to the request unchanged.
     */
    public static void reportLinkStart(long linkId,long confirmId){
        if(linkId == 0){
            return;
        }
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.LinkOkRequest(linkId, confirmId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onConfirmLinkResponse(response), e -> onConfirmLinkError(e));
    }

    private static void onConfirmLinkResponse(LiveApi.LinkOkResponse response){
        DialogHelper.dismissDialog();
        if(response == null || response.isStatusError() ){
            return;
        }
        DialogHelper.dismissDialog();
    }

    private static void onConfirmLinkError(Throwable e) {
        DialogHelper.dismissDialog();
    }

    /**
     * cancelType is forwarded to the server, and the invitation timeout passes 1.
     */
    public static void cancelLink(long linkId,int cancelType){
        // The state is reset even when linkId is 0, so calling this with no known link still
        // returns the manager to idle.
        linkStatus = 0;
        if(linkId == 0){
            return;
        }
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.LinkCancelRequest(linkId, cancelType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCancelLinkResponse(response), e -> onCancelLinkError(e));
    }

    private static void onCancelLinkResponse(YmtResponse response){
        DialogHelper.dismissDialog();
        if(response == null || response.isStatusError() ){
            return;
        }
        DialogHelper.dismissDialog();
    }

    private static void onCancelLinkError(Throwable e) {
        DialogHelper.dismissDialog();
    }

    /**
     * When the protocol is not yet accepted, the decision waits until the dialog closes. The
     * preference is read again at that point, so it must already be saved by the time the dialog
     * dismisses.
     */
    public static void applyLinkWithProtocol(long id,boolean needApply,LinkCallBack callBack){
        if (TxVideoPreferences.getInstance().isProtocolAccept()) {
            checkRealNameAndLink(id, needApply, callBack);
        } else {
            LinkProtocolDialog linkProtocolDialog = new LinkProtocolDialog(BaseYMTApp.getInstance().getCurrentActivity());
            linkProtocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Runs however the dialog is closed. If the protocol is still not accepted, the
                // caller gets onFailure.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (TxVideoPreferences.getInstance().isProtocolAccept()) {
                        checkRealNameAndLink(id, needApply, callBack);
                    }else {
                        callBack.onFailure();
                    }
                }
            });
            linkProtocolDialog.show();
        }
    }

    /**
     * needApply true skips the confirmation and applies at once. Otherwise the dialog's cancel
     * button ends in onFailure and its continue button applies.
     */
    static void checkRealNameAndLink(long id, boolean needApply, LinkCallBack callBack) {
        if(needApply){
            applyLink(id, callBack);
            return;
        }
        PopupViewManager.getInstance().showConfirmDialog(BaseYMTApp.getInstance().getCurrentActivity(), "连麦确认", "您未实名认证，只能语音连麦", false, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onFailure();
            }
        }, "继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyLink(id, callBack);
            }
        });
    }

    /**
     * The progress dialog shown here is dismissed by both result handlers.
     */
    private static void applyLink(long id, LinkCallBack callBack) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.ApplyLinkRequest(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onApplyLinkResponse(callBack, response), e -> onApplyLinkError(callBack, e));
    }

    private static void onApplyLinkResponse(LinkCallBack callBack, LiveApi.ApplyLinkResponse response) {
        DialogHelper.dismissDialog();
        if (response == null || response.isStatusError()) {
            callBack.onFailure();
        } else {
            // linkId is stored before onSuccess so the callback can already read it.
            linkId = response.lianmai_id;
            callBack.onSuccess();
            ToastUtil.showInCenter("连麦申请已发出，等待主播同意");
        }
    }

    private static void onApplyLinkError(LinkCallBack callBack,Throwable e) {
        // The callback is told of the failure before the dialog is dismissed.
        callBack.onFailure();
        DialogHelper.dismissDialog();
    }

    public static void acceptApplyLink(long id){
        // Only the linked state (2) blocks accepting an application. A pending invitation (1) does
        // not, and linkStatus is left unchanged here.
        if(linkStatus == 2){
            ToastUtil.show("当前版本只支持1对1连麦，请关闭再连接");
            return;
        }
        // No progress dialog is shown here, and linkStatus is not changed by this request or its
        // result.
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.AcceptApplyLinkRequest(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onAcceptApplyLinkResponse(response), e -> onAcceptApplyLinkError(e));
    }

    private static void onAcceptApplyLinkResponse(LiveApi.AcceptApplyLinkResponse response) {
        DialogHelper.dismissDialog();
        if (response == null || response.isStatusError()) {
        } else {
            DialogHelper.dismissDialog();
        }
    }

    private static void onAcceptApplyLinkError(Throwable e) {
        DialogHelper.dismissDialog();
    }

    /**
     * With id 0 nothing is sent. Closing a link does not change linkStatus here.
     */
    public static void closeLink(long id){
        if(id == 0){
            return;
        }
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.CloseLinkRequest(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCloseLinkResponse(response), e -> onCloseLinkError(e));
    }

    private static void onCloseLinkResponse(LiveApi.CloseLinkResponse response) {
        DialogHelper.dismissDialog();
        if (response == null || response.isStatusError()) {
        } else {
            DialogHelper.dismissDialog();
        }
    }

    private static void onCloseLinkError(Throwable e) {
        DialogHelper.dismissDialog();
    }

    /**
     * With id 0 nothing is sent, and the callback is not called.
     */
    public static void switchLinker(long id,int type,SwitchLinkerCallBack callBack){
        if(id == 0){
            return;
        }
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.SwithLinkRequest(id, type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSwitchLinkResponse(callBack, response), e -> onSwitchLinkError(e));
    }

    /**
     * onSwitched fires only on a successful response. A failed status or an error leaves the
     * callback uncalled.
     */
    private static void onSwitchLinkResponse(SwitchLinkerCallBack callBack, LiveApi.SwithLinkResponse response) {
        DialogHelper.dismissDialog();
        if (response == null || response.isStatusError()) {
        } else {
            DialogHelper.dismissDialog();
            callBack.onSwitched();
        }
    }

    private static void onSwitchLinkError(Throwable e) {
        DialogHelper.dismissDialog();
    }

    /**
     * The result goes only to the callback, and no progress dialog is involved.
     */
    public static void sendSticker(Activity activity,String liveId,String stickId,StickerCallBack callBack){
        LogUtil.f(TAG, "haha");
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.LiveStickerRequest(LiveManager.liveId, liveId, stickId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLiveStickerResponse(callBack, response), e -> onLiveStickerError(callBack, e));
    }

    private static void onLiveStickerResponse(StickerCallBack callBack, LiveApi.LLiveStickerResponse response) {
        if (response == null || response.isStatusError()) {
            callBack.onFailure();
        } else {
            callBack.onSuccess();
        }
    }

    private static void onLiveStickerError(StickerCallBack callBack, Throwable e) {
        callBack.onFailure();
    }

    /**
     * Calls equals on level, so a null level throws before anything is sent. The request reads the
     * static clientType, liveId and linkId at call time, together with roleType and type from the
     * arguments.
     */
    public static void sendLiveLog(String level, int roleType, int type, String tag, String text){
        if (level.equals(LEVEL_ERROR) || level.equals(LEVEL_WARNING)) {
            Trace.c(tag, text, "com/ymt360/app/mass/live/manager/LiveManager");
        }
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                .fetch(new LiveApi.LiveLogRequest(level, roleType, clientType, type, tag, text, liveId,linkId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLiveLogResponse(response), e -> onLiveLogError(e));
    }

    private static void onLiveLogResponse(LiveApi.LiveLogResponse response) {
        DialogHelper.dismissDialog();
    }

    private static void onLiveLogError(Throwable e) {
        DialogHelper.dismissDialog();
    }

    /**
     * onSuccess is called for a successful response, and onFailure for a failed status or an
     * error.
     */
    public interface StickerCallBack{
        void onSuccess();
        void onFailure();
    }

    /**
     * In the application path, onSuccess runs after linkId is stored. onFailure covers a declined
     * protocol, the cancel button, a failed status and a request error.
     */
    public interface LinkCallBack{
        void onSuccess();
        void onFailure();
    }

    /**
     * Called only after the server confirms the switch.
     */
    public interface SwitchLinkerCallBack{
        void onSwitched();
    }
}
