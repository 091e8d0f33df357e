/*
 * A six-cell PIN entry row. A zero-size MyTextView holds the typed text and implements
 * YMTEditable, and six TextView cells show a mask character per entered character. Input comes
 * through the YMTEditable from getEditable, which NumKeyboardView writes into. Each append, delete
 * or insert calls updateCells, which clears every cell, keeps at most six characters, masks the
 * filled cells and reports partial or complete input to the listener. A tap on the row focuses the
 * hidden view and fires the keyboard-show callback.
 */
package com.cyrotec.app.sdk.pay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PasswordView extends LinearLayout {
    private static final int PASSWORD_LENGTH = 6;
    private static final int DEFAULT_TEXT_SIZE = 19;
    private static final String MASK_CHAR = "●";
    private static final int DEFAULT_BORDER_COLOR = 0xaa888888;
    private static final int COLOR_WHITE = -1;
    private static final int COLOR_BLACK = -16777216;
    private Drawable dividerDrawable;
    private Drawable borderDrawable;
    /**
     * The row's only click listener; fast double clicks return before the instrumentation calls.
     */
    private OnClickListener cellClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(XClickUtil.isFastDoubleClick(hashCode(),view)){
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(view);
            LocalLog.log(view, "com/cyrotec/app/sdk/pay/view/PasswordView$1");
            // Focus moves to the hidden input view, and showing a keyboard is left to
            // keyBoardShowListener; this view shows none itself.
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
            inputView.requestFocus();
            if (keyBoardShowListener != null) {
                keyBoardShowListener.onKeyBoardShow();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private TextView[] cellViews;
    private MyTextView inputView;

    private ColorStateList textColor = ColorStateList.valueOf(COLOR_BLACK);
    private int textSize = DEFAULT_TEXT_SIZE;
    private int dividerWidth = 1;
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int backgroundColor = COLOR_WHITE; // 默认全白色

    @Nullable
    private OnPasswordChangedListener passwordChangedListener;
    @Nullable
    private OnKeyBoardShowListener keyBoardShowListener;

    /**
     * Keeps the digits in its own text field rather than TextView's buffer; getText and toString
     * return "" and getEditableText returns null, so TextView's getters do not hand out the
     * entered text.
     */
    private class MyTextView extends TextView implements YMTEditable {

        /**
         * Read directly by getPassWord and rewritten by updateCells, which trims it to six
         * characters.
         */
        private String text = "";


        public MyTextView(Context context) {
            super(context);
        }

        public MyTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public CharSequence getText() {
            return "";
        }

        @Override
        public Editable getEditableText() {
            return null;
        }

        @Override
        public String toString() {
            return "";
        }

        public YMTEditable getYMTEditable() {
            return this;
        }

        /**
         * Null content leaves the text as is but still refreshes the cells; updateCells then
         * stores at most six characters, so a seventh is dropped.
         */
        @Override
        public YMTEditable append(String content) {
            if (content != null) {
                text += content;
            }
            updateCells(text);
            return this;
        }

        /**
         * The second argument is a count. Example: "12345" with delete(1,2) keeps "1"+"45" =
         * "145". If start+count goes past the last index, everything from start on is dropped,
         * e.g. delete(4,5) gives "1234". A negative start, a count of zero or less, or a start
         * past the end changes nothing.
         */
        @Override
        public YMTEditable delete(int start, int lengthToDelete) {
            if (start >= 0 && lengthToDelete > 0 && text.length() - 1 >= start) {
                if (text.length() - 1 >= start + lengthToDelete) {
                    String head = text.substring(0, start);
                    String tail = text.substring(start + lengthToDelete);
                    text = head + tail;
                } else {
                    String head = text.substring(0, start);
                    text = head;
                }

            }
            updateCells(text);
            return this;
        }

        /**
         * Prepends instead of inserting at a position, e.g. insert("9") on "12" gives "912".
         */
        @Override
        public YMTEditable insert(CharSequence text) {
            if (text != null) {
                this.text = text + this.text;
            }
            updateCells(this.text);
            return this;
        }

        /**
         * Empties only the stored text; cells are left alone and no listener is told.
         */
        @Override
        public void clear() {
            this.text = "";
            return;
        }

        @Override
        public int length() {
            return text.length();
        }
    }

    public interface YMTEditable {
        YMTEditable append(String content);

        YMTEditable delete(int start, int lengthToDelete);

        YMTEditable insert(CharSequence content);

        void clear();

        int length();
    }

    public interface OnPasswordChangedListener {
        void onPasswordPartial(String password);

        void onPasswordComplete(String password);
    }

    public interface OnKeyBoardShowListener {
        void onKeyBoardShow();
    }

    /**
     * Resets the text and all six cells without calling passwordChangedListener.
     */
    public void clear() {
        clearCells();
    }

    private void clearCells() {
        inputView.clear();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            cellViews[i].setText("");
        }
    }

    /**
     * Adding 0.5 before the int cast rounds, e.g. 1 dp at density 2.75 gives 3.25, then 3 px.
     */
    public int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public YMTEditable getEditable() {
        return inputView.getYMTEditable();
    }

    /**
     * Returns the stored text, which updateCells keeps to at most six characters.
     */
    public String getPassWord() {
        return inputView.text;
    }

    public PasswordView(Context context) {
        this(context, null);
    }


    private String xorText(String orgin) {
        if (!TextUtils.isEmpty(orgin)) {
            byte[] bytes = orgin.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ (byte) 0x65);
            }
            String enc = new String(bytes);
            return enc;
        }
        return "";
    }

    /**
     * initDrawables must run first: it creates cellViews and the drawables that initLayout and
     * initCells use.
     */
    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
        initLayout(context);
    }

    private GradientDrawable createBorderDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setStroke(dividerWidth, borderColor);
        return drawable;
    }

    private void initCells(Context context) {
        inputView = new MyTextView(context);
        styleCell(inputView);
        // A 0×0 size lets the input view take focus without showing anything.
        LayoutParams lp = new LayoutParams(0, 0);
        addView(inputView, lp);

        // The six-character cap on the stored text comes from updateCells, since append writes the
        // text field directly rather than through TextView.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // Each pass adds a divider and then a weight-1 cell, so the six cells split the width
        // equally; dividers are inset top and bottom by dividerWidth.
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            View divider = new View(context);
            LayoutParams dividerLp = new LayoutParams(dividerWidth, -1);
            dividerLp.setMargins(0, dividerWidth, 0, dividerWidth);
            divider.setBackgroundDrawable(dividerDrawable);
            addView(divider, dividerLp);

            TextView cell = new TextView(context);
            styleCell(cell);
            addView(cell, new LinearLayout.LayoutParams(0, -1, 1));
            cellViews[i] = cell;
        }
        // The overridden setOnClickListener ignores its argument, so this installs
        // cellClickListener.
        setOnClickListener(cellClickListener);
    }


    private void initDrawables(Context context) {
        dividerDrawable = new ColorDrawable(borderColor);
        borderDrawable = createBorderDrawable();
        cellViews = new TextView[PASSWORD_LENGTH];
    }

    private void initLayout(Context context) {
        super.setBackgroundDrawable(borderDrawable);
        setShowDividers(SHOW_DIVIDER_NONE);
        setOrientation(LinearLayout.HORIZONTAL);
        initCells(context);
    }


    /**
     * Outside touch listeners are discarded.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {

    }

    /**
     * Any listener passed in is replaced by cellClickListener, so callers cannot swap out the
     * focus-and-show behaviour.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(cellClickListener);
    }

    /**
     * sp转px的方法。
     */
    public static int sp2px(Context context, float spValue) {
        // Rounds by adding 0.5, e.g. 19 sp at scaledDensity 3 gives 57 px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }


    private void styleCell(TextView textView) {//设置输入框的属性
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        // The single-argument setTextSize takes sp units, so textSize is 19 sp.
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setSingleLine(true);
    }

    /**
     * px转sp的方法。
     */
    public int px2sp(Context context, float pxValue) {
        // Rounds by adding 0.5, e.g. 57 px at scaledDensity 3 gives 19.5, then 19 sp.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Called after every edit. clearCells resets all six cells and then the string is rebuilt.
     * Example: "12" masks cells 0–1 and calls onPasswordPartial("12"); "123456" masks all six and
     * calls onPasswordComplete. An empty string leaves all cells blank and calls no listener.
     */
    private void updateCells(String password) {
        clearCells();
        if (TextUtils.isEmpty(password)) {
            return;
        }

        char[] chars = password.toCharArray();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (i < PASSWORD_LENGTH) {
                builder.append(chars[i]);
                cellViews[i].setText(MASK_CHAR);
            }
        }
        inputView.text = builder.toString();

        if (passwordChangedListener != null) {
            if (chars.length > 0 && chars.length < PASSWORD_LENGTH) {
                passwordChangedListener.onPasswordPartial(getPassWord());
            } else if (chars.length == PASSWORD_LENGTH) {
                passwordChangedListener.onPasswordComplete(getPassWord());
            }
        }

        return;
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.passwordChangedListener = onPasswordChangedListener;
    }

    public void setOnKeyBoardShowListener(OnKeyBoardShowListener onKeyBoardShowListener) {
        this.keyBoardShowListener = onKeyBoardShowListener;
    }


}
