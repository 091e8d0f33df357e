/*
 * Component entry point for the preload module. handleIntent acts on the WeChat callback intent.
 * invoke routes named actions: incoming pushes, mini program launches and popups, and hands any
 * other action to the shared action handler. A push is parsed into an InsertMsgEntity and routed
 * by its push_action code. Code 25 is a hello message that is saved locally and then shown as a
 * notification. Codes 31 to 35 are forwarded as ymtaction URLs to the rtc plugin, but only when
 * that plugin is installed. Network calls go through RxAPIFactory observables, which drop
 * responses with an error status and deliver the rest on the main thread.
 */
package com.cyrotec.app.mass.preload;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.preload.api.RtcApi;
import com.cyrotec.app.mass.preload.apiEntity.RtcChannelStatusEntity;
import com.cyrotec.app.mass.preload.apiEntity.WechatResp;
import com.cyrotec.app.mass.preload.manager.LazyPluginLoadManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.YmtActionHandler;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
@Component(name = "com.cyrotec.app.mass.preload")
public class PluginActionRouter implements IComponent {
    public static final int DEFAULT_STATUS_CODE = 400;

    /**
     * 组件主入口
     *
     * @param intent
     */
    @Override
    public YmtResult handleIntent(Intent intent) {
        // The status starts at 0, and no path through this method changes it.
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = 0;
        // A switch on a null String throws NullPointerException, so the intent must carry an
        // action.
        switch (intent.getAction()) {
            case "wx_callback":
                String data = intent.getStringExtra("data");
                WechatResp response = new Gson().fromJson(data, WechatResp.class);
                // The server request is sent only when the callback has a template id, an open id
                // and a non-zero scene; any other callback is ignored.
                if (!TextUtils.isEmpty(response.templateID)
                        && !TextUtils.isEmpty(response.openId)
                        && response.scene != 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", response.action);
                    params.put("openId", response.openId);
                    // The authorize event goes out before the request is sent, so subscribers get
                    // the action and open id whether or not the request succeeds.
                    RxEvents.getInstance().post("wechat_authorize", params);
                    // The request also carries the current user role. Its callback body is empty,
                    // so the response is not used here.
                    API.fetchWithCallback(new RtcApi.SendMessageRequest(
                                    response.templateID,
                                    response.scene,
                                    response.openId,
                                    UserInfoManager.getInstance().getUserRole()),
                            new APICallback<RtcApi.SendMessageResponse>() {
                                @Override
                                public void completedResponse(IAPIRequest iapiRequest, RtcApi.SendMessageResponse sendMessageResponse) {
                                }
                            },
                            "");
                    LogUtil.logArrow(intent.getAction(), data);
                }
                break;
            default:
                ymtResult.status = 0;
                break;
        }
        return ymtResult;
    }

