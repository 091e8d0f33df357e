/*
 * Connects Dart calls to a host-side video editor by binding one Flutter BasicMessageChannel per
 * VideoEditorAPI operation to the given api object. Each channel name is a fixed prefix, an
 * operation name and an optional suffix, so several api instances can sit on one messenger under
 * different suffixes. Every channel uses the codec from getCodec, which must decode the same
 * argument and result types the Dart side encodes. Each handler follows one pattern: cast the
 * message to a list, read and null-check the first argument when the call takes one, invoke one
 * api method, and reply with a fresh map holding its value or a wrapped error. Calling setUp again
 * with a null api clears the handlers on the same names.
 */
package com.cyrotec.hybrid.video.message;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the host-side handlers for the VideoEditorAPI message channels.
 */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public final class VideoEditorChannels {
  /**
   * Sets up a handler for every VideoEditorAPI channel on the messenger; a null api removes them.
   * Each reply is a map holding either "result" or "error".
   */
  public static void setUp(
      BinaryMessenger binaryMessenger, String messageChannelSuffix, VideoMessages.VideoEditorAPI api) {
    // The name is the prefix plus "." and the suffix only when the suffix is non-empty. A suffix
    // of "main" gives "dev.flutter.pigeon.VideoEditorAPI.initialize.main", and an empty suffix
    // gives the bare prefix with no trailing dot. The suffix must be non-null, because isEmpty is
    // called on it before any channel exists.
    BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.initialize"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    // The same null test guards every channel below, so a null api never leaves a handler behind
    // that could call into it.
    if (api != null) {
      // This lambda runs once per incoming message on this channel name. It holds no state between
      // calls beyond the captured api.
      channel.setMessageHandler((message, reply) -> {
        // Each message gets a new map, so replies to overlapping calls never share or overwrite
        // each other's entries.
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // Arguments arrive as a positional list. A message that is not a list, or an empty list,
          // throws ClassCastException or IndexOutOfBoundsException inside the try block. Both are
          // RuntimeExceptions, so the catch below turns them into an error reply.
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The cast succeeds only if the codec decoded the first element as VideoEditorInit. Any
          // other type fails here with ClassCastException and becomes an error reply.
          VideoMessages.VideoEditorInit videoEditorInitArg = (VideoMessages.VideoEditorInit) args.get(0);
          if (videoEditorInitArg == null) {
            // A null argument is rejected with a named message before setupEditor sees it. The
            // caller then gets an error reply that says which argument was missing.
            throw new NullPointerException("videoEditorInitArg unexpectedly null.");
          }
          // The initialize channel hands the decoded VideoEditorInit to api.setupEditor.
          api.setupEditor(videoEditorInitArg);
          // The key is added with a null value so that a void call still leaves a "result" entry
          // in the reply; HashMap accepts null values.
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          // Only Error and RuntimeException are caught; VideoMessages.wrapError converts the
          // throwable into the value stored under "error". A failure in any step of the try block,
          // from the cast to the api call, ends up here.
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        // The reply is sent after either branch, so the caller gets an answer whether the api call
        // returned or threw.
        reply.reply(wrapped);
      });
    } else {
      // Passing null unregisters any handler previously set on this channel name for this
      // messenger.
      channel.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel1 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.generatorPath"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel1.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The generatorPath channel takes no arguments and calls api.reset(); the incoming
          // message is not read at all.
          api.reset();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel1.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel2 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.prepare"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel2.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The prepare channel ignores its message and calls api.prepare() with no arguments.
          api.prepare();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel2.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel3 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.changeSurfaceView"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel3.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The changeSurfaceView channel expects the same VideoEditorInit argument type as
          // initialize.
          VideoMessages.VideoEditorInit videoEditorInitArg = (VideoMessages.VideoEditorInit) args.get(0);
          if (videoEditorInitArg == null) {
            throw new NullPointerException("videoEditorInitArg unexpectedly null.");
          }
          // The argument is passed to api.initEditor, not setupEditor. The two channels share an
          // argument type but reach different api methods.
          api.initEditor(videoEditorInitArg);
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel3.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel4 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.play"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel4.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The play channel calls api.play() and reads no arguments from the message.
          api.play();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel4.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel5 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.resume"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel5.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The resume channel calls api.resume() with no arguments.
          api.resume();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel5.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel6 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.replay"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel6.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The replay channel calls api.replay() with no arguments.
          api.replay();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel6.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel7 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.pause"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel7.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The pause channel calls api.pause() with no arguments.
          api.pause();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel7.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel8 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.stop"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel8.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The stop channel calls api.stop() with no arguments.
          api.stop();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel8.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel9 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.onDestroy"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel9.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The onDestroy channel calls api.onDestroy() and replies like the other void calls.
          api.onDestroy();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel9.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel10 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.seek"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel10.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The cast targets Number rather than Long, so the argument decodes whether it arrives
          // boxed as Integer or as Long. An Integer 5000 and a Long 5000 both reach seekTo as
          // 5000L.
          Number timeArg = (Number) args.get(0);
          if (timeArg == null) {
            throw new NullPointerException("timeArg unexpectedly null.");
          }
          // The seek channel converts the time with longValue and calls api.seekTo.
          api.seekTo(timeArg.longValue());
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel10.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel11 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.getVideoWidth"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel11.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The return value of api.getVideoWidth() is stored under "result", boxed if it is a
          // primitive, and the codec encodes it back to the caller.
          wrapped.put("result", api.getVideoWidth());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel11.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel12 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.getDuration"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel12.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The getDuration channel replies with the value of api.getDuration().
          wrapped.put("result", api.getDuration());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel12.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel13 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.getVideoDuration"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel13.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The getVideoDuration channel replies with api.getCurrentTime(), not getDuration. A
          // caller that wants the total length uses the getDuration channel above.
          wrapped.put("result", api.getCurrentTime());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel13.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel14 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.getVideoHeight"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel14.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The getVideoHeight channel replies with the value of api.getVideoHeight().
          wrapped.put("result", api.getVideoHeight());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel14.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel15 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.isPaused"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel15.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The isPaused channel replies with the value of api.isPaused().
          wrapped.put("result", api.isPaused());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel15.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel16 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.isPlaying"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel16.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The isPlaying channel replies with the value of api.isPlaying().
          wrapped.put("result", api.isPlaying());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel16.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel17 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.getFirstThumb"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel17.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // As with seek, the cast targets Number, so an Integer or a Long argument is accepted
          // and widened by longValue.
          Number timeArg = (Number) args.get(0);
          if (timeArg == null) {
            throw new NullPointerException("timeArg unexpectedly null.");
          }
          // The getFirstThumb channel passes its numeric argument to api.setPlaybackSpeed and
          // replies with a null result.
          api.setPlaybackSpeed(timeArg.longValue());
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel17.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel18 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.addImageMediaClip"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel18.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The cast requires the codec to have decoded the first element as ImageMediaClip.
          VideoMessages.ImageMediaClip clipArg = (VideoMessages.ImageMediaClip) args.get(0);
          if (clipArg == null) {
            throw new NullPointerException("clipArg unexpectedly null.");
          }
          // The value returned by api.addImageClip becomes the reply's result.
          wrapped.put("result", api.addImageClip(clipArg));
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel18.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel19 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.addAllMediaClip"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel19.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The list is raw, and its elements are never checked here. An element of the wrong type
          // is not caught at this point and fails only when updateClips or code after it reads
          // that element.
          List clipListArg = (List) args.get(0);
          if (clipListArg == null) {
            // Only a null list is rejected. An empty list passes the check and goes to updateClips
            // unchanged.
            throw new NullPointerException("clipListArg unexpectedly null.");
          }
          // The addAllMediaClip channel passes the whole list to api.updateClips.
          api.updateClips(clipListArg);
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel19.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel20 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.addMediaClip"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel20.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The argument must decode as MediaClip; an ImageMediaClip sent here fails the cast.
          VideoMessages.MediaClip clipArg = (VideoMessages.MediaClip) args.get(0);
          if (clipArg == null) {
            throw new NullPointerException("clipArg unexpectedly null.");
          }
          // The addMediaClip channel calls api.addMediaClip2 and replies with its return value.
          wrapped.put("result", api.addMediaClip2(clipArg));
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel20.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel21 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.removeMediaClip"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel21.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // Number is cast as in seek, so an index boxed as Integer or as Long both work.
          Number indexArg = (Number) args.get(0);
          if (indexArg == null) {
            throw new NullPointerException("indexArg unexpectedly null.");
          }
          // The index reaches removeMediaClip unchecked for range; a negative or too-large value
          // is left to the api to handle.
          api.removeMediaClip(indexArg.longValue());
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel21.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel22 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.removeMediaClipByIndices"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel22.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // This list is also raw and unchecked, and only a null list is rejected.
          List indicesArg = (List) args.get(0);
          if (indicesArg == null) {
            throw new NullPointerException("indicesArg unexpectedly null.");
          }
          // The removeMediaClipByIndices channel passes the list to api.setClipOrder and replies
          // with a null result.
          api.setClipOrder(indicesArg);
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel22.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel23 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.restoreMediaClip"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel23.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The first element must be a String; a number or other type fails the cast and returns
          // an error reply.
          String restoreArg = (String) args.get(0);
          if (restoreArg == null) {
            throw new NullPointerException("restoreArg unexpectedly null.");
          }
          // The restoreMediaClip channel calls api.setBackgroundMusic with the string argument.
          api.setBackgroundMusic(restoreArg);
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel23.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel24 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.getMediaClipCount"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel24.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The getMediaClipCount channel replies with the value of api.getMediaClipCount().
          wrapped.put("result", api.getMediaClipCount());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel24.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel25 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.compose"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel25.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The argument must decode as VideoEditorParam.
          VideoMessages.VideoEditorParam paramArg = (VideoMessages.VideoEditorParam) args.get(0);
          if (paramArg == null) {
            throw new NullPointerException("paramArg unexpectedly null.");
          }
          // The compose channel calls api.exportVideo and replies with whatever it returns. The
          // reply is sent only after exportVideo returns, so the caller waits that long.
          wrapped.put("result", api.exportVideo(paramArg));
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel25.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel26 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.cancelCompose"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel26.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The cancelCompose channel replies with the value returned by api.cancelCompose().
          wrapped.put("result", api.cancelCompose());
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel26.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel27 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.addCaptionWithStartTime"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel27.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The four channels from here on all take a ParseParam argument, but each one calls a
          // different api method.
          VideoMessages.ParseParam paramArg = (VideoMessages.ParseParam) args.get(0);
          if (paramArg == null) {
            throw new NullPointerException("paramArg unexpectedly null.");
          }
          // The addCaptionWithStartTime channel calls api.addSubtitle and replies with its return
          // value.
          wrapped.put("result", api.addSubtitle(paramArg));
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel27.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel28 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.addImage"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel28.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          VideoMessages.ParseParam paramArg = (VideoMessages.ParseParam) args.get(0);
          if (paramArg == null) {
            throw new NullPointerException("paramArg unexpectedly null.");
          }
          // The addImage channel calls api.addSticker and replies with its return value.
          wrapped.put("result", api.addSticker(paramArg));
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel28.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel29 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.addPaster"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel29.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          VideoMessages.ParseParam paramArg = (VideoMessages.ParseParam) args.get(0);
          if (paramArg == null) {
            throw new NullPointerException("paramArg unexpectedly null.");
          }
          // The addPaster channel calls api.addTextOverlay and replies with its return value.
          wrapped.put("result", api.addTextOverlay(paramArg));
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel29.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel30 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.addPasterWithStartTime"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel30.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          VideoMessages.ParseParam paramArg = (VideoMessages.ParseParam) args.get(0);
          if (paramArg == null) {
            throw new NullPointerException("paramArg unexpectedly null.");
          }
          // The addPasterWithStartTime channel calls api.addEffect and replies with its return
          // value.
          wrapped.put("result", api.addEffect(paramArg));
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel30.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel31 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.removePaster"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel31.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The id is read as Number and widened with longValue, as the other numeric arguments
          // are.
          Number idArg = (Number) args.get(0);
          if (idArg == null) {
            throw new NullPointerException("idArg unexpectedly null.");
          }
          // The removePaster channel passes the id to api.removeClip and replies with a null
          // result.
          api.removeClip(idArg.longValue());
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel31.setMessageHandler(null);
    }
    BasicMessageChannel<Object> channel32 =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.VideoEditorAPI.applySourceChange"
                + (messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix), getCodec());
    if (api != null) {
      channel32.setMessageHandler((message, reply) -> {
        Map<String, Object> wrapped = new HashMap<>();
        try {
          // The applySourceChange channel calls api.applySourceChange() with no arguments. It is
          // the last channel set up, and setUp returns after this block.
          api.applySourceChange();
          wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
          wrapped.put("error", VideoMessages.wrapError(exception));
        }
        reply.reply(wrapped);
      });
    } else {
      channel32.setMessageHandler(null);
    }
  }
  // Every channel in setUp calls this method, so all of them share the single
  // PigeonCodec.INSTANCE. Custom types such as VideoEditorInit, MediaClip and ParseParam decode
  // from messages only if this codec handles them.
  public static MessageCodec<Object> getCodec() {
    return VideoMessages.PigeonCodec.INSTANCE;
  }
}
