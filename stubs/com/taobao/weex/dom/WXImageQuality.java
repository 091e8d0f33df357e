// Stand-in for the Weex SDK (com.taobao.weex): the quality an image component asks for.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
