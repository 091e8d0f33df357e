/*
 * Runs a one-to-one audio or video call screen from start to finish as an abstract base activity.
 * It reads call parameters from the launching intent. An auth payload in that intent starts the
 * incoming flow; otherwise it asks the server to create a channel and joins it. RxJava interval
 * timers track ringing, waiting and call duration, and engine callbacks arrive through
 * RtcEngineNotify and RtcEventListener, are posted to the UI thread and end the call through
 * leaveChannel on failure. Local broadcasts deliver hang-up and recording-consent events, while
 * system broadcasts report connectivity, the Home key and phone calls. onDestroy stops the timers,
 * unregisters the receivers and destroys the engine.
 */
package com.cyrotec.app.mass.rtc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alivc.rtc.AliRtcEngine;
import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.rtc.RtcConst;
import com.cyrotec.app.mass.rtc.RtcEngineNotify;
import com.cyrotec.app.mass.rtc.RtcEventListener;
import com.cyrotec.app.mass.rtc.RtcManager;
import com.cyrotec.app.mass.rtc.RtcUtil;
import com.cyrotec.app.mass.rtc.api.RtcApi;
import com.cyrotec.app.mass.rtc.apiEntity.RtcAuthInfo;
import com.cyrotec.app.mass.rtc.apiEntity.RtcLeaveInfo;
import com.cyrotec.app.mass.rtc.apiEntity.RtcRecordInfo;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CommonPopupView;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the views, the leave-broadcast action and the reactions to duration ticks and
 * recording state. onCreate calls initPageViews before the receivers and the engine exist, so
 * subclass view setup must not use rtcManager.
 */
public abstract class RtcChatBaseActivity extends YmtPluginActivity implements RtcEngineNotify, RtcEventListener {
    /**
     * Intent extra keys read in parseIntentExtras. chat_type arrives as a string and is parsed to
     * an int.
     */
    public static final String KEY_TARGET_CID = "target_cid";
    public static final String KEY_CHAT_TYPE = "chat_type";
    /**
     * Shared by the ongoing-call notification posted in moveToBackgroundNotify and the cancel in
     * cancelCallNotification, so the cancel removes the same entry.
     */
    private static final int NOTIFY_ID = 84738;
    /**
     * Server status codes handled in checkCreateChannelStatus. ERR_NETWORK has no case of its own
     * there and goes to the default branch.
     */
    public static final int ERR_NETWORK = 20001;
    public static final int ERR_REQUEST_PARAM = 20002;
    public static final int ERR_NO_PERMISSION = 20003;
    public static final int ERR_PEER_BLOCKED = 20004;
    public static final int ERR_PEER_BUSY = 20005;
    public static final int ERR_PEER_UNSUPPORTED = 20006;
    public static final int ERR_PEER_REJECTED = 20011;

    public static final int RECORD_REQ_START = 30001;
    public static final int RECORD_REQ_STOP = 30002;
    public static final int RECORD_REQ_REFUSE = 30003;
    /**
     * Receiver instances are kept in fields so unregisterReceivers and onStop unregister the same
     * objects that were registered.
     */
    HomeWatcherReceiver homeWatcher;
    PhoneStateReceiver phoneStateReceiver;
    NotifyStartRecordReceiver notifyStartRecordReceiver;
    NotifyAgreeRecordReceiver notifyAgreeRecordReceiver;
    NotifyStopRecordReceiver notifyStopRecordReceiver;
    NotifyRefuseRecordReceiver notifyRefuseRecordReceiver;
    NotifyCancelRecordReceiver notifyCancelRecordReceiver;
    /**
     * Protected so subclasses can read or change it. It starts as RECORD_REQ_START.
     */
    protected int defaultRecordCode = RECORD_REQ_START;
    /**
     * Set by onRemoteUserOffLineNotify, which posts hideBarRunnable on the decor view to end the
     * call later.
     */
    View decorView;
    Runnable hideBarRunnable;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Stays 0 when the chat_type extra is missing or empty. It is passed to createChannel and to
     * every error report.
     */
    int chatType;
    /**
     * Updated on each chat-timer tick. sendLeaveBroadcast formats it as the call duration.
     */
    long chatSeconds;
    /**
     * Set only in onCallConnected. Once true, the wait and record timers stop acting on the
     * timeout tick.
     */
    boolean isConnected;
    /**
     * Set by endCallWithTeleGuide. After that, pressing Home no longer posts the background
     * notification.
     */
    boolean isLeftForTele;

    /**
     * Stream used by the ringtone player, and the stream whose volume is saved and restored around
     * it.
     */
    int audioStreamType = AudioManager.STREAM_MUSIC;

    RtcManager rtcManager;

    /**
     * The looping tone that plays while connecting or being invited. stopRingtone releases it.
     */
    MediaPlayer ringPlayer;
    /**
     * Each timer subscription is stopped before a new one starts and again in onDestroy.
     */
    Subscription chatTimerSub;
    Subscription waitTimerSub;
    Subscription recordTimerSub;
    LeaveChannelReceiver leaveChannelReceiver;
    NetworkStatChangeReceiver networkReceiver;
    /**
     * Set when Home posts the ongoing-call notification. onStart and onDestroy cancel that
     * notification only while this flag is set.
     */
    boolean isCallInBackground;
    /**
     * Maintained by NetworkStatChangeReceiver. While true, leaveChannel and the back key skip the
     * server request and just exit.
     */
    boolean isOffLine;

    String targetCid;
    /**
     * Taken from the payload for incoming calls or from the create-channel response for outgoing
     * ones. It is used by the leave, record and join requests.
     */
    String channelId;
    /**
     * Non-null only when a payload was decoded; isNotifyIn depends on this.
     */
    RtcAuthInfo authInfo;
    /**
     * Defaults to 30. A positive rtc_max_wait_time in the client config replaces it. Both the wait
     * timer and the record timer compare their tick count with it.
     */
    public int maxWaitSeconds = 30;// 30s
    private String peerName;
    private String peerIcon;

