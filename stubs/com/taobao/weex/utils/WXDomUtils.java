// Stand-in for the Weex SDK (com.taobao.weex): box arithmetic.
package com.taobao.weex.utils;

import com.taobao.weex.dom.CSSShorthand;

public class WXDomUtils {
    /** The width left for content once padding and border on both sides are taken off. */
    public static float getContentWidth(CSSShorthand padding, CSSShorthand border, float width) {
        float content = width;
        if (padding != null) {
            content -= padding.get(CSSShorthand.EDGE.LEFT) + padding.get(CSSShorthand.EDGE.RIGHT);
        }
        if (border != null) {
            content -= border.get(CSSShorthand.EDGE.LEFT) + border.get(CSSShorthand.EDGE.RIGHT);
        }
        return content;
    }
}
