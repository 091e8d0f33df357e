/*
 * Singleton that ties the app's push SDKs (JPush, GeTui, vivo PushClient, MiPushClient) to one
 * message path. init registers the token receiver and starts JPush and GeTui, which also starts
 * the vivo regId retry loop; vivo and broadcast tokens reach the server through bindHuaweiToken.
 * Every pushed payload enters processCustomMessage, which parses it, acks socket messages, drops
 * ids seen in an in-memory ring buffer, and checks the database on the io scheduler before
 * PushManager$4 dispatches it on the main thread. Chat messages then go through
 * requestNewMessages, which lets one fetch run at a time and collapses later calls into one
 * pending replay.
 */
package com.cyrotec.app.mass.manager;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.tools.activity.WebViewActivity;
import com.cyrotec.app.push.activity.KeepAliveActivity;
import com.cyrotec.app.mass.api.HeartBeatApi;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.JpushMessage;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.push.YmtPushClientLocalManager;
import com.cyrotec.app.mass.service.GeTuiPushService;
import com.cyrotec.app.mass.service.GeTuiReceiverService;
import com.cyrotec.app.mass.util.DateUtil;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.util.OSUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推送管理器
 * 管理各推送通道（极光/小米/个推/vivo）的初始化、Token注册、消息处理、通知控制。
 * 同时负责推送与socket消息去重和新消息拉取触发。
 */
@NBSInstrumented
public class PushManager {
    /**
     * When a hot patch is installed here and claims a method, PatchProxy.proxy reports isSupported
     * and the method returns the patch's result instead of running its own body; each method below
     * starts with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MAX_LENGTH = 400;
    public static final int MAX_COUNT = 6;

    /**
     * Sizes of the two ID rings: the last 50 pushed and the last 200 socket message ids are
     * remembered.
     */
    private static final int PUSH_BUFFER_SIZE = 50;
    private static final int SOCKET_BUFFER_SIZE = 200;

    /**
     * Channel codes passed as pushChannel to processCustomMessage; PushManager$4$1 maps them to a
     * source label.
     */
    public final static int TYPE_JPUSH = 1;
    public final static int TYPE_VIVO = 2;
    public final static int TYPE_YMT = 3;
    public final static int TYPE_XIAOMI = 4;
    public final static int TYPE_GETUI = 5;

    /**
     * 定义客户端推送渠道的常量
     */
    public static final String PUSH_CHANNEL_XIAOMI = "xiaomi";

    /**
     * 定义客户端推送渠道的常量
     */
    public static final String PUSH_CHANNEL_JPUSH = "jpush";

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile PushManager instance;

    //已处理消息ID的环形缓冲区，用于去重
    private static volatile MessageIDBuffer pushMessageIds;
    /**
     * Filled in by the constructor, so it exists once getInstance has run; callers lock on the
     * buffer itself.
     */
    private static volatile MessageIDBuffer socketMessageIds;

    /**
     * Package-level bridge that lets PushManager$4 reach the private showWebviewNotification.
     */
    static void accessShowWebviewNotification(PushManager manager, JpushMessage.WebviewInfo info, String id) {
        manager.showWebviewNotification(info, id);
    }

    public boolean isLegacyPushDisabled() {
        return false;
    }

    public boolean isSocketPushDisabled() {
        return false;
    }

