package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对字符串进行一些处理
 *
 */
public class StringUtil extends com.cyrotec.app.plugin.common.util.StringUtil {

    /** 匹配字符串里的 yp 标签 <yp href="跳转url">需要跳转的文本</yp>
     */
    private static String ypTagRegex = "<yp href=\"(.*?)\">(.*?)</yp>";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both groups are reluctant and `.` does not match line breaks, so a tag whose text spans lines
     * is not found.
     */
    private static Pattern ypTagPattern = Pattern.compile(ypTagRegex);

    private static String punctuationChars = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~";


    /**
     * @param src
     * @return [0]: whole tag, [1]: href, [2]: tag text; null if no tag is found
     */
    public static ArrayList<String> parseYpTag(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 24946,
                new Class[]{String.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<String>) proxyResult.result;
        }
        // Only the first match is used. A null src throws, because Pattern.matcher does not accept
        // null.
        Matcher ypTagMatcher = ypTagPattern.matcher(src);
        if (ypTagMatcher.find()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(ypTagMatcher.group(0));
            result.add(ypTagMatcher.group(1));
            result.add(ypTagMatcher.group(2));
            return result;
        } else {
            // Callers get null rather than an empty list when there is no tag, so they must check
            // before indexing.
            return null;
        }
    }
}
