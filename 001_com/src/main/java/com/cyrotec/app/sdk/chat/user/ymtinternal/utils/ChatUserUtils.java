/*
 * Puts content into a TextView and cuts it to 150 characters plus '...' when it is longer.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class ChatUserUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void setLimitedText(final TextView textView, final String content) {
        if (PatchProxy.proxy(new Object[]{textView, content}, null, changeQuickRedirect, true, 24925, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty content clears the view.
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
            return;
        }
        final StringBuilder contentBuild = new StringBuilder();
        // Content of exactly 150 characters is shown unchanged. Content of 200 characters becomes
        // the first 150 followed by '...', 153 in all.
        if (content.length() <= 150) {
            textView.setText(content);
            return;
        }
        int start = 0;
        contentBuild.append(String.format(Locale.CHINA, "%s", content.substring(start, 150)) + "...");
        textView.setText(contentBuild.toString());
    }
}
