/*
 * Rejects any typed or pasted chunk that contains a character outside an allowed set. The whole
 * chunk is dropped and a centered toast is shown. The per-character test, isAllowedText, is public
 * and static, so it can also be used without the filter.
 */
package com.cyrotec.app.mass.pay.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class EditTextInputFilter implements InputFilter {
    /**
     * ASCII punctuation that the Basic Latin block would otherwise allow. Space, '-' and '_' are
     * absent from it, so they stay allowed.
     */
    private static String specialChars = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~";

    /**
     * Returns false for null or empty text and stops at the first disallowed character. For
     * example, "abc中" passes, while "a@b" fails at '@'.
     */
    public static boolean isAllowedText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean res = true;

        for (int j = 0; j < text.length(); j++) {
            char ch = text.charAt(j);
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
            boolean tmp = ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    (ub == Character.UnicodeBlock.BASIC_LATIN && !specialChars.contains("" + ch)) ||
                    ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                    ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                    ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                    ub == Character.UnicodeBlock.SPECIALS;
            if (!tmp) {
                res = false;
                break;
            }
        }
        return res;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning source keeps the insertion and "" discards it. Deletions arrive with an empty
        // source, so they return "" and are still applied.
        if (source != null && !TextUtils.isEmpty(source)) {
            String check = source.toString();
            if (!isAllowedText(check)) {
                ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.edittext_inputfilter_message));
                return "";
            }
            return source;
        }

        return "";
    }
}
