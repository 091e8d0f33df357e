package com.cyrotec.app.mass.weex.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.cyrotec.app.mass.weex.entity.RefreshEntity;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

/**
 * Debug builds only: keeps a websocket to the weex dev server a page names, and hands each refresh
 * message to the page's handler (275 with a {@link RefreshEntity}); a failed connection sends 276.
 */
public class HotRefreshManager {
    public static final int HOT_REFRESH_CONNECT = 273;
    public static final int HOT_REFRESH_DISCONNECT = 274;
    public static final int HOT_REFRESH_REFRESH = 275;
    public static final int HOT_REFRESH_CONNECT_ERROR = 276;

    private Handler handler;
    private WebSocketCall call;
    private WebSocket webSocket;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Connects to the dev server at wsUrl for the page at pageUrl. */
    public void refresh(String wsUrl, final String pageUrl) {
        disconnect();
        if (TextUtils.isEmpty(wsUrl)) {
            return;
        }
        final WebSocketCall thisCall = WebSocketCall.create(new OkHttpClient(), new Request.Builder().url(wsUrl).build());
        call = thisCall;
        thisCall.enqueue(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                webSocket = ws;
            }

            @Override
            public void onFailure(IOException e, Response response) {
                if (call != thisCall) {
                    return;
                }
                webSocket = null;
                Handler h = handler;
                if (h != null) {
                    h.obtainMessage(HOT_REFRESH_CONNECT_ERROR).sendToTarget();
                }
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                String text = message.string();
                RefreshEntity entity;
                try {
                    entity = new Gson().fromJson(text, RefreshEntity.class);
                } catch (RuntimeException e) {
                    entity = null;
                }
                if (entity == null) {
                    entity = new RefreshEntity();
                }
                if (TextUtils.isEmpty(entity.update_url)) {
                    entity.update_url = pageUrl;
                }
                Handler h = handler;
                if (h != null) {
                    h.obtainMessage(HOT_REFRESH_REFRESH, 0, 0, entity).sendToTarget();
                }
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                if (call == thisCall) {
                    webSocket = null;
                }
            }
        });
    }

    public void disconnect() {
        if (webSocket != null) {
            try {
                webSocket.close(1000, "disconnect");
            } catch (IOException | IllegalStateException e) {
                // already closed
            }
            webSocket = null;
        }
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
