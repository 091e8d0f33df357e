// Stand-in for the Weex SDK (com.taobao.weex): the text decorations a style names.
package com.taobao.weex.ui.component;

public enum WXTextDecoration {
    INVALID, NONE, UNDERLINE, LINETHROUGH
}
