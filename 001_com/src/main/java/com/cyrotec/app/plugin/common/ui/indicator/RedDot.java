package com.cyrotec.app.plugin.common.ui.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.OSUtil;

/**
 * Badge view. init(style) must be called before any setNumber variant, which dereference style.
 * onMeasure alone falls back to NEW.
 */
@SuppressLint("AppCompatCustomView")
public class RedDot extends TextView {
    private RedDotStyle style;
    private int number;

    public RedDot(Context context) {
        super(context);
    }

    public int getNumber() {
        return number;
    }

    public RedDotStyle getStyle() {
        return style;
    }


    public void init(RedDotStyle style) {
        this.style = style;
        // Re-initialising resets the count to 0.
        number = 0;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setLines(1);
        switch (this.style) {
            case NUMBER:
                // The negative top padding pulls the digits upward inside the badge.
                setPadding(0, -DisplayUtil.resourceDimenToSp(R.dimen.px_1), 0, DisplayUtil.resourceDimenToSp(R.dimen.px_6));
                setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                setBackground(getResources().getDrawable(R.drawable.shape_reddot_red));
                break;
            case NUMBER_GREY:
                setPadding(0, -DisplayUtil.resourceDimenToSp(R.dimen.px_1), 0, DisplayUtil.resourceDimenToSp(R.dimen.px_6));
                setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                setBackground(getResources().getDrawable(R.drawable.shape_reddot_grey));
                break;
            case NEW:
                setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_22));
                setBackground(getResources().getDrawable(R.drawable.shape_reddot_red));
                setText("新");
                break;
            case UNREAD:
                setBackground(getResources().getDrawable(R.drawable.shape_reddot_red_small));
                setText("");
                break;
            case UNREAD_GREY:
                setBackground(getResources().getDrawable(R.drawable.shape_reddot_grey_small));
                setText("");
                break;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are ignored for every style. Size is fixed by style and count.
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        int width = specSizeW;
        int height = specSizeH;

        int unreadSize = SizeUtil.px(R.dimen.px_22);
        int numberSize = SizeUtil.px(R.dimen.px_40);
        int numberSizeOverFlow = SizeUtil.px(R.dimen.px_60);
        if (style == null) {
            style = RedDotStyle.NEW;
        }

        switch (style) {
            case NUMBER:
            case NUMBER_GREY:
                // Counts above 9 get the wider pill and 1 to 9 a square. A count of 0 or below
                // hides the view, yet still reports a height.
                if (number > 9) {
                    width = numberSizeOverFlow;
                    height = numberSize;
                } else if (number > 0) {
                    width = numberSize;
                    height = numberSize;
                } else {
                    setVisibility(GONE);
                    height = numberSize;
                }
                break;
            case NEW:
                width = numberSizeOverFlow;
                height = numberSize;
                break;
            case UNREAD:
            case UNREAD_GREY:
                width = unreadSize;
                height = unreadSize;
                break;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Only the NUMBER styles change the text; other styles just store the count. Above 99 an
     * ellipsis is shown instead of digits, with Funtouch OS getting plain periods and larger
     * padding.
     */
    public void setNumber(int number) {
        this.number = number;
        if (style.equals(RedDotStyle.NUMBER) || style.equals(RedDotStyle.NUMBER_GREY)) {
            if (number > 99) {
                setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (OSUtil.getInstance().isFuntouchOs()) {
                    setPadding(0,
                            -DisplayUtil.resourceDimenToSp(R.dimen.px_24),
                            0,
                            DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                    setText("...");
                } else {
                    setPadding(0,
                            -DisplayUtil.resourceDimenToSp(R.dimen.px_1),
                            0,
                            DisplayUtil.resourceDimenToSp(R.dimen.px_5));
                    setText("···");
                }
            } else if (number > 0) {
                setPadding(0,
                        -DisplayUtil.resourceDimenToSp(R.dimen.px_1),
                        0,
                        DisplayUtil.resourceDimenToSp(R.dimen.px_5));
                setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                setText(String.valueOf(number));
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Same as setNumber(int), except counts above 99 read "99+".
     */
    public void setOfficialNumber(int number) {
        this.number = number;
        if (style.equals(RedDotStyle.NUMBER) || style.equals(RedDotStyle.NUMBER_GREY)) {
            if (number > 99) {
                setText("99+");
                setPadding(0, -DisplayUtil.resourceDimenToSp(R.dimen.px_1),
                        0,
                        DisplayUtil.resourceDimenToSp(R.dimen.px_6));
                setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            } else if (number > 0) {
                setText(String.valueOf(number));
                setPadding(0,
                        -DisplayUtil.resourceDimenToSp(R.dimen.px_1),
                        0,
                        DisplayUtil.resourceDimenToSp(R.dimen.px_6));
                setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                setVisibility(GONE);
            }
        }
    }

    public RedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The "+" is stripped before parsing, so "99+" stores 99. Non-numeric text throws
     * NumberFormatException. The shown text is cut to 3 characters, so "1000" shows "100". Null or
     * empty input changes nothing, and the style is not checked.
     */
    public void setNumber(String number) {
        if (!TextUtils.isEmpty(number)){
            this.number = Integer.parseInt(number.replace("+",""));
            setText(number.length() > 3 ? number.substring(0, 3) : number);
            setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