    /**
     * Started from onDestroy after teardown when it is non-null.
     */
    private Intent pendingIntent;
    private AudioManager audioManager;
    /**
     * Volume of audioStreamType captured in playRingtone and written back in stopRingtone.
     */
    private int savedVolume;
    private Vibrator vibrator;
    private long myUserId;
    private CommonPopupView recordPopup;


    /**
     * Must run before initRtcManager and the incoming/outgoing branch in onCreate, since both read
     * targetCid, chatType and authInfo. If the payload fails to parse, the failure is reported and
     * logged and authInfo stays null, so the call is then handled as outgoing.
     */
    public void parseIntentExtras() {
        // Loaded first so maxWaitSeconds is settled before any timer starts.
        loadClientConfig();

        Intent intent = getIntent();
        targetCid = intent.getStringExtra(KEY_TARGET_CID);
        myUserId = UserInfoManager.getInstance().getUserId();

        String chatTypeStr = intent.getStringExtra(KEY_CHAT_TYPE);
        // An empty or missing extra leaves chatType at 0.
        if (!TextUtils.isEmpty(chatTypeStr)) {
            chatType = Integer.parseInt(chatTypeStr);
        }

        String payload = intent.getStringExtra("payload");

        LogUtil.logDevDump("videoChat Param targetCid", targetCid, "chatType", chatType, "payload", payload);
        if (!TextUtils.isEmpty(payload)) {
            try {
                authInfo = new Gson().fromJson(payload, RtcAuthInfo.class);
                // For incoming calls the channel id comes from the payload, since no
                // create-channel request is made.
                channelId = authInfo.channelid;
                LogUtil.log("notify to video page");
            } catch (Exception e) {
                reportEvent("payload_error", 0, payload);
                LogUtil.log("payload error", e.getMessage());
            }
        }

        peerName = intent.getStringExtra("peer_name");
        peerIcon = intent.getStringExtra("peer_icon");
        LogUtil.logDevDump("peer_name", peerName, "peer_icon", peerIcon);
    }

