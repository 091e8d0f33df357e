// Stand-in for the Weex SDK (com.taobao.weex): a component's attributes by name.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXAttr extends HashMap<String, Object> {
    public static String getValue(Map<String, Object> attr) {
        if (attr == null) {
            return null;
        }
        Object value = attr.get("value");
        if (value == null) {
            value = attr.get("content");
        }
        return value == null ? null : value.toString();
    }
}
