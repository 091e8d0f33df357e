package com.cyrotec.app.sdk.chat.core.ymtinternal.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class LegalUtils {
    /**
     * The 8-4-4-4-12 hex form that UUID.toString() writes, as MessageSender does for a dialog
     * that has no server id yet.
     */
    private static final Pattern UUID_PATTERN =
            Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    /**
     * True only for a non-empty string in UUID form; null and empty are not valid.
     */
    public static boolean isValidUUID(String id) {
        return !TextUtils.isEmpty(id) && UUID_PATTERN.matcher(id).matches();
    }
}
