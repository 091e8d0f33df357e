package com.cyrotec.app.mass.quality_match.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An amount field with its unit on the right, in one row: the EditText takes the width left over
 * by the unit label, whose text is the layout's android:text. The screens read the amount as a
 * String and may be told when the field is tapped.
 */
public class EditTextAmountWithRightUnit extends LinearLayout {

    public interface OnEditTextClickListener {
        void onEditTextClick();
    }

    private final EditText editText;
    private OnEditTextClickListener editTextOnClickListener;

    public EditTextAmountWithRightUnit(Context context) {
        this(context, null);
    }

    public EditTextAmountWithRightUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView unitView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        unitView.setText(a.getText(0));
        a.recycle();
        addView(unitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A tap is reported on release and still reaches the field, so focus and the cursor work
        // as usual.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && editTextOnClickListener != null) {
                    editTextOnClickListener.onEditTextClick();
                }
                return false;
            }
        });
    }

    public void setEditTextOnClickListener(OnEditTextClickListener listener) {
        editTextOnClickListener = listener;
    }

    public void setEditTextInputType(int type) {
        editText.setInputType(type);
    }

    public void setCursorVisible(boolean visible) {
        editText.setCursorVisible(visible);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Focus belongs to the field, so focus listeners go to it.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }
}
