/*
 * Supplies the Weex runtime with WebSocket adapters, building a new DefaultWebSocketAdapter on
 * every call instead of sharing one.
 */
package com.cyrotec.app.mass.weex.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {

    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }
}
