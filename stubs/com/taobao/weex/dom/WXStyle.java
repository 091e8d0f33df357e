// Stand-in for the Weex SDK (com.taobao.weex): a component's styles by name, and the readings of the
// text styles. Sizes are in the page's units (750 across the screen) and come back in pixels.
package com.taobao.weex.dom;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.ui.component.WXTextDecoration;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class WXStyle extends HashMap<String, Object> {
    public static final int UNSET = -1;
    private static final int DEFAULT_FONT_SIZE = 32;

    private static int toPixel(Object value, float viewPortWidth) {
        int screen = WXViewUtils.getScreenWidth(WXEnvironment.sApplication);
        float units = WXUtils.getInt(value);
        if (screen <= 0 || viewPortWidth <= 0) {
            return Math.round(units);
        }
        return Math.round(units * screen / viewPortWidth);
    }

    public static int getLines(Map<String, Object> style) {
        Object v = style == null ? null : style.get("lines");
        return v == null ? UNSET : WXUtils.getInt(v);
    }

    public static int getFontSize(Map<String, Object> style, float viewPortWidth) {
        Object v = style == null ? null : style.get("fontSize");
        if (v == null) {
            return toPixel(DEFAULT_FONT_SIZE, viewPortWidth);
        }
        int size = toPixel(v, viewPortWidth);
        return size > 0 ? size : toPixel(DEFAULT_FONT_SIZE, viewPortWidth);
    }

    public static int getFontWeight(Map<String, Object> style) {
        Object v = style == null ? null : style.get("fontWeight");
        if (v == null) {
            return Typeface.NORMAL;
        }
        String s = v.toString();
        return "bold".equals(s) || "600".equals(s) || "700".equals(s) || "800".equals(s) || "900".equals(s)
                ? Typeface.BOLD : Typeface.NORMAL;
    }

    public static int getFontStyle(Map<String, Object> style) {
        Object v = style == null ? null : style.get("fontStyle");
        return v != null && "italic".equals(v.toString()) ? Typeface.ITALIC : Typeface.NORMAL;
    }

    public static String getTextColor(Map<String, Object> style) {
        Object v = style == null ? null : style.get("color");
        return v == null ? "" : v.toString();
    }

    public static WXTextDecoration getTextDecoration(Map<String, Object> style) {
        Object v = style == null ? null : style.get("textDecoration");
        if (v == null) {
            return WXTextDecoration.NONE;
        }
        switch (v.toString()) {
            case "underline":
                return WXTextDecoration.UNDERLINE;
            case "line-through":
                return WXTextDecoration.LINETHROUGH;
            case "none":
                return WXTextDecoration.NONE;
            default:
                return WXTextDecoration.INVALID;
        }
    }

    public static String getFontFamily(Map<String, Object> style) {
        Object v = style == null ? null : style.get("fontFamily");
        return v == null ? null : v.toString();
    }

    public static Layout.Alignment getTextAlignment(Map<String, Object> style, boolean isRTL) {
        Object v = style == null ? null : style.get("textAlign");
        String align = v == null ? "" : v.toString();
        if ("center".equals(align)) {
            return Layout.Alignment.ALIGN_CENTER;
        }
        if ("right".equals(align)) {
            return isRTL ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
        }
        return isRTL ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
    }

    public static TextUtils.TruncateAt getTextOverflow(Map<String, Object> style) {
        Object v = style == null ? null : style.get("textOverflow");
        return v != null && "ellipsis".equals(v.toString()) ? TextUtils.TruncateAt.END : null;
    }

    public static int getLineHeight(Map<String, Object> style, float viewPortWidth) {
        Object v = style == null ? null : style.get("lineHeight");
        if (v == null) {
            return UNSET;
        }
        int h = toPixel(v, viewPortWidth);
        return h > 0 ? h : UNSET;
    }
}
