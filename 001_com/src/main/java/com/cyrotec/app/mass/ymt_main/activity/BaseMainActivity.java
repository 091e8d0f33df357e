package com.cyrotec.app.mass.ymt_main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.entity.UserAccount;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.mainpopup.signimage.ImageBusinessBasePopup;
import com.cyrotec.app.mass.ymt_main.manager.MineHomeChannelManager;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.dao.SubPollingMsgDao;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.LoginTestConfManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.popup.OrderEvaluationGuidePopup;
import com.cyrotec.app.plugin.common.util.ContactsUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.push.controllers.PushMessageController;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.video.interfaces.IAdPlayerCallback;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("Registered")
public abstract class BaseMainActivity extends YmtPluginActivity implements MessageQueue.IdleHandler,
        IAdPlayerCallback, UnreadMessageManager.UnreadUpdate {
    public static final String ACTION_GET_DYNAMIC_CHANNEL = "com.cyrotec.app.mass.ymt_main_GET_DYNAMIC_CHANNEL";
    public static final int FIRST_CHECK = 1, CHECKING = 2, CHECK_PASS = 3, CHECK_REJECT = 4;
    private static final String ENTER_AUTO_REPLY_TIME = "enter_auto_reply_time";
    private static final String SHOW_RED_DOT = "show_red_dot";
    private static final String FIRST_LOGIN_STATUES = "first_login_status";
    private static boolean isGetChannel = true;
    private static boolean isIdeChangejump = false;
    protected int ad_id, ad_track;
    protected String attr;
    @Nullable
    PushMessageController controller;
    protected String adVideoUrl;
    protected String adJumpUrl;
    protected int adShowStyle;
    protected String adMaskTitle;
    protected String adType;
    private String ymtPage;

    static boolean isFirst = true;
    private LogoutReceiver logoutReceiver;
    protected static int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // This reads from the app's current activity, not this one, so one must exist. Real
        // metrics include the system bars.
        BaseYMTApp.getApp().getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }

    public void closeAdVideo() {
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then a Flutter page fragment gets the back event
        // too.
        super.onBackPressed();
        if(pageEventFragment instanceof FlutterPageFragment){
            ((FlutterPageFragment)pageEventFragment).onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(2131100171), 0);
        StatusBarUtil.setLightMode(this, true);

        adVideoUrl = getIntent().getStringExtra("ad_video_url");//视频的广告
        adJumpUrl = getIntent().getStringExtra("ad_jump_url");
        adShowStyle = getIntent().getIntExtra("ad_show_style", -1);
        adMaskTitle = getIntent().getStringExtra("ad_mask_title");
        adType = getIntent().getStringExtra("ad_type");
        attr = getIntent().getStringExtra("ad_attr");
        ad_id=getIntent().getIntExtra("ad_id",0);
        ad_track=getIntent().getIntExtra("ad_track",0);
        LoginTestConfManager.fetchLoginTestConf();
        ymtPage = getIntent().getStringExtra("ymtpage");

        handleNotifierJump();
        noticeTrack();
        initReceiver();
        // This listener is removed in onDestroy; the two calls must stay paired.
        UnreadMessageManager.getInstance().addImEntranceListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller = null;
        UnreadMessageManager.getInstance().removeImEntranceListener(this);
        // The app-level fields are cleared only when this activity is still the current one, so a
        // newer activity is never unset. Which field is written depends on getAppId:
        // "currentActivity" when it is 0, "Q" when it is positive.
        if (this == BaseYMTApp.getApp().getCurrentActivity()) {
            if (BaseYMTApp.getApp().getAppId() == 0) {
                try {
                    ReflectUtil.writeField(BaseYMTApp.getApp(), "currentActivity", null);
                } catch (Throwable throwable) {
                    LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
                    throwable.printStackTrace();
                }

            }
            if (BaseYMTApp.getApp().getAppId() > 0) {

                try {
                    ReflectUtil.writeField(BaseYMTApp.getApp(), "Q", null);
                } catch (Throwable throwable) {
                    LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
                    throwable.printStackTrace();
                }
            }
        }
        // The receiver registered in initReceiver is unregistered and dropped so it is not
        // unregistered twice.
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        StatusBarUtil.setColor(this, getResources().getColor(2131100171), 0);
        StatusBarUtil.setLightMode(this, true);
        ymtPage = getIntent().getStringExtra("ymtpage");
        handleNotifierJump();
        noticeTrack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleWebJump();
        Looper.myQueue().addIdleHandler(this);
        // Message fetching waits 2 s and runs on the shared AsyncTask pool. If the pool rejects
        // the task, the rejection is logged and traced instead of crashing the main thread.
        BaseYMTApp.getApp().getMainHandler().postDelayed(() -> {
            try {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(EventManagerHelper::fetchNewMessages);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
                Trace.warnTraceDetail("main_page", "thread rejected", "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
            }

        }, 2000);
        // Location starts only if permission is already granted; no request is made here.
        if (PermissionPluglnUtil.getInstance().hasLocationPermission()) {
            YMTSupportApp.getApp().startLocation();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        //图片业务弹层
        if (ImageBusinessBasePopup.instance != null) ImageBusinessBasePopup.instance.dismiss();
    }

    @Override
    public void onUnreadUpdate(int unreadNumber) {
        doRefreshChatNumber();
    }

    /**
     * 收到登录或退出登录广播时调用
     */
    public abstract void onLoginStatusReceive();


    /**
     * check 推送消息
     */
    private void checkPushMsg() {
        // Each call builds a new controller and replaces the previous one.
        controller = new PushMessageController(getApplicationContext());
        controller.pollOnOpen();
    }

    private void checkUserPhonebook() {
        // 每 30 天检测一次通讯录
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                long lastCheckTime = YmtMainPrefrences.getMainInstance().getLong("last_check_user_phonebook_time");
                // 2592000000 ms = 30 × 24 × 3600 × 1000, so the contacts check runs at most once
                // every 30 days.
                if (System.currentTimeMillis() - lastCheckTime > 2592000000L) {
                    ContactsUtil.hasYmtPhones();
                    // The time is stored after the check completes, so the next check is counted
                    // from when this one finished.
                    YmtMainPrefrences.getMainInstance().save("last_check_user_phonebook_time", System.currentTimeMillis());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void getUserSupplyTypeCheck() {
        // Does nothing when logged out. On success the supply type is kept both in memory and in
        // MMKV.
        if (!PhoneNumberManager.getInstance().isLogin()) {
            return;
        }

        API.fetch(new MainPageApi.UserTypeSupplyCheckRequest(), new APICallback<MainPageApi.UserTypeSupplyCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.UserTypeSupplyCheckResponse response) {
                if (!response.isStatusError() && null != response.result) {
                    UserInfoManager.getInstance().setUserSupplyType(response.result.userType);
                    MMKV.defaultMMKV().putString("userSupplyType", response.result.userType);
                }

            }
        }, YMTSupportApp.getApp().getRequestTag());
    }

    public void getUserTypeCheck() {
        // Does nothing when logged out. On success the type and IM time limit are written to the
        // stored account.
        if (!PhoneNumberManager.getInstance().isLogin()) {
            return;
        }

        API.fetch(new MainPageApi.UserTypeCheckRequest(), new APICallback<MainPageApi.UserTypeCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.UserTypeCheckResponse response) {
                if (!response.isStatusError() && null != response.data) {

                    UserAccount userAccount = UserAccountManager.getInstance().getUserAccount();
                    userAccount.setUserType(response.data.userType);
                    userAccount.setImTimeLimit(response.data.timeLimit);
                    userAccount.save();

                }
            }
        }, YMTSupportApp.getApp().getRequestTag());
    }

    private void handleNotifierJump() {
        try {
            final Intent intent = YMTSupportApp.getApp().restartIntent;
            // The restart intent runs only when the app has both an intent and the jump flag.
            // Otherwise both are cleared, so a stale intent cannot fire on a later call.
            if (intent != null && YMTSupportApp.getApp().needRestartJump) {
                Log.errorFormatted("splash_reset", "should go<<" + intent.getComponent().getClassName(), "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
                // The jump waits 500 ms on the decor view. Both app fields are cleared only after
                // startActivity returns, so a failed start leaves them set.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (intent == null) {
                                Log.errorFormatted("splash_reset", "intent is null", "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity$1");
                                return;
                            }
                            Log.errorFormatted("splash_reset", "jump_go<<" + intent.getComponent().getClassName(), "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity$1");
                            intent.putExtra("from_restart", true);
                            startActivity(intent);
                            YMTSupportApp.getApp().restartIntent = null;
                            YMTSupportApp.getApp().needRestartJump = false;
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity$1");
                            e.printStackTrace();
                        }
                    }
                }, 500);
            } else {
                YMTSupportApp.getApp().restartIntent = null;
                YMTSupportApp.getApp().needRestartJump = false;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
            Log.errorFormatted("splash_reset", "error", "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
        }
    }

    private void handleWebJump() {
        if (!TextUtils.isEmpty(ymtPage) && ymtPage.startsWith("ymtpage")) {
            try {
                Intent intent = YmtRouter.getIntent(ymtPage);
                // Only chat pages opened this way are marked as coming from a notification.
                if (ymtPage.startsWith("ymtpage://com.cyrotec.app.mass/native_chat") && intent != null) {
                    intent.putExtra("from_notification", "1");
                }
                startActivity(intent);
                // ymtPage is cleared only after the jump starts. If it throws, the same page is
                // tried again on the next resume.
                ymtPage = "";
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLoginStatusReceive();
        }
    }

    private void initReceiver() {
        logoutReceiver = new LogoutReceiver();
        IntentFilter chat = new IntentFilter();
        // Login and logout share one receiver. Both go to onLoginStatusReceive, which must check
        // the current state itself. Only in-process local broadcasts reach it.
        chat.addAction("login");
        chat.addAction("logout");

        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, chat);
    }

    private void checkDailyRecommend() {

        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        long lastTime = AppPreferences.getInstance().getLastRecommendTime();
        // Both rules must hold: more than 86,400,000 ms (24 h) since the last recommendation, and
        // a local hour of 10 or later. For example, a check at 09:30 the next day is skipped even
        // after 25 hours.
        if (currentTime - lastTime > 1000 * 60 * 60 * 24 && calendar.get(Calendar.HOUR_OF_DAY) >= 10) {
            Observable.just(currentTime).subscribeOn(Schedulers.io()).subscribe(time -> {
                AppPreferences.getInstance().setShowDailyRecommend(true);
                AppPreferences.getInstance().setLastRecommendTime(currentTime);
            });
        }
    }

    private void bindYmtPushService() {
        YmtPushClientLocalManager.getInstance().dispose();
    }


    private void clearNotificationDB() {
        SubPollingMsgDao subPollingMsgDao = new SubPollingMsgDao();
        subPollingMsgDao.clearHistory();
    }


    private void noticeTrack() {
        if (getIntent().hasExtra("is_from_alwayson_notification")) {
            boolean is_from_alwayson_notification = getIntent().getBooleanExtra("is_from_alwayson_notification", false);
            Log.infoFormatted("push", "is_from_alwayson_notification:" + is_from_alwayson_notification, "com/cyrotec/app/mass/ymt_main/activity/BaseMainActivity");
            if (is_from_alwayson_notification) {
                StatServiceUtil.trackEventWithValidation("click_alwayson_notification", "function", "聊生意");
            }
        }
    }


    public static void revertUserRole(boolean isSeller) {
        // The flag set here is consumed by isJumpIde.
        isIdeChangejump = true;
        if (isSeller) {
            UserInfoManager.getInstance().setUserRole("seller");
        } else {
            UserInfoManager.getInstance().setUserRole("buyer");
        }
    }


    /**
     * Marks the user's identity as switched, as revertUserRole does, without changing the role;
     * isJumpIde reads and clears the mark.
     */
    public static void setIdentityChanged(boolean changed) {
        isIdeChangejump = changed;
    }

    public static String getUserRole() {
        return UserInfoManager.getInstance().getUserRole();
    }

    protected abstract void doRefreshChatNumber();

    protected abstract void doIdleTask();

    private static class InnerCallback implements PermissionPluglnUtil.PermissionCallback {
        @Override
        public void ymtGanted() {
        }

        /**
         * Only a cancel gives feedback; grant and settings callbacks do nothing.
         */
        @Override
        public void ymtCancel() {
            ToastUtil.show("关闭定位权限会导致定位不准确");
        }

        @Override
        public void ymt2Menu() {
        }
    }

    public boolean isJumpIde() {
        // This reads and clears the flag in one step, so it returns true only once after each
        // revertUserRole call.
        boolean jump = isIdeChangejump;
        isIdeChangejump = false;
        return jump;
    }

    public boolean isEnterAutoReplyToday(long nowTime) {
        final Calendar savedCalendar = new GregorianCalendar();
        // The key is stored per customer id, so each account keeps its own date. A stored 0 means
        // the page was never entered.
        long savedTime = AppPreferences.getInstance().getPreferences().getLong(ENTER_AUTO_REPLY_TIME + UserInfoManager.getInstance().getCustomerId(), 0);
        if (savedTime == 0) {
            return false;
        }
        savedCalendar.setTimeInMillis(savedTime);

        final Calendar currentCalendar = new GregorianCalendar();
        currentCalendar.setTimeInMillis(nowTime);

        // "Today" means the same calendar year, month and day in the device's default time zone,
        // not within the last 24 hours.
        if (savedCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && savedCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) && savedCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean queueIdle() {
        doIdleTask();
        if (isGetChannel) {
            isGetChannel = false;
        }

        int is_succ = MMKV.defaultMMKV().getInt("publish_success", -1);
        // The draft check runs only while the app's enabled flag is set, and that flag is cleared
        // below on the first idle pass. The count query is asynchronous, so it finishes after the
        // flag is already false.
        if (is_succ == 0 && YmtMainApp.getInstance().enabled) {
            Observable.just("").observeOn(Schedulers.io()).map(s -> PRUploaderManager.queryAll().size())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        if (integer > 0) {
                            ToastUtil.showInCenter("上传视频失败,已存入草稿");
                            // Setting the flag to 1 stops the draft toast from showing again. It
                            // stays 0 if no drafts are found.
                            MMKV.defaultMMKV().putInt("publish_success", 1);
                        }
                    });
        }
        YmtMainApp.getInstance().setEnabled(false);
        UnreadMessageManager.getInstance().getImEntranceInfo();
        return false;
    }

    protected void requestLoc() {
        YMTPeimissionDialog.startRequestPermission(
                "授权示例App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。",
                new InnerCallback(),
                "为了给您推荐附近的商品，是否可以获取您的地理位置？",
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public abstract void showMineProfileReddot(boolean show);

    public void updateMyHomeNumber() {
        if (PhoneNumberManager.getInstance().isLogin()) {
            MineHomeChannelManager.getInstance().fetchUnread((total, infos) -> {
                updateMyHomeRedDot(true, total, infos);
            });
        } else {
            // When logged out the dot is hidden, with total -1 and empty infos.
            updateMyHomeRedDot(false, -1, "");
        }
    }

    public abstract void updateMyHomeRedDot(boolean isShowDot, int total, String infos);

    public void showOrderEvaluationPopup() {
        new OrderEvaluationGuidePopup(BaseYMTApp.getApp().getCurrentActivity()).show();
    }

    @NBSInstrumented
    private static class EventManagerHelperTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A missing status is read as CHECKING. With no function code stored, a still-CHECKING
        // status becomes FIRST_CHECK. This runs on every focus change, whether focus was gained or
        // lost.
        String functionCode = BaseAppPreferences.getInstance().getString("key_function_code", "");
        int status = BaseAppPreferences.getInstance().getInt(FIRST_LOGIN_STATUES, CHECKING);
        if (TextUtils.isEmpty(functionCode) && status == CHECKING) {
            BaseAppPreferences.getInstance().putInt(FIRST_LOGIN_STATUES, FIRST_CHECK);
        }
        super.onWindowFocusChanged(hasFocus);


        if (hasFocus) {
            BaseYMTApp.getApp().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPushMsg();
                    // isFirst is static, so start-up data loads once per process, not once per
                    // activity. checkPushMsg still runs on every focus gain.
                    if (isFirst) {
                        initAPPStartData();
                    }
                    isFirst = false;
                }
            }, 200);

        }
    }

    private void initAPPStartData() {
        // User info is refreshed only when a phone number is known but no user id has been loaded
        // yet.
        if (!TextUtils.isEmpty(PhoneNumberManager.getInstance().getPhoneNumber()) && TextUtils.isEmpty(UserAccountManager.getInstance().getUserId())) {
            UserInfoManager.getInstance().refreshUserInfo(false);
        }

        //设置推荐弹窗的提醒
        checkDailyRecommend();

        /**
         *  启动Push监听
         */
        bindYmtPushService();

        /**
         * 清空消息列表的消息历史
         */
        clearNotificationDB();
        /**
         * 检测用户通讯录
         */
        checkUserPhonebook();
    }
}
