/*
 * Validator that accepts text only when the whole text matches the regex given at construction.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.view.MaterialEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpValidator extends MaterialEditText.METValidator{


    private Pattern pattern;

    public RegexpValidator(@NonNull String errorMessage, @NonNull String regex) {
        super(errorMessage);
        // Compiled once per validator; an invalid regex throws PatternSyntaxException here.
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
        Matcher matcher = pattern.matcher(text);
        // matches requires a full match, so "\\d+" rejects "12a", and empty text passes only if
        // the pattern accepts the empty string.
        return matcher.matches();
    }
}
