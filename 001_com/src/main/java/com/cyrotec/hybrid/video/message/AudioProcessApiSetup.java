/*
 * Registers the native handler for one Flutter channel that starts audio processing. setUp builds
 * the channel name from a fixed prefix plus an optional dot-joined suffix. With an implementation,
 * it installs a handler that passes the decoded video path to the given AudioProcessAPI and
 * replies with a map whose "result" is null or whose "error" holds what VideoMessages.wrapError
 * builds. With a null implementation, it clears the handler.
 */
package com.cyrotec.hybrid.video.message;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AudioProcessApiSetup {
    public static MessageCodec<Object> getCodec() {return VideoMessages.PigeonCodec.INSTANCE;}

    public static void setUp(BinaryMessenger paramBinaryMessenger, String messageChannelSuffix, com.cyrotec.hybrid.video.message.VideoMessages.AudioProcessAPI paramAudioProcessAPI) {
        String channelSuffix;
        // messageChannelSuffix must be non-null, since isEmpty throws before any channel exists; a
        // suffix of "x" gives "...startAudioProcessing.x".
        if (messageChannelSuffix.isEmpty()) {
            channelSuffix = "";
        } else {
            channelSuffix = "." + messageChannelSuffix;
        }
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.AudioProcessAPI.startAudioProcessing" + channelSuffix, getCodec());
        if (paramAudioProcessAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList)param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            // Example: the body [null] ends here and becomes an "error" reply
                            // without calling processAudio.
                            throw new NullPointerException("videoPathArg unexpectedly null.");
                        }
                        paramAudioProcessAPI.processAudio((String)param1Object);
                        map.put("result", null);
                    } catch (Error|RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
            // Returning skips the clearing step below, which only a null implementation reaches.
            return;
        }
        basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler)null);
    }
}