    /**
     * Only a value that parses to a positive int replaces the default. For example, "45" sets
     * maxWaitSeconds to 45, while "0" or "-5" keep 30.
     */
    private void loadClientConfig() {
        JSONObject clientConfig = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
        if (clientConfig != null) {
            String rtcTime = clientConfig.optString("rtc_max_wait_time");
            if (!TextUtils.isEmpty(rtcTime)) {
                int time = Integer.parseInt(rtcTime);
                if (time > 0) {
                    maxWaitSeconds = time;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.log("life", "oncreate");
        super.onCreate(savedInstanceState);
        // Network type 0 is taken to mean no connection, which closes the screen with a toast.
        if (NetUtil.getNetworkType(this) == 0) {
            ToastUtil.showInCenter("当前无网络连接!");
            finish();
        }
        // These flags let the call screen show over the lock screen, wake the display and keep it
        // on during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Intent data feeds the views and the engine setup. Receivers are registered before either
        // call path can trigger broadcasts.
        parseIntentExtras();
        initPageViews();
        registerReceivers();
        initRtcManager();
        // An auth payload means an incoming call: show the caller, ring and wait for an answer.
        // Otherwise the peer's name and icon from the intent are shown at once, and then the
        // channel is created on the server.
        if (isNotifyIn()) {
            LogUtil.logDevDump("notify to authINfo", authInfo + "cid", authInfo.userid);
            startInviteFlow();
        } else {
            //先展示, 再创建频道
            RtcAuthInfo.RtcTargetUserInfo targetUserInfo = new RtcAuthInfo.RtcTargetUserInfo();
            targetUserInfo.display_name = peerName;
            targetUserInfo.portrait = peerIcon;
            showTargetUser(targetUserInfo);
            createChannel();
        }
    }


    /**
     * Called when the phone goes off-hook. The leave code is 10004 if the call had connected and
     * 10000 otherwise; both close the screen.
     */
    void hangUpOnPhoneState() {
        LogUtil.logDevDump("onLeaveChannel chatting", isConnected);
        if (isConnected) {
            endCallByCode(10004);
        } else {
            endCallByCode(10000);
        }
    }

    /**
     * The activity is both the engine's notify target and its event listener. onDestroy clears
     * both before destroying the engine.
     */
    void initRtcManager() {
        rtcManager = new RtcManager();
        rtcManager.initEngine(getApplicationContext(), this, this);
    }

    /**
     * Six local-broadcast receivers handle in-app hang-up and recording events. The connectivity
     * and phone-state receivers listen for system broadcasts through the context's own
     * registerReceiver, so unregisterReceivers must undo each one with the matching manager.
     */
    void registerReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        leaveChannelReceiver = new LeaveChannelReceiver();
        IntentFilter leaveFilter = new IntentFilter("notifyExitChat");
        localBroadcastManager.registerReceiver(leaveChannelReceiver, leaveFilter);
        notifyStartRecordReceiver = new NotifyStartRecordReceiver();
        IntentFilter leaveFilter1 = new IntentFilter("notifyStartRecordChat");
        localBroadcastManager.registerReceiver(notifyStartRecordReceiver, leaveFilter1);
        notifyAgreeRecordReceiver = new NotifyAgreeRecordReceiver();
        IntentFilter leaveFilter2 = new IntentFilter("notifyAgreeRecordChat");
        localBroadcastManager.registerReceiver(notifyAgreeRecordReceiver, leaveFilter2);
        notifyStopRecordReceiver = new NotifyStopRecordReceiver();
        IntentFilter leaveFilter3 = new IntentFilter("notifyStopRecordChat");
        localBroadcastManager.registerReceiver(notifyStopRecordReceiver, leaveFilter3);
        notifyRefuseRecordReceiver = new NotifyRefuseRecordReceiver();
        IntentFilter leaveFilter4 = new IntentFilter("notifyRefuseRecordChat");
        localBroadcastManager.registerReceiver(notifyRefuseRecordReceiver, leaveFilter4);
        notifyCancelRecordReceiver = new NotifyCancelRecordReceiver();
        IntentFilter leaveFilter5 = new IntentFilter("notifyCancelRecordChat");
        localBroadcastManager.registerReceiver(notifyCancelRecordReceiver, leaveFilter5);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStatChangeReceiver();
        registerReceiver(networkReceiver, mFilter);

        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, phoneFilter);
    }

    /**
     * Called from onDestroy. It expects every receiver created in registerReceivers to still be
     * registered.
     */
    void unregisterReceivers() {
        localBroadcastManager.unregisterReceiver(leaveChannelReceiver);
        localBroadcastManager.unregisterReceiver(notifyAgreeRecordReceiver);
        localBroadcastManager.unregisterReceiver(notifyRefuseRecordReceiver);
        localBroadcastManager.unregisterReceiver(notifyStopRecordReceiver);
        localBroadcastManager.unregisterReceiver(notifyStartRecordReceiver);
        localBroadcastManager.unregisterReceiver(notifyCancelRecordReceiver);

        unregisterReceiver(networkReceiver);
        unregisterReceiver(phoneStateReceiver);
    }


    @Override
    public void onStart() {
        LogUtil.log("life", "onstart");
        super.onStart();
        // The Home-key receiver is registered here and unregistered in onStop, so it listens only
        // while the screen is visible. The same instance is reused across start/stop cycles.
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
        }
        IntentFilter intent = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, intent);
        // Returning to the foreground removes the ongoing-call notification.
        cancelCallNotification();
    }

    private void cancelCallNotification() {
        if (isCallInBackground) {
            //回到前台后取消通知栏
            YmtNotificationMgr.getInstance().cancel(NOTIFY_ID);
        }
    }

    @Override
    public void onStop() {
        LogUtil.log("life", "onstop");
        super.onStop();
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }
    }

    /**
     * With guide true, the call leaves the channel without finishing and passes tele as the leave
     * request's tele argument. With guide false, close decides whether the leave broadcast is
     * sent. Either way the wait timer stops and isLeftForTele is set. Example:
     * ERR_PEER_UNSUPPORTED passes guide false and close false, so only the timer stops and the
     * flag is set.
     */
    void endCallWithTeleGuide(int code, boolean guide, int tele, boolean close) {
        isLeftForTele = true;
        stopWaitTimer();
        if (guide) {
            LogUtil.log("guide to tele call close");
            leaveChannel(code, false, tele);
        } else if (close) {
            sendLeaveBroadcastDefault(code);
        }
    }

    /**
     * Uses code as the tele argument and closes when not guiding. For example, endCall(10007,
     * false) sends only the leave broadcast with 10007 and makes no server request.
     */
    void endCall(int code, boolean guide) {
        endCallWithTeleGuide(code, guide, code, true);
    }

    /**
     * filter runs before observeOn, so the status check runs on the thread that delivers the
     * response. A failed status is handled there and dropped, so only a successful response
     * reaches handleCreateChannelResponse on the main thread. The empty error consumer absorbs
     * errors that doOnError has already handled.
     */
    void createChannel() {
        rtcManager.createChannel(targetCid, chatType)
                .doOnError(this::onCreateChannelError)
                .filter(this::checkCreateChannelStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCreateChannelResponse, e -> { });
    }

    /**
     * Any request failure closes the screen with a toast.
     */
    private void onCreateChannelError(Throwable error) {
        LogUtil.logDevDump("create channel req error", error);
        ToastUtil.showInCenter("创建音视频聊天失败");
        finish();
    }

    /**
     * Reports the failing status with its reason text and then picks an exit path. Returning false
     * keeps the response away from handleCreateChannelResponse. Example: status 20005
     * (ERR_PEER_BUSY) goes through endCall with 10007, which sends the leave broadcast.
     */
    private Boolean checkCreateChannelStatus(RtcApi.CreateChannelResponse res) {
        if (res.isStatusError()) {
            LogUtil.logDevDump("create channel req status", res.getStatus());
            int status = res.getStatus();
            reportEvent("create_channel", status, RtcConst.REASON_TEXT_BY_CODE.get(status));

            switch (status) {
                case ERR_PEER_BUSY:
                    endCall(10007, false);
                    break;
                case ERR_PEER_UNSUPPORTED:
                    ToastUtil.showInCenter("对方软件不支持, 可通过电话联系");
                    // Neither guide nor close is set, so only the wait timer stops and the toast
                    // is shown.
                    endCallWithTeleGuide(10008, false, -1, false);
                    break;
                case ERR_PEER_BLOCKED:
                    ToastUtil.showInCenter("对方用户已被封禁, 无法进行音视频聊天!");
                    finish();
                    break;
                case ERR_NO_PERMISSION:
                    // The leave broadcast carries 10009, so the receiver of getBroadcastAction
                    // learns the reason before the screen closes.
                    sendLeaveBroadcast(10009, false);
                    finish();
                    break;
                case ERR_PEER_REJECTED:
                    ToastUtil.showInCenter("对方已屏蔽您的来电");
                    finish();
                    break;
                case ERR_REQUEST_PARAM:
                    ToastUtil.showInCenter("网络请求参数异常, 请稍后重试!");
                    finish();
                    break;
                default:
                    ToastUtil.showInCenter("网络异常, 请稍后重试!");
                    finish();
                    break;
            }
        }
        return !res.isStatusError();
    }

    /**
     * A success status with no data, or with no target user, is handled like a network failure.
     */
    private void handleCreateChannelResponse(RtcApi.CreateChannelResponse res) {
        if (res.getData() == null || res.getData().target_user == null) {
            LogUtil.log("create channel data error");
            ToastUtil.showInCenter("网络异常, 请稍后重试!");
            finish();
        } else {
            applyChannelAuth(res);
        }
    }


    /**
     * Joins the engine with the server-issued credentials and stores channelId for the later
     * leave, join and record requests. The connecting tone loops until stopRingtone runs on
     * connection or teardown.
     */
    void applyChannelAuth(RtcApi.CreateChannelResponse res) {
        RtcAuthInfo rtcAuthInfo = res.getData();
        RtcAuthInfo.RtcTargetUserInfo targetUserInfo = rtcAuthInfo.target_user;
        LogUtil.logDevDump("CreateChannel resp", rtcAuthInfo, "userName", rtcAuthInfo.target_user.display_name);
        LogUtil.log("cid", rtcAuthInfo.userid);
        channelId = rtcAuthInfo.channelid;
        rtcManager.joinChannel(rtcAuthInfo.getAliRtcAuthInfo(), rtcAuthInfo.userid);
        playRingtone(R.raw.connecting);
    }

    /**
     * 退出房间
     */
    void leaveChannel(int code, boolean finish, int tele) {
        // Returns early once onDestroy has nulled rtcManager, so callbacks that arrive after
        // teardown do nothing here.
        if (rtcManager == null) {
            return;
        }
        LogUtil.logDevDump("leaveChannel ifOffLine", isOffLine);

        // When offline, the screen exits at once without asking the server.
        if (isOffLine) {
            exitActivity();
            return;
        }

        LogUtil.logDevDump("leaveChannel isNotifyIn", isNotifyIn());
        // Only the outgoing side sends the leave broadcast; a call that arrived with a payload
        // does not.
        if (!isNotifyIn()) {
            sendLeaveBroadcastDefault(code);
        }
        showLeaveToast(code);
        // A null channelId, such as when leaving before channel creation finished, is replaced by
        // a fixed literal so the request still has an id.
        channelId = channelId == null ? "dev:test" : channelId;
        rtcManager.requestLeaveChannel(channelId, tele, RtcConst.REASON_TEXT_BY_CODE.get(code))
                .doOnError(e -> onLeaveChannelError(finish, e))
                .filter(res -> checkLeaveChannelStatus(finish, res))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onLeaveChannelResult(finish, res), e -> { });
    }

    private void onLeaveChannelError(boolean finish, Throwable error) {
        LogUtil.logDevDump("leave channel req error", error);
        if (finish) {
            finish();
        }
    }

    /**
     * A failed status is reported and still closes the screen when finish is set.
     */
    private Boolean checkLeaveChannelStatus(boolean finish, RtcApi.LeaveChannelResponse res) {
        if (res.isStatusError()) {
            LogUtil.logDevDump("leave channel req status", res.getStatus());
            reportEvent("leave_channel", res.getStatus(), "");
            if (finish) {
                finish();
            }
        }
        return !res.isStatusError();
    }

    private void onLeaveChannelResult(boolean finish, RtcApi.LeaveChannelResponse res) {
        LogUtil.log("rtcManager.leaveChannel subscribe callback");
        if (finish) {
            finish();
        }
    }

    /**
     * Starts recording for the current channel and target. The progress dialog shown here is
     * dismissed on an error, on a failed status and on success.
     */
    void recordChannel() {
        if (rtcManager == null) {
            return;
        }
        showProgressDialog();
        channelId = channelId == null ? "dev:test" : channelId;
        rtcManager.recordChannel(channelId, targetCid)
                .doOnError(this::onRecordChannelError)
                .filter(this::checkRecordChannelStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecordChannelResult, e -> { });
    }

    private void onRecordChannelError(Throwable error) {
        LogUtil.logDevDump("record channel req error", error);
        dismissProgressDialog();
    }

    /**
     * A failed status is only logged; onRecordStarted is not called.
     */
    private Boolean checkRecordChannelStatus(RtcApi.RecordChannelResponse res) {
        if (res.isStatusError()) {
            LogUtil.logDevDump("record req status", res.getStatus(), res.getMsg());
        }
        dismissProgressDialog();
        return !res.isStatusError();
    }

    private void onRecordChannelResult(RtcApi.RecordChannelResponse res) {
        dismissProgressDialog();
        onRecordStarted();
    }

    /**
     * Unlike the other record requests, a failed status here still calls onRecordEnded, so local
     * recording state ends whether or not the server accepted.
     */
    void closeRecordChannel() {
        if (rtcManager == null) {
            return;
        }
        showProgressDialog();
        rtcManager.closeRecordChannel(channelId)
                .doOnError(this::onCloseRecordError)
                .filter(this::checkCloseRecordStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCloseRecordResult, e -> { });
    }

    private void onCloseRecordError(Throwable error) {
        LogUtil.logDevDump("record channel req error", error);
        dismissProgressDialog();
    }

    private Boolean checkCloseRecordStatus(RtcApi.CloseRecordChannelResponse res) {
        if (res.isStatusError()) {
            LogUtil.logDevDump("leave record req status", res.getStatus());
            onRecordEnded();
        }
        dismissProgressDialog();
        return !res.isStatusError();
    }

    private void onCloseRecordResult(RtcApi.CloseRecordChannelResponse res) {
        dismissProgressDialog();
        onRecordEnded();
    }

    void refuseRecord() {
        // The stat event is tracked even when rtcManager is already null.
        StatServiceUtil.trackEvent("record_video", "function", "refuse_recoed_video");
        if (rtcManager == null) {
            return;
        }
        showProgressDialog();
        // enterRecordChannel takes a mode: 1 here, 2 in agreeRecord and 3 in stopRecord. Both this
        // path and stopRecord end in onRecordCancelled on success.
        rtcManager.enterRecordChannel(channelId, 1)
                .doOnError(this::onRefuseRecordError)
                .filter(this::checkRefuseRecordStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefuseRecordResult, e -> { });
    }

    private void onRefuseRecordError(Throwable error) {
        dismissProgressDialog();
        LogUtil.logDevDump("record channel req error", error);
    }

    private Boolean checkRefuseRecordStatus(RtcApi.EnterRecordChannelResponse res) {
        if (res.isStatusError()) {
            LogUtil.logDevDump("leave record req status", res.getStatus());
            ToastUtil.showInCenter("网络异常，请重新操作");
        }
        dismissProgressDialog();
        return !res.isStatusError();
    }

    private void onRefuseRecordResult(RtcApi.EnterRecordChannelResponse res) {
        dismissProgressDialog();
        onRecordCancelled();
    }

    /**
     * On success it calls onRecordAgreed, the same callback NotifyAgreeRecordReceiver uses when
     * the peer agrees.
     */
    void agreeRecord() {
        StatServiceUtil.trackEvent("record_video", "function", "agree_recoed_video");
        if (rtcManager == null) {
            return;
        }
        showProgressDialog();
        rtcManager.enterRecordChannel(channelId, 2)
                .doOnError(this::onAgreeRecordError)
                .filter(this::checkAgreeRecordStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAgreeRecordResult, e -> { });
    }

    private void onAgreeRecordError(Throwable error) {
        dismissProgressDialog();
        LogUtil.logDevDump("record channel req error", error);
    }

    private Boolean checkAgreeRecordStatus(RtcApi.EnterRecordChannelResponse res) {
        dismissProgressDialog();
        if (res.isStatusError()) {
            LogUtil.logDevDump("leave record req status", res.getStatus());
            ToastUtil.showInCenter("网络异常，操作失败");
        }
        return !res.isStatusError();
    }

    private void onAgreeRecordResult(RtcApi.EnterRecordChannelResponse res) {
        dismissProgressDialog();
        onRecordAgreed();
    }

    /**
     * A failed status shows a toast and leaves recording state unchanged. Success reports
     * cancellation.
     */
    void stopRecord() {
        if (rtcManager == null) {
            return;
        }
        showProgressDialog();
        rtcManager.enterRecordChannel(channelId, 3).
                doOnError(this::onStopRecordError)
                .filter(this::checkStopRecordStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStopRecordResult, e -> { });
    }

    private void onStopRecordError(Throwable error) {
        dismissProgressDialog();
        LogUtil.logDevDump("record channel req error", error);
    }

    private Boolean checkStopRecordStatus(RtcApi.EnterRecordChannelResponse res) {
        if (res.isStatusError()) {
            LogUtil.logDevDump("leave record req status", res.getStatus());
            ToastUtil.showInCenter("未能取消录制，请重新操作");
        }
        dismissProgressDialog();
        return !res.isStatusError();
    }

    private void onStopRecordResult(RtcApi.EnterRecordChannelResponse res) {
        dismissProgressDialog();
        onRecordCancelled();
    }

    /**
     * Called from onCreate before the receivers and the engine are set up.
     */
    abstract void initPageViews();

    /**
     * For outgoing calls it receives the name and icon from the intent; for incoming calls it
     * receives the payload's target_user.
     */
    abstract void showTargetUser(RtcAuthInfo.RtcTargetUserInfo targetUserInfo);


    /**
     * Leaves the channel and closes the screen, using code both as the tele argument and for the
     * reason text.
     */
    void endCallByCode(int code) {
        leaveChannel(code, true, code);
    }

    /**
     * Closes the screen but always passes 10005 as the tele argument, keeping code for the toast,
     * broadcast and reason text. LeaveChannelReceiver uses it for the peer's leave codes.
     */
    void endCallOnTimeout(int code) {
        leaveChannel(code, true, 10005);
    }

    /**
     * True only when parseIntentExtras decoded an auth payload. It controls the leave broadcast,
     * vibration, the start flow and the end-of-chat toast text.
     */
    boolean isNotifyIn() {
        return authInfo != null;
    }

    /**
     * Sent as a global broadcast with the subclass action. chat_time is formatted from
     * chatSeconds, so it reflects the last chat-timer tick, and to_tele is added only when true.
     */
    void sendLeaveBroadcast(int code, boolean toTele) {
        Intent intent = new Intent();
        intent.setAction(getBroadcastAction());
        intent.putExtra("chat_time", RtcUtil.formatDuration(chatSeconds));
        intent.putExtra("leave_code", code);
        if (toTele) {
            intent.putExtra("to_tele", toTele);
        }
        sendBroadcast(intent);
        LogUtil.logDevDump("chat_time", RtcUtil.formatDuration(chatSeconds), "leave_code", code);
    }

    void sendLeaveBroadcastDefault(int code) {
        sendLeaveBroadcast(code, false);
    }


    /**
     * interval(0, 1s) emits 0 at once and then 1, 2 and so on, so chatSeconds holds the whole
     * seconds since connection. The old timer is stopped first so two never run together.
     */
    void startChatTimer() {
        stopChatTimer();
        chatTimerSub = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChatTimerTick);
    }

    private void onChatTimerTick(Long seconds) {
        chatSeconds = seconds;
        onCallDuration(seconds);
    }

    /**
     * 等待对方接听的计时, 超时后挂断
     */
    void startWaitTimer() {
        stopWaitTimer();
        waitTimerSub = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWaitTimerTick);
    }

    /**
     * Acts only on the tick equal to maxWaitSeconds. With the default of 30, the invite times out
     * 30 seconds after the timer starts. Ticks after connection are ignored.
     */
    private void onWaitTimerTick(Long seconds) {
        if (!isConnected && seconds == maxWaitSeconds) {
            stopWaitTimer();
            onInviteTimeout();
        }
    }

    /**
     * Used on the incoming side by startInviteFlow. If the call is still unconnected after
     * maxWaitSeconds, the screen finishes without a leave request.
     */
    void startRecordTimer() {
        stopRecordTimer();
        recordTimerSub = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecordTimerTick);
    }

    private void onRecordTimerTick(Long seconds) {
        if (!isConnected && seconds == maxWaitSeconds) {
            stopRecordTimer();
            finish();
        }
    }

    /**
     * A null or already-unsubscribed subscription is skipped, so repeated calls, as in onDestroy,
     * have no effect.
     */
    void stopChatTimer() {
        try {
            if (chatTimerSub != null && !chatTimerSub.isUnsubscribed()) {
                chatTimerSub.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stopWaitTimer() {
        try {
            if (waitTimerSub != null && !waitTimerSub.isUnsubscribed()) {
                waitTimerSub.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stopRecordTimer() {
        try {
            if (recordTimerSub != null && !recordTimerSub.isUnsubscribed()) {
                recordTimerSub.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the current volume of audioStreamType before changing it so stopRingtone can restore
     * it. Example: with a maximum of 15 and a current volume of 4, the stream is raised to 7 (15/2
     * in integer division) before the tone loops; a current volume of 9 is left alone.
     */
    void playRingtone(int resId) {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        savedVolume = audioManager.getStreamVolume(audioStreamType);
        int maxVolume = audioManager.getStreamMaxVolume(audioStreamType);
        if (ringVolume > 0) {
            //音量过低时调到最大音量的一半
            if (savedVolume < maxVolume / 2) {
                audioManager.setStreamVolume(audioStreamType, maxVolume / 2, 0);
            }
            ringPlayer = MediaPlayer.create(this, resId);
            ringPlayer.setAudioStreamType(audioStreamType);
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } else {
            if (isNotifyIn()) {
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // The pattern waits 1000 ms and vibrates for 1000 ms, repeating from index 0 until
                // cancelled.
                vibrator.vibrate(new long[]{1000, 1000}, 0);
            }
        }
    }

    /**
     * Releases and nulls the player so a second call skips it. The volume is restored only after
     * playRingtone has run, since audioManager is set there.
     */
    void stopRingtone() {
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
        if (isNotifyIn() && vibrator != null) {
            vibrator.cancel();
        }

        //恢复之前的音量
        if (audioManager != null) {
            audioManager.setStreamVolume(audioStreamType, savedVolume, 0);
        }
    }

    /**
     * 当接通时开始计时
     */
    void onCallConnected() {
        // Set before the chat timer starts so the wait and record timers stop acting on their
        // timeout tick.
        isConnected = true;
        //开始计时
        startChatTimer();
        stopRingtone();
    }

    abstract void onCallDuration(Long seconds);


    abstract void onRecordEnded();

    abstract void onRecordStarted();

    abstract void onRecordCancelled();

    abstract void onRecordAgreed();

    abstract String getBroadcastAction();

    /**
     * Success and failure hooks for runCallback. onError receives the non-zero status.
     */
    interface RtcResultCallBack {
        void onSuccess();

        void onError(int error);

    }

    /**
     * Posts to the UI thread so the callbacks can touch views and timers. Status 0 means success;
     * any other value shows a toast, reports event_ plus the action name, and calls onError.
     */
    void runCallback(int status, RtcResultCallBack callBack, String action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (status == 0) {
                    callBack.onSuccess();
                } else {
                    ToastUtil.show("网络异常, 请稍候重试");
                    reportEvent("event_" + action, status, "");
                    callBack.onError(status);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        LogUtil.log("life", "ondestroy");
        // Timers and receivers stop first. The engine's listeners are then cleared before the
        // engine is destroyed, and rtcManager is nulled so leaveChannel and the record requests
        // return early afterwards.
        stopChatTimer();
        stopWaitTimer();
        stopRecordTimer();
        //取消广播的注册
        unregisterReceivers();
        stopRingtone();
        rtcManager.setEventListener(null);
        rtcManager.setEngineNotify(null);
        rtcManager.destroyEngine();
        rtcManager = null;
        super.onDestroy();
        // The notification is cancelled again here in case the call ended while in the background.
        cancelCallNotification();

        if (pendingIntent != null) {
            startActivity(pendingIntent);
        }
    }

    void onInviteTimeout() {
        LogUtil.log("invite time out");
        //挂断 对方超时
        stopChatTimer();
        // guide is true, so the channel is left with 10002 but this path does not finish the
        // screen.
        endCall(10002, true);
    }

    /**
     * Incoming side: shows the caller from the payload, loops the invite tone (or vibrates when
     * silent) and starts the record timer that closes the screen if the call is not answered in
     * time.
     */
    void startInviteFlow() {
        if (authInfo == null) {
            return;
        }
        showTargetUser(authInfo.target_user);
        playRingtone(R.raw.invitecall);
        startRecordTimer();
    }


    /**
     * Drops messages for other channels by comparing the payload's channel_id with channelId.
     * Codes 10000 to 10002, 10004, 10006 and 10007 close the screen through endCallOnTimeout. Code
     * 10003 leaves through the tele-guide path with 10005 as tele. Any other code leaves the call
     * running.
     */
    public class LeaveChannelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String payload = intent.getStringExtra("payload");
            LogUtil.log("receive notifyExitChat", payload);
            if (!TextUtils.isEmpty(payload)) {
                RtcLeaveInfo leaveInfo = new Gson().fromJson(payload, RtcLeaveInfo.class);
                if (!leaveInfo.channel_id.equals(channelId)) {
                    return;
                }
                if (leaveInfo != null) {
                    LogUtil.logDevDump("local id", channelId, "channel id", leaveInfo.channel_id);
                    switch (leaveInfo.code) {
                        case 10000:
                        case 10001:
                        case 10002:
                        case 10004:
                        case 10006:
                        case 10007:
                            LogUtil.log("broadcase close");
                            endCallOnTimeout(leaveInfo.code);
                            break;
                        case 10003:
                            // guide is true, so the channel is left without finishing and
                            // isLeftForTele is set.
                            endCallWithTeleGuide(leaveInfo.code, true, 10005, true);
                            break;
                        default:
                            //不关闭
                            break;

                    }
                }
            }
        }
    }

    /**
     * Each report carries chatType, the local user id and the target cid along with the cause.
     */
    private void reportEvent(String event, int code, String cause) {
        RtcUtil.reportError(chatType, event, code, RtcUtil.buildLogMessage(myUserId, targetCid, cause));
    }

    /**
     * A non-zero join status ends the call with 10006. Success needs no action here.
     */
    @Override
    public void onJoinChatResult(int status) {
        LogUtil.logDevDump("onJoinChatResult", status);
        runCallback(status, new RtcResultCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int error) {
                Trace.d("rtc join chat result error", String.valueOf(error),
                        "com/cyrotec/app/mass/rtc/activity/RtcChatBaseActivity$2");
                LogUtil.log("on join error close");
                endCallByCode(10006);
            }
        }, "onJoinChatResult");
    }

    /**
     * After a successful publish, the server is told the channel was joined. Only a successful
     * answer starts the wait timer; a request error, a failed status or a publish failure ends the
     * call with 10006.
     */
    @Override
    public void onPublishResult(int status, String data) {
        LogUtil.logDevDump("publish result", status, "publishID", data);
        runCallback(status, new RtcResultCallBack() {
            @Override
            public void onSuccess() {
                //join
                rtcManager.fetchJoinChannel(channelId)
                        .doOnError(this::onJoinError)
                        .filter(this::checkJoinStatus)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onJoinResult, e -> { });
            }

            private void onJoinError(Throwable error) {
                LogUtil.logDevDump("Join channel req error", error);
                ToastUtil.show("网络错误!");
                endCallByCode(10006);
            }

            private Boolean checkJoinStatus(RtcApi.JoinChannelResponse res) {
                if (res.isStatusError()) {
                    LogUtil.logDevDump("join channel req status", res.getStatus());
                    ToastUtil.show("网络错误!");
                    reportEvent("entry_channel", res.getStatus(), "");
                    endCallByCode(10006);
                }
                return !res.isStatusError();
            }

            private void onJoinResult(RtcApi.JoinChannelResponse res) {
                //开始等待对方接听的计时
                startWaitTimer();
            }

            @Override
            public void onError(int error) {
                Trace.d("rtc publish result error", String.valueOf(error),
                        "com/cyrotec/app/mass/rtc/activity/RtcChatBaseActivity$3");
                LogUtil.log("on Publish error close");
                endCallByCode(10006);
            }
        }, "onPublishResult");
    }

    /**
     * A subscribe failure ends the call with 10006; success does nothing.
     */
    @Override
    public void onSubscribeResult(String uid, int status, AliRtcEngine.AliRtcVideoTrack track, AliRtcEngine.AliRtcAudioTrack audio) {
        LogUtil.logDevDump("onSubscribeResult", status, "uid", uid, "video", track, "audio", audio);
        runCallback(status, new RtcResultCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int error) {
                Trace.d("rtc subscribe result error", String.valueOf(error),
                        "com/cyrotec/app/mass/rtc/activity/RtcChatBaseActivity$4");
                LogUtil.log("subscribe error close");
                endCallByCode(10006);
            }
        }, "onSubscribeResult");
    }

    /**
     * An unpublish failure ends the call with 10006; success does nothing.
     */
    @Override
    public void onUnpublishResult(int status) {
        LogUtil.logDevDump("unPublishReslut", status);
        runCallback(status, new RtcResultCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int error) {
                Trace.d("rtc unPublish result error", String.valueOf(error),
                        "com/cyrotec/app/mass/rtc/activity/RtcChatBaseActivity$5");
                LogUtil.log("on unpublish error close");
                endCallByCode(10006);
            }
        }, "onUnpublishResult");
    }

    /**
     * An unsubscribe failure ends the call with 10006; success does nothing.
     */
    @Override
    public void onUnsubscribeResult(int status, String uid) {
        LogUtil.logDevDump("onUnsubscribeResult", status, "uid", uid);
        runCallback(status, new RtcResultCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int error) {
                Trace.d("rtc unSubscribe result error", String.valueOf(error),
                        "com/cyrotec/app/mass/rtc/activity/RtcChatBaseActivity$6");
                LogUtil.log("on unsubscribe error close");
                endCallByCode(10006);
            }
        }, "onUnsubscribeResult");
    }

    @Override
    public void onNetworkQualityChanged(AliRtcEngine.AliRtcNetworkQuality quality) {
        LogUtil.logDevDump("onNetworkQualityChanged", quality);
    }

    /**
     * Warnings are logged and reported but do not end the call.
     */
    @Override
    public void onOccurWarning(int warn) {
        LogUtil.logDevDump("warning", warn);
        Trace.d("rtc warning", String.valueOf(warn), "com/ymt360/app/mass/rtc/activity/RtcChatBaseActivity");
        reportEvent("event_warn", warn, "");
    }

    /**
     * Each engine error is reported and ends the call with 10006 on the UI thread.
     */
    @Override
    public void onOccurError(int error) {
        LogUtil.logDevDump("error", error);
        Trace.d("rtc error", String.valueOf(error), "com/ymt360/app/mass/rtc/activity/RtcChatBaseActivity");
        LogUtil.log("on occur error close");
        reportEvent("event_error", error, "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endCallByCode(10006);
            }
        });
    }

    @Override
    public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) {
        LogUtil.log("onRemoteUserUnPublish", uid);
    }

    @Override
    public void onRemoteUserOnLineNotify(String uid) {
        LogUtil.log("onRemoteUserOnLineNotify", uid);
    }

    /**
     * Waits 5 seconds on the decor view's queue and then ends the call with 10007.
     */
    @Override
    public void onRemoteUserOffLineNotify(String uid) {
        LogUtil.log("onRemoteUserOffLineNotify", uid);
        LogUtil.log("on offline close");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                decorView = getWindow().getDecorView();
                hideBarRunnable = new Runnable() {
                    @Override
                    public void run() {
                        endCallByCode(10007);
                    }
                };
                //对方离线5秒后挂断
                decorView.postDelayed(hideBarRunnable, 5000);
            }
        });
    }

    @Override
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audio, AliRtcEngine.AliRtcVideoTrack video) {
        LogUtil.logDevDump("onRemoteTrackAvailableNotify", uid, "audio", audio, "video", video);
    }

    @Override
    public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audio, AliRtcEngine.AliRtcVideoTrack video) {
        LogUtil.logDevDump("onSubscribeChangedNotify", uid, "audio", audio, "video", video);
    }

    @Override
    public void onBye(int code) {
        LogUtil.logDevDump("onBye", code);
    }

    /**
     * Registered for connectivity changes. Network type 0 marks the call offline and any other
     * type marks it online.
     */
    public class NetworkStatChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtil.getNetworkType(RtcChatBaseActivity.this) == 0) {
                markOffline();
            } else {
                markOnline();
            }
        }
    }

    public void markOffline() {
        isOffLine = true;
    }

    public void markOnline() {
        isOffLine = false;
    }

    /**
     * super is not called, so Back does nothing while online. Offline, it exits without a server
     * request.
     */
    @Override
    public void onBackPressed() {
        if (isOffLine) {
            exitActivity();
        }
    }

    /**
     * On the outgoing side it still sends the leave broadcast with 10006, so the listener learns
     * the call ended.
     */
    private void exitActivity() {
        if (!isNotifyIn()) {
            sendLeaveBroadcastDefault(10006);
        }
        finish();
    }

    /**
     * An empty message from RtcUtil.getChatEndMessage means no toast for that code and side.
     */
    private void showLeaveToast(int code) {
        String text = RtcUtil.getChatEndMessage(isNotifyIn(), code);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text);
        }
    }

    /**
     * Skipped after a tele-guide exit. The notification opens the video chat route, and
     * isCallInBackground lets onStart cancel it later. A routing failure is printed and swallowed.
     */
    private void moveToBackgroundNotify() {
        if (isLeftForTele) {
            return;
        }
        try {
            isCallInBackground = true;
            Intent intent = YmtRouter.getIntent("ymtpage://com.cyrotec.app.mass/rtc/rtc_video_chat");
            YmtNotificationMgr.getInstance().showNotification(NOTIFY_ID, "正在音视频聊天", intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS fires for several reasons; only the homekey reason posts the
     * notification.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String EXTRA_REASON = "reason";
        private static final String REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("onreceive home");
            String action = intent.getAction();
            LogUtil.log("intentAction", action);
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                LogUtil.log("intent aciont dialogs");
                String reason = intent.getStringExtra(EXTRA_REASON);
                LogUtil.log("reason", reason);
                if (TextUtils.equals(REASON_HOME_KEY, reason)) {
                    LogUtil.log("home");
                    //home
                    moveToBackgroundNotify();
                }
            }
        }
    }

    /**
     * Only the off-hook state acts: answering or placing a phone call ends this call. Idle,
     * ringing and outgoing-call broadcasts are only logged.
     */
    public class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                LogUtil.log("outing");
            } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    // 空闲状态
                    LogUtil.log("phone idle");
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    // 摘机状态
                    LogUtil.log("base phone off hook close");
                    hangUpOnPhoneState();
                } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    // 来电状态
                    LogUtil.log("phone ring");
                }
            }
        }

    }

    /**
     * Shows a consent popup on the app's current activity. The title uses the first character of
     * the peer's display name plus an honorific, such as 张老板 for 张三, or a generic word when the
     * name is empty. Accept calls agreeRecord and reject calls refuseRecord. The popup is kept in
     * recordPopup so a cancel broadcast can dismiss it.
     */
    public class NotifyStartRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String payload = intent.getStringExtra("payload");
            RtcRecordInfo info = JsonHelper.fromJson(payload, RtcRecordInfo.class);
            String shortName = info.displayName.length() > 0 ? info.displayName.substring(0, 1) + "老板" : "对方";

            recordPopup = PopupViewManager.getInstance().showPopup_3(BaseYMTApp.getApp().getCurrentActivity(),
                    shortName + "请求把聊天视频录制下来",
                    "录制的视频可以作为交易纠纷凭证，双方都可以保存。",
                    "同意录制",
                    v -> {
                        onAcceptClick(v);
                    },
                    "拒绝录制",
                    v -> {
                        onRejectClick(v);
                    }, false);
        }

        private void onRejectClick(View v) {
            refuseRecord();
        }

        private void onAcceptClick(View v) {
            agreeRecord();
        }
    }

    /**
     * The peer agreed, which runs the same onRecordAgreed path as a local agreement.
     */
    public class NotifyAgreeRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("NotifyAgreeRecordReceiver recive");
            onRecordAgreed();
        }


    }

    /**
     * The peer ended recording; a toast tells the user before onRecordEnded runs.
     */
    public class NotifyStopRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("NotifyStopRecordReceiver recive");
            ToastUtil.showInCenter("对方结束了视频录制");
            onRecordEnded();
        }

    }

    /**
     * The peer refused; the flow ends through onRecordCancelled like a local refusal.
     */
    public class NotifyRefuseRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("NotifyRefuseRecordReceiver recive");
            ToastUtil.showInCenter("对方不同意录制视频");
            onRecordCancelled();
        }

    }

    /**
     * Dismisses a consent popup that may still be showing before reporting the cancellation.
     */
    public class NotifyCancelRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("NotifyCancelRecordReceiver recive");
            ToastUtil.showInCenter("对方取消了视频录制");
            if (recordPopup != null) {
                recordPopup.dismiss();
            }
            onRecordCancelled();
        }

    }

}
