// Stand-in for the Weex SDK (com.taobao.weex): a callback that a module hands results back to the page with.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