    /**
     * Returns true only the first time an id is seen among the last 200 socket ids; the check and
     * the add happen under one lock on the buffer, so two threads with the same id cannot both get
     * true.
     */
    public boolean markSocketMessageIfNew(int msgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(msgId)}, this, changeQuickRedirect, false, 1975, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isNew = false;
        synchronized (socketMessageIds) {
            if (!socketMessageIds.contains(msgId)) {
                addSocketMessageId(msgId);
                isNew = true;
            }
        }
        return isNew;
    }

    /**
     * Callers must already hold the socketMessageIds lock, as markSocketMessageIfNew does.
     */
    private void addSocketMessageId(int tempId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(tempId)}, this, changeQuickRedirect, false, 1974, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            socketMessageIds.add(tempId);
        }
    }

    private Handler mainHandler;

    /**
     * Private so instances come only from getInstance; each construction replaces both static
     * buffers with empty ones.
     */
    private PushManager() {
        pushMessageIds = new MessageIDBuffer(PUSH_BUFFER_SIZE);
        socketMessageIds = new MessageIDBuffer(SOCKET_BUFFER_SIZE);

        mainHandler = new Handler(Looper.getMainLooper());
        notificationPlayer = MediaPlayer.create(YMTApp.getContext(), R.raw.bubbles);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once created, and the second
     * check inside the lock stops two threads from both constructing.
     */
    public static PushManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1973, new Class[0], PushManager.class);
        if (result.isSupported) {
            return (PushManager) result.result;
        }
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
     * Set in the constructor from R.raw.bubbles and started by PushManager$7$1 for a new message
     * in the current chat; MediaPlayer.create returns null if the player cannot be made.
     */
    MediaPlayer notificationPlayer;

    /**
     * Guards the vivo regId loop: registerVivoToken schedules an attempt only when it flips this
     * from false to true, and PushManager$2 sets it back at the start of each attempt.
     */
    volatile AtomicBoolean isRegistering = new AtomicBoolean(false);
    /**
     * Attempts made in the current vivo registration run; PushManager$2 gives up at 100 and resets
     * it to 0.
     */
    int retryCount = 0;
    /**
     * msg_id to elapsedRealtime at receipt for type-100 chat pushes, written by PushManager$4 and
     * emptied by requestNewMessages.
     */
    HashMap<Long, Long> chatMsgReceiveTimes = new HashMap<>();
    /**
     * msg_id to elapsedRealtime for has-new-message pushes, written by PushManager$4.
     */
    public HashMap<Long, Long> pullMsgReceiveTimes = new HashMap<>();

    /**
     * Must run before pushes are expected: it registers tokenReceiver, then starts JPush and
     * GeTui; initGeTui also starts vivo token registration.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i("push", "init");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it; older versions lack that overload and use the plain form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            YMTApp.getApp().registerReceiver(tokenReceiver, new IntentFilter("push_set_token"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            YMTApp.getApp().registerReceiver(tokenReceiver, new IntentFilter("push_set_token"));
        }
        initJPush();
        initGeTui();
    }

    private void initJPush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JPushInterface.setDebugMode(YMTApp.getApp().isDebug());
        Log.i("push", "JPushInterface.init(YMTApp.getContext())");
        JPushInterface.init(YMTApp.getContext());
    }

    /**
     * Field initializers run before the constructor body, so the receiver exists before init
     * registers it.
     */
    public BroadcastReceiver tokenReceiver = new PushManager$9(this);

    public void bindVivoAlias() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The alias is the user id as a decimal string.
        String aliasStr = "" + UserInfoManager.getInstance().getUid();
        PushClient.getInstance(YMTApp.getContext()).bindAlias(aliasStr, new PushManager$1(this));
    }

    /**
     * 初始化个推推送，并注册vivo推送Token
     */
    public void initGeTui() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i("push", "initGTPush");
        // SDK初始化，第三方程序启动时，都要进行SDK初始化工作
        try {
            // registerPushActivity is reached by reflection, so any failure, such as the method
            // not existing in the SDK in use, is logged and initialization continues.
            Class clazz = com.igexin.sdk.PushManager.class;
            Method method = clazz.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            method.setAccessible(true);
            method.invoke(com.igexin.sdk.PushManager.getInstance(), YMTApp.getContext().getApplicationContext(), KeepAliveActivity.class);
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        com.igexin.sdk.PushManager.getInstance().initialize(YMTApp.getApp().getApplicationContext(), GeTuiPushService.class);

        // 注册接收消息的类
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(YMTApp.getApp().getApplicationContext(), GeTuiReceiverService.class);

        // vivo registration is started from here, so init triggers it as well.
        registerVivoToken();
    }

    final void registerVivoToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The compareAndSet lets only one attempt be scheduled at a time; a second call while one
        // is pending does nothing and does not count as a retry.
        if (PushClient.getInstance(YMTApp.getContext()).isSupport() && isRegistering.compareAndSet(false, true)) {
            retryCount++;
            String tempStr = "" + UserInfoManager.getInstance().getUid();
            // The uid is captured now; the attempt runs 200 ms later on the app handler.
            YMTApp.getApp().getHandler().postDelayed(new PushManager$2(this, tempStr), 200);
        }
    }

    /**
     * Rate limit on the wall clock: true at most once per 3000 ms, e.g. after a check at 10,000, a
     * call at 12,500 gets false and one at 13,001 gets true and moves lastCheckTime.
     */
    public boolean shouldCheckNewMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1981, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (System.currentTimeMillis() - lastCheckTime > 3000) {
            lastCheckTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    //上次检查的时间，控制拉取频率，3秒之内不能再拉
    public static long lastCheckTime = 0;

    /**
     * Reinitializes JPush before PushManager$3 runs via execute().
     */
    public void setJPushAlias() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JPushInterface.init(YMTApp.getContext());

        Log.i("jpush", "JPushInterface.setAlias : " + UserInfoManager.getInstance().getUid());

        new PushManager$3(this).execute();
    }

    public boolean isInForeground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1983, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return YMTApp.getApp().isForeground();
    }

    /**
     * A null set leaves the stored tags unchanged; otherwise filterValidTags drops tags JPush
     * would reject, and the result is kept for saveTags and sent with sequence 0.
     */
    public void setJPushTags(Set<String> tags) {
        if (PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 1984, new Class[]{Set.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tags != null) {
            this.tags = tags;
            this.tags = JPushInterface.filterValidTags(this.tags);
            JPushInterface.setTags(YMTApp.getContext(), 0, this.tags);
            for (String aSet : this.tags) {
            }
        }
    }

    private void printTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1985, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Set<String> tags = YMTApp.getApp().getAppPrefs().getPushTags();
        if (tags != null) {
            for (String aSet : tags) {
            }
        }
    }

    /**
     * Sends the tags stored in preferences to JPush after the same filtering as setJPushTags,
     * without touching the tags field.
     */
    private void syncTagsFromStore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Set<String> tags = YMTApp.getApp().getAppPrefs().getPushTags();
        if (tags != null) {
            tags = JPushInterface.filterValidTags(tags);
            JPushInterface.setTags(YMTApp.getContext(), 0, tags);
        }
    }

    public void checkTagsExpiry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long preTagsTimeMillis = YMTApp.getApp().getAppPrefs().getPushTagsTime();
        // One day in ms: 1 * 24 * 3600 * 1000 = 86,400,000, which fits in int before being widened
        // for the long addition.
        if (preTagsTimeMillis + 1 * 24 * 3600 * 1000 < System.currentTimeMillis()) {
            YMTApp.getApp().getAppPrefs();
            if (!AppPreferences.isPushTagsSaved()) {

            }
        }
    }

    /**
     * Last tag set given to setJPushTags after filtering; null until then, and that is what
     * saveTags writes.
     */
    private Set<String> tags;

    /**
     * Optional hook set by setPushMsgHandler; PushManager$4 gives it each new message's raw JSON
     * before dispatch.
     */
    PushMsgHandler pushMsgHandler;

    /**
     * Synchronized, so payloads from different channels pass parsing, acking and the in-memory
     * duplicate check one at a time.
     */
    public synchronized void processCustomMessage(final String message, final int pushChannel) {
        if (PatchProxy.proxy(new Object[]{message, new Integer(pushChannel)}, this, changeQuickRedirect, false, 1988, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.d("processCustomMessage：message>>> " + message);

        JpushMessage jpushMessage;
        try {
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, and malformed JSON is caught, so both
            // end at the null check below.
            jpushMessage = gson.fromJson(message, JpushMessage.class);
        } catch (JsonSyntaxException e) {
            LocalLog.log(e);
            e.printStackTrace();
            jpushMessage = null;
        }

        if (jpushMessage == null) {//解析失败
            LogUtil.d("processCustomMessage：null ");
            return;
        }
        //通过自建通道推送到消息，需要返回ACK
        if (pushChannel == TYPE_YMT) {
            // The ack is sent before the duplicate check, so a repeated socket message is still
            // acknowledged.
            YmtPushClientLocalManager.getInstance().send("{\"action\":\"ack\",\"msg_id\":" + jpushMessage.getMsg_id() + "}" + "\n");
        }
        Log.i("push_flow_3", "processCustomMessage");
        //重复的消息直接返回
        synchronized (pushMessageIds) {
            // Any id among the last 50 processed here returns at once; the add happens under the
            // same lock as the check.
            if (pushMessageIds.contains(jpushMessage.getMsg_id())) {
                return;
            }
            pushMessageIds.add(jpushMessage.getMsg_id());
        }

        // A message from any other channel also calls keepAlive on the YMT socket client.
        if (pushChannel != TYPE_YMT) {
            YmtPushClientLocalManager.getInstance().keepAlive();
        }
        if (YMTApp.getApp().isDebug()) {
            if (pushChannel == TYPE_JPUSH) {
                ToastUtil.show("收到极光新消息" + message);
            } else if (pushChannel == TYPE_XIAOMI) {
                ToastUtil.show("收到小米推送新消息" + message);
            } else if (pushChannel == TYPE_YMT) {
                ToastUtil.show("收到YMT推送新消息" + message);
            } else if (pushChannel == TYPE_GETUI) {
                ToastUtil.show("收到个推推送新消息" + message);
            }
        }

        //通过数据库判断消息是否已处理，多个推送渠道去重
        Observable.just(ImplFactory.getImpl(IPollingMsgDao.class))
                .subscribeOn(Schedulers.io())
                .map(new PushManager$5(this, jpushMessage))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PushManager$4(this, message, jpushMessage, pushChannel));

    }

    /**
     * Shows a topic notice titled with the message content that opens the main page; nothing is
     * shown when getMainPageIntent returns null.
     */
    final void showTopicNotification(String title, String id) {
        if (PatchProxy.proxy(new Object[]{title, id}, this, changeQuickRedirect, false, 1989, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent i = MainPluginWorkHelper.getMainPageIntent();
        if (i != null) {
            i.putExtra("YMT_PUSH_JUMP_TOPIC", "Msg_type4");

            i.putExtra(AppConstants.PUSH_MSG_ID, id);
            // setFlags replaces any flags already on the intent rather than adding to them.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            YmtNotificationMgr.getInstance().showMessage(title, i);
        }
    }

    private void processIntentMessage(final Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1990, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing extras give a null message, which processCustomMessage drops, and channel 0,
        // which matches none of the TYPE_ constants.
        processCustomMessage(intent.getStringExtra("message"), intent.getIntExtra("pushChannel", 0));
    }

    /**
     * 判断系统是否支持各厂商推送
     *
     * @return 只要有一家厂商支持即可使用
     */
    public boolean isVendorPushSupported() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Short-circuit OR, so the checks stop at the first that reports support: EMUI, MIUI,
        // vivo, then the ColorOS SDK.
        boolean isSupported = isHuaweiEmui()
                || OSUtil.getInstance().isMiui()
                || PushClient.getInstance(YMTApp.getContext()).isSupport()
                || com.coloros.mcssdk.PushManager.isSupportPush(YMTApp.getContext());

        LogUtil.d("是否支持厂商推送:" + isSupported);
        return isSupported;
    }

    /**
     * True when the EMUI API level system property is 10 or more.
     */
    private boolean isHuaweiEmui() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int apiLevel = 0;
        try {
            // android.os.SystemProperties is not public API, hence the reflection.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getApiLevelMethod = systemProperties.getDeclaredMethod("get", String.class);
            // SystemProperties.get is static, so the class object passed as receiver is ignored by
            // invoke.
            String ret = (String) getApiLevelMethod.invoke(systemProperties, "ro.build.hw_emui_api_level");
            // A missing class, a blank value or any non-numeric string throws and leaves apiLevel
            // at 0, e.g. "14" gives true below while a blank value gives false.
            apiLevel = Integer.parseInt(ret);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            apiLevel = 0;
        }

        return apiLevel >= 10;
    }

    //小米通道通知栏管理
    public void setMiPushAcceptTime(boolean dontDisturb) {
        if (PatchProxy.proxy(new Object[]{new Byte(dontDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2005, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With do-not-disturb on, Xiaomi pushes are accepted only from 05:00 to 23:59; off, from
        // 00:00 to 23:59.
        if (dontDisturb) {
            MiPushClient.setAcceptTime(YMTApp.getContext(), 5, 0, 23, 59, null);
        } else {
            MiPushClient.setAcceptTime(YMTApp.getContext(), 0, 0, 23, 59, null);
        }
    }

    public void setGeTuiNoDisturb(boolean dontDisturb) {
        if (PatchProxy.proxy(new Object[]{new Byte(dontDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2006, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (dontDisturb) {
            // Silent for 5 hours from hour 0; a duration of 0 in the else branch turns silence
            // off.
            boolean setResult = com.igexin.sdk.PushManager.getInstance().setSilentTime(YMTApp.getContext(), 0, 5);
            LogUtil.d("个推设置免打扰结果：" + setResult);
        } else {
            com.igexin.sdk.PushManager.getInstance().setSilentTime(YMTApp.getContext(), 0, 0);
        }
    }

    //极光通道通知管理
    public void setJPushSilenceTime(boolean dontDisturb) {
        if (PatchProxy.proxy(new Object[]{new Byte(dontDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2007, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Silence runs from 00:00 to 05:00, the same hours isInDoNotDisturbTime passes to
        // DateUtil.isInTimeRange.
        if (dontDisturb)
            JPushInterface.setSilenceTime(YMTApp.getContext(), 0, 0, 5, 0);
        else
            JPushInterface.setSilenceTime(YMTApp.getContext(), 0, 0, 0, 0);
    }

    public boolean isNotificationEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2008, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Each of these flags reads its own st_message_ key and is false until saved.
        return YMTApp.getApp().getAppPrefs().getPreferences().getBoolean("st_message_notification", false);//默认为false
    }

    public boolean isSoundEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2009, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return YMTApp.getApp().getAppPrefs().getPreferences().getBoolean("st_message_sound", false);//默认为false
    }

    public boolean isDoNotDisturbEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2010, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return YMTApp.getApp().getAppPrefs().getPreferences().getBoolean("st_message_dont_disturb", false);//默认为false
    }

    public void saveNotificationEnabled(boolean isSet) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2011, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // commit writes synchronously, so the value is stored when this returns.
        YMTApp.getApp().getAppPrefs().getPreferences().edit().putBoolean("st_message_notification", isSet).commit();
    }

    public void saveSoundEnabled(boolean isSet) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2012, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        YMTApp.getApp().getAppPrefs().getPreferences().edit().putBoolean("st_message_sound", isSet).commit();
        // The JPush builder follows the sound setting right away.
        applyDefaultNotificationBuilder(isSet);
    }

    public void applyDefaultNotificationBuilder(boolean isSet) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2013, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(YMTApp.getContext());
        // The icon is looked up by name in package com.cyrotec.app.mass, and getIdentifier returns
        // 0 if it is absent. Lights are always on; sound and vibration come only with isSet.
        int ymt_icon = YMTApp.getContext().getResources().getIdentifier("ymt_icon", "drawable", "com.cyrotec.app.mass");
        builder.statusBarDrawable = ymt_icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //自动消失并闪烁呼吸灯
        if (isSet)
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        else
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    public void saveDoNotDisturb(boolean isSet) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2014, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        YMTApp.getApp().getAppPrefs().getPreferences().edit().putBoolean("st_message_dont_disturb", isSet).commit();
        // Stores the flag, then applies the same quiet window to every channel.
        applyNotificationSettings(isSet);
    }

    //将免打扰设置应用到各推送通道
    public void applyNotificationSettings(boolean dontDisturb) {
        if (PatchProxy.proxy(new Object[]{new Byte(dontDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2002, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // onNotificationToggled runs first and has no body here; the three vendor calls follow.
        onNotificationToggled(dontDisturb);
        setMiPushAcceptTime(dontDisturb);
        setGeTuiNoDisturb(dontDisturb);
        setJPushSilenceTime(dontDisturb);
    }

    public void onNotificationToggled(boolean enabled) {
    }

    /**
     * Same three vendor calls as applyNotificationSettings, without the onNotificationToggled
     * hook.
     */
    private void applyVendorSettings(boolean togglerNotification) {
        if (PatchProxy.proxy(new Object[]{new Byte(togglerNotification ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2003, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setMiPushAcceptTime(togglerNotification);
        setGeTuiNoDisturb(togglerNotification);
        setJPushSilenceTime(togglerNotification);
    }

    private void applyDefaultBuilderSettings(boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2004, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        applyDefaultNotificationBuilder(isChecked);
    }

    //当前是否处于免打扰时段且开启了免打扰
    public boolean isInDoNotDisturbTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2015, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both the 00:00 to 05:00 window and the saved do-not-disturb flag must hold.
        return DateUtil.isInTimeRange(0, 0, 5, 0) && isDoNotDisturbEnabled();
    }


    //系统通知
    private void showWebviewNotification(JpushMessage.WebviewInfo data, String id) {
        if (PatchProxy.proxy(new Object[]{data, id}, this, changeQuickRedirect, false, 1991, new Class[]{JpushMessage.WebviewInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null intent from createIntent means no notification is shown.
        Intent i = WebViewActivity.createIntent(YMTApp.getContext(), data.getUrl(), "", true, 0);
        if (i != null) {
            i.putExtra("YMT_PUSH_JUMP_TOPIC", "web_view");
            i.putExtra(AppConstants.PUSH_MSG_ID, id);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i = PluginManager.getInstance().getPluginIntent(i);
            YmtNotificationMgr.getInstance().showMessage(data.getMsg(), i);
        }
    }

    public void saveTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Persists the tags field, which is null until setJPushTags receives a non-null set.
        YMTApp.getApp().getAppPrefs().savePushTags(tags);
    }

    public void resetAndRegister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks JPush as not registered, sets the alias again, then clears the alias-set flag.
        YMTApp.getApp().getAppPrefs().setJPushRegistered(false);
        getInstance().setJPushAlias();

        YMTApp.getApp().getAppPrefs().setJpushIsSetAlias(false);
    }

    public void setPushMsgHandler(PushMsgHandler pushMsgHandler) {
        this.pushMsgHandler = pushMsgHandler;
    }

    /**
     * Receives the raw JSON of each new message before PushManager$4 dispatches it; exceptions it
     * throws are logged there and do not stop dispatch.
     */
    public interface PushMsgHandler {
        void onPushMessage(String message);
    }

    /**
     * 绑定离线推送的registrationId
     */
    public void bindPushRegId(String registrationId, String channel) {
        if (PatchProxy.proxy(new Object[]{registrationId, channel}, this, changeQuickRedirect, false, 1994, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The response is handled by PushManager$6.
        API.fetch(new UserInfoApi.BindPushRegIdRequest(registrationId, channel), new PushManager$6(this), "");
    }

    public void notifyNewMessage(String source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1995, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calls from here are traced; replays queued in PushManager$7$1 and PushManager$7$2 are
        // not.
        requestNewMessages(source, true);
    }

    /**
     * Single-flight state for requestNewMessages: the first flag is true while a request is out,
     * and the second records that at least one more call arrived meanwhile.
     */
    volatile boolean isRequestingNewMessage = false;
    volatile boolean hasPendingNewMessage = false;

    public void requestNewMessages(final String source, final boolean shouldTrace) {
        if (PatchProxy.proxy(new Object[]{source, new Byte(shouldTrace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1996, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a bound phone number the call is dropped, not queued.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            Log.i("push_flow_5", "new_msg_unlogin");
            return;
        }
        // A call during a request only sets the pending flag; several such calls collapse into one
        // replay.
        if (isRequestingNewMessage) {
            Log.i("push_flow_5", "new_msg_enqueue");
            hasPendingNewMessage = true;
            return;
        }
        // The shared map is copied and cleared so receipts that come later go with the next
        // request.
        HashMap<Long, Long> chatMsgReceiveTimes = new HashMap<>();
        chatMsgReceiveTimes.putAll(this.chatMsgReceiveTimes);
        this.chatMsgReceiveTimes.clear();

        Set<Long> keys = chatMsgReceiveTimes.keySet();
        HashMap<Long, Long> durations = new HashMap<>();
        long now = SystemClock.elapsedRealtime();
        for (Long id : keys) {
            if (chatMsgReceiveTimes.get(id) != null) {
                // Time since receipt per id on the monotonic clock, e.g. received at 10,000 ms and
                // sent at 10,350 ms gives 350.
                durations.put(id, now - chatMsgReceiveTimes.get(id));
            }
        }
        // Set only after the checks, so an early return never leaves the flag set.
        isRequestingNewMessage = true;


        if (shouldTrace) {
            ChatMsgTracer.markStageTwoEvent();
        }
        NativeChatApi.NewMessageAllRequest newMessageAllRequest = new NativeChatApi.NewMessageAllRequest(source, durations);
        // PushManager$7 clears isRequestingNewMessage when the response arrives.
        API.fetch(newMessageAllRequest, new PushManager$7(this, shouldTrace, source), "");
    }


    /**
     * Posts a local notification per conversation with unread messages, skipping the current
     * dialog; the one with the latest action_time gets true as postNotification's fifth argument
     * and the rest get false.
     */
    public void createConversationNotifications(ArrayList<YmtConversation> tempList) {
        if (PatchProxy.proxy(new Object[]{tempList}, this, changeQuickRedirect, false, 1997, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tempList != null)
            for (YmtConversation notifyConversation : tempList) {
                long time = 0;
                String dialogueId = "";
                // The latest conversation is found again on every outer pass; a strict > keeps the
                // first of equal times, e.g. times 5, 9, 9 pick the first 9.
                for (YmtConversation temp : tempList) {
                    if (temp.getAction_time() > time) {
                        time = temp.getAction_time();
                        dialogueId = temp.getDialog_id();
                    }

                }

                if (notifyConversation.getNot_read_cnt() != 0 && (!notifyConversation.getDialog_id().equals(currentDialogId))) {
                    Intent intent = null;
                    // Conversations with this one peer uid open the daily_recommend_users page
                    // instead of a chat; if that intent cannot be built, the method returns and
                    // the remaining conversations get no notification.
                    if (notifyConversation.getPeer_uid() == 905061l) {
                        try {
                            intent = NativePageJumpManager.getInstance().getIntent(YMTApp.getContext(), "ymtpage://com.cyrotec.app.mass/daily_recommend_users");
                        } catch (NativePageJumpManager.NullReturnException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        intent = NativeChatDetailActivity.getIntent2Me(YMTApp.getContext(), notifyConversation.getPeer_uid() + "",
                                notifyConversation.getPeer_type() + "",
                                notifyConversation.getPeer_name(),
                                notifyConversation.getPeer_icon_url(),
                                "message_push",
                                notifyConversation.getPeer_uid() + "");
                    }
                    intent = PluginManager.getInstance().getPluginIntent(intent);
                    intent.putExtra("from_notification", true);
                    String content = notifyConversation.getSummary();
                    // The remark is used as the sender name when set, the peer name otherwise;
                    // dialog_type 0 selects one title and any other value the second.
                    String summary = TextUtils.isEmpty(notifyConversation.getRemark()) ? notifyConversation.getPeer_name() : notifyConversation.getRemark();
                    String title = notifyConversation.getDialog_type() == 0 ? "聊一聊" : "私信";
                    Log.i("push_flow_8", "create_notification");

                    if (dialogueId.equals(notifyConversation.getDialog_id())) {
                        // The notification id is the peer uid narrowed to int, which keeps only
                        // its low 32 bits.
                        YmtNotificationMgr.getInstance().postNotification((int) notifyConversation.getPeer_uid(),
                                summary + ":" + content,
                                title,
                                intent, true, 0);
                    } else {
                        YmtNotificationMgr.getInstance().postNotification((int) notifyConversation.getPeer_uid(),
                                summary + ":" + content,
                                title,
                                intent, false, 0);
                    }
                } else {
                    Log.i("push_flow_8", "create_notification_in_chatting");
                }
            }
        else {
            Log.i("push_flow_8", "create_notification_null");

        }
    }

    /**
     * Dialog id of the current chat, empty when none; set and cleared by the two methods below and
     * compared by createConversationNotifications and PushManager$7$1.
     */
    String currentDialogId = "";

    public void setCurrentDialogId(String dailogId) {
        currentDialogId = dailogId;
    }

    public void clearCurrentDialogId() {
        currentDialogId = "";
    }

    /**
     * 屏幕当前是否点亮
     */
    private boolean isScreenOn2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1998, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;

        try {
            PowerManager pm = (PowerManager) YMTApp.getApp().getSystemService(Context.POWER_SERVICE);

            // Any failure getting or asking PowerManager is logged and reported as screen off.
            if (pm.isScreenOn()) {
                result = true;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            LogUtil.d("获取锁屏状态回调错误 e=" + e.getMessage());
        }
        return result;
    }

    /**
     * 绑定华为Token
     */
    public void bindHuaweiToken(String token, final String pushChannel) {
        if (PatchProxy.proxy(new Object[]{token, pushChannel}, this, changeQuickRedirect, false, 1999, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends any channel's token with its channel name, e.g. the vivo regId with "VIVO" from
        // PushManager$2 or tokens from the push_set_token broadcast.
        API.fetch(new HeartBeatApi.BindHuaweiTokenRequest(token, pushChannel), new PushManager$8(this), (View) null);
    }

    /**
     * Fixed-size ring of the most recent message ids; it holds no lock of its own, so callers
     * synchronize on the instance.
     */
    private static class MessageIDBuffer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long[] ids; // 用于存储缓冲区数据
        private int capacity; // 缓冲区容量
        private int writeIndex = 0; // 写入索引

        public MessageIDBuffer(int capacity) {
            this.ids = new long[capacity]; // 初始化long型数组，长度为capacity
            this.capacity = capacity;
        }

        /**
         * Linear scan of all capacity slots.
         */
        public boolean contains(long id) {
            boolean exists = false;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == id) {
                    exists = true;
                    break;
                }
            }
            return exists;
        }

        public void add(long number) {
            // The write wraps around, e.g. with capacity 50 the 51st id goes to slot 0 and
            // replaces the oldest.
            ids[writeIndex % capacity] = number;
            writeIndex++;
        }
    }
}
