package com.cyrotec.app.mass.weex.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

/**
 * A weex page's websocket, on OkHttp: text messages both ways, the page told of open, message,
 * close and error.
 */
public class DefaultWebSocketAdapter implements IWebSocketAdapter {
    private WebSocket ws;
    private WebSocketCall call;
    private EventListener eventListener;

    @Override
    public void connect(String url, String protocol, EventListener listener) {
        eventListener = listener;
        Request.Builder builder = new Request.Builder().url(url);
        if (protocol != null && !protocol.isEmpty()) {
            builder.addHeader("Sec-WebSocket-Protocol", protocol);
        }
        call = WebSocketCall.create(new OkHttpClient(), builder.build());
        call.enqueue(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                ws = webSocket;
                if (eventListener != null) {
                    eventListener.onOpen();
                }
            }

            @Override
            public void onFailure(IOException e, Response response) {
                if (eventListener != null) {
                    eventListener.onError(e == null ? "error" : e.getMessage());
                }
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                String text = message.string();
                if (eventListener != null) {
                    eventListener.onMessage(text);
                }
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                ws = null;
                if (eventListener != null) {
                    eventListener.onClose(code, reason, true);
                }
            }
        });
    }

    @Override
    public void send(String data) {
        if (ws == null) {
            if (eventListener != null) {
                eventListener.onError("WebSocket is not ready");
            }
            return;
        }
        try {
            ws.sendMessage(RequestBody.create(WebSocket.TEXT, data));
        } catch (IOException | IllegalStateException e) {
            if (eventListener != null) {
                eventListener.onError(e.getMessage());
            }
        }
    }

    @Override
    public void close(int code, String reason) {
        if (ws != null) {
            try {
                ws.close(code, reason);
            } catch (IOException | IllegalStateException e) {
                if (eventListener != null) {
                    eventListener.onError(e.getMessage());
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (ws != null) {
            close(1000, "destroy");
        } else if (call != null) {
            call.cancel();
        }
        eventListener = null;
    }
}
