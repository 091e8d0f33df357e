/*
 * An InputFilter that lets an insertion through only when isValidInput accepts every character in
 * it; otherwise it drops the whole insertion and shows a toast with the limit message. Accepted
 * characters are CJK ideographs, CJK and general punctuation, halfwidth and fullwidth forms,
 * specials, and basic Latin except the characters in allowedSymbols.
 */
package com.cyrotec.app.mass.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class EditTextInputFilter implements InputFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Membership is tested with contains on a one-character string, so each listed character,
     * including the quote and the backslash, counts on its own.
     */
    private static String allowedSymbols = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 2667, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        } else if (source == null || TextUtils.isEmpty(source)) {
            return "";
        } else {
            // One rejected character discards the entire insertion, so pasting "ab!" inserts
            // nothing.
            if (isValidInput(source.toString())) {
                return source;
            }
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.valid_input_words_limit));
            return "";
        }
    }

    public static boolean isValidInput(String input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 2668, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(input)) {
            // Null or empty input is invalid, though filter returns before calling this with empty
            // text.
            return false;
        } else {
            // Each char is tested alone, so a character outside the Basic Multilingual Plane, such
            // as an emoji, arrives as surrogate chars whose block is not accepted, and the input
            // is rejected.
            for (int i = 0; i < input.length(); i++) {
                char c = input.charAt(i);
                Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
                // ASCII characters listed in allowedSymbols are rejected
                boolean accepted = ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                        || (ub == Character.UnicodeBlock.BASIC_LATIN && !allowedSymbols.contains("" + c))
                        || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                        || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                        || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                        || ub == Character.UnicodeBlock.SPECIALS;
                if (!accepted) {
                    return false;
                }
            }
            return true;
        }
    }
}
