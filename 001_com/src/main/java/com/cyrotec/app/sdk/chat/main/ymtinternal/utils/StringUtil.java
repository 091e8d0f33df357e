package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil extends com.cyrotec.app.plugin.common.util.StringUtil {

    private static String pageJumpRegex2 = "<yp href=\"(.*?)\">(.*?)</yp>" ;
    private static Pattern pageJumpPattern2 = Pattern.compile(pageJumpRegex2);
    private static String specialCharacters = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~" ;

    /**
     * Returns null when nothing matches. Otherwise it returns the whole match, the href value and
     * the inner text of the first tag.
     */
    @Nullable
    public static ArrayList<String> parsePageJumpUrl(String text) {
        Matcher m = pageJumpPattern2.matcher(text);
        if (m.find()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(m.group(0));
            result.add(m.group(1));
            result.add(m.group(2));
            return result;
        }
        return null;
    }
}
