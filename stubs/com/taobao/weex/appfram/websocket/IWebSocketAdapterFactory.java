// Stand-in for the Weex SDK (com.taobao.weex): makes a websocket adapter for a page.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
