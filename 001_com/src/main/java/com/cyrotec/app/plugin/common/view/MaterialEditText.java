package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit text checked against validators: validate() shows the first failing validator's message
 * as the field's error.
 */
public class MaterialEditText extends AppCompatEditText {

    /** One rule the text must meet, with the message shown when it does not. */
    public abstract static class METValidator {
        protected String errorMessage;

        public METValidator(@NonNull String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(@NonNull String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public abstract boolean isValid(@NonNull CharSequence text, boolean isEmpty);
    }

    private final List<METValidator> validators = new ArrayList<>();

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText addValidator(METValidator validator) {
        validators.add(validator);
        return this;
    }

    public boolean validate() {
        CharSequence text = getText() == null ? "" : getText();
        for (METValidator validator : validators) {
            if (!validator.isValid(text, text.length() == 0)) {
                setError(validator.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
