/*
 * A circular countdown badge made of a heart image, a CirclePercentView ring and a rounded
 * container of three stacked text lines, measured to a fixed size. setCountDownTime drives
 * startCountDown, which either runs a one-second CountDownTimer that refreshes the h:mm:ss text
 * and the ring percentage, or shows the finished look. When the timer ends it calls
 * countDownTimeDOne, which re-enters startCountDown with zero. The finished look uses bgColor and
 * textColor, so setBgColor and setTextColor only take effect at the next state change. recycle
 * stops the running timer.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 倒计时控件
 */
public class CountDownButton extends FrameLayout {
    private CirclePercentView circleView;
    private TextView topText;
    private TextView bottomText;
    private TextView countDownText;
    /**
     * At most one timer runs at a time, because startCountDown cancels the previous one before
     * creating a new one.
     */
    private CountDownTimer timer;
    /**
     * Its background must stay a GradientDrawable, since both states cast it to change the fill
     * color.
     */
    private LinearLayout container;

    /**
     * True only after the zero-time branch runs; isFinished reports it.
     */
    private boolean finished = false;
    /**
     * Both colors are still 0 when init runs in every constructor, so the initial look uses 0 for
     * text and fill.
     */
    private int textColor;
    private int bgColor;

    public CountDownButton(@NonNull Context context) {
        super(context);
        init();
    }

    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 格式化时间
     *
     * @param ss 秒数
     */
    private String formatTime(long ss) {
        // Formats seconds as unpadded hours, then two-digit minutes and seconds: 3725 gives
        // 1:02:05, and 59 gives 0:00:59.
        return ss / 3600 + ":" +
                (ss % 3600 / 60 < 10 ? "0" : "") + ss % 3600 / 60 + ":" +
                (ss % 3600 % 60 < 10 ? "0" : "") + ss % 3600 % 60;
    }


