/*
 * Six-digit masked PIN entry built as a horizontal LinearLayout. A zero-size MyTextView holds the
 * real digits, and six equal-width TextView cells, separated by one-pixel dividers, each show one
 * mask glyph per stored digit. Callers edit through the YMTEditable from getEditable: each append,
 * insert or delete rewrites the hidden view's private text field, then calls setPassword, which
 * blanks every cell, masks one cell per digit and notifies the password listener. A click on the
 * layout focuses the hidden view and fires the keyboard-show callback. Many methods first ask
 * PatchProxy for a replacement and return its result when one is reported.
 */
package com.cyrotec.app.mass.pay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 密码输入框
 */
public class PasswordView extends LinearLayout {

    /**
     * Passed to every PatchProxy check here and in MyTextView as the place to look up a
     * replacement body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String maskChar = "●";

    /**
     * Sizes cellViews, the input length filter and the truncation in setPassword.
     */
    private static final int passwordLength = 6;

    private static final int defaultTextSize = 19;    //default text size (sp)

    /**
     * Through strokeColor, this colours both the container border and the dividers between cells.
     */
    private static final int defaultStrokeColor = 0xaa888888;

    private static final int defaultFillColor = 0xffffffff;

    private static final int defaultTextColor = 0xff000000;

    private ColorStateList textColor = ColorStateList.valueOf(defaultTextColor);

    private int textSize = defaultTextSize;

    /**
     * Pixel width of the container border and of each divider, and also the top and bottom divider
     * margin.
     */
    private int strokeWidth = 1;

    private int strokeColor = defaultStrokeColor;

    private int fillColor = defaultFillColor;

    /**
     * One ColorDrawable instance is the background of all six dividers.
     */
    private Drawable cellBackground;

    private Drawable containerBackground;

    private TextView[] cellViews;

    private OnPasswordChangedListener passwordChangedListener;

    OnKeyBoardShowListener keyBoardShowListener;

    /**
     * Package-visible so the click listener can focus it; the digits live in its private text
     * field, not in its displayed text.
     */
    MyTextView inputView;

