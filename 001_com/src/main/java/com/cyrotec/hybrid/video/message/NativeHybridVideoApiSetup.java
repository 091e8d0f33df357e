package com.cyrotec.hybrid.video.message;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds the NativeHybridVideoApi channels on a messenger: one channel per method, named
 * "dev.flutter.pigeon.NativeHybridVideoApi." plus the method name. Arguments arrive as a
 * positional list, and each call is answered with a map holding "result" or "error". Passing a
 * null implementation removes the handlers instead.
 */
public final class NativeHybridVideoApiSetup {

    private interface Call {
        Object invoke(VideoMessages.NativeHybridVideoApi api, ArrayList<Object> args);
    }

    public static MessageCodec<Object> getCodec() {
        return VideoMessages.PigeonCodec.INSTANCE;
    }

    public static void setUp(BinaryMessenger binaryMessenger, VideoMessages.NativeHybridVideoApi api) {
        bind(binaryMessenger, "register", api, (a, args) -> { a.register(); return null; });
        bind(binaryMessenger, "createVideoEditor", api, (a, args) -> a.createVideoEditor((String) arg(args)));
        bind(binaryMessenger, "getVideoEditor", api, (a, args) -> a.getVideoEditor());
        bind(binaryMessenger, "getAudioProcess", api, (a, args) -> a.getAudioProcess());
        bind(binaryMessenger, "getVideoRecord", api, (a, args) -> a.getVideoRecord());
        bind(binaryMessenger, "setLogLevel", api, (a, args) -> { a.setLogLevel((VideoMessages.LogLevel) arg(args)); return null; });
        bind(binaryMessenger, "setVideoEditor", api, (a, args) -> { a.setVideoEditor((VideoMessages.VideoEditor) arg(args)); return null; });
        bind(binaryMessenger, "setAudioProcess", api, (a, args) -> { a.setAudioProcess((VideoMessages.AudioProcess) arg(args)); return null; });
        bind(binaryMessenger, "setVideoRecord", api, (a, args) -> { a.setVideoRecord((VideoMessages.VideoRecord) arg(args)); return null; });
        bind(binaryMessenger, "releaseVideoEditor", api, (a, args) -> { a.releaseVideoEditor((VideoMessages.VideoEditor) arg(args)); return null; });
    }

    /**
     * The first positional argument; a missing one throws and is answered as an error.
     */
    private static Object arg(ArrayList<Object> args) {
        Object value = args.get(0);
        if (value == null) {
            throw new NullPointerException("argument unexpectedly null.");
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void bind(BinaryMessenger binaryMessenger, String method, VideoMessages.NativeHybridVideoApi api, Call call) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                "dev.flutter.pigeon.NativeHybridVideoApi." + method, getCodec());
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                wrapped.put("result", call.invoke(api, (ArrayList<Object>) message));
            } catch (Error | RuntimeException exception) {
                wrapped.put("error", VideoMessages.wrapError(exception));
            }
            reply.reply(wrapped);
        });
    }
}
