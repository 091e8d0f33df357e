/*
 * Builds string tags for requests and objects: either a millisecond timestamp, or a class name
 * with the app's package name removed.
 */
package com.cyrotec.app.internet.ymtinternal;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * tag & path helper
 */

public class ApiTagHelper {
    public static final String REF_TAG_KEY = "web_ref";

    public static final int MAX_TAG_COUNT = 10;

    public static final String PATH_SEPARATOR = "/";

    static Map<String, String> tagCache = new HashMap<>();

    static Map<String, List<String>> tagGroups = new HashMap<>();

    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    /**
     * 获取标识
     *
     * @param request IAPIRequest
     * @return 时间戳标识
     */
    public static String createTimestampTag(IAPIRequest request) {
        // The request argument is ignored; two calls in the same millisecond give equal tags.
        return System.currentTimeMillis() + "";
    }

    /**
     * 获取类标识
     *
     * @param object 对象实体
     * @return tag
     */
    public static String classTag(Object object) {
        // Uses the runtime class, so a subclass gets its own tag.
        String name = object.getClass().getName();
        return stripPackageName(name);
    }

    /**
     * strip package name
     *
     * @param name class fullname
     * @return class name
     */
    public static String stripPackageName(String name) {
        // Removes every occurrence of the package name, not just a prefix; for example, with
        // package a.b the class a.b.ui.Home becomes .ui.Home.
        return name.replace(BaseYMTApp.getInstance().getPackageName(), "");
    }
}
