/*
 * Shows a settings page of notification-reminder items: a list fetched from the server, where each
 * item is marked as opened from local notification permission, the always-on notification state
 * and the user's account-follow status. Every onResume calls loadFollowState, which sets
 * notificationEnabled and (when a phone number is bound) followsWechat, then calls loadNotifyList,
 * which reads those flags. Once the list is shown, a guide animation shrinks the arrow and fades
 * the hint dialog, no sooner than 2000 ms after onCreate. An intent extra "dont_animate" equal to
 * "1" turns the animation and hint dialog off. Any failed request shows a toast and closes the
 * page.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.NoticeOpenConfigAdapter;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 消息通知提醒设置页
 */
@PageInfo(business = "jishi", pageName = "首页-通知开启页面", pageSubtitle = "", owner = "李华")
@NBSInstrumented
public class NoticeOpenActivity extends YmtMainActivity {

    private RecyclerView recyclerView;
    NoticeOpenConfigAdapter configAdapter;
    private ImageView guideImage;
    LinearLayoutManager layoutManager;
    /**
     * Decided once in onCreate from the intent extra; when false, playGuideAnimation returns at
     * once and the hint dialog is hidden from the start.
     */
    private boolean animateEnabled = true;
    /**
     * Set only when the animation is enabled, so it stays 0 otherwise; loadNotifyList measures the
     * 2000 ms guide delay from it.
     */
    long startTime;
    /**
     * Read from the OS on every resume; loadNotifyList uses it to mark the "open_notification"
     * item as opened.
     */
    boolean notificationEnabled;
    /**
     * Set only when the follow-status request succeeds, so an unbound phone number leaves the
     * earlier value (false at first); it marks the "follow_wechat" item as opened.
     */
    boolean followsWechat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_with_88), 0);
        StatusBarUtil.setLightMode(this, true);
        setContentView(R.layout.activity_notice_opne_open);
        setTitleText("消息通知提醒设置");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        guideImage = (ImageView) findViewById(R.id.img_guide);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        configAdapter = new NoticeOpenConfigAdapter(this);
        // Any value other than the string "1", including a missing extra, keeps the animation on.
        animateEnabled = !"1".equals(getIntent().getStringExtra("dont_animate"));
        if (!animateEnabled) {
            // Without the animation the title starts with the light blue used when the list is at
            // its top.
            findViewById(R.id.title).setBackgroundColor(0xFFeef7ff);
        }
        recyclerView.setAdapter(configAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only on real movement, so a zero-delta callback leaves the title as it is.
                if (dx != 0 || dy != 0) {
                    // The header stays light blue with no shadow while item 0 is the first visible
                    // row; once it scrolls past, the header turns white and casts a shadow.
                    if (layoutManager.findFirstVisibleItemPosition() != 0) {
                        findViewById(R.id.title).setBackgroundColor(0xFFffffff);
                        findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.title).setBackgroundColor(0xFFeef7ff);
                        findViewById(R.id.shadow).setVisibility(View.GONE);
                    }

                }
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap returns before finish() and before the click hooks run.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/NoticeOpenActivity$2");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (!animateEnabled) {
            findViewById(R.id.ll_dialog).setVisibility(View.GONE);
        } else {
            // Starts the looping guide animation and records startTime, the reference for the 2000
            // ms wait before playGuideAnimation.
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.guide_rotate_loop_no_infinite);
            hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
            startTime = System.currentTimeMillis();
            guideImage.startAnimation(hyperspaceJumpAnimation);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Runs on every resume, not just the first, so the opened flags show changes the user made
        // while away from the page, such as in system settings.
        loadFollowState();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void playGuideAnimation() {
        if (!animateEnabled) {
            return;
        }
        // Stops the looping guide animation before the exit animation replaces it.
        guideImage.clearAnimation();
        findViewById(R.id.title).setBackgroundColor(0xFFeef7ff);

        // Shrinks the arrow to 30% around its centre.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);

        // Moves the arrow up by 1.3 times its own height, so over 1000 ms it shrinks and rises
        // together.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.3f);
        translateAnimation.setDuration(1000);

        // Passing true makes both child animations share the set's interpolator.
        final AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        set.setDuration(1000);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog is hidden only after the arrow animation ends, so the fade below runs
                // first.
                findViewById(R.id.ll_dialog).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The fade starts 500 ms late and lasts 500 ms, so alpha goes from 1 to 0.2 and ends at
        // 1000 ms, the same moment as the arrow set.
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.ll_dialog), "alpha", 1f, 0.2f);
        animator.setDuration(500);
        animator.setStartDelay(500);
        animator.start();
        findViewById(R.id.iv_right_arrow).startAnimation(set);
    }

    private void loadFollowState() {
        notificationEnabled = OSUtil.getInstance().areNotificationsEnabled2();
        // With no bound phone number the follow status is not requested and the list loads at
        // once.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            loadNotifyList();
        } else {
            api.fetch(new UserInfoApi.IsFollowYmtWechatRequest(), new APICallback<UserInfoApi.IsFollowYmtWechatResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.IsFollowYmtWechatResponse response) {
                    // If the response reports a status error, neither branch runs, so the list is
                    // not loaded on this resume.
                    if (!response.isStatusError()) {
                        // Only the value 1 counts as following; any other value clears the flag.
                        if (response.follow_service == 1) {
                            followsWechat = true;
                        } else {
                            followsWechat = false;
                        }
                        loadNotifyList();
                    }
                }

                @Override
                public void failedResponse(int errorCode, String description, Header[] headers) {
                    super.failedResponse(errorCode, description, headers);
                    ToastUtil.show("服务暂不可用，请稍后再试");
                    finish();
                }
            });
        }
    }

    NoticeSettingEntity buildAlwaysOnEntity() {
        // The button label and hasOpened both come from this one check, so the item reads "已开启"
        // (opened) when always-on is active and "去开启" (go enable) otherwise.
        boolean isOn = AlwaysOnNotificationUtil.isAlwaysOn();

        NoticeSettingEntity entity = new NoticeSettingEntity();
        entity.title = "开启常驻通知栏";
        entity.btnText = "已开启";
        entity.desc = "点击右侧\"去开启\"按钮，即可开启常驻通知栏";
        entity.type = "open_always_on";
        entity.guideGif = "http://img.cdn.example/misc/5d8ca307b827736e3b011a02ce6cd2db.gif";

        if (isOn) {
            entity.btnText = "已开启";
            entity.hasOpened = true;
        } else {
            entity.btnText = "去开启";
            entity.hasOpened = false;
        }

        return entity;
    }

    /**
     * Expects notificationEnabled and followsWechat to be set already, since loadFollowState calls
     * it only after setting them.
     */
    void loadNotifyList() {

        api.fetch(new UserInfoApi.NotifyConfigListRequest(), new APICallback<UserInfoApi.NotifyConfigListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.NotifyConfigListResponse response) {
                if (!response.isStatusError()) {
                    ArrayList<NoticeSettingEntity> data = response.data;
                    // A null list leaves the adapter unchanged and skips the animation.
                    if (data != null) {
                        for (NoticeSettingEntity entity : data) {
                            // The local flags can only set hasOpened to true; an item the server
                            // already marks opened stays opened.
                            if (notificationEnabled && "open_notification".equals(entity.type)) {
                                entity.hasOpened = true;
                            }
                            if (followsWechat && "follow_wechat".equals(entity.type)) {
                                entity.hasOpened = true;
                            }
                        }

                        // 添加常驻通知栏
                        if (response.data.size() > 1) {
                            response.data.add(1, buildAlwaysOnEntity());
                        }

                        configAdapter.setNotices(response.data);
                        // For example, if the list arrives 800 ms after startTime, the else branch
                        // posts the animation 1200 ms later; at 2500 ms it plays at once. With the
                        // animation off, startTime is 0, so this branch runs and
                        // playGuideAnimation returns at once.
                        if (System.currentTimeMillis() - startTime > 2000) {
                            playGuideAnimation();
                        } else {
                            // The delay is 2000 minus the elapsed time, which is 0 or more here
                            // because this branch runs only when the elapsed time is at most 2000
                            // ms.
                            BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    playGuideAnimation();
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }, 2000 - (System.currentTimeMillis() - startTime));
                        }
                    }

                }
            }

            @Override
            public void failedResponse(int errorCode, String description, Header[] headers) {
                super.failedResponse(errorCode, description, headers);
                // A failed list request closes the page instead of leaving an empty list.
                ToastUtil.show("服务暂不可用，请稍后再试");
                finish();
            }
        });
    }


    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Only the key code is passed to the hook; key handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
