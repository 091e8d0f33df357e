package com.garlevel.securepay.token.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The SMS code field. In the plain mode the code is 6 digits; in the "disable" mode it is text of
 * 4 to 10 characters. The listener hears whether the code is complete and when it is confirmed.
 */
public class InputField extends EditText {
    private AuthCodeListener authCodeListener;
    private boolean autoGetAuthCode;
    private boolean textMode;

    public InputField(Context context) {
        this(context, null);
    }

    public InputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCellMode(null);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (authCodeListener == null) {
                    return;
                }
                if (isComplete()) {
                    authCodeListener.onEnable();
                } else {
                    authCodeListener.onDisable();
                }
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && authCodeListener != null) {
                    authCodeListener.onConfirm();
                    return true;
                }
                return false;
            }
        });
    }

    public void setAuthCodeListener(AuthCodeListener listener) {
        this.authCodeListener = listener;
    }

    public void setIsAutoGetAuthCode(boolean autoGetAuthCode) {
        this.autoGetAuthCode = autoGetAuthCode;
    }

    public boolean isAutoGetAuthCode() {
        return autoGetAuthCode;
    }

    /**
     * "disable" takes a text code of up to 10 characters; any other mode a 6 digit code.
     */
    public void setCellMode(String mode) {
        textMode = "disable".equals(mode);
        if (textMode) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private boolean isComplete() {
        int length = getText().toString().trim().length();
        return textMode ? length >= 4 && length <= 10 : length == 6;
    }
}
