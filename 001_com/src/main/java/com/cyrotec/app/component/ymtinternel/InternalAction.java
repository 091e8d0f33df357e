/*
 * Turns an action url into a component call: runAction strips the scheme, maps the face_ocr
 * package onto user, splits off a package prefix, parses path and query, and forwards to
 * callComponent, which looks the target up in InternalInfo's registry. Urls without a package
 * prefix go to the preload package.
 */
package com.cyrotec.app.component.ymtinternel;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;

import java.io.File;
import java.util.Map;

public class InternalAction {
    public static YmtResult runAction(String url) {
        String packageName = "";
        // replace removes the scheme wherever it occurs in the string, not only at the start.
        url = url.replace(InternalConstants.ACTION_SCHEME, "");
        if (url.trim().isEmpty()) {
            return YmtResult.failure("action url is empty");
        }
        // Example: "com.cyrotec.app.mass.face_ocr/scan" becomes "com.cyrotec.app.mass.user/scan",
        // so face_ocr actions are served by the user component.
        url = url.replace(InternalConstants.MASS_PACKAGE + ".face_ocr", InternalConstants.MASS_PACKAGE + ".user");
        // "com.cyrotec.app.mass.user/login?a=1" splits into package "com.cyrotec.app.mass.user" and
        // url "login?a=1". File.separator is "/" on Android.
        if (url.startsWith(InternalConstants.MASS_PACKAGE) && url.contains(File.separator)) {
            // Limit 2 splits at the first separator only, so "pkg/a/b" gives package "pkg" and url
            // "a/b"; the contains check above guarantees two parts.
            String[] urlInfo = url.split(File.separator, 2);
            packageName = urlInfo[0];
            url = urlInfo[1];
        }
        String path = InternalUtils.stripQuery(url);
        Map<String, String> parameters = InternalUtils.parseUrlParams(url);
        if (TextUtils.isEmpty(packageName)) {
            return callComponent(InternalConstants.PRELOAD_PACKAGE, path, parameters);
        }
        return callComponent(packageName, path, parameters);
    }

    public static YmtResult callComponent(String target, String action, Map<String, String> parameters) {
        IComponent component = InternalInfo.getComponent(target);
        // A missing component yields a failure result rather than an exception; components
        // registered for another process are absent from the registry, so they fail here too.
        if (component != null) {
            return component.invoke(action, parameters);
        } else {
            return YmtResult.failure("action call error, not find action");
        }
    }

    public static YmtResult callComponentWithIntent(String target, Intent intent) {
        IComponent component = InternalInfo.getComponent(target);
        if (component != null) {
            return component.handleIntent(intent);
        } else {
            return YmtResult.failure("action call error, not find action");
        }
    }
}
