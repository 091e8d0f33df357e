// Stand-in for the Flutter embedding (io.flutter): the engine's messenger. No Dart runs: messages the host
// sends towards Dart are kept (and answered with no reply); a run or test can deliver a message or a method
// call to a channel by name, as Dart would, and the host's handler answers it.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final List<Object[]> sentToDart = new ArrayList<>();

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        synchronized (sentToDart) {
            sentToDart.add(new Object[]{channel, message});
        }
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public boolean hasMessageHandler(String channel) {
        return handlers.containsKey(channel);
    }

    public List<String> getChannelNames() {
        return new ArrayList<>(handlers.keySet());
    }

    /** The messages sent towards Dart so far, each {channel, message}. */
    public List<Object[]> getMessagesSentToDart() {
        synchronized (sentToDart) {
            return new ArrayList<>(sentToDart);
        }
    }

    /** Delivers a message to the handler of a channel as Dart would; with no handler the reply is null. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        BinaryReply r = reply != null ? reply : b -> { };
        if (handler == null) {
            r.reply(null);
            return;
        }
        handler.onMessage(message, r);
    }

    /** Calls a method on a method channel (standard codec) as Dart would, and hands the answer to result. */
    public void invokeMethodFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
        handleMessageFromDart(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), reply -> {
            if (result == null) {
                return;
            }
            if (reply == null) {
                result.notImplemented();
                return;
            }
            try {
                result.success(codec.decodeEnvelope(reply));
            } catch (FlutterException e) {
                result.error(e.code, e.getMessage(), e.details);
            }
        });
    }
}
