// Stand-in for the Weex SDK (com.taobao.weex): thrown when a module or component cannot be registered.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