    @Override
    public YmtResult invoke(String action, Map<String, String> map) {
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = 0;
        switch (action) {
            case "receivePush"://收到推送
                dispatchPush(map);
                break;
            // A socket message is accepted and nothing is done with it; the caller still gets
            // status 0.
            case "receiveSocket":
                break;
            case "YMTMP"://打开小程序
                String path = map.get("path");
                String mpId = map.get("mp_id");
                // A missing path becomes an empty string, so the contains check below cannot hit
                // null.
                if (path == null) path = "";
                int releaseType = 0;
                try {
                    // Integer.parseInt throws NumberFormatException for both a missing and a
                    // non-numeric release_type, so either case falls back to 0.
                    releaseType = Integer.parseInt(map.get("release_type"));
                } catch (NumberFormatException e) {
                    LocalLog.log(e,"com/ymt360/app/mass/preload/PluginActionRouter");
                    e.printStackTrace();
                }
                // A path containing app_pay opens the mini program at once. Any other path first
                // asks the user to confirm in a dialog shown on the current activity.
                if (!path.contains("app_pay")) {
                    // Copies into effectively final locals so the dialog lambdas can capture them.
                    String finalPath = path;
                    int finalReleaseType = releaseType;
                    YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentActivity(),
                            "提示",
                            "即将离开示例App，打开微信添加好友",
                            "允许",
                            (v) -> onMiniProgramConfirm(mpId, finalPath, finalReleaseType, v),
                            "取消",
                            (v) -> onMiniProgramCancel(v));
                } else {
                    ShareManager.jumpMimiProgram(mpId, path, releaseType);
                }
                break;
            case "YMTPOPUP":
                PopupViewManager.getInstance().onPopup(map.get("content"));
                break;
            default:
                // An unknown action returns the handler's result in place of the default status-0
                // result.
                ymtResult = YmtActionHandler.handleYmtAction(action, map);
                break;
        }
        return ymtResult;
    }

    /**
     * Requires non-empty push_action and entity values. A missing key gives null, which
     * TextUtils.isEmpty treats as empty, so the push is dropped with a log line.
     */
    private void dispatchPush(Map<String, String> params) {
        if (params.size() == 0) {
            LogUtil.b("dispatch push param error");
            return;
        }
        String action = params.get("push_action");
        String entity = params.get("entity");
        if (TextUtils.isEmpty(action)) {
            LogUtil.b("push action empty");
            return;
        }
        if (TextUtils.isEmpty(entity)) {
            LogUtil.b("push entity empty");
            return;
        }
        // If the JSON does not parse, entityBean stays null. Each handler below checks for null
        // before using it.
        InsertMsgEntity entityBean = null;
        try {
            entityBean = new Gson().fromJson(entity, InsertMsgEntity.class);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/preload/PluginActionRouter");
            LogUtil.b("push entyti json error");
        }
        // Only codes 25 and 31 to 35 are handled; every other code is ignored without a log line.
        switch (action) {
            case "25":
                final InsertMsgEntity finalEntityBean = entityBean;
                String hasNewHelloMessage = "hasNewHelloMessage";

                // Each push builds its own one-item stream, so the debounce does not merge
                // separate pushes. The message is saved in doOnNext before observeOn moves the
                // notification step to the main thread.
                Observable.just(hasNewHelloMessage)
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .doOnNext((text) -> saveHelloMessage(finalEntityBean, text))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((text) -> showHelloNotification(finalEntityBean, text));
                break;
            case "31":
            case "32":
            case "33":
            case "34":
            case "35":
                handleRtcRecordAction(action, entityBean);
                break;
        }
    }

    /**
     * Handles codes 23 and 24. Without the rtc plugin only 23 is handled, by declining the
     * invitation; with the plugin, 23 checks the channel before joining and 24 forwards an exit
     * notice.
     */
    private void handleRtcAction(String action, InsertMsgEntity inserMsg) {
        if (inserMsg == null) {
            LogUtil.b("rtc action entity null");
            return;
        }
        if (TextUtils.isEmpty(inserMsg.getPayload())) {
            LogUtil.b("rtc entity payload null");
            return;
        }
        if (!PluginManager.getInstance().isCommonPluginInstalled("com.cyrotec.app.mass.rtc")) {
            switch (action) {
                case "23":
                    handleMissingRtcPlugin(inserMsg);
                    break;
            }
            return;
        }
        switch (action) {
            case "23":
                LogUtil.b("notify rtc chat", inserMsg.getPayload());
                checkChannelStatus(inserMsg.getPayload());
                break;
            case "24":
                LogUtil.b("leave rtc chat", inserMsg.getPayload());
                // The payload is URL-encoded so that it survives as a single query value in the
                // ymtaction URL.
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.rtc/notifyExitChat?payload=" + URLEncoder.encode(inserMsg.getPayload()));
                break;
        }
    }

    private void handleRtcRecordAction(String action, InsertMsgEntity inserMsg) {
        if (inserMsg == null) {
            LogUtil.b("rtc record action entity null");
            return;
        }
        if (TextUtils.isEmpty(inserMsg.getPayload())) {
            LogUtil.b("rtc record payload null");
            return;
        }
        // Without the rtc plugin a record push is dropped, and nothing is downloaded.
        if (!PluginManager.getInstance().isCommonPluginInstalled("com.cyrotec.app.mass.rtc")) {
            return;
        }
        // Each code maps to its own rtc plugin endpoint: 31 start, 32 refuse, 33 agree, 34 stop
        // and 35 cancel.
        switch (action) {
            case "31":
                LogUtil.b("start record rtc chat", inserMsg.getPayload());
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.rtc/notifyStartRecordChat?payload=" + URLEncoder.encode(inserMsg.getPayload()));
                break;
            case "32":
                LogUtil.b("refuse record rtc chat", inserMsg.getPayload());
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.rtc/notifyRefuseRecordChat?payload=" + URLEncoder.encode(inserMsg.getPayload()));
                break;
            case "33":
                LogUtil.b("agree record rtc chat", inserMsg.getPayload());
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.rtc/notifyAgreeRecordChat?payload=" + URLEncoder.encode(inserMsg.getPayload()));
                break;
            case "34":
                LogUtil.b("stop record rtc chat", inserMsg.getPayload());
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.rtc/notifyStopRecordChat?payload=" + URLEncoder.encode(inserMsg.getPayload()));
                break;
            case "35":
                LogUtil.b("stop record rtc chat", inserMsg.getPayload());
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.rtc/notifyCancelRecordChat?payload=" + URLEncoder.encode(inserMsg.getPayload()));
                break;
        }
    }

    /**
     * Declines an rtc invitation by leaving the channel with code 10003 and a reason text, then
     * starts a background download of the plugin so that later invitations can be handled.
     */
    private void handleMissingRtcPlugin(InsertMsgEntity inserMsg) {
        LogUtil.b("rtc lazy plugin not exist");
        //直接拒绝Rtc邀请
        String channelId = "";
        try {
            LogUtil.b("payload", inserMsg.getPayload());
            channelId = new JSONObject(inserMsg.getPayload()).getString("channelid");
            LogUtil.b("channelID", channelId);
        } catch (JSONException e) {
            LocalLog.log(e,"com/ymt360/app/mass/preload/PluginActionRouter");
            LogUtil.b("rtc entity payload json error", e.getMessage());
            e.printStackTrace();
        }
        // doOnError only logs. The filter drops responses whose status is an error, so only a
        // successful leave reaches the success log on the main thread.
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentActivity())
                .fetch(new RtcApi.LeaveChannelRequest(channelId, 10003, "不支持该功能"))
                .doOnError(PluginActionRouter::onLeaveChannelError)
                .filter(PluginActionRouter::isLeaveChannelOk)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PluginActionRouter::onLeaveChannelSuccess);
        //后台主动下载插件
        LazyPluginLoadManager lazyPluginLoadManager = new LazyPluginLoadManager();
        // The download result is only logged; nothing here retries or acts on a failure.
        lazyPluginLoadManager.loadLazyPlugins("com.cyrotec.app.mass.rtc", new LazyPluginLoadManager.LoadResultCallBck() {
            @Override
            public void onLoadResult(boolean result) {
                LogUtil.b("background load lazyplugin", result);
            }
        });
    }

    private static void onLeaveChannelError(Throwable throwable) {
        LogUtil.b("leave channel req error", throwable);
    }

    /**
     * Logs the status of a failed response and returns false, so the filter drops that response.
     */
    private static Boolean isLeaveChannelOk(RtcApi.LeaveChannelResponse response) {
        if (response.isStatusError()) {
            LogUtil.b("leave channel req status", response.getStatus());
        }
        return !response.isStatusError();
    }

    private static void onLeaveChannelSuccess(RtcApi.LeaveChannelResponse response) {
        LogUtil.b("req lazy plugin not exist leave suc");
    }


    /**
     * Reads channelid from the payload and asks the server about that one channel. For each entry
     * reported available, the original payload is forwarded to the plugin's join endpoint. A
     * missing channelid makes getString throw JSONException, which is caught and logged.
     */
    private void checkChannelStatus(String json) {
        if (TextUtils.isEmpty(json)) return;
        LogUtil.b("payload", json);
        try {
            String channel = new JSONObject(json).getString("channelid");
            if (TextUtils.isEmpty(channel)) return;
            ArrayList<String> channelList = new ArrayList<>();
            channelList.add(channel);
            RtcApi.GetChannelStatusRequest request = new RtcApi.GetChannelStatusRequest(channelList);
            RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentActivity())
                    .fetch(request)
                    .doOnError(PluginActionRouter::onChannelStatusError)
                    .filter(PluginActionRouter::isChannelStatusOk)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onChannelStatusResponse(json, response));
        } catch (JSONException e) {
            LocalLog.log(e,"com/ymt360/app/mass/preload/PluginActionRouter");
            e.printStackTrace();
            LogUtil.b("payload error request status");
        }
    }

    private static void onChannelStatusError(Throwable throwable) {
        LogUtil.b("channel status req error", throwable);
    }

    /**
     * Works like isLeaveChannelOk: logs an error status and returns false so the filter drops that
     * response.
     */
    private static Boolean isChannelStatusOk(RtcApi.GetChannelStatusResponse response) {
        if (response.isStatusError()) {
            LogUtil.b("channel status req status", response.getStatus());
        }
        return !response.isStatusError();
    }

    /**
     * Jumps once for each available entry, so a response that lists the channel as available twice
     * triggers two jumps.
     */
    private static void onChannelStatusResponse(String json, RtcApi.GetChannelStatusResponse response) {
        if (response.getData() != null && !ListUtil.isEmpty(response.getData())) {
            for (RtcChannelStatusEntity statusEntity : response.getData()) {
                if (statusEntity.isAvailable()) {
                    LogUtil.b("channel status available");
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.rtc/notifyJoinChat?payload=" + URLEncoder.encode(json));
                }
            }
        }
    }

    /**
     * 将打招呼消息写入本地消息库
     */
    private static void saveHelloMessage(InsertMsgEntity inserMsg, String text) {
        // A null entity, for example after a JSON parse failure, means nothing is saved.
        if (inserMsg != null) {
            String content = inserMsg.getText();
            int notificationCategory = inserMsg.getAction();
            String notificationId = inserMsg.getMessage_id();
            String notificationArg1 = inserMsg.getArg1();
            // Long.valueOf throws NumberFormatException when the message id is null or not
            // numeric, and nothing catches it here.
            ImplFactory.create(IPollingMsgDao.class).insertIntentMsg(content, notificationCategory,
                    inserMsg.getTopic(), inserMsg.getTitle(), Long.valueOf(notificationId), inserMsg.getPayload(), notificationArg1,
                    new Date(inserMsg.getAction_time()), inserMsg.getCategory(), false);
        }
    }

    /**
     * 显示打招呼的推送
     */
    private static void showHelloNotification(InsertMsgEntity inserMsg, String text) {
        if (inserMsg == null) {
            return;
        }
        // The hello time is stored under a key prefixed with the customer id, so each user keeps a
        // separate value. It is saved before the intent is built, so the save happens even when no
        // notification is shown.
        YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getCustomerId() + "hello_message_time", inserMsg.getAction_time());

        Intent intent = null;
        try {
            // arg1 holds the route. If it fails to parse or resolves to no intent, no notification
            // is shown.
            intent = YmtRouter.getIntent(inserMsg.getArg1());
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/preload/PluginActionRouter");
            e.printStackTrace();
        }
        if (intent == null) {
            return;
        }
        intent.putExtra(Constants.go2MainActivityTag, true);
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_ID, inserMsg.getMessage_id());
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_ACTION, inserMsg.getAction());
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC, inserMsg.getTopic());
        intent.putExtra("from_notification", true);
        if (!TextUtils.isEmpty(inserMsg.getTopic())) {
            intent.putExtra("YMT_PUSH_JUMP_TOPIC", inserMsg.getTopic());
        }
        // CLEAR_TOP makes tapping the notification reuse an existing instance of the target
        // activity and drop the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every hello notification uses this same fixed key.
        YmtNotificationMgr.getInstance().showKeyedNotification(
                54364229, inserMsg.getText(), inserMsg.getTitle(), intent, 0L);
        UnreadMessageManager.getInstance().updateUnread();
    }

    private static void onMiniProgramConfirm(String mpId, String path, int releaseType, View view) {
        // The enter and exit calls bracket the click body for click instrumentation, so any new
        // click work belongs between them.
        NBSActionInstrumentation.onClickEventEnter(view);
        ShareManager.jumpMimiProgram(mpId, path, releaseType);
        // Both dialog buttons post this same event, so listeners learn that the dialog closed but
        // not which button was pressed.
        RxEvents.getInstance().post("mini_program_cancel", new Object());
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onMiniProgramCancel(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        RxEvents.getInstance().post("mini_program_cancel", new Object());
        NBSActionInstrumentation.onClickEventExit();
    }

}
