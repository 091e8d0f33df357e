/*
 * Shows a days, hours, minutes and seconds countdown in an inflated layout and ticks it down once
 * per second while the view is attached to a window. setCurrent stores the seconds left and a
 * listener, and updateCountDown draws that value, lowers it by one and reports the new value.
 * onAttachedToWindow and onDetachedFromWindow start and stop a Runnable that posts itself again
 * each second. On re-attach, the seconds spent detached are subtracted using the stored detach
 * time. setStyle applies one of three look presets to the same child views, and it relies on the
 * constructors having inflated the layout first.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;

import java.text.DecimalFormat;

public class CountDownView extends LinearLayout {

    /**
     * Values accepted by setStyle. STYLE_DEFAULT and any unknown value change nothing, so the look
     * from the layout XML stays.
     */
    public static final int STYLE_DEFAULT   =   0;
    public static final int STYLE_TOP_TIP   =   1;
    public static final int STYLE_SECKILL   =   2;
    public static final int STYLE_UP_HOT    =   3;

    private TextView dayDigits;
    private TextView hourDigits;
    private TextView minuteDigits;
    private TextView secondDigits;
    private TextView dayLabel;
    private TextView firstSeparator;
    private TextView secondSeparator;

    /**
     * Seconds left. updateCountDown lowers it by one per call and never leaves it below zero, but
     * setCurrent may store a negative value, which is drawn as zero.
     */
    private long remainingSeconds;

    /**
     * Gets the remaining seconds after every update. When null, no callback is made.
     */
    @Nullable
    private IOnCountDownTimeChanged listener;

    public interface IOnCountDownTimeChanged {
        void onCountDownTimeChanged(long time);
    }

    public CountDownView(Context context) {
        super(context);
        initViews();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * "00" sets only a minimum of two integer digits, so 5 becomes "05" and 123 stays "123".
     */
    private String formatTwoDigits(long value) {
        return new DecimalFormat("00").format(value);
    }

    /**
     * Inflates the countdown layout into this view and caches its children. Every style and update
     * method dereferences these fields, so the layout must contain all seven ids.
     */
    private void initViews() {
        View.inflate(this.getContext(), R.layout.common_widget_smart_count_down, this);
        this.dayDigits = (TextView)this.findViewById(R.id.day_digits);
        this.dayLabel = (TextView)this.findViewById(R.id.day_label);
        this.hourDigits = (TextView)this.findViewById(R.id.hour_digits);
        this.minuteDigits = (TextView)this.findViewById(R.id.minute_digits);
        this.secondDigits = (TextView)this.findViewById(R.id.second_digits);
        this.firstSeparator = (TextView)this.findViewById(R.id.first_separator);
        this.secondSeparator = (TextView)this.findViewById(R.id.second_separator);
    }

    /**
     * Red bold digits on white boxes that size to their text, with the px_26 text size. The day
     * label and separators turn red and lose their padding.
     */
    private void applySeckillStyle() {
        int redColor = Color.parseColor("#f25555");
        int whiteColor = getResources().getColor(R.color.white);
        int textSize = this.getResources().getDimensionPixelSize(R.dimen.px_26);

        this.dayDigits.setTextColor(redColor);
        this.hourDigits.setTextColor(redColor);
        this.minuteDigits.setTextColor(redColor);
        this.secondDigits.setTextColor(redColor);

        this.dayDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.dayLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.hourDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.minuteDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.secondDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The chained assignment sets the width first and gives the height the same value, here
        // WRAP_CONTENT.
        this.hourDigits.getLayoutParams().height =
                this.hourDigits.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.minuteDigits.getLayoutParams().height =
                this.minuteDigits.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.secondDigits.getLayoutParams().height =
                this.secondDigits.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dayDigits.getLayoutParams().height =
                this.dayDigits.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dayDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.hourDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.minuteDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.secondDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_26));
        this.dayDigits.setBackgroundColor(whiteColor);
        this.hourDigits.setBackgroundColor(whiteColor);
        this.minuteDigits.setBackgroundColor(whiteColor);
        this.secondDigits.setBackgroundColor(whiteColor);
        this.dayLabel.setTextColor(redColor);
        this.firstSeparator.setTextColor(redColor);
        this.secondSeparator.setTextColor(redColor);
        this.dayLabel.setPadding(0, 0, 0, 0);
        this.firstSeparator.setPadding(0, 0, 0, 0);
        this.secondSeparator.setPadding(0, 0, 0, 0);
    }

    /**
     * Square px_36 digit boxes with px_24 text in the c_fa6638 color on white, with white label
     * and separators. Unlike the other presets, it leaves typeface, padding and the day label size
     * untouched.
     */
    private void applyTopTipStyle() {
        int colorPrimary = this.getResources().getColor(R.color.c_fa6638);
        int colorWhite = this.getResources().getColor(R.color.white);
        int textSize = this.getResources().getDimensionPixelSize(R.dimen.px_24);
        int countDownSize = this.getResources().getDimensionPixelSize(R.dimen.px_36);

        this.dayDigits.setTextColor(colorPrimary);
        this.hourDigits.setTextColor(colorPrimary);
        this.minuteDigits.setTextColor(colorPrimary);
        this.secondDigits.setTextColor(colorPrimary);

        this.hourDigits.getLayoutParams().height =
                this.hourDigits.getLayoutParams().width = countDownSize;
        this.minuteDigits.getLayoutParams().height =
                this.minuteDigits.getLayoutParams().width = countDownSize;
        this.secondDigits.getLayoutParams().height =
                this.secondDigits.getLayoutParams().width = countDownSize;
        this.dayDigits.getLayoutParams().height =
                this.dayDigits.getLayoutParams().width = countDownSize;
        this.dayDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.hourDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.minuteDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.secondDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.dayDigits.setBackgroundColor(colorWhite);
        this.hourDigits.setBackgroundColor(colorWhite);
        this.minuteDigits.setBackgroundColor(colorWhite);
        this.secondDigits.setBackgroundColor(colorWhite);
        this.dayLabel.setTextColor(colorWhite);
        this.firstSeparator.setTextColor(colorWhite);
        this.secondSeparator.setTextColor(colorWhite);
    }

    /**
     * White bold digits on rounded boxes in c_ffd7b6, with px_34 square boxes. The label and
     * separators take the same color and get px_6 of horizontal padding.
     */
    private void applyUpHotStyle() {
        int colorWhite = getResources().getColor(R.color.white);
        int textColorGradient = getResources().getColor(R.color.c_ffd7b6);
        int dividerSpace = SizeUtil.px(R.dimen.px_6);
        int textSize = this.getResources().getDimensionPixelSize(R.dimen.px_24);
        int countDownSize = this.getResources().getDimensionPixelSize(R.dimen.px_34);

        this.dayDigits.setTextColor(colorWhite);
        this.hourDigits.setTextColor(colorWhite);
        this.minuteDigits.setTextColor(colorWhite);
        this.secondDigits.setTextColor(colorWhite);

        this.dayDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.dayLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.hourDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.minuteDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.secondDigits.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        this.hourDigits.getLayoutParams().height =
                this.hourDigits.getLayoutParams().width = countDownSize;
        this.minuteDigits.getLayoutParams().height =
                this.minuteDigits.getLayoutParams().width = countDownSize;
        this.secondDigits.getLayoutParams().height =
                this.secondDigits.getLayoutParams().width = countDownSize;
        this.dayDigits.getLayoutParams().height =
                this.dayDigits.getLayoutParams().width = countDownSize;
        this.dayDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.hourDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.minuteDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.secondDigits.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_26));

        // A single drawable is shared by all four digit views, so any later change to it shows on
        // all of them. The corner radius is in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(4);
        drawable.setColor(textColorGradient);

        this.dayDigits.setBackground(drawable);
        this.hourDigits.setBackground(drawable);
        this.minuteDigits.setBackground(drawable);
        this.secondDigits.setBackground(drawable);

        this.dayLabel.setTextColor(textColorGradient);
        this.firstSeparator.setTextColor(textColorGradient);
        this.secondSeparator.setTextColor(textColorGradient);

        this.dayLabel.setPadding(dividerSpace, 0, dividerSpace, 0);
        this.firstSeparator.setPadding(dividerSpace, 0, dividerSpace, 0);
        this.secondSeparator.setPadding(dividerSpace, 0, dividerSpace, 0);
    }

    /**
     * Splits the seconds into parts, for example 90061 gives 90061/60/60/24 = 1 day, 25 % 24 = 1
     * hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second. Hours stay within 0 to 23 because
     * whole days move into the day field.
     */
    private void updateCountDown() {
        // A local clamped copy, so a negative stored value draws as 00:00:00 without the field
        // itself being changed here.
        long remainingSeconds = Math.max(0, this.remainingSeconds);
        long day = remainingSeconds / 60 / 60 / 24;
        long hour = remainingSeconds / 60 / 60 % 24;
        long minute = remainingSeconds / 60 % 60;
        long second = remainingSeconds % 60;

        // The day digits and their label are hidden as a pair when less than a full day remains.
        if (day != 0) {
            this.dayDigits.setText(this.formatTwoDigits(day));
            this.dayDigits.setVisibility(VISIBLE);
            this.dayLabel.setVisibility(VISIBLE);
        } else {
            this.dayDigits.setVisibility(GONE);
            this.dayLabel.setVisibility(GONE);
        }

        this.hourDigits.setText(this.formatTwoDigits(hour));
        this.minuteDigits.setText(this.formatTwoDigits(minute));
        this.secondDigits.setText(this.formatTwoDigits(second));

        // The decrement comes after drawing, so the listener gets the next value. A screen showing
        // 00:00:05 reports 4.
        this.remainingSeconds--;

        // Once zero is reached the value stays there, and the tick keeps calling the listener with
        // 0 each second while attached.
        if (this.remainingSeconds < 0) {
            this.remainingSeconds = 0;
        }

        if (this.listener != null) {
            this.listener.onCountDownTimeChanged(this.remainingSeconds);
        }
    }

    /**
     * Each run draws and then reposts itself 1000 ms later on this view's message queue. The loop
     * goes on until onDetachedFromWindow removes it.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
            postDelayed(this, 1000);
        }
    };

    /**
     * -1 until the first detach. After that it holds the wall-clock millis of the last detach.
     */
    private long detachedTime = -1;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any pending tick before posting a new one keeps a repeated attach from running
        // two loops, which would tick twice per second.
        removeCallbacks(this.tickRunnable);

        if (detachedTime != -1) {//扣除离开窗口期间经过的秒数
            // Integer division drops the fraction, so 2.9 seconds away subtracts 2.
            long costTime = (System.currentTimeMillis() - detachedTime) / 1000;
            remainingSeconds -= costTime;
            if (remainingSeconds < 0) {
                remainingSeconds = 0;
            }
        }
        // Draws at once on attach, and the first scheduled tick comes one second later.
        updateCountDown();
        postDelayed(this.tickRunnable, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.tickRunnable);
        //记录离开窗口的时间
        detachedTime = System.currentTimeMillis();
    }

    /**
     * Replaces the seconds and listener and draws right away, which also lowers the value by one
     * and calls the new listener. Ticking itself only starts or continues through attachment.
     */
    public void setCurrent(long seconds, IOnCountDownTimeChanged listener) {
        this.remainingSeconds = seconds;
        // After any earlier detach, the baseline moves to now, so the next re-attach subtracts
        // only the time since this call and not the time before the new value was set.
        if (detachedTime != -1) {
            detachedTime = System.currentTimeMillis();
        }
        this.listener = listener;
        updateCountDown();
    }

    /**
     * Each preset only overwrites the properties it sets. Applying one after another keeps
     * whatever the second leaves alone, and STYLE_DEFAULT restores nothing.
     */
    public void setStyle(int style) {
        switch (style) {
            case STYLE_SECKILL:
                applySeckillStyle();
                break;
            case STYLE_TOP_TIP:
                applyTopTipStyle();
                break;
            case STYLE_UP_HOT:
                applyUpHotStyle();
                break;
            case STYLE_DEFAULT:
            default:
                break;
        }
    }
}
