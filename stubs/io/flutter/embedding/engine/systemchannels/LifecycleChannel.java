// Stand-in for the Flutter embedding (io.flutter): tells the page the app's lifecycle state.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MessageCodec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class LifecycleChannel {
    private static final MessageCodec<String> STRING_CODEC = new MessageCodec<String>() {
        @Override
        public ByteBuffer encodeMessage(String message) {
            if (message == null) {
                return null;
            }
            byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
            buffer.put(bytes);
            buffer.flip();
            return buffer;
        }

        @Override
        public String decodeMessage(ByteBuffer message) {
            if (message == null) {
                return null;
            }
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    };

    private final BasicMessageChannel<String> channel;
    private String state;

    public LifecycleChannel(DartExecutor dartExecutor) {
        channel = new BasicMessageChannel<>(dartExecutor, "flutter/lifecycle", STRING_CODEC);
    }

    private void send(String newState) {
        state = newState;
        channel.send(newState);
    }

    public String getState() {
        return state;
    }

    public void appIsInactive() {
        send("AppLifecycleState.inactive");
    }

    public void appIsResumed() {
        send("AppLifecycleState.resumed");
    }

    public void appIsPaused() {
        send("AppLifecycleState.paused");
    }

    /** Short name the decompiled callers use for appIsInactive(). */
    public void c() {
        appIsInactive();
    }

    /** Short name the decompiled callers use for appIsResumed(). */
    public void d() {
        appIsResumed();
    }

    public void appIsDetached() {
        send("AppLifecycleState.detached");
    }
}
