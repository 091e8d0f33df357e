/*
 * Runs the launch screen: on first open it shows a privacy-agreement dialog and stores the answer,
 * and the stored answer decides later opens. start, called once permissions are granted or
 * rejected, hides the ad views, reads any deep link into ymtPage, then either skips ads on first
 * use or asks for a splash ad while a minimum-wait timer runs. An image or GIF ad that arrives in
 * time is shown with a skippable countdown; an MP4 ad is passed on to the main page instead. Every
 * path ends in goMainOrWriteUserInfo, which hasJumped limits to one navigation, and hasLeft then
 * makes onStop finish the activity.
 */
package com.cyrotec.app.mass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.mass.manager.FileManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.mass.util.AdvertUtil;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SubMainActivity;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.sdk.media.video.SingleVideoPlayer;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 闪屏页
 */
@NBSInstrumented
@PageInfo(owner = "张明", pageName = "启动-启动界面", business = "jishi", pageSubtitle = "")
@PageID("splash_page")
@PageName("启动界面|启动界面")
public class SplashActivity extends BaseSplashActivity {

    /**
     * Same value as the tag hard-coded in log, so changing one does not change the other.
     */
    public static final String TAG = "ymt360_splash";
    /**
     * Used both as the SharedPreferences file name and as the int key read from it in initViews.
     */
    public static String prefFirstStart = "firstStart"; // shareXml 是否首次登录
    /**
     * Request code for the ad detail page; onActivityResult compares against the same value
     * written as 0x6d.
     */
    private static final int REQUEST_AD_DETAIL = 0x6d;
    public static final String KEY_FUNCTION_CODE = "key_function_code";
    /**
     * Holds the agreement answer: unset means the dialog is shown, "1" is written on agree, "-1"
     * on refuse.
     */
    public static final String KEY_AGREEMENT_POPUP = "key_agreement_popup";

    /**
     * Set when the ad layout becomes visible and reset to 0 when a new image ad is prepared;
     * getAdRemainingTime treats 0 as not started yet.
     */
    private long adStartTime = 0; //广告开始展示的时间
    private long splashStartTime = 0; //闪屏开始显示的时间
    /**
     * Only set true in showAdBitmapOrMovie, so an MP4 ad never makes getAdRemainingTime ask for a
     * countdown.
     */
    boolean isAdShowing = false;// Splash广告是否在展示
    private boolean hasJumped = false;// 跳转至广告页或者个人信息页等
    /**
     * When true, getWaitTime returns 0 and checkAdShowTimeAndJump skips the ad countdown.
     */
    private boolean skipAd = false; //广告页点击跳过
    /**
     * Set once an ad answer has come back, or once ads are known to be skipped; waitAndJump then
     * stops waiting out the minimum time.
     */
    private boolean adChecked = false;//不再等待广告
    private boolean userDataChecked = false;
    /**
     * Seconds left in the ad countdown; while above 0, checkAdShowTimeAndJump ignores calls and
     * only the countdown tick can navigate.
     */
    private int countdown = 0;//广告倒计时
    private Subscription countdownSubscription;//广告倒计时实体
    /**
     * When true, isAdShowed reports true and the fields below are passed to the main page as
     * intent extras.
     */
    private boolean isVideoAd;//是否展示的是视频
    private String adVideoUrl;//视频地址
    private String adJumpUrl;//视频跳转地址
    private int adShowStyle;//视频展示样式
    private String adMaskTitle;//视频提示
    private int adTrack;//广告埋点类型
    private String adAttr;//广告扩展字段
    private int firstStartFlag;
    private String protocolText = "我们将通过《丰禾网用户协议》和《丰禾网移动服务隐私政策》，帮助你了解我们为你提供的服务，及收集、处理个人信息的\t" +
            "方式。点击“同意”按钮代表你已同意前述协议及以下约定。\n" +
            "\t1.在仅浏览时，我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设\t" +
            "备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
            "\t2.我们可能会申请位置权限，用于向你推荐你可能感兴趣的视频及相关信息，或帮助你在发布的信息中展\t" +
            "示位置或丰富信息推荐维度。\n" +
            "\t3.上述权限以及摄像头、麦克风、相册、存储空间、GpS等敏感权限均不会默认或强制开启收集信息。";
    /**
     * Set from the loaded ad and only reported in the skip event when it is not 0.
     */
    private long adId = 0;// 当前显示广告Id
    private String protocolRetryText = "请同意并接受《丰禾网用户协议》及《丰禾网移动服务隐私政策》的全部条款后，在开始使用丰禾网的所有服务。";
    private String disagreeText = "不同意仅基本功能";
    private String userAgreementUrl = "https://h5.fenghe.example/user_service_agreement.html";
    /**
     * Deep link taken from the launching intent; goMainOrWriteUserInfo forwards it to the next
     * page.
     */
    private String ymtPage;
    private TextView skipView;
    private View adLayout;
    private View adOutsideView;
    private GifView adGifView;
    private ImageView adImageView;
    private View rootView;//启动页主视图
    /**
     * The pending delayed call from waitAndJump; kept so it can be removed before another is
     * posted and on destroy.
     */
    private Runnable waitRunnable;
    /**
     * Set after navigation; onStop then finishes the activity, and onStart and onActivityResult
     * stop resuming the flow.
     */
    private boolean hasLeft;//已离开闪屏页
    /**
     * Starts false and is only ever set false in this class; its value is what goes out as
     * from_launch.
     */
    private boolean fromLaunch = false;// 传给主页的from_launch