    /**
     * initialize must come before setupView, which uses containerBackground, cellBackground and
     * cellViews; field initializers, cellClickListener included, have already run after the super
     * call.
     */
    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        setupView(context);
    }

    public PasswordView(Context context) {
        this(context, null);
    }

    private void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3734, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        cellBackground = new ColorDrawable(strokeColor);
        containerBackground = createContainerBackground();
        cellViews = new TextView[passwordLength];
    }

    private void setupView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3735, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        super.setBackgroundDrawable(containerBackground);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setShowDividers(SHOW_DIVIDER_NONE);
        }
        setOrientation(LinearLayout.HORIZONTAL);
        createChildViews(context);
    }

    private void createChildViews(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3736, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        // Added first with 0x0 params, so it takes no space and shows nothing but stays in the
        // hierarchy to take focus.
        inputView = new MyTextView(context);
        styleTextView(inputView);
        LayoutParams zeroWidthLayoutParams = new LayoutParams(0, 0);
        addView(inputView, zeroWidthLayoutParams);

        // The filter caps the TextView's own buffer; digits entered through YMTEditable go to the
        // private field and are capped in setPassword instead.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(passwordLength);
        inputView.setFilters(filterArray);
        inputView.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);

        // Each pass adds a divider then a cell, giving the order input, divider, cell, divider,
        // cell; the first divider sits against the left border.
        for (int i = 0; i < passwordLength; i++) {
            View divider = new View(context);
            LayoutParams lp = new LayoutParams(strokeWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins of strokeWidth keep the divider from covering the container's top and bottom
            // border stroke.
            lp.setMargins(0, strokeWidth, 0, strokeWidth);
            divider.setBackgroundDrawable(cellBackground);
            addView(divider, lp);

            TextView cellView = new TextView(context);
            styleTextView(cellView);
            // Zero width with weight 1 splits the remaining width equally among the six cells.
            addView(cellView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            cellViews[i] = cellView;
        }
        // The override below ignores its argument, so this call only installs cellClickListener.
        setOnClickListener(cellClickListener);
    }

    /**
     * Divides by scaledDensity and rounds half up: 38 px at scaledDensity 2 gives 19.5, truncated
     * to 19.
     */
    public int px2sp(Context context, float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, this, changeQuickRedirect, false, 3737, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Multiplies by density and rounds: 10 dp at density 3 gives 30.5, truncated to 30 px.
     */
    public int dp2px(Context context, int dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(dpValue)}, this, changeQuickRedirect, false, 3738, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    public static int sp2px(Context context, float spValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 3739, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Applies the colour, size in sp, centring, transparent background and single line shared by
     * the hidden view and all cells.
     */
    private void styleTextView(TextView tv) {
        if (PatchProxy.proxy(new Object[]{tv}, this, changeQuickRedirect, false, 3740, new Class[]{TextView.class}, Void.TYPE).isSupported)
            return;
        if (textColor != null) {
            tv.setTextColor(textColor);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setSingleLine(true);
    }

    /**
     * Relies on fillColor, strokeWidth and strokeColor, which field initializers set before
     * initialize calls this.
     */
    private GradientDrawable createContainerBackground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3741, new Class[0], GradientDrawable.class);
        if (result.isSupported)
            return (GradientDrawable) result.result;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Returns the stored digits, not the cells' mask glyphs; empty after clear.
     */
    public String getPassWord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3742, new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        return inputView.text;
    }

    /**
     * Blanks the stored digits and every cell without notifying the password listener.
     */
    private void resetInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3743, new Class[0], Void.TYPE).isSupported)
            return;

        inputView.clear();

        for (int i = 0; i < passwordLength; i++) {
            cellViews[i].setText("");
        }
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3744, new Class[0], Void.TYPE).isSupported)
            return;
        resetInput();
    }

    /**
     * Rebuilds all display state on every edit, so editors only update the stored text and call
     * this.
     */
    private void setPassword(String password) {
        if (PatchProxy.proxy(new Object[]{password}, this, changeQuickRedirect, false, 3745, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // resetInput empties inputView.text, but password still refers to the string passed in,
        // which is copied back below.
        resetInput();

        // Null or empty input leaves everything blank and sends no callback.
        if (TextUtils.isEmpty(password)) {
            return;
        }

        char[] list = password.toCharArray();
        StringBuilder builder = new StringBuilder();
        // Characters past the sixth are dropped: "12345678" stores "123456" and masks all six
        // cells.
        for (int i = 0; i < list.length; i++) {
            if (i < passwordLength) {
                builder.append(list[i]);
                cellViews[i].setText(maskChar);
            }
        }
        inputView.text = builder.toString();

        if (passwordChangedListener != null) {
            // Uses the length before truncation: 1 to 5 characters call onPasswordInput, exactly 6
            // call onPasswordComplete, more than 6 call neither. Appending "6" to "12345" gives
            // onPasswordComplete("123456").
            if (list.length > 0 && list.length < passwordLength) {
                passwordChangedListener.onPasswordInput(getPassWord());
            } else if (list.length == passwordLength) {
                passwordChangedListener.onPasswordComplete(getPassWord());
            }
        }
    }

    /**
     * The returned object is the hidden input view itself.
     */
    public YMTEditable getEditable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3746, new Class[0], YMTEditable.class);
        if (result.isSupported)
            return (YMTEditable) result.result;
        return inputView.getYMTEditable();
    }

    /**
     * Set as a field initializer, so it exists before the constructor reaches setOnClickListener.
     */
    private View.OnClickListener cellClickListener = new PasswordView$1(this);

    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.passwordChangedListener = onPasswordChangedListener;
    }

    public void setOnKeyBoardShowListener(OnKeyBoardShowListener onKeyBoardShowListener) {
        this.keyBoardShowListener = onKeyBoardShowListener;
    }


    /**
     * Any listener passed in is replaced by cellClickListener, so clicks keep focusing the input.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 3747, new Class[]{OnClickListener.class}, Void.TYPE).isSupported)
            return;
        super.setOnClickListener(cellClickListener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        //disable the touch listener
    }

    /**
     * Returns "" for null or empty input; otherwise XORs each byte of the default-charset encoding
     * with the char constant and decodes the result.
     */
    private String xorString(String origin) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{origin}, this, changeQuickRedirect, false, 3748, new Class[]{String.class}, String.class);
        if (patchResult.isSupported)
            return (String) patchResult.result;
        if (!TextUtils.isEmpty(origin)) {
            byte[] result = origin.getBytes();
            for (int i = 0; i < result.length; i++) {
                result[i] ^= 'e';
            }
            return new String(result);
        }
        return "";
    }

    /**
     * Holds the real digits in its own text field; each YMTEditable edit changes that field and
     * then calls the outer setPassword.
     */
    class MyTextView extends TextView implements YMTEditable {

        public MyTextView(Context context) {
            super(context);
        }

        public MyTextView(Context context, AttributeSet attrs) {

            super(context, attrs);
        }

        public MyTextView(Context context, AttributeSet attrs, int defStyle) {

            super(context, attrs, defStyle);
        }


        /**
         * Starts empty and every edit assigns a non-null string.
         */
        private String text = "";

        /**
         * end acts as a count after start: with "12345", delete(1, 2) gives "145", while delete(3,
         * 5) runs past the last index and keeps "123". A start beyond the text or a non-positive
         * end leaves it unchanged, but cells are still redrawn.
         */
        @Override
        public YMTEditable delete(int start, int end) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 3750, new Class[]{Integer.TYPE, Integer.TYPE}, YMTEditable.class);
            if (result.isSupported)
                return (YMTEditable) result.result;
            if (start >= 0 && end > 0 && text.length() - 1 >= start) {
                if (text.length() - 1 >= (start + end)) {
                    text = text.substring(0, start) + text.substring(start + end);
                } else {
                    text = text.substring(0, start);
                }
            }
            setPassword(text);
            return this;
        }

        /**
         * Only empties the field; resetInput blanks the cells itself.
         */
        @Override
        public void clear() {
            text = "";
        }

        /**
         * A null argument changes nothing but still redraws and may notify the listener.
         */
        @Override
        public YMTEditable append(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3751, new Class[]{String.class}, YMTEditable.class);
            if (result.isSupported)
                return (YMTEditable) result.result;
            if (text != null) {
                this.text += text;
            }
            setPassword(this.text);
            return this;
        }

        /**
         * Prepends: inserting "9" into "123" gives "9123".
         */
        @Override
        public YMTEditable insert(CharSequence text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3752, new Class[]{CharSequence.class}, YMTEditable.class);
            if (result.isSupported)
                return (YMTEditable) result.result;
            if (text != null) {
                this.text = text + this.text;
            }
            setPassword(this.text);
            return this;
        }

        @Override
        public int length() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3753, new Class[0], Integer.TYPE);
            if (result.isSupported)
                return (Integer) result.result;
            return text.length();
        }

        /**
         * These overrides keep the digits out of the standard text accessors: null here and ""
         * from getText.
         */
        @Override
        public Editable getEditableText() {
            return null;
        }

        @Override
        public CharSequence getText() {
            return "";
        }

        public YMTEditable getYMTEditable() {
            return this;
        }

        @Override
        public String toString() {
            return "";
        }
    }

	public interface OnKeyBoardShowListener {
        public void onKeyBoardShow();
    }

    public interface OnPasswordChangedListener {
        // 输入中
        public void onPasswordInput(String textContent);

        // 输入完成
        public void onPasswordComplete(String textContent);
    }

    /**
     * Editing operations a keypad uses on the hidden view; all except clear and length redraw the
     * cells.
     */
    public interface YMTEditable {

        YMTEditable append(String text);


        YMTEditable delete(int start, int end);


        YMTEditable insert(CharSequence text);


        int length();


        void clear();
    }

}
