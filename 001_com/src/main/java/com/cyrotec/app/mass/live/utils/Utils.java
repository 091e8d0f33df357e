package com.cyrotec.app.mass.live.utils;

import androidx.annotation.Nullable;

public class Utils {
    /**
     * Returns true if the string is null or 0-length.
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        // A whitespace-only string counts as non-empty.
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
