/*
 * Turns a slash-separated class path into a module name, used as the owner of a log entry. For
 * paths under the app package, the segment after it decides the result. Other inputs fall back to
 * the current page's business, or "" when there is no page.
 */
package com.cyrotec.app.log.util;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;

import java.util.Arrays;
import java.util.List;

public class AliLogUtil {

    /**
     * Segments that count as modules by themselves when they come right after the app package.
     */
    static String[] modules = new String[]{"apm", "dynamicload", "hotfix", "internet", "log", "permission", "persistence", "router", "security", "stat", "image", "location", "ocr", "pay", "push", "share", "wechat"};

    static List<String> knownModules = Arrays.asList(modules);

    public static String resolveModule(String detail) {
        // Null or empty input returns "" at once, without consulting the current activity.
        if (detail == null || detail.length() == 0) {
            return "";
        }
        if (detail.startsWith("com/cyrotec/app")) {
            String[] tmp = detail.split("/");
            // tmp[3] is the segment after "com/cyrotec/app". "com/cyrotec/app/sdk/foo/X" gives
            // "foo", and "com/cyrotec/app/plugin/common/X" gives "plugin_base".
            if (tmp.length > 3) {
                String tmp1 = tmp[3];
                if (knownModules.contains(tmp1)) {
                    return tmp1;
                }
                if (tmp1.equals("sdk") || tmp1.equals("lib")) {
                    // "com/cyrotec/app/lib" with nothing after lib has no fifth segment, so it
                    // falls through to the activity check.
                    if (tmp.length > 4) {
                        return tmp[4];
                    }
                }
                if (tmp1.equals("plugin")) {
                    if (tmp.length > 4 && tmp[4].equals("common")) {
                        return "plugin_base";
                    }
                }
            }
        }
        // Reached for paths outside the package and for segments that match no rule, e.g.
        // "com/cyrotec/app/ui/X" when "ui" is not listed.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof IYmtPage) {
            IYmtPage ymtPage = (IYmtPage) activity;
            return ymtPage.getBusiness();
        }
        return "";
    }

    public static void printPathParts(String s[]) {
        String src = "com/cyrotec/app/ ";
        String[] tmp = src.split("/");
        List<String> dst = Arrays.asList(tmp);
        System.out.println(dst);
    }
}
