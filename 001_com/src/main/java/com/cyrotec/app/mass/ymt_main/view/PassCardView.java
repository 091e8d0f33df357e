/*
 * A clickable card that shows a title from a CoverInfoEntity and can run a countdown.
 * bindCoverInfo sets the title and a starting number of seconds, and adds a click listener only
 * when tab1 is non-empty. countDownPassCard starts a one-second timer that updates
 * remainingSeconds and passes ticks and the finish to an ICountDownUI held weakly. cancelCountDown
 * stops the timer and clears that state. remainingSeconds and countDownTimer are the state shared
 * by these three methods and the timer.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CoverInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;

/**
 * 通卡视图
 */

public class PassCardView extends FrameLayout {

    TextView titleText;
    TextView subtitleText;

    /**
     * Non-null from countDownPassCard until cancelCountDown clears it.
     */
    PassCardCountDownTimer countDownTimer;
    String targetUrl;    //通卡跳转地址
    /**
     * Seconds left on the countdown. It is set by bindCoverInfo and countDownPassCard, updated on
     * each tick, and reset to 0 by cancelCountDown.
     */
    long remainingSeconds = 0;
    public PassCardView(Context context) {
        super(context);
        initViews(context);
    }

    public PassCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PassCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_view_passcard, this);
        // Finds the title view by a numeric id.
        titleText = (TextView) this.findViewById(2131300566);
        subtitleText = (TextView) this.findViewById(R.id.tv_subtitle);
    }

    /**
     * 绑定通卡信息
     *
     * @param cover 通卡信息
     * @param tab1  通卡跳转地址，非空时设置点击事件
     * @param count 倒计时剩余时间（s）
     */
    protected void bindCoverInfo(final CoverInfoEntity cover, String tab1, long count) {
        // Empty cover text leaves the earlier title in place.
        if (!TextUtils.isEmpty(cover.text)) {
            titleText.setText(cover.text);
        }
        this.remainingSeconds = count;
        // tab1 only decides whether a listener is added and is kept in targetUrl. The click itself
        // opens cover.target_url. With an empty tab1, any earlier listener stays.
        if (!TextUtils.isEmpty(tab1)) {
            this.targetUrl = tab1;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeated click is dropped before any tracking or navigation happens.
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/PassCardView$1");
                    // The tracking event is sent only when there is a URL to open.
                    if (!TextUtils.isEmpty(cover.target_url)) {
                        StatServiceUtil.trackEventWithValidation("buyer_homepage", "function", "click_zhitongka_feed");
                        PluginWorkHelper.jump(cover.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 取消通卡倒计时刷新
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            // Clearing the reference, together with the reset below, lets the next
            // countDownPassCard call build a new timer.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        remainingSeconds = 0;
    }

    /**
     * 通卡倒计时，默认每1s回调倒计时剩余的时间（ms）
     *
     * @param millisInFuture    总时长（s）
     * @param countDownInterval 接收倒计时回调的界面
     */
    public void countDownPassCard(long millisInFuture, final ICountDownUI countDownInterval) {
        // Returns early only when a timer exists and time remains. After bindCoverInfo sets 30
        // seconds with no timer yet, a call still starts one.
        if (this.remainingSeconds > 0 && countDownTimer != null) {
            return;
        }
        this.remainingSeconds = millisInFuture;
        // Converts seconds to milliseconds with one-second ticks, so 60 becomes 60000 ms and about
        // 60 ticks.
        countDownTimer = new PassCardCountDownTimer(millisInFuture * 1000, 1000, countDownInterval);
        countDownTimer.start();
    }

    private class PassCardCountDownTimer extends CountDownTimer {
        /**
         * A weak reference, so the running timer does not keep the receiving UI from being
         * collected.
         */
        private WeakReference<ICountDownUI> uiRef;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PassCardCountDownTimer(long millisInFuture, long countDownInterval, ICountDownUI UI) {
            super(millisInFuture, countDownInterval);
            uiRef = new WeakReference<>(UI);
        }

        @Override
        public void onFinish() {
            // If the UI has been collected, the card hides itself and cancels. Otherwise the UI
            // handles the finish, and remainingSeconds keeps its last tick value.
            if (uiRef == null || uiRef.get() == null) {
                setVisibility(GONE);
                cancelCountDown();
            } else {
                uiRef.get().onFinishCountingDown();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 4999 ms becomes 4 seconds.
            remainingSeconds = millisUntilFinished / 1000;
            if (uiRef != null && uiRef.get() != null) {
                uiRef.get().onTickCountingDown(millisUntilFinished);
            }
        }
    }

}