    /**
     * 启动倒计时
     *
     * @param time      剩余秒数
     * @param totalTime 总秒数
     */
    private void startCountDown(final long time, final long totalTime) {
        if (timer != null) {
            timer.cancel();
        }
        // A time of 0 or less goes straight to the finished look.
        if (time > 0) {
            finished = false;
            // Counting look: transparent fill, white text at size px_24, and the countdown line
            // visible.
            GradientDrawable bg = (GradientDrawable) container.getBackground();
            bg.setColor(Color.TRANSPARENT);
            container.setBackground(bg);
            topText.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_24));
            topText.setTextColor(Color.WHITE);
            countDownText.setVisibility(VISIBLE);
            bottomText.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_24));
            bottomText.setTextColor(Color.WHITE);

            countDownText.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_24));
            // Shows the full remaining time before the timer starts.
            countDownText.setText(formatTime(time));

            // Ticks every second for time seconds; onTick gets the remaining milliseconds, which
            // are floored to whole seconds for display.
            timer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownText.setText(formatTime(millisUntilFinished / 1000));
                    long total = totalTime;
                    float elapsed = total - time;
                    // millisUntilFinished / total is long division, done before the float division
                    // by 1000. With total 60, time 60 and 30000 ms left, it gives 500, then 0.5,
                    // so the ring gets 50 plus 0/60, which is 50.
                    float percent = (1.0F - millisUntilFinished / total / 1000.0F) * 100.0F + elapsed / total;
                    setPercentage(percent);
                }

                @Override
                public void onFinish() {
                    countDownTimeDOne();
                }
            };
            timer.start();
        } else {
            // Finished look: text at size px_28 in textColor, the countdown line hidden, and the
            // fill set to bgColor.
            finished = true;
            topText.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_28));
            topText.setTextColor(textColor);

            countDownText.setVisibility(GONE);
            bottomText.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_28));
            bottomText.setTextColor(textColor);

            GradientDrawable bg = (GradientDrawable) container.getBackground();
            bg.setColor(bgColor);
            container.setBackground(bg);
        }
    }

    /**
     * 倒计时结束回调
     */
    public void countDownTimeDOne() {
        // Reuses the zero-time branch, which also cancels any timer still held.
        startCountDown(0, 0);
    }

    /**
     * 初始化
     */
    public void init() {
        // Children are added in draw order: heart image, ring, then the container on top. The ring
        // and container share size and bottom margin, so the text sits centered over the ring.
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(SizeUtil.px(R.dimen.px_164), SizeUtil.px(R.dimen.px_164));
        params.gravity = Gravity.CENTER;
        imageView.setImageResource(R.drawable.asset_small_heart);
        imageView.setLayoutParams(params);
        addView(imageView);

        circleView = new CirclePercentView(getContext());
        LayoutParams bgParams = new LayoutParams(SizeUtil.px(R.dimen.px_124), SizeUtil.px(R.dimen.px_124));
        bgParams.gravity = Gravity.CENTER;
        bgParams.bottomMargin = SizeUtil.px(R.dimen.px_6);
        circleView.setLayoutParams(bgParams);
        addView(circleView);


        container = new LinearLayout(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(SizeUtil.px(R.dimen.px_62));
        background.setColor(bgColor);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(background);
        container.setGravity(Gravity.CENTER);
        LayoutParams bg1Params = new LayoutParams(SizeUtil.px(R.dimen.px_124), SizeUtil.px(R.dimen.px_124));
        bg1Params.gravity = Gravity.CENTER;
        bg1Params.bottomMargin = SizeUtil.px(R.dimen.px_6);
        container.setLayoutParams(bg1Params);
        addView(container);


        topText = new TextView(getContext());
        LayoutParams topParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.CENTER;
        topText.setLines(1);
        topText.setLayoutParams(topParams);
        topText.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(topText);


        countDownText = new TextView(getContext());
        LayoutParams countDownParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownParams.gravity = Gravity.CENTER;
        countDownText.setTextColor(Color.WHITE);
        countDownText.setLayoutParams(countDownParams);
        countDownText.setLines(1);
        countDownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        countDownText.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(countDownText);


        bottomText = new TextView(getContext());
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER;
        bottomText.setLines(1);
        bottomText.setLayoutParams(bottomParams);
        bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(bottomText);


        // Ends with the finished look but with finished false, so isFinished stays false until a
        // countdown reaches zero or a time of 0 is given.
        finished = false;
        topText.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_28));
        topText.setTextColor(textColor);
        countDownText.setVisibility(GONE);
        bottomText.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_28));
        bottomText.setTextColor(textColor);
    }

    /**
     * 倒计时是否完成
     */
    public boolean isFinished() {
        return finished;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super still measures the children; the view's own size is then fixed to px_188 by
        // px_164, whatever the parent asks.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(SizeUtil.px(R.dimen.px_188), SizeUtil.px(R.dimen.px_164));
    }

    /**
     * 资源释放
     */
    public void recycle() {
        // Cancels and drops the timer so the texts and ring stop updating; a later
        // setCountDownTime creates a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 背景颜色
     */
    public void setBgColor(int bgColor) {
        // Only stored here; the color is applied the next time the finished look is shown.
        this.bgColor = bgColor;
    }

    /**
     * 文字颜色
     */
    public void setTextColor(int textColor) {
        // Only stored here; both the top and bottom text get this color the next time the finished
        // look is shown.
        this.textColor = textColor;
    }

    /**
     * 底部文字
     */
    public void setBottomText(String bottomText) {
        if (this.bottomText != null) {
            this.bottomText.setText(bottomText);
        }
    }

    /**
     * 启动倒计时
     */
    public void setCountDownTime(long time, long totalTIme) {
        // A time of 0 or less shows the finished look immediately.
        startCountDown(time, totalTIme);
    }

    /**
     * 结束颜色
     */
    public void setEndColor(int endColor) {
        if (circleView != null) {
            circleView.setEndColor(endColor);
        }
    }

    /**
     * 百分比
     */
    public void setPercentage(float percentage) {
        if (circleView != null) {
            circleView.setPercentage(percentage);
        }
    }

    /**
     * 开始颜色
     */
    public void setStartColor(int startColor) {
        if (circleView != null) {
            circleView.setStartColor(startColor);
        }
    }

    /**
     * 头部文字
     */
    public void setTopText(String topText) {
        if (this.topText != null) {
            this.topText.setText(topText);
        }
    }
}