    /**
     * Builds an explicit intent for this activity with no extras, so initViews finds no scheme or
     * ymtpage extra.
     */
    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SplashActivity.class);
        return intent;
    }

    /**
     * Without the permissions the splash still goes on, but push is left uninitialised.
     */
    @Override
    public void onPermissionRejected() {
        start();
    }

    /**
     * Runs app setup that needs permissions, then initialises and registers push before the splash
     * flow starts, so push is ready by the time navigation happens.
     */
    @Override
    public void onPermissionGranted() {
        TimeUtils.startCalculating();
        YMTApp.getApp().initAppAfterPermission();

        // 应用层推送初始化
        PushManager.getInstance().init(this);
        PushManager.getInstance().register();

        start();
    }

    @Override
    public void onPluginReady() {
    }

    /**
     * Hands each touch to the gesture instrumentation first, then dispatches normally; the return
     * value is the normal one.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Routes all self-finishing through one place so each exit is logged.
     */
    public void finishSplash() {
        log("splash finish");
        finish();
    }

    /**
     * Must run before any ad method, since they use these views without null checks; all ad views
     * start hidden so isAdShowed is false until an ad is shown.
     */
    public void initViews() {
        rootView = findViewById(R.id.rl_splash_root);
        adLayout = findViewById(R.id.rl_ad_layout_splash);
        adOutsideView = findViewById(R.id.view_ad_outside);
        adImageView = (ImageView) findViewById(R.id.iv_ad_img_img_splash);
        adGifView = (GifView) findViewById(R.id.iv_ad_gif_splash);
        skipView = (TextView) findViewById(R.id.tv_ad_splash);

        adImageView.setVisibility(View.GONE);
        adOutsideView.setVisibility(View.GONE);
        adGifView.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);

        // 登录后的用户, 消息数据库重命名
        if (UserInfoManager.getInstance().getCustomerId() > 0) {
            // Moves the shared message database to a per-customer file name only if that file does
            // not exist yet and the old one does, so an existing per-customer database is never
            // overwritten.
            File oldFile = new File("/data/data/com.cyrotec.app.mass/databases/ymt_message.db");
            File newFile = new File("/data/data/com.cyrotec.app.mass/databases/ymt_message_" + UserInfoManager.getInstance().getCustomerId() + ".db");
            if (!newFile.exists() && oldFile.exists()) {
                oldFile.renameTo(newFile);
                oldFile.delete();
            }
        }

        // A ymtpage scheme takes its link from the intent data; if the scheme matches but the data
        // is empty, ymtPage still takes that empty value.
        String scheme = getIntent().getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.contentEquals("ymtpage")) {
                String url = getIntent().getDataString();
                if (!TextUtils.isEmpty(url)) {
                    // Links for the com.cyrotec.app.yu host are rewritten to the
                    // com.cyrotec.app.mass host before routing.
                    if (url.startsWith("ymtpage://com.cyrotec.app.yu")) {
                        url = url.replace("ymtpage://com.cyrotec.app.yu", "ymtpage://com.cyrotec.app.mass");
                    }
                }
                ymtPage = url;
            }
        }
        // A ymtpage extra starting with "ymtpage" replaces any link taken from the scheme above.
        String url = getIntent().getStringExtra("ymtpage");
        if (!TextUtils.isEmpty(url) && url.startsWith("ymtpage")) {
            ymtPage = url;
        }
        SharedPreferences settingsPrefs = getSharedPreferences(prefFirstStart, Context.MODE_PRIVATE); // share只给应用内部使用
        // Defaults to 0 when never stored; checkUserData only acts when it is non-zero.
        firstStartFlag = settingsPrefs.getInt(prefFirstStart, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 项目详情返回. onStart runs first on coming back and may already have left (hasLeft).
        if (requestCode == 0x6d && !hasLeft) {
            hasJumped = false;
            countdown = 0;
            skipAd = true;
            checkForJump();
        }
        // On this result the splash opens the main page straight away, marks permissions as
        // requested and finishes without the ad flow.
        if (requestCode == 1215) {
            YmtRouter.open("ymtpage://com.cyrotec.app.mass/main_page");
            AppPreferences.getInstance().markPermissionRequested();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        TimeUtils.markStart("splash_onCreate");
        super.onCreate(savedInstanceState);
        // A duplicate launch stops here, before any layout or dialog is set up, while still
        // closing the create timing.
        if (finishDuplicateLaunch()) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        StatusBarUtil.hideStatusBar(this);// 沉浸式状态栏
        setContentView(R.layout.activity_splash);
        String protocol = BaseAppPreferences.getInstance().getStringWithDefault(KEY_AGREEMENT_POPUP, "");
        TimeUtils.markStart("apply_permission");
        // The stored agreement answer picks one of three paths: empty shows the dialog, "-1"
        // reopens the privacy page and exits, anything else continues as agreed.
        if (TextUtils.isEmpty(protocol)) {
            showProtocolDialog();
            StatServiceUtil.track("splash_popup", "function", "弹窗显示");
        } else if ("-1".equals(protocol)) {
            BaseRouter.openPage("privacy_web?httpUrl=https%3A%2F%2Fm.fenghe.example%2F");
            finishSplash();
        } else {
            startAfterAgreement();
        }
        TimeUtils.recordDuration("splash_onCreate");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 显示用户隐私协议提示对话框
     * (用户同意或不同意条款)
     */
    private void showProtocolDialog() {
        TimeUtils.markStart("show_protocol");
        // The dialog has two states in one layout: statementRl with agree and disagree, or
        // confirmBtnView with a final confirm; it starts in the first.
        View v = View.inflate(this, R.layout.view_function_code_dialog, null);
        TextView protocolTv = v.findViewById(R.id.tv_protocol);
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTv.setText(buildProtocolText(protocolText));
        RelativeLayout statementRl = v.findViewById(R.id.rl_statement);
        Button agreeBtn = v.findViewById(R.id.btn_agree);
        Button disAgreeBtn = v.findViewById(R.id.btn_disagree);
        LinearLayout confirmBtnView = v.findViewById(R.id.btn_confirm);
        Button confirmBtn = v.findViewById(R.id.btn_final_confirm);
        TextView disagreeTv = v.findViewById(R.id.tv_should_read_again);

        statementRl.setVisibility(View.VISIBLE);
        confirmBtnView.setVisibility(View.GONE);

        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(v).create();

        // Agree and the final confirm share one listener, so both lead to onAgreeClick with the
        // same dialog.
        View.OnClickListener agreeClick = view -> onAgreeClick(alertDialog, view);

        agreeBtn.setOnClickListener(agreeClick);
        confirmBtn.setOnClickListener(agreeClick);
        disAgreeBtn.setOnClickListener(view -> onDisagreeClick(protocolTv, statementRl, confirmBtnView, view));
        disagreeTv.setOnClickListener(this::onRefuseClick);

        // Touching outside does not dismiss, so the cancel listener below only runs for a cancel
        // such as the back key, which ends the splash.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatServiceUtil.track("splash_popup", "function", "不同意");
                if (dialog != null) {
                    dialog.dismiss();
                }
                finishSplash();
            }
        });
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and removes the pending wait call so neither can navigate from a
        // destroyed activity.
        stopCountdown();
        if (waitRunnable != null) {
            YMTApp.getApp().getHandler().removeCallbacks(waitRunnable);
        }
        AdvertUtil.getInstance().clearCallback();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        TimeUtils.markStart("splash_onResume");
        super.onResume();
        markSplashStart();
        TimeUtils.recordDuration("splash_onResume");
        TimeUtils.recordLaunchReady();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        // hasJumped is still set when this page comes back to the front after the ad page was
        // pushed. Clearing it and skipping the ad lets goMainOrWriteUserInfo run again. Once the
        // splash has left for its next page (hasLeft), it is finished in onStop and never jumps again.
        if (hasJumped && !hasLeft) {
            hasJumped = false;
            countdown = 0;
            skipAd = true;
            checkForJump();
        }
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);

        //stat
        BaseYMTApp.getInstance().getMainHandler().postDelayed(TimeUtils::reset, 1000);

        if (hasLeft) {
            finishSplash();
        }
        super.onStop();
    }

    /**
     * Called in each onResume, so getWaitTime measures from the latest time the splash came to the
     * front.
     */
    private void markSplashStart() {
        splashStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 显示特殊渠道店铺
     */
    private void showSpecialChannel() {
        // Treats the splash as having no ad: both flags make the next checks jump without waiting
        // or counting down.
        log("splash SpecialChannelShop");
        adChecked = true;
        skipAd = true;
        checkAndShowIntroduceOrJump();
    }

    /**
     * 用户协议
     * 隐私政策
     * 添加跳链
     *
     * @param protocolTxt
     * @return
     */
    private SpannableString buildProtocolText(String protocolTxt) {
        // Spans rely on the text layout: the first 《 opens a 7-character title, the last 《 an
        // 11-character one; underline and click cover the title, colour also covers the brackets.
        SpannableString spannableString = new SpannableString(protocolTxt);
        int index = protocolTxt.indexOf("《");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // For the first title, index+1 to index+8 covers the 7 title characters; the colour span
        // at index+0 to index+9 adds both brackets.
        spannableString.setSpan(underlineSpan, index + 1, index + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/activity/SplashActivity$2");
                try {
                    // Opens the agreement page in the splash web container with its title passed
                    // as titleText.
                    BaseRouter.openPage("splash_web?httpUrl=" + URLDecoder.decode(userAgreementUrl, "utf-8") + "&titleText=" + "丰禾网用户协议");
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/activity/SplashActivity$2");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, index + 1, index + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(81, 125, 219)), index + 0, index + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // lastIndexOf finds the second title; i+1 to i+12 covers its 11 characters, and i to i+13
        // adds the brackets for colour. The retry text keeps the same two titles, so the same
        // offsets hold for it.
        int i = protocolTxt.lastIndexOf("《");
        underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, i + 1, i + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/activity/SplashActivity$3");
                try {
                    BaseRouter.openPage("splash_web?httpUrl=" + URLDecoder.decode("https://h5.fenghe.example/app_protocol.html", "utf-8")
                            + "&titleText=" + "丰禾网移动服务隐私政策");
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/activity/SplashActivity$3");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, i + 1, i + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(81, 125, 219)), i, i + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 处理前置业务流程，跳闪屏
     */
    private void checkForJump() {
        // checkUserData runs once, then the flow either checks the visible ad's remaining time or
        // waits out the minimum splash time.
        log("splash isAllReady checkForJump");
        checkUserData();

        if (isAdShowed()) {
            log("isAdShowed");
            checkAdShowTimeAndJump();
        } else {
            waitAndJump();
        }
    }


    /**
     * 闪屏页广告业务
     */
    private void checkAd() {
        if (TextUtils.isEmpty("")) {
            log("splash check ad start");
            // The ad request runs on its own and answers in onAdLoaded; checkForJump is called at
            // once so the minimum-wait timer starts while the ad loads.
            AdvertUtil.getInstance().fetchSplash(this::onAdLoaded);
            checkForJump();
        } else {
            showSpecialChannel();
        }
    }

    /**
     * 最小等待时间
     *
     * @return
     */
    private long getWaitTime() {
        // Returns milliseconds still to wait: the stored wait time minus the time shown since
        // onResume, never below 0. With 3000 stored and 1200 ms since onResume it returns 1800;
        // before onResume, splashStartTime is 0 and the full 3000 is returned.
        if (skipAd) {
            return 0;
        }
        long time = AppPreferences.getInstance().getSplashWaitTime();
        LogUtil.logDevOnly("time:" + time);
        long currentShow = 0;
        if (splashStartTime > 0) {
            currentShow = SystemClock.elapsedRealtime() - splashStartTime;
        }
        LogUtil.logDevOnly("SplashStartShowTime>>" + splashStartTime + ">>currunt:" + SystemClock.elapsedRealtime());
        long left = time - currentShow;
        return left > 0 ? left : 0;
    }


    /**
     * 计算闪屏页需要展示的剩余时间
     **/
    private int getAdRemainingTime() {
        // Returns whole seconds the ad must still stay up. With a minimum of 5 and the ad shown
        // 2.4 s ago, integer division gives 2 elapsed and 3 remain; a minimum of 0 or less, or no
        // ad, gives 0.
        if (!isAdShowing) {
            log("checkSplashShowEnoughTime showSpecialSplash");
            return 0;
        }

        int minTime = AppPreferences.getInstance().getAdMinShowSeconds();
        log("checkSplashShowEnoughTime minTime: " + minTime);
        if (minTime <= 0) {
            return 0;
        }

        log("checkSplashShowEnoughTime AdStartTime: " + adStartTime);
        if (adStartTime == 0) {
            // 0 here means the ad layout has not become visible yet, so the full minimum is still
            // owed.
            return minTime;
        } else {
            int elapsedTime = (int) ((SystemClock.elapsedRealtime() - adStartTime) / 1000);
            log("elapsed time：" + elapsedTime);
            return Math.max(minTime - elapsedTime, 0);
        }
    }


    /**
     * 查看最小等待时间，跳主页
     */
    private void waitAndJump() {
        // Once the ad answer is in, there is no more waiting for it, so the jump check runs at
        // once.
        if (adChecked) {
            checkAdShowTimeAndJump();
            return;
        }

        long wait = getWaitTime();
        log("splash ad check wait enough>>" + wait);
        if (rootView != null) {
            if (wait <= 0) {
                checkAdShowTimeAndJump();
            } else {
                // Any earlier pending call is removed first so only one delayed jump check is
                // queued at a time.
                if (waitRunnable != null) {
                    try {
                        YMTApp.getApp().getHandler().removeCallbacks(waitRunnable);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/activity/SplashActivity");
                        e.printStackTrace();
                    }
                    waitRunnable = null;
                }
                waitRunnable = this::checkAdShowTimeAndJump;
                YMTApp.getApp().getHandler().postDelayed(waitRunnable, wait);
            }
        } else {
            // Without the root view the wait is skipped and the jump check runs at once.
            checkAdShowTimeAndJump();
        }
    }

    /**
     * 闪屏页广告展示
     */
    private void showAdLayout() {
        // Guards against showing twice; otherwise marks the ad start time and lets
        // checkAdShowTimeAndJump start the countdown, since skipAd is false at this point.
        if (isAdShowed()) { //广告已经展示
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        adOutsideView.setVisibility(View.VISIBLE);
        adStartTime = SystemClock.elapsedRealtime();

        log("splash checkAndShowAd checkAdShowTimeAndJump");
        checkAdShowTimeAndJump();
    }

    /**
     * 闪屏页退出业务跳转
     */
    private void checkAdShowTimeAndJump() {
        log("checkAdShowTimeAndJump");
        // Removes the delayed call so it cannot run this check a second time.
        if ((waitRunnable != null) && (rootView != null)) {
            log("wait enough time,remove runnable");
            YMTApp.getApp().getHandler().removeCallbacks(waitRunnable);
        }

        // Nothing happens after a jump or while a countdown runs; otherwise a shown, unskipped ad
        // with time left starts a countdown, and all other cases navigate.
        if (!hasJumped && countdown <= 0) {//没有跳转到广告或者引导页或者个人信息页
            if (!skipAd) {
                int time = getAdRemainingTime();
                log("delay time：" + time);
                if (time > 0) {
                    startCountdown(time);
                    return;
                }
            }
            goMainOrWriteUserInfoAndStatistical();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(int time) {
        // Makes the ad visible and marks its start if it is not already, so the countdown is never
        // shown over a hidden ad.
        if (adLayout.getVisibility() != View.VISIBLE) {
            adLayout.setVisibility(View.VISIBLE);
            adOutsideView.setVisibility(View.VISIBLE);
            adStartTime = SystemClock.elapsedRealtime();
        }
        skipAd = false;
        countdown = time;
        // Any earlier subscription is cancelled first so only one countdown ticks.
        stopCountdown();
        // Emits once per second, countdown times, on the main thread; each tick lowers countdown
        // by 1 and the tick that brings it to 0 navigates. With 3 the button reads 3, then 2, 1,
        // and the jump comes at about 3 s.
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(countdown)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::decreaseCountdown)
                .subscribe(this::onCountdownTick, SplashActivity::onCountdownError);
        updateSkipText();
        // Each tap on skip sets countdown to 1, so the next tick lowers it to 0 and navigates.
        skipView.setOnClickListener(this::onSkipClick);
    }


    /**
     * 更新 跳过time 倒计时显示
     */
    private void updateSkipText() {
        // Hides the skip view once the count reaches 0; otherwise shows the remaining seconds.
        if (countdown <= 0) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
            skipView.setText("跳过 " + countdown);
        }
    }

    /**
     * 退出正在执行的倒计时
     */
    private void stopCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();//关闭倒计时
        }
    }

    /**
     * 首次使用时执行
     */
    private void doFirstUser() {
        // First use never shows an ad: both flags are set before the jump check so it neither
        // waits nor counts down.
        skipAd = true;
        adChecked = true;
        log("splash doFirstUser checkAndShowIntroduceOrJump");
        checkAndShowIntroduceOrJump();
    }

    /**
     * Both this method and showIntroduceOrJump only log and pass on to checkForJump.
     */
    private void checkAndShowIntroduceOrJump() {
        log("splash checkAndShowIntroduceOrJump");
        showIntroduceOrJump();
    }

    private void showIntroduceOrJump() {
        log("splash showIntroduceOrJump checkForJump");
        checkForJump();
    }

    /**
     * 跳转至主页、绑定子账号页或个人信息页
     */
    private void goMainOrWriteUserInfo() {
        // Returns early, without setting hasLeft, when a page has already been opened, which keeps
        // repeated callers such as the countdown tick from navigating twice.
        if (hasJumped) {
            log("goMainOrWriteUserInfo goout");
            return;
        }
        if (ProcessInfoManager.HOT_START.equals(ProcessInfoManager.getInstance().startType)) {
            TimeUtils.markStart("hot_start");
        }
        try {
            if (rootView != null) {
                // Drops the pending wait call, since navigation is happening now.
                BaseYMTApp.getInstance().getMainHandler().removeCallbacks(waitRunnable);
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/activity/SplashActivity");
            e.printStackTrace();
        }
        log("splash goMainOrWriteUserInfo");
        // A bound phone, an account marked as needing a bind and no main account id together send
        // the user to sub-account binding first.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound() && UserAccountManager.getInstance().getAccount().isNeed_bind()
                && TextUtils.isEmpty(UserAccountManager.getInstance().getAccount().getMain_cid())) {
            log("splash bind_sub_account");
            hasJumped = true;
            YmtRouter.open("bind_sub_account");
        } else {
            hasJumped = true;
            // A real-name-verified user goes to a main page; any other user goes to the select
            // page, and both get ymtPage, or defaultPage when ymtPage is empty.
            boolean infoComplete = UserInfoManager.getInstance().isRealNameVerified();
            String defaultPage = "";
            if (infoComplete) {
                log("splash goMain");
                // With a video ad the main activity is started directly so the video fields can go
                // along as extras; the class chosen depends on phone binding and on the user role
                // being buyer.
                if (isVideoAd) {
                    Intent intent;
                    if (UserInfoManager.getInstance().needsPhoneBind()) {
                        intent = new Intent(this, SubMainActivity.class);
                    } else if ("buyer".equals(UserInfoManager.getInstance().getUserRole())) {
                        intent = new Intent(this, MainActivity.class);
                    } else {
                        intent = new Intent(this, SellerMainActivity.class);
                    }
                    // The page link goes in URL-encoded, unlike the routed paths below, which take
                    // it as it is.
                    intent.putExtra("ymtpage", URLEncoder.encode(!TextUtils.isEmpty(ymtPage) ? ymtPage : defaultPage));
                    intent.putExtra("from_launch", fromLaunch);
                    intent.putExtra("ad_video_url", adVideoUrl);
                    intent.putExtra("ad_jump_url", adJumpUrl);
                    intent.putExtra("ad_show_style", adShowStyle);
                    intent.putExtra("ad_mask_title", adMaskTitle);
                    intent.putExtra("ad_track", adTrack);
                    intent.putExtra("ad_attr", adAttr);
                    intent.putExtra("ad_id", adId);
                    intent.putExtra("ad_type", "1");
                    startActivity(intent);
                    // Starts the main page with no transition animation.
                    overridePendingTransition(0, 0);
                } else {
                    MainRouter.openMainPageWithLaunch(!TextUtils.isEmpty(ymtPage) ? ymtPage : defaultPage, fromLaunch);
                }
            } else {
                log("splash WriteUserInfo");
                MainRouter.openSelectPage(!TextUtils.isEmpty(ymtPage) ? ymtPage : defaultPage, fromLaunch);
            }
            fromLaunch = false;
        }
        // Marks the splash as left so onStop finishes it and onStart and onActivityResult do not
        // start the flow again.
        hasLeft = true;
    }

    private void goMainOrWriteUserInfoAndStatistical() {
        log("goMainOrWriteUserInfoAndStatistical");
        goMainOrWriteUserInfo();
    }

    @RequiresApi(api = 9)
    private void checkUserData() {
        // Runs only once per activity instance, even though checkForJump calls it on every pass.
        if (userDataChecked) {
            return;
        }
        if (firstStartFlag != 0) {
            // Clears stored personal data on a new install when no user is logged in, but only if
            // the first-start flag read in initViews is non-zero.
            if (AppPreferences.getInstance().isNewInstall() && UserInfoManager.getInstance().getCustomerId() == 0) { // 无登录用户时清除早期存储的个人数据
                UserInfoManager.getInstance().logoutInternal(false);
            }
        }
        userDataChecked = true;
    }

    private void start() {
        initViews();
        // A first launch never shows an ad. It is marked once it has run, so later launches check for one.
        if (!AppPreferences.getInstance().getFirstUseCompleted()) {// 是否是首次使用
            doFirstUser();
            AppPreferences.getInstance().setFirstUseCompleted(true);
        } else {
            checkAd();
        }
    }

    /**
     * True while the ad layout is visible, or as soon as a video ad has been taken, even though a
     * video uses neither ad view.
     */
    private boolean isAdShowed() {
        if (adLayout == null) {
            return false;
        }
        return adLayout.getVisibility() == View.VISIBLE || isVideoAd;
    }

    /**
     * 显示带广告的引导页
     *
     * @param gif 动图
     */
    private void showAdMovie(Movie gif, SplashData result) {
        showAdBitmapOrMovie(gif, null, result);
    }

    /**
     * Plays the downloaded video from its absolute path; it is only called once the file is known
     * to exist.
     */
    private static void playVideo(File file) {
        SingleVideoPlayer.getDefault().startPlay(file.getAbsolutePath());
    }

    /**
     * 显示带广告的引导页
     */
    private void showAdBitmap(Bitmap imgLocalBitmap, SplashData result) {
        showAdBitmapOrMovie(null, imgLocalBitmap, result);
    }

    private void showAdBitmapOrMovie(Movie gif, Bitmap imgLocalBitmap, SplashData result) {
        // adId is taken before the finishing check, so the skip event can still report it.
        adId = result.ad_id;
        log("showAdBitmapOrMovie");
        if (isFinishing()) {// 已结束
            LogUtil.logDevOnly("is finished");
            return;
        }
        // Neither a GIF nor a bitmap decoded, so the splash goes on as if there were no ad.
        if (gif == null && imgLocalBitmap == null) {//无需展示
            log("showAdBitmapOrMovie movie or bitmap null");
            showSpecialChannel();//当做特殊渠道处理
            return;
        }

        log("showAdBitmapOrMovie movie or bitmap");
        // Prepares a fresh countdown: skipAd off and adStartTime 0, so the full minimum time is
        // owed once the layout shows.
        skipAd = false;
        adStartTime = 0;
        isAdShowing = true;

        StatServiceUtil.trackEvent("SPLASH_AD_PAGE", "function", "show", "related_id", "" + result.ad_id);

        // The file extension picks the view; a .gif path with no decoded Movie shows no image, but
        // the layout and countdown still follow.
        if (result.img_local_path.endsWith(".gif")) {
            if (gif != null) {
                adGifView.setBackgroundResource(R.drawable.icon_ad_def);
                adGifView.setVisibility(View.VISIBLE);
                adGifView.setMovie(gif);
                adGifView.play();
            }
        } else {
            adImageView.setBackgroundResource(R.drawable.icon_ad_def);
            if (imgLocalBitmap != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
                layoutParams.width = DisplayUtil.getScreenWidth();
                // Keeps the image ratio at full screen width: for a 750x1334 bitmap on a 1080-wide
                // screen the height is 1080*1334/750 = 1920 after integer division.
                layoutParams.height = layoutParams.width * imgLocalBitmap.getHeight() / imgLocalBitmap.getWidth();
                adImageView.setLayoutParams(layoutParams);

                adImageView.setVisibility(View.VISIBLE);
                adImageView.setImageBitmap(imgLocalBitmap);
            }
        }

        // With track 2 an event 1 is queued when the ad is shown; a failure is only logged so
        // display goes on.
        if (result.track == 2) {
            try {
                AdvertTrackUtil.getInstance().queueTrack(result.ad_id, 1, result.attr);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/activity/SplashActivity");
            }
        }

        adOutsideView.setOnClickListener(view -> onAdClick(result, view));
        showAd();
    }

    /**
     * Only an ad with a URL reacts; the listener is removed first so a second tap cannot open it
     * again.
     */
    private void onAdClick(SplashData result, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(result.url)) {
            adOutsideView.setOnClickListener(null);
            if (result.track > 0) {
                try {
                    AdvertTrackUtil.getInstance().queueTrack(result.ad_id, 2, result.attr);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/activity/SplashActivity");
                }
            }
            StatServiceUtil.trackEvent("SPLASH_AD_PAGE", "function", "click", "related_id", "" + result.ad_id);
            try {
                // Opens the ad page for a result; hasJumped stops the countdown from navigating
                // meanwhile, and onStart or onActivityResult resumes the flow on return.
                YmtRouter.openUrl(result.url, "项目详情", SplashActivity.REQUEST_AD_DETAIL);
                fromLaunch = false;
                hasJumped = true;
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/activity/SplashActivity");
                e.printStackTrace();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 广告展示
     */
    private void showAd() {
        showAdLayout();
    }

    /**
     * Can be called off the main thread: files are decoded here and all view work is posted with
     * runOnUiThread; adChecked is set first so a pending wait no longer holds.
     */
    private void onAdLoaded(SplashData result) {
        log("splash check ad res deal start");
        adChecked = true;

        if (result != null && !TextUtils.isEmpty(result.img_local_path)) {
            log("splash check ad to jump start, checkAndShowIntroduceOrJump");
            // 显示图片或者视频
            String imgLocalPath = AdvertUtil.splashDir + File.separator + result.img_local_path;
            log("imgLocalPath:" + imgLocalPath);
            // 是否为动图
            if (result.img_local_path.endsWith(".gif")) {
                Movie gif = AdvertUtil.getInstance().decodeMovie(imgLocalPath);
                runOnUiThread(() -> showAdMovie(gif, result));
            } else if (result.img_local_path.endsWith(".mp4")) {
                // A video is only taken if it is already on disk; otherwise nothing plays this
                // time, and either way skipAd makes the splash jump without a countdown.
                File video = new File(imgLocalPath);
                if (video.exists()) {
                    isVideoAd = true;
                    adVideoUrl = imgLocalPath;
                    adJumpUrl = result.url;
                    adShowStyle = result.ad_show_style;
                    adMaskTitle = result.mask_title;
                    adId = result.ad_id;
                    adTrack = result.track;
                    adAttr = result.attr;
                    log("video download completed");
                    runOnUiThread(() -> playVideo(video));
                } else {
                    log("video download next show");
                }
                skipAd = true;
                runOnUiThread(this::checkAndShowIntroduceOrJump);
            } else {
                Bitmap imgLocalBitmap = AdvertUtil.getInstance().decodeBitmap(imgLocalPath);
                runOnUiThread(() -> showAdBitmap(imgLocalBitmap, result));
            }
        } else { //无广告资源，没有必要跳转广告逻辑
            log("splash check ad null to jump start, checkAndShowIntroduceOrJump");
            skipAd = true;
            runOnUiThread(this::checkAndShowIntroduceOrJump);
        }
    }

    /**
     * 同意协议
     *
     * @param dialog
     * @param v
     */
    private void onAgreeClick(AlertDialog dialog, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        TimeUtils.recordDuration("show_protocol");
        // Closes the dialog, continues the start flow, starts push and stores "1" so later opens
        // skip the dialog.
        dialog.dismiss();
        startAfterAgreement();
        PushManager.getInstance().start(); //推送启动

        PushManager.getInstance().resume();
        BaseAppPreferences.getInstance().putString3(KEY_AGREEMENT_POPUP, "1");
        StatServiceUtil.track("splash_popup", "function", "同意");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onDisagreeClick(TextView protocolTv, RelativeLayout statementRl,
                                 LinearLayout confirmBtn, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        StatServiceUtil.track("splash_popup", "function", "不同意");
        // The disagree step keeps the dialog open: the text changes to the retry wording with the
        // same links and the final confirm button replaces the two buttons.
        protocolTv.setText(buildProtocolText(protocolRetryText));

        statementRl.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.VISIBLE);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 拒绝协议，打开隐私页并退出
     */
    private void onRefuseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Stores "-1" so later opens go straight to the privacy page and exit, as onCreate does,
        // without showing the dialog again.
        BaseAppPreferences.getInstance().putString3(KEY_AGREEMENT_POPUP, "-1");
        BaseRouter.openPage("privacy_web?httpUrl=https%3A%2F%2Fm.fenghe.example%2F");
        finishSplash();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key for instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    private static void onCountdownError(Throwable throwable) {
    }

    private void onSkipClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        log("ad skip click");

        if (adId != 0) {
            StatServiceUtil.trackEvent("SPLASH_AD_PAGE", "function", "skip_img_ad", "related_id", "" + adId);
        }

        // Setting countdown to 1 makes the next tick end it, so navigation follows within about a
        // second rather than at once.
        countdown = 1;
        skipAd = true;
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Pre-decrement stores and returns the new value; onCountdownTick reads the field rather than
     * this value.
     */
    private Integer decreaseCountdown(Long aLong) {
        return --countdown;
    }

    /**
     * Refreshes the skip label each second and navigates on the tick that reaches 0 or below.
     */
    private void onCountdownTick(Integer aLong) {
        updateSkipText();
        if (countdown <= 0) {
            log("ad time：" + countdown);
            goMainOrWriteUserInfoAndStatistical();//倒计时完成
        }
    }

    /**
     * Debug log with a fixed tag and a class path string.
     */
    private void log(String content) {
        Log.d("ymt360_splash", content, "com/ymt360/app/mass/activity/SplashActivity");
    }
}
