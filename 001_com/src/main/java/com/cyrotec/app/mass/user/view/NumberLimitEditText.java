/*
 * Wraps an EditText with a counter that shows "typed/max". XML attributes are read first, and only
 * then is the layout inflated, so maximum length, line count and hint apply to the new field.
 * Input filters cap the length and reject insertions with certain characters. The view listens to
 * its own field to update the counter, re-registering on attach and unregistering on detach.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带限制字数的输入、可控输入行数的输入框
 */
public class NumberLimitEditText extends RelativeLayout implements TextWatcher {

    private EditText editText;
    private TextView countView;

    /**
     * Defaults used when the attributes are absent; a lineCount of 0 means setLines leaves the
     * field's own line setting.
     */
    private int maxLength = 100;
    private int lineCount = 0;
    private String hintText = "";

    public NumberLimitEditText(Context context) {
        this(context, null);
    }

    public NumberLimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes also calls initView, so the children exist once construction returns.
     */
    public NumberLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.el_refunds_textinput_el, this, true);
        editText = findViewById(R.id.et_input);
        countView = findViewById(R.id.tv_count);
        editText.addTextChangedListener(this);
        setMaxInput(maxLength);
        setLines(lineCount);
        setHint(hintText);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberLimitEditText);
        // Styleable index 2 feeds maxLength, 1 feeds lineCount and 0 feeds hintText. getString
        // returns null when the hint is absent.
        maxLength = typedArray.getInteger(2, maxLength);
        lineCount = typedArray.getInteger(1, lineCount);
        hintText = typedArray.getString(0);
        typedArray.recycle();
        initView(context);
    }

    /**
     * Returns "" before inflation; the setters below do nothing until then.
     */
    public String getText() {
        return editText == null ? "" : editText.getText().toString();
    }

    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setLines(int line) {
        if (editText != null && line != 0) {
            editText.setLines(line);
        }
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /**
     * Stores the limit before touching the field, so the counter denominator is updated even when
     * editText is not yet set.
     */
    public void setMaxInput(int maxLength) {
        this.maxLength = maxLength;
        if (editText != null) {
            // 文字中间不可输入的内容 （比如emoji,非法字符等）
            InputFilter fixedContentFilter = new InputFilter() {
                Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    Matcher matcher = pattern.matcher(source);
                    // If any character of the inserted chunk matches, the whole chunk is dropped.
                    // For example, pasting "ab" plus one matching character inserts nothing, while
                    // returning null keeps the input as typed.
                    if (matcher.find()) {
                        return "";
                    }
                    return null;
                }
            };

            // The length filter runs first, counting UTF-16 chars, e.g. with maxLength 100 a paste
            // past the limit is cut at 100.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), fixedContentFilter});
            editText.getText().length();
        }
        // Sets the counter text to 0 of the new limit.
        updateCount(0);
    }

    private void updateCount(int count) {
        if (countView != null) {
            countView.setText(count + "/" + maxLength);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The counter reflects the full length after each edit, e.g. 12 chars with maxLength 100 shows
     * "12/100".
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        updateCount(length);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removing before adding keeps one listener registered even though initView already added
        // it; this also restores it after a detach.
        if (editText != null) {
            editText.removeTextChangedListener(this);
            editText.addTextChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (editText != null) {
            editText.removeTextChangedListener(this);
        }
    }
}
