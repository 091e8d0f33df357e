/*
 * A process-wide singleton that connects the app to its push channels and turns incoming push
 * messages into local chat updates. The init methods register with the vendor SDKs (OPPO, Xiaomi,
 * vivo, Huawei, Honor), and each token they yield goes through registerPushToken to the server.
 * processCustomMessage parses each message, drops repeats using a ring buffer of recent ids and a
 * database check, then dispatches on message type. Chat messages lead to fetchNewMessagesInternal,
 * which allows one NewMessageAll request at a time through isFetching and hasPendingFetch; these
 * flags are shared with ChatSyncCallback and its Rx steps. Preference getters and setters hold the
 * do-not-disturb, notification and sound switches.
 */
package com.cyrotec.app.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.didiglobal.booster.instrument.ShadowThread;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.hihonor.push.sdk.a_2;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.cyrotec.app.R;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.BaseImplFactory;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.api.PushApi;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.controllers.PushMessageController;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.dao.PollingMsgDao;
import com.cyrotec.app.mass.apiEntity.MsgPayload;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.push.manager.DataCacheManager;
import com.cyrotec.app.push.manager.PushMessageTracer;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.push.service.NotifyService;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DateUtil;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.OSUtil;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushManager {
    private static volatile PushManager instance;
    /**
     * Both buffers are static but created in the private constructor, so they are null until
     * getInstance has run once. processCustomMessage and markSocketMsgIfNew each lock on their
     * buffer.
     */
    private static volatile MessageIDBuffer pushMsgIdBuffer;
    private static volatile MessageIDBuffer socketMsgIdBuffer;

    /**
     * 极光推送
     */
    public static final int CHANNEL_JPUSH = 1;
    /**
     * VIVO推送
     */
    public static final int CHANNEL_VIVO = 2;

    /** socket **/
    public static final int CHANNEL_YMT_SOCKET = 3;

    /**
     * 小米推送
     */
    public static final int CHANNEL_XIAOMI = 4;

    /**
     * 个推
     */
    public static final int CHANNEL_GETUI = 5;

    /**
     * These channel ids arrive as the pushChannel argument of processCustomMessage. An unlisted
     * value such as 0 still processes the message, with the generic debug toast and an empty
     * source string for fetchNewMessages.
     */
    public static final int CHANNEL_OPPO = 6;

    public static final int MAX_RETRY_COUNT = 400;
    /**
     * The push buffer remembers the last 50 message ids and the socket buffer the last 200. An id
     * older than that is no longer caught as a repeat.
     */
    private static final int MSG_ID_BUFFER_SIZE = 50;
    private static final int SOCKET_MSG_ID_BUFFER_SIZE = 200;
    public static final String MI_PUSH_TAG = "MI_PUSH";
    public static final String JPUSH_TAG = "jpush";
    public static final String XIAOMI_TAG = "xiaomi";
    private Handler mainHandler;

    /**
     * ImplFactory.getImpl(IPollingMsgDao.class) in processCustomMessage depends on the registration
     * at the end. The sound clip loaded here is played by ConversationListAction.
     */
    private PushManager() {
        pushMsgIdBuffer = new MessageIDBuffer(MSG_ID_BUFFER_SIZE);
        socketMsgIdBuffer = new MessageIDBuffer(SOCKET_MSG_ID_BUFFER_SIZE);
        mainHandler = new Handler(Looper.getMainLooper());
        notificationPlayer = MediaPlayer.create(BaseYMTApp.getAppContext(), R.raw.right);
        BaseImplFactory.register(IPollingMsgDao.class, PollingMsgDao.class);
    }

    /**
     * Receipt time of each type 100 message, keyed by msg id, in SystemClock.elapsedRealtime
     * milliseconds. fetchNewMessagesInternal drains it and sends the elapsed times with its
     * request.
     */
    private HashMap<Long, Long> chatMsgStartTimes = new HashMap<>();

    /**
     * Public, and filled in processCustomMessage before each PushMessageController is created or
     * swapped in.
     */
    public HashMap<Long, Long> pullMsgStartTimes = new HashMap<>();

    MediaPlayer notificationPlayer;


    /**
     * Double-checked locking: the volatile instance lets callers skip the lock once it is set. The
     * second null check inside the lock stops two racing threads from each building a manager.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Last non-null set given to setTags; null until then, and saveCachedTags stores whatever it
     * holds.
     */
    private Set<String> tags;


    public void saveCachedTags() {
        DataCacheManager.getInstance().setJpushErrorTags(tags);
    }

    /**
     * Fixed-size ring of recent message ids used to drop repeats. contains scans the whole array,
     * so each lookup costs bufferSize comparisons. Slots start at 0, so contains(0) is true even
     * before any add.
     */
    private static class MessageIDBuffer {
        public MessageIDBuffer(int inBufferSize) {
            ids = new long[inBufferSize];
            bufferSize = inBufferSize;
        }

        private long[] ids;
        private int bufferSize;
        private int writeIndex = 0;

        public boolean contains(long msgId) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == msgId) {
                    return true;
                }
            }
            return false;
        }

        // 环形缓冲，写满后覆盖最早的记录
        public void add(long msgId) {
            // With size 50, adds 0 to 49 fill slots 0 to 49, and add number 50 writes slot 0
            // again, dropping the oldest id.
            ids[writeIndex % bufferSize] = msgId;
            writeIndex++;
        }
    }

    private void loadCachedTags() {
        Set<String> cachedTags = DataCacheManager.getInstance().getJpushErrorTags();
        if (cachedTags == null) {
            return;
        }

        for (String tag : cachedTags) {
        }
    }

    /**
     * True while one NewMessageAll request and its save are outstanding. Set by
     * fetchNewMessagesInternal and cleared by ChatSyncCallback on a bad reply, or by
     * ConversationListAction or SyncErrorAction after the save.
     */
    volatile boolean isFetching = false;

    /**
     * Set when a fetch is asked for while isFetching is true. However many requests arrive
     * meanwhile, they collapse into one follow-up fetch.
     */
    volatile boolean hasPendingFetch = false;

    /**
     * Dialog the user has open, or empty when none. showConversationNotifications skips it, and
     * ConversationListAction plays the sound only for it.
     */
    String currentDialogId = "";

    /**
     * Receives, on the main thread, the raw JSON of each message that passes both duplicate checks
     * in processCustomMessage, before type dispatch.
     */
    public interface PushMsgHandler {
        void onPushMessage(String customMessage);
    }


    /**
     * Chat commands routed here are not acknowledged to the server, unlike those reaching
     * handleSocketMessage from the new-message branch.
     */
    private void processChatCommand(JpushMessage jpushMessage) {
        handleSocketMessage(jpushMessage, false);
    }

    private void initReserved() {
    }

    /**
     * Matches msg_type 1, action 22 and topic "chat_command"; a null message gives false.
     */
    private boolean isChatCommand(JpushMessage jpushMessage) {
        return jpushMessage != null && jpushMessage.getMsg_type() == 1 && jpushMessage.getAction() == 22 && "chat_command".equals(jpushMessage.getTopic());
    }

    private boolean isChatCommandWithType(JpushMessage jpushMessage) {
        // arg1 "4" or "5" marks the command types that processCustomMessage forwards before its
        // database check.
        return jpushMessage != null && isChatCommand(jpushMessage) && jpushMessage.getPayload() != null && ("4".equals(jpushMessage.getPayload().arg1) || "5".equals(jpushMessage.getPayload().arg1));
    }

    /**
     * Any exception while asking PowerManager is logged and read as screen off.
     */
    private boolean isScreenOn() {
        try {
            return ((PowerManager) BaseYMTApp.getInstance().getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/PushManager");
            LogUtil.logDevOnly("获取锁屏状态回调错误 e=" + e.getMessage());
            return false;
        }
    }

    /**
     * arg1 is a numeric type, arg2 a comma-separated list of message ids and arg3 the dialog id.
     * For example, "4", "11,12", "900" give type 4, ids {11, 12} and dialog 900. A missing or
     * empty field makes the call return silently, while a non-numeric value throws
     * NumberFormatException to the caller. Parsing runs under the manager's lock; the status
     * update and ack run later on the io scheduler.
     */
    public synchronized void handleSocketMessage(JpushMessage jpushMessage, boolean needAck) {
        final MsgPayload msgPayload = jpushMessage.getPayload();
        if (msgPayload == null || TextUtils.isEmpty(msgPayload.arg1) || TextUtils.isEmpty(msgPayload.arg2) || TextUtils.isEmpty(msgPayload.arg3))
            return;

        final int msgType = Integer.parseInt(msgPayload.arg1);
        final String[] msgIds = msgPayload.arg2.split(",");
        final long[] msg_id_array = new long[msgIds.length];
        for (int i = 0; i < msg_id_array.length; i++) {
            msg_id_array[i] = Long.parseLong(msgIds[i]);
        }
        final long dialogId = Long.parseLong(msgPayload.arg3);
        // just emits the parsed array unchanged, so validIds is the same array as msg_id_array.
        Observable.just(msg_id_array).subscribeOn(Schedulers.io()).subscribe(new Action1<long[]>() {
            @Override
            public void call(long[] validIds) {
                ackAndReport(msg_id_array, msgType, dialogId, needAck, jpushMessage, validIds);
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Status is updated for all payload ids first. The ack, when asked for, carries only the
     * message's own msg_id and uses a synchronous call, which blocks the io thread until it
     * returns.
     */
    private static void ackAndReport(long[] msg_id_array, int msgType, long dialogId, boolean needAck, JpushMessage jpushMessage, long[] validIds) {
        PushEventManagerHelper.updateMessageStatus(msg_id_array, msgType, dialogId);
        //socket消息收到及时ack
        if (needAck) {
            API.fetchSynchronizedWithTag(new ChattingApi.SocketMsgAckRequest(Collections.singletonList(jpushMessage.getMsg_id())), "");
        }
    }

    /**
     * The token receiver is registered before any channel starts, so a push_set_token broadcast
     * sent during start-up already reaches registerPushToken. OPPO is always tried, Xiaomi and GT
     * only once the key_agreement_popup preference is non-empty, and vivo only when its client
     * reports support. Huawei and Honor start from init and register.
     */
    public void initPushChannels() {
        Log.d("push", "init", "com/ymt360/app/push/PushManager");
        BaseYMTApp.getInstance().registerReceiver(tokenReceiver, new IntentFilter("push_set_token"), Context.RECEIVER_NOT_EXPORTED);
        initReserved();
        YmtPushClientLocalManager.getInstance().release();
        initOppoPush();
        if (!TextUtils.isEmpty(BaseAppPreferences.getInstance().getStringWithDefault("key_agreement_popup", ""))) {


            initXiaomiPush();
            initGTPush();
        }

        if (PushClient.getInstance(BaseYMTApp.getAppContext()).isSupport()) {
            initVivoPush();
        }
    }

    /**
     * App-level start after the permissions are granted: the vendor channels, and Huawei's token,
     * which needs an activity.
     */
    public void init(Activity activity) {
        initPushChannels();
        initHuaweiPushAsync(activity);
    }

    /**
     * Registers with the Honor channel where the device supports it.
     */
    public void register() {
        initHonorPush();
    }

    /**
     * Starts the channels that wait for the user's agreement (Xiaomi, GT).
     */
    public void start() {
        initXiaomiPush();
        initGTPush();
    }

    public void resume() {
        refreshPushState();
    }

    /**
     * After a login the messages that came while logged out are fetched.
     */
    public void onLogin() {
        fetchNewMessages("login");
    }

    public void initGTPush() {
        com.tencent.mars.xlog.Log.i("push", "initGTPush");
    }

    /**
     * Skipped unless isHonorSupported. An empty token is ignored and a failure is only logged.
     */
    public void initHonorPush(){
        Log.d("push", "init荣耀推送", "com/ymt360/app/push/PushManager");
        if(isHonorSupported()) {
            HonorPushClient.getInstance().init(BaseYMTApp.getAppContext(), false);
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    if (!TextUtils.isEmpty(token)) {
                        android.util.Log.i("honor_push", "init荣耀推送token-received");
                        registerPushToken(token, "HONOR");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    android.util.Log.i("honor_push", "init荣耀推送token-" + errorCode + "-" +errorString);
                }
            });
        }
    }


    /**
     * Returns at once unless the EMUI API level is 10 or more and the device is not a Honor device
     * lacking Magic UI. The token request runs on a new thread. Any exception there, including a
     * missing meta-data bundle, is caught by the outer catch and logged.
     */
    public void initHuaweiPushAsync(Activity activity) {
        if (!isEmuiSupported() || isHonorWithoutMagicOs()) {
            Log.d("push", "支持华为推送", "com/ymt360/app/push/PushManager");
            LogUtil.logDevOnly("不支持华为推送");
            return;

        } else {
            Log.d("push", "支持华为推送", "com/ymt360/app/push/PushManager");
            LogUtil.logDevOnly("支持华为推送");
        }

        ShadowThread.setThreadName(new Thread("\u200bcom.ymt360.app.push.PushManager$2") {
            @Override
            public void run() {
                try {

                    int huaweiAppId = 0;
                    try {
                        huaweiAppId = BaseYMTApp
                                .getInstance()
                                .getPackageManager()
                                .getApplicationInfo(BaseYMTApp.getInstance().getPackageName(),
                                        PackageManager.GET_META_DATA).metaData
                                .getInt("HUAWEI_APP_ID");
                    } catch (PackageManager.NameNotFoundException e) {
                        LocalLog.log(e, "com/cyrotec/app/push/PushManager$2");
                        e.printStackTrace();
                    }
                    // 0 means HUAWEI_APP_ID was absent, zero or unreadable, since getInt returns 0
                    // for a missing key.
                    if (huaweiAppId == 0) {
                        Log.warn("push", "huawei push get config error", "com/cyrotec/app/push/PushManager$2");
                        return;
                    }
                    // The numeric app id is passed as its decimal string, so 100200 becomes
                    // "100200".
                    String token = HmsInstanceId.getInstance(activity).getToken("" + huaweiAppId, HmsMessaging.DEFAULT_TOKEN_SCOPE);
                    if (!TextUtils.isEmpty(token)) {
                        registerPushToken(token, "HUAWEI");
                    } else {
                        com.tencent.mars.xlog.Log.e("push register fail", "huawei push 注册失败，getToken is empty");
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/push/PushManager$2");
                    Log.error("push", "getToken failed." + e, "com/cyrotec/app/push/PushManager$2");
                }
            }
        }, "\u200bcom.ymt360.app.push.PushManager").start();
    }

    /**
     * 是否为荣耀设备，并且没有集成magicos
     */
    private boolean isHonorWithoutMagicOs() {
        // Build.MANUFACTURER is compared ignoring case, so "honor" and "HONOR" both match.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR") && !isMagicUi();
    }

    /**
     * The version is empty on devices OSUtil does not report as EMUI, which makes the result
     * false.
     */
    public static boolean isMagicUi() {
        String emuiVersion = getEmuiVersion();
        return !TextUtils.isEmpty(emuiVersion) && (emuiVersion.contains("MagicUI") || emuiVersion.contains("MagicOS"));
    }

    /**
     * Reads ro.build.hw_emui_api_level from SystemProperties by reflection. A missing property
     * comes back as an empty string whose parse throws, so the level stays 0. For example, "21"
     * returns true and "9" returns false.
     */
    private boolean isEmuiSupported() {
        int EmuiApiLevel = 0;
        try {
            Class sysPropCls = Class.forName("android.os.SystemProperties");
            Method method = sysPropCls.getDeclaredMethod("get", String.class);
            String ver = (String) method.invoke(sysPropCls, "ro.build.hw_emui_api_level");
            EmuiApiLevel = Integer.parseInt(ver);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/PushManager");
            e.printStackTrace();
        }
        return EmuiApiLevel >= 10;
    }

    public static String getEmuiVersion() {
        String emuiVersion = "";
        if (OSUtil.getInstance().isEmui()) {
            emuiVersion = getSystemProperty("ro.build.version.emui", "");
        }
        return emuiVersion;
    }

    /**
     * Any reflection failure is logged and defaultValue is returned.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/PushManager");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Any exception from startService is logged and the service is not started.
     */
    private void startNotifyService() {
        Intent notifyService = new Intent(BaseYMTApp.getAppContext(), NotifyService.class);
        try {
            BaseYMTApp.getAppContext().startService(notifyService);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/PushManager");
        }
    }

    /**
     * Prefers the foreground activity as context and falls back to the application context;
     * turnOnPush runs on the io scheduler.
     */
    private void initHuaweiPush() {
        Context context = BaseYMTApp.getInstance().getCurrentActivity() != null ? BaseYMTApp.getInstance().getCurrentActivity() : BaseYMTApp.getAppContext();
        Observable.just(HmsMessaging.getInstance(context)).subscribeOn(Schedulers.io())
                .doOnNext(this::turnOnPush)
                .subscribe();
    }


    /**
     * The result arrives later through the listener and is only logged.
     */
    private void turnOnPush(HmsMessaging hmsMessaging) {
        Task<Void> task = hmsMessaging.turnOnPush();
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("push", "turnOnPush Complete", "com/cyrotec/app/push/PushManager$4");
                } else {
                    Log.error("push", "turnOnPush failed: ret=" + task.getException().getMessage(), "com/cyrotec/app/push/PushManager$4");
                }
            }
        });
    }

    /**
     * A missing pushChannel extra gives 0, which matches no channel constant.
     */
    private void processIntentMessage(Intent intent) {
        processCustomMessage(intent.getStringExtra("message"), intent.getIntExtra("pushChannel", 0));
    }

    private void showDefaultNotification(String content, String msgId) {
        // No notification is shown when the router returns no intent. FLAG_ACTIVITY_CLEAR_TOP
        // makes a tap return to an existing main activity in the task rather than stacking a new
        // one.
        Intent intent = PushRouter.createMainActivityIntent();
        if (intent != null) {
            intent.putExtra("YMT_PUSH_JUMP_TOPIC", "Msg_type4");
            intent.putExtra(PushConstants.EXTRA_NOTIFICATION_ID, msgId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            YmtNotificationMgr.getInstance().showNotification(content, intent);
        }
    }

    private void showWebviewNotification(JpushMessage.WebviewInfo webviewInfo, String msgId) {
        Intent intent = PushRouter.createWebpageIntent(webviewInfo.getUrl(), "", true, 0);
        if (intent != null) {
            intent.putExtra("YMT_PUSH_JUMP_TOPIC", "web_view");
            intent.putExtra(PushConstants.EXTRA_NOTIFICATION_ID, msgId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extras are set before the copy is made, and the copy is what the notification
            // receives.
            Intent notificationIntent = PushRouter.copyIntent(intent);
            YmtNotificationMgr.getInstance().showNotification(webviewInfo.getMsg(), notificationIntent);
        }
    }


    /**
     * Runs only when the process info provider enables Xiaomi push. A missing package entry leaves
     * both values empty, which ends at the config check below.
     */
    public void initXiaomiPush() {
        if (isXiaomiEnabled()) {
            LogUtil.logDevOnly("执行注册小米推送服务");
            String xiaoMiAppId = "";
            String xiaoMiAppKey = "";
            try {
                BaseBundle metaData = BaseYMTApp.getInstance().getPackageManager().getApplicationInfo(BaseYMTApp.getInstance().getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                xiaoMiAppId = metaData.getString("XIAOMI_APP_ID", "");
                xiaoMiAppKey = metaData.getString("XIAOMI_APP_KEY", "");
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e, "com/ymt360/app/push/PushManager");
                e.printStackTrace();
            }
            // Drops the final character of each stored value, so "12345x" becomes "12345". Empty
            // values are left as they are.
            xiaoMiAppId = xiaoMiAppId.isEmpty() ? xiaoMiAppId : xiaoMiAppId.substring(0, xiaoMiAppId.length() - 1);
            xiaoMiAppKey = xiaoMiAppKey.isEmpty() ? xiaoMiAppKey : xiaoMiAppKey.substring(0, xiaoMiAppKey.length() - 1);
            // Values that are empty, or only spaces after the trim, stop registration.
            if (TextUtils.isEmpty(xiaoMiAppId.trim()) || TextUtils.isEmpty(xiaoMiAppKey.trim())) {
                Log.warn("push", "xiaomi push get config error", "com/ymt360/app/push/PushManager");
                return;
            }

            LoggerInterface newLogger = new LoggerInterface() {
                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    Log.verbose("push", content + t, "com/cyrotec/app/push/PushManager$7");
                }

                @Override
                public void log(String content) {
                    Log.verbose("push", content, "com/cyrotec/app/push/PushManager$7");
                }


            };
            // The SDK logger is redirected to the app log before registerPush, so registration
            // output goes there too.
            Logger.setLogger(BaseYMTApp.getAppContext(), newLogger);
            MiPushClient.registerPush(BaseYMTApp.getAppContext(), "" + xiaoMiAppId.trim(), "" + xiaoMiAppKey.trim());
        }
    }

    public boolean isXiaomiEnabled() {
        return BaseYMTApp.getInstance().getProcessInfoProvider().isXiaomiPushEnabled();
    }

    /**
     * getString without a default returns null for a missing key. TextUtils.isEmpty treats null as
     * empty, so either key missing stops the setup with a warning.
     */
    public void initOppoPush() {
        String oppoAppKey = "";
        String oppoAppSecret = "";
        try {
            BaseBundle metaData = BaseYMTApp.getInstance().getPackageManager().getApplicationInfo(BaseYMTApp.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            oppoAppKey = metaData.getString("OPPO_APP_KEY");
            oppoAppSecret = metaData.getString("OPPO_APP_SECRET");
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/push/PushManager");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(oppoAppKey) || TextUtils.isEmpty(oppoAppSecret)) {
            Log.warn("push", "oppo push get config error", "com/ymt360/app/push/PushManager");
            return;
        }
        HeytapPushManager.init(BaseYMTApp.getInstance(), BaseYMTApp.getInstance().isDebugMode());

        if (HeytapPushManager.isSupportPush()) {
            Log.d("push", "支持Oppo推送", "com/ymt360/app/push/PushManager");
            HeytapPushManager.register(BaseYMTApp.getAppContext().getApplicationContext(), oppoAppKey, oppoAppSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int code, String s) {
                    Log.d("push", "OPPO推送注册结果:" + (code == 0) + "msg:" + s, "com/cyrotec/app/push/PushManager$1");
                    // Code 0 is the success case, and the string argument is then registered as
                    // the push token under "OPPO".
                    if (code == 0) {
                        Log.d("push", "OPPO推送注册成功", "com/cyrotec/app/push/PushManager$1");
                        registerPushToken(s, "OPPO");
                    } else {
                        Trace.d("push register fail", "oppo push 注册失败，code:" + code + ",msg:" + s, "com/cyrotec/app/push/PushManager$1");
                    }
                }

                @Override
                public void onUnRegister(int code) {
                    Log.d("push", "OPPO推送反注册结果:" + code, "com/cyrotec/app/push/PushManager$1");

                }

                @Override
                public void onGetPushStatus(int code, int status) {
                    if (code == 0 && status == 0) {
                        Log.d("push", "Push状态正常：code=" + code + ",status=" + status, "com/cyrotec/app/push/PushManager$1");

                    } else {
                        Trace.warnTraceDetail("push", "Push状态错误：code=" + code + ",status=" + status, "com/cyrotec/app/push/PushManager$1");
                    }
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                    if (code == 0 && status == 0) {
                        Log.d("push", "通知状态正常:code=" + code + ",status=" + status, "com/cyrotec/app/push/PushManager$1");

                    } else {
                        Trace.warnTraceDetail("push", "通知状态错误:code=" + code + ",status=" + status, "com/cyrotec/app/push/PushManager$1");
                    }
                }

                @Override
                public void onSetPushTime(int code, String s) {
                    Log.d("push", "OPPO SetPushTime:code=" + code + ",result:" + s, "com/cyrotec/app/push/PushManager$1");
                }
            });
            // Notification permission is requested right after register is called, without waiting
            // for onRegister.
            HeytapPushManager.requestNotificationPermission();
        } else {
            Log.d("push", "不支持Oppo推送", "com/ymt360/app/push/PushManager");
        }

    }


    /**
     * Manifest or initialization errors are only logged, and turnOnPush is still attempted. States
     * 0 and 1 bind the alias; any other state is reported as a registration failure.
     */
    public void initVivoPush() {
        if (!PushClient.getInstance(BaseYMTApp.getAppContext()).isSupport()) {
            LogUtil.logDevOnly("不支持vivo推送，返回");
            return;
        }
        try {
            PushClient.getInstance(BaseYMTApp.getAppContext()).checkManifest();
            PushClient.getInstance(BaseYMTApp.getAppContext()).initialize();
        } catch (VivoPushException e) {
            LocalLog.log(e, "com/ymt360/app/push/PushManager");
            e.printStackTrace();
        }
        PushClient.getInstance(BaseYMTApp.getAppContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtil.logDevOnly("vivo push turnOnPush onStateChanged:" + state);
                Log.d("push", "vivo push turnOnPush onStateChanged:" + state, "com/cyrotec/app/push/PushManager$5");
                if (state == 0 || state == 1) {
                    bindVivoAlias();

                } else {
                    CodeLog.reportError("push register fail", "vivo push 注册失败，state:" + state, "com/cyrotec/app/push/PushManager$5");
                }
            }
        });
        // The reg id is read straight after turnOnPush is called and is registered only if it is
        // already non-empty at that point.
        String regId = PushClient.getInstance(BaseYMTApp.getAppContext()).getRegId();
        if (!TextUtils.isEmpty(regId)) {
            registerPushToken(regId, "VIVO");
        }
    }

    public void bindVivoAlias() {
        // The alias is the configured prefix followed by the user id, so prefix "u_" and id 42
        // give "u_42".
        String alias = BaseYMTApp.getInstance().getConfigProvider().getAliasPrefix() + BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
        PushClient.getInstance(BaseYMTApp.getAppContext()).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtil.logDevOnly("vivo push bindAlias onStateChanged:" + state);

            }
        });
    }

    /**
     * Sends the token and channel name to the server with BindPushRegIdRequest.
     */
    public void bindPushRegId(final String pushToken, final String channel) {
        API.fetchWithCallback(new PushApi.BindPushRegIdRequest(pushToken, channel), new APICallback<PushApi.BindPushRegIdResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PushApi.BindPushRegIdResponse response) {
                if (!response.isStatusError()) {
                    BaseYMTApp.getInstance().isDebugMode();
                } else {
                    BaseYMTApp.getInstance().isDebugMode();
                }
            }
        }, "");
    }

    private void onPushReady() {
    }



    /**
     * Passes at most once per 3000 ms across all callers, since lastThrottleTime is static. With
     * lastThrottleTime 10,000, a call at 12,500 returns false, and one at 13,001 returns true and
     * moves the mark to 13,001. The first call passes because the field starts at 0.
     */
    public boolean passThrottle() {
        if (System.currentTimeMillis() - lastThrottleTime > 3 * 1000) {
            lastThrottleTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }





    /**
     * Both conditions must hold: the clock is inside the window and the user has do-not-disturb
     * on.
     */
    public boolean isInQuietHours() {
        // 0:0 到5:0 这个时间段认为是交互免疫时间
        return DateUtil.isInTimeWindow(0, 0, 5, 0) && isDoNotDisturb();
    }

    /**
     * Returns true and records the id the first time it is seen, and false for a repeat among the
     * last 200 socket ids. The check and the add share one lock, so two threads cannot both see an
     * id as new.
     */
    public boolean markSocketMsgIfNew(long msgId) {
        synchronized (socketMsgIdBuffer) {
            if (socketMsgIdBuffer.contains(msgId)) {
                return false;
            } else {
                addSocketMsgId(msgId);
                return true;
            }
        }
    }

    private void addSocketMsgId(long msgId) {
        socketMsgIdBuffer.add(msgId);
    }

    public void checkDailyReset() {
        // Refreshes once the stored check time is more than 24 * 60 * 60 * 1000 = 86,400,000 ms
        // old.
        if (BaseYMTApp.getInstance().getProcessInfoProvider().getDailyCheckTime() + 24 * 60 * 60 * 1000
                < System.currentTimeMillis()) {
            BaseYMTApp.getInstance().getProcessInfoProvider().refreshDailyCheckTime();
        }
    }

    /**
     * Entry point for every raw push message. Under the manager's lock it parses, acks socket
     * messages, drops repeats and shows the debug toast. The database check and type dispatch then
     * run asynchronously, with the dispatch on the main thread outside the lock.
     */
    public synchronized void processCustomMessage(final String jsonJpushMMessage, final int pushChannel) {
        Log.d("push_flow_json", "processCustomMessage：message>>> " + jsonJpushMMessage, "com/ymt360/app/push/PushManager");
        JpushMessage jpushMessage;
        try {
            jpushMessage = new Gson().fromJson(jsonJpushMMessage,
                    JpushMessage.class);
        } catch (JsonSyntaxException se) {
            LocalLog.log(se, "com/ymt360/app/push/PushManager");
            Log.d("push_flow_json", "message:" + jsonJpushMMessage, "com/ymt360/app/push/PushManager");
            try {
                // The retry skips the payload field, so a message whose payload alone is malformed
                // still parses with a null payload. handleSocketMessage then returns at its null
                // check.
                jpushMessage = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getName().equals("payload");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create().fromJson(jsonJpushMMessage,
                        JpushMessage.class);
            } catch (JsonSyntaxException e) {
                LocalLog.log(e, "com/ymt360/app/push/PushManager");
                e.printStackTrace();
                jpushMessage = null;
            }
        }

        if (null == jpushMessage) {
            LogUtil.logDevOnly("processCustomMessage：null ");
            return;
        }

        // The socket ack is sent before the duplicate check, so a resent socket message is
        // acknowledged again even when it is dropped below. The ack is JSON ended by a newline,
        // for example {"action":"ack","msg_id":123}.
        if (CHANNEL_YMT_SOCKET == pushChannel) {
            YmtPushClientLocalManager.getInstance().sendMessage(
                    "{\"action\":\"ack\",\"msg_id\":" + jpushMessage.getMsg_id() + "}" + '\n');
        }

        Log.d("push_flow_3", "processCustomMessage", "com/ymt360/app/push/PushManager");
        // First duplicate filter: ids seen among the last 50 are dropped without any other work.
        synchronized (pushMsgIdBuffer) {
            if (pushMsgIdBuffer.contains(jpushMessage.getMsg_id())) {
                return;
            } else {
                pushMsgIdBuffer.add(jpushMessage.getMsg_id());
            }
        }
        // Channels other than the socket also keep the local socket client alive.
        if (pushChannel != CHANNEL_YMT_SOCKET) {
            YmtPushClientLocalManager.getInstance().keepAlive();
        }
        if (BaseYMTApp.getInstance().isDebugMode()) {
            if (pushChannel == CHANNEL_JPUSH) {
                BaseYMTApp.getInstance().getCommonUIProvider().showToast("收到极光新消息" + jsonJpushMMessage);
            } else if (pushChannel == CHANNEL_XIAOMI) {
                BaseYMTApp.getInstance().getCommonUIProvider().showToast("收到小米推送新消息" + jsonJpushMMessage);
            } else if (pushChannel == CHANNEL_YMT_SOCKET) {
                BaseYMTApp.getInstance().getCommonUIProvider().showToast("收到Acme推送新消息" + jsonJpushMMessage);
            } else if (pushChannel == CHANNEL_GETUI) {
                BaseYMTApp.getInstance().getCommonUIProvider().showToast("收到个推推送新消息" + jsonJpushMMessage);
            } else if (pushChannel == CHANNEL_OPPO) {
                BaseYMTApp.getInstance().getCommonUIProvider().showToast("收到OPPO推送新消息" + jsonJpushMMessage);
            } else {
                BaseYMTApp.getInstance().getCommonUIProvider().showToast("测试数据：收到推送新消息：" + jsonJpushMMessage);
            }
        }

        // Typed chat commands skip the database check and msgHandler, and are handled without an
        // ack.
        if (isChatCommandWithType(jpushMessage)) {
            processChatCommand(jpushMessage);
            return;
        }

        final JpushMessage finalJpushMessage = jpushMessage;

        // Second duplicate filter, across channels. The DAO lookup runs on the io scheduler and
        // its result is handled on the main thread.
        Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new Func1<IPollingMsgDao, Boolean>() {
            @Override
            public Boolean call(IPollingMsgDao notifyMsgDao) {
                return notifyMsgDao.hasMessage("" + finalJpushMessage.getMsg_id());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean hasMessage) {
                Log.d("push_flow_4", "begin_process_drop", "com/cyrotec/app/push/PushManager$9");
                if (hasMessage) {
                    //已经处理过了 不在处理
                    LogUtil.logDevOnlyJr("消息已经处理  不再处理  2个推送渠道去重");
                    return;
                } else {
                    try {
                        // A throw from the handler is logged and swallowed, so type dispatch below
                        // still runs.
                        if (msgHandler != null) {
                            msgHandler.onPushMessage(jsonJpushMMessage);
                        }
                        Log.d("push_msg_flow_json", "messgae:" + jsonJpushMMessage, "com/cyrotec/app/push/PushManager$9");
                    } catch (Throwable throwable) {
                        LocalLog.log(throwable, "com/cyrotec/app/push/PushManager$9");
                        throwable.printStackTrace();
                    }
                }

                Log.d("push_flow_4", "begin_process", "com/cyrotec/app/push/PushManager$9");
                // When isHasNewMessage is true the type is not looked at. Chat commands go to
                // handleSocketMessage with an ack, and everything else goes to a
                // PushMessageController.
                if (finalJpushMessage.isHasNewMessage()) {
                    if (isChatCommand(finalJpushMessage)) {
                        LogUtil.logDebug("push_flow_5", "socket_chat_command");
                        handleSocketMessage(finalJpushMessage, true);
                    } else {
                        LogUtil.logDevOnlyJr("---发起心跳---");
                        LogUtil.logDebug("push_flow_5", "pull_msg");

                        // Recorded before the poll decision, so the time is kept even when no new
                        // poll starts.
                        pullMsgStartTimes.put(finalJpushMessage.getMsg_id(), SystemClock.elapsedRealtime());
                        // While a poll is in flight no new poll starts. The static instance is
                        // replaced instead, so only the latest message's controller is kept there.
                        if (!PushMessageController.pollingInFlight) {
                            PushMessageTracer.markReceived(finalJpushMessage.getMsg_id());
                            new PushMessageController(BaseYMTApp.getInstance(), "" + finalJpushMessage.getMsg_id(), pushChannel, PushManager.getInstance()).pollAfterPush();
                        } else {
                            PushMessageController.instance = new PushMessageController(BaseYMTApp.getInstance(), "" + finalJpushMessage.getMsg_id(), pushChannel, PushManager.getInstance());
                        }
                    }
                } else if (finalJpushMessage.getMsg_type() == 2) {
                    // Type 2 replaces the tag set with the new tags from msg_args.
                    PushManager.getInstance().setTags(finalJpushMessage.getMsg_args().getNewtags());
                } else if (finalJpushMessage.getMsg_type() == 3) {
                    // Types 3 and 4 show a notification with the msg id as its notification extra.
                    showWebviewNotification(finalJpushMessage.getMsg_args().getWebview(), "" + finalJpushMessage.getMsg_id());
                } else if (finalJpushMessage.getMsg_type() == 4) {
                    showDefaultNotification(finalJpushMessage.getContent(), "" + finalJpushMessage.getMsg_id());
                } else if (finalJpushMessage.getMsg_type() == 100) {
                    // Type 100 puts the receipt time into chatMsgStartTimes and inserts the
                    // message id through the DAO on the io scheduler. A fetch then starts on the
                    // main thread.
                    ChatMsgTracer.recordStart();
                    chatMsgStartTimes.put(finalJpushMessage.getMsg_id(), SystemClock.elapsedRealtime());
                    Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new Func1<IPollingMsgDao, Long>() {
                        @Override
                        public Long call(IPollingMsgDao notifyMsgDao) {
                            return notifyMsgDao.insertPushMsg(finalJpushMessage.getMsg_id());
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // JPush and Xiaomi map to "push" and the socket to "socket"; other
                            // channels send an empty string. Only "socket" makes
                            // ConversationListAction play the chat sound.
                            String pushChannelStr = "";
                            if (pushChannel == CHANNEL_JPUSH
                                    || pushChannel == CHANNEL_XIAOMI) {
                                pushChannelStr = "push";
                            } else if (pushChannel == CHANNEL_YMT_SOCKET) {
                                pushChannelStr = "socket";
                            }
                            Log.d("push_flow_5", "new_msg", "com/cyrotec/app/push/PushManager$9$1");
                            fetchNewMessages(pushChannelStr);
                        }
                    });
                } else if (finalJpushMessage.getMsg_type() == 101) {
                    // Type 101 carries its chat messages and tips inside msg_args. They are stored
                    // on the io thread, and only then is the data-change notice sent from the main
                    // thread.
                    Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new Func1<IPollingMsgDao, Long>() {
                        @Override
                        public Long call(IPollingMsgDao notifyMsgDao) {
                            return notifyMsgDao.insertPushMsg(finalJpushMessage.getMsg_id());
                        }
                    }).doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            Log.d("push_flow_5", "new_msg", "com/cyrotec/app/push/PushManager$9$4");

                            PluginManager.getInstance().isCommonPluginInstalled("com.cyrotec.app.mass.user");
                            ChatDatabaseController.buildConversations(finalJpushMessage.getMsg_args().chat_msgs);
                            // Tips are saved only when the list is non-empty.
                            if (finalJpushMessage.getMsg_args().chat_tips != null && finalJpushMessage.getMsg_args().chat_tips.size() != 0) {
                                ChatDatabaseController.saveSysTips(finalJpushMessage.getMsg_args().chat_tips);
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            PushEventManagerHelper.sendDataChangeNotice();
                        }
                    });
                } else if (finalJpushMessage.getMsg_type() == 200) {
                    // A zero action_time is replaced by the current time before it is stored as
                    // the daily recommend time.
                    long actionTime = finalJpushMessage.getMsg_args().getAction_time();
                    if (actionTime == 0) {
                        actionTime = System.currentTimeMillis();
                    }
                    AppPreferences.getInstance().setDailyRecommend(actionTime);
                    AppPreferences.getInstance().setDailyRecommendHasNew(true);
                    Intent intent;
                    // If the page intent cannot be resolved, no notification is shown.
                    try {
                        intent = PushRouter.resolveIntent(BaseYMTApp.getInstance(), "ymtpage://com.cyrotec.app.mass/daily_recommend_users");
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/push/PushManager$9");
                        e.printStackTrace();
                        return;
                    }
                    intent = PushRouter.copyIntent(intent);
                    if (intent != null) {
                        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_ID, finalJpushMessage.getMsg_id());
                        intent.putExtra("YMT_PUSH_JUMP_TOPIC", "daily_recommend");
                    }
                    // The fixed id 99 is used for every daily recommend notification.
                    YmtNotificationMgr.getInstance().showNotification(99, "有新的推荐客户", "每日推荐", intent);
                } else {
                    //收到消息转发到部件
                    LogUtil.logValue("receive socket in mass, type", finalJpushMessage.getMsg_type());
                    // Every other type is forwarded as the URL-encoded original JSON in the msg
                    // query parameter.
                    BaseRouter.navigate("ymtaction://com.cyrotec.app.mass.preload/receiveSocket?msg=" + URLEncoder.encode(jsonJpushMMessage));
                }
            }
        });
    }

    /**
     * Public entry point that keeps tracing on; queued replays call the internal method with
     * tracing off.
     */
    public void fetchNewMessages(String pushChannelStr) {
        fetchNewMessagesInternal(pushChannelStr, true);
    }

    public void resetCache() {
        DataCacheManager.getInstance().setMipushSetAlias(false);
    }

    public void clearCurrentDialogId() {
        currentDialogId = "";
    }

    public void setCurrentDialogId(String currentDialogId) {
        this.currentDialogId = currentDialogId;
    }

    public void fetchNewMessagesInternal(final String pushChannelStr, final boolean tracing) {
        // Nothing is fetched while logged out; onLogin calls fetchNewMessages again after login.
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            Log.d("push_flow_5", "new_msg_unlogin", "com/ymt360/app/push/PushManager");
            return;
        }

        // A fetch requested during another only sets hasPendingFetch, which ConversationListAction
        // or SyncErrorAction turns into one follow-up.
        if (isFetching) {
            Log.d("push_flow_5", "new_msg_enqueue", "com/ymt360/app/push/PushManager");
            hasPendingFetch = true;
            return;
        }

        //耗时
        HashMap<Long, Long> tempMsgStartTimes = new HashMap<>();
        // The start times are copied and cleared before the request, so each message's delay is
        // reported once. For example, a message received at elapsed 10,000 ms and fetched at
        // 10,450 ms is sent as 450.
        tempMsgStartTimes.putAll(chatMsgStartTimes);
        chatMsgStartTimes.clear();
        HashMap<Long, Long> pullMsgDelays = new HashMap<>();
        long now = SystemClock.elapsedRealtime();
        for (Long key : tempMsgStartTimes.keySet()) {
            if (tempMsgStartTimes.get(key) != null) {
                pullMsgDelays.put(key, now - tempMsgStartTimes.get(key));
            }
        }

        // Set only after the login and busy checks pass, and cleared by whichever callback step
        // ends this request.
        isFetching = true;
        if (tracing) {
            ChatMsgTracer.recordStep1();
        }
        API.fetchWithCallback(new ChattingApi.NewMessageAllRequest(pushChannelStr, pullMsgDelays), new ChatSyncCallback(this, tracing, pushChannelStr), "");
    }

    /**
     * Only one handler is held. A later call replaces the earlier one, and null turns the callback
     * off.
     */
    public void setMsgHandler(PushMsgHandler msgHandler) {
        this.msgHandler = msgHandler;
    }

    private PushMsgHandler msgHandler;

    public void showConversationNotifications(
            ArrayList<YmtConversation> ymtConversations) {
        // A null list only logs and shows nothing.
        if (null != ymtConversations) {

            // Finds the conversation with the greatest action_time, and ties keep the first one.
            // If no action_time exceeds 0, topDialogId stays empty and no notification gets the
            // true flag. For example, times 100, 300, 300 pick the second conversation.
            long topTime = 0l;
            String topDialogId = "";
            for (YmtConversation ymtConversation : ymtConversations) {
                if (ymtConversation.getAction_time() > topTime) {
                    topTime = ymtConversation.getAction_time();
                    topDialogId = ymtConversation.getDialog_id();
                }
            }

            for(YmtConversation ymtConversation : ymtConversations){
                Intent intent;

                // Skips conversations with no unread messages and the dialog the user has open.
                if (ymtConversation.getNot_read_cnt() != 0
                        && !ymtConversation.getDialog_id().equals(currentDialogId)) {

                    // A peer uid equal to PushConstants.DEFAULT_CHANNEL_ID opens the daily
                    // recommend page instead of a chat.
                    if (ymtConversation.getPeer_uid() == PushConstants.DEFAULT_CHANNEL_ID) {
                        intent = BaseRouter.buildIntent("ymtpage://com.cyrotec.app.mass/daily_recommend_users");
                    } else {
                        intent = PushRouter.createChatIntentWithSource("" + ymtConversation.getPeer_uid(), "" + ymtConversation.getPeer_type(),
                                ymtConversation.getPeer_name(), ymtConversation.getPeer_icon_url(),
                                "message_push", "" + ymtConversation.getPeer_uid());
                    }
                    intent = PushRouter.copyIntent(intent);

                    intent.putExtra("from_notification", true);

                    String summary = ymtConversation.getSummary();

                    // The remark, when set, replaces the peer name in the text, giving
                    // "remark:summary".
                    String peerName = TextUtils.isEmpty(ymtConversation.getRemark()) ? ymtConversation
                            .getPeer_name() : ymtConversation.getRemark();

                    // dialog_type 0 gets the first title and any other value the second.
                    String dialogDescription = ymtConversation.getDialog_type() == 0 ? "聊一聊" : "私信";

                    Log.d("push_flow_8", "create_notification", "com/ymt360/app/push/PushManager");

                    // Only the most recent conversation passes true as the fifth argument. The
                    // notification id is the peer uid cast to int, which keeps the low 32 bits, so
                    // uid 4294967297 gives id 1.
                    if (topDialogId.equals(ymtConversation.getDialog_id())) {
                        YmtNotificationMgr
                                .getInstance()
                                .showNotification((int) ymtConversation.getPeer_uid(), peerName + ":" + summary,
                                        dialogDescription, intent, true, 0);
                    } else {
                        YmtNotificationMgr
                                .getInstance()
                                .showNotification((int) ymtConversation.getPeer_uid(), peerName + ":" + summary,
                                        dialogDescription, intent, false, 0);

                    }
                } else {
                    Log.d("push_flow_8", "create_notification_in_chatting", "com/ymt360/app/push/PushManager");

                }
            }
        } else {
            Log.d("push_flow_8", "create_notification_null", "com/ymt360/app/push/PushManager");

        }

    }


    /***        开关逻辑处理            ***/

    public void refreshPushState() {
    }

    /**
     * Bundles the Xiaomi accept window and the OPPO settings for one switch value.
     */
    private void applyNotificationSettings(boolean isOn) {
        applyMiAcceptTime(isOn);
        applyOppoSettings(isOn);
    }

    private void applySoundSetting(boolean isOn) {
        applySoundSwitch(isOn);
    }

    public void applyOppoSettings(boolean isDndEnabled) {
    }

    public void applyNotificationSwitch(boolean isOn) {
    }

    public void applySoundSwitch(boolean needOn) {

    }

    /**
     * 若needBlock为true 则通过miAccept屏蔽推送
     *
     * @param needBlock 控制开关状态
     */
    public void applyMiAcceptTime(boolean needBlock) {
        // Blocking sets the accepted window to 5:00–23:59, so Xiaomi push is not accepted from
        // 0:00 to 5:00. Unblocking accepts from 0:00 to 23:59.
        if (needBlock) {
            MiPushClient.setAcceptTime(BaseYMTApp.getAppContext(), 5, 0, 23, 59, null);
        } else {
            MiPushClient.setAcceptTime(BaseYMTApp.getAppContext(), 0, 0, 23, 59, null);
        }
    }

    public boolean isMiDisabled() {
        return false;
    }

    public boolean isVivoDisabled() {
        return false;
    }

    /**
     * 是否开启了免打扰模式
     */
    public boolean isDoNotDisturb() {
        // The do-not-disturb, notification and sound switches all default to false when never
        // stored.
        return BaseAppPreferences.getInstance().getBooleanWithDefault("st_message_dont_disturb", false);
    }

    public void setDoNotDisturb(boolean doNotDisturb) {
        // The value is stored before it is applied to the channels.
        BaseAppPreferences.getInstance().putBoolean2("st_message_dont_disturb", doNotDisturb);
        applyDoNotDisturb(doNotDisturb);
    }


    public void applyDoNotDisturb(boolean isOn) {
        // For Xiaomi this gives the 5:00–23:59 accept window while do-not-disturb is on, and the
        // whole day when it is off.
        applyNotificationSwitch(isOn);
        applyMiAcceptTime(isOn);
        applyOppoSettings(isOn);
    }

    public boolean isNotificationEnabled() {
        return BaseAppPreferences.getInstance().getBooleanWithDefault("st_message_notification", false);
    }

    public void setNotificationEnabled(boolean enabled) {
        BaseAppPreferences.getInstance().putBoolean2("st_message_notification", enabled);
    }

    public boolean isSoundEnabled() {
        return BaseAppPreferences.getInstance().getBooleanWithDefault("st_message_sound", false);
    }

    public void setSoundEnabled(boolean enabled) {
        BaseAppPreferences.getInstance().putBoolean2("st_message_sound", enabled);
        applySoundSwitch(enabled);
    }


    /** 开光状态处理END **/


    public void setTags(Set<String> tags) {
        // A null set is ignored and the previous tags are kept.
        if (tags == null) return;
        this.tags = tags;
        for (String tag : tags) {
        }


    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public boolean isVendorPushSupported() {
        // True if any vendor channel is available: EMUI API level 10 or more, MIUI, vivo or OPPO
        // support.
        boolean supported = isEmuiSupported() || OSUtil.getInstance().isMiui()
                || PushClient.getInstance(BaseYMTApp.getAppContext()).isSupport()
                || HeytapPushManager.isSupportPush();
        LogUtil.logDevOnly("是否支持厂商推送:" + supported);
        return supported;
    }

    public static long lastThrottleTime;
    /**
     * Registered in initPushChannels for push_set_token broadcasts. The token and channel extras
     * go to registerPushToken, which skips the server call if either is null.
     */
    public BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if ("push_set_token".equals(action)) {
                String token = intent.getStringExtra("token");
                String channel = intent.getStringExtra("channel");
               Log.d("push", "receiver recive push_set_token,channel:" + channel, "com/cyrotec/app/push/PushManager$14");

                registerPushToken(token, channel);
            }
        }
    };

    public void registerPushToken(final String token, final String pushType) {
        // Notification state is sent as 1 when enabled and -1 when disabled. For example, token
        // "abc" from "OPPO" with notifications off gives PushRegisterRequest("abc", "OPPO", -1).
        // Nothing is sent if the token or type is null.
        int enable= NotificationManagerCompat.from(BaseYMTApp.getInstance()).areNotificationsEnabled()?1:-1;
        android.util.Log.i("push", "enable:" + enable);
        if (token != null && pushType != null) {
            API.fetchInView(new HeartBeatApi.PushRegisterRequest(token, pushType, enable), new APICallback<HeartBeatApi.PushRegisterResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, HeartBeatApi.PushRegisterResponse response) {
                }
            }, null);
        }
        checkToken(token, pushType);
    }

    private void checkToken(String token, String pushType) {
        if (token != null) {
            TextUtils.isEmpty(token);
        }
    }

    public boolean isHonorSupported(){
        try {
            // True only when the status from a_2.b equals the code of HonorPushErrorEnum.SUCCESS;
            // any exception gives false.
            return HonorPushErrorEnum.SUCCESS.statusCode == a_2.b(BaseYMTApp.getAppContext());
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/push/PushManager");
            return false;
        }
    }
}
