/*
 * Turns a regular expression into a MaterialEditText validator that accepts text only when the
 * whole input matches.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.view.MaterialEditText;

import java.util.regex.Pattern;

public class RegexpValidator extends MaterialEditText.METValidator {
    private Pattern pattern;

    public RegexpValidator(@NonNull String errorMessage, @NonNull String pRegexp){
        super(errorMessage);
        // Compiled once, so an invalid pattern throws PatternSyntaxException here.
        pattern = Pattern.compile(pRegexp);
    }

    @Override
    public boolean isValid(@NonNull CharSequence charSequence, boolean isEmpty) {
        return pattern.matcher(charSequence).matches();
    }
}
