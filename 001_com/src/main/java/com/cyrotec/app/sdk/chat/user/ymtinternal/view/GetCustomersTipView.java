package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.Locale;

/**
 * Top tip of the chat detail page that invites the user to get customers: a summary, a countdown
 * in seconds and a tap that opens targetUrl. It hides itself when the countdown ends.
 */
public class GetCustomersTipView extends LinearLayout {
    private final TextView summaryText;
    private final TextView countDownText;
    @Nullable
    private CountDownTimer timer;
    @Nullable
    private String targetUrl;

    public GetCustomersTipView(Context context) {
        this(context, null);
    }

    public GetCustomersTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetCustomersTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        summaryText = new TextView(context);
        countDownText = new TextView(context);
        addView(summaryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(countDownText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(targetUrl)) {
                PluginWorkHelper.jump(targetUrl);
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * @param countDown 剩余秒数，0 或更少时不倒计时
     */
    public void show(int countDown, String summary, String targetUrl) {
        this.targetUrl = targetUrl;
        summaryText.setText(summary == null ? "" : Html.fromHtml(summary));
        setVisibility(VISIBLE);
        cancelTimer();
        if (countDown > 0) {
            timer = new CountDownTimer(countDown * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownText.setText(String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    setVisibility(GONE);
                }
            };
            timer.start();
        } else {
            countDownText.setText("");
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }
}
