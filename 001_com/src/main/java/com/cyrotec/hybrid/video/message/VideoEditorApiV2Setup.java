/*
 * Binds the native side of the video editor's Flutter channels to a single VideoEditorAPIV2
 * implementation. setUp derives one name suffix, then builds a BasicMessageChannel with the Pigeon
 * codec for each of sixteen constant channel names. On each one it either installs an anonymous
 * handler or, when the implementation is null, clears that name's handler. Each handler unpacks
 * positional arguments from the decoded list, rejects nulls, calls one implementation method and
 * replies with a map keyed "result" or "error". The captured implementation is the only state the
 * handlers share.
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
 * 剪辑操作
 */
public final class VideoEditorApiV2Setup {
    /**
     * Every channel below is built with this one codec instance; the handlers' casts to
     * VideoMessages.VideoEditorInitV2, Number, String and List rely on it having already decoded
     * the message into those types.
     */
    public static MessageCodec<Object> getCodec() {return VideoMessages.PigeonCodec.INSTANCE;}

    /**
     * messageChannelSuffix must not be null, because isEmpty is called before any channel exists
     * and the exception reaches the caller. Registering under a name replaces any handler that
     * name already had, so calling setUp again with another implementation or with null swaps or
     * detaches all sixteen at once, provided the same suffix is used.
     */
    public static void setUp(BinaryMessenger paramBinaryMessenger, String messageChannelSuffix, com.cyrotec.hybrid.video.message.VideoMessages.VideoEditorAPIV2 paramVideoEditorAPI) {
        String channelSuffix;
        // Example: an empty suffix leaves names bare, such as
        // "dev.flutter.pigeon.VideoEditorAPIV2.play", while "main" gives
        // "dev.flutter.pigeon.VideoEditorAPIV2.play.main"; the Dart caller must build its names
        // with the same suffix to reach these handlers.
        if (messageChannelSuffix.isEmpty()) {
            channelSuffix = "";
        } else {
            channelSuffix = "." + messageChannelSuffix;
        }
        // The prepare channel expects a one-element argument list holding a VideoEditorInitV2 and
        // forwards that object to initialize.
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.prepare" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    // A fresh map per message means no reply ever carries an entry left over from
                    // an earlier call.
                    HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                    try {
                        // A body that is not an ArrayList, or an empty list, throws
                        // ClassCastException or IndexOutOfBoundsException; both are
                        // RuntimeExceptions, so they are caught below and reported as "error"
                        // rather than escaping the handler.
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            // Example: the message [null] stops here, initialize is never called,
                            // and the reply becomes a map whose only key is "error".
                            throw new NullPointerException("videoEditorInitArg unexpectedly null.");
                        }
                        paramVideoEditorAPI.initialize((VideoMessages.VideoEditorInitV2) param1Object);
                        // A void call signals success with an explicit null under "result", so
                        // each reply holds exactly one of the two keys.
                        hashMap.put("result", null);
                    } catch (Error | RuntimeException error) {
                        // Only Error and RuntimeException are caught; because the reply is sent
                        // after the try, every caught failure still answers the Dart caller.
                        hashMap.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(hashMap);
                }
            });
        } else {
            // With a null implementation the name is unregistered, so messages on it no longer
            // reach a handler installed by an earlier setUp.
            basicMessageChannel.setMessageHandler(null);
        }
        // The initialize channel takes three positional arguments, width, height and media list,
        // and passes them to insertMedia with both numbers widened to long.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.initialize" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                    try {
                        ArrayList arrayList = (ArrayList)param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("widthArg unexpectedly null.");
                        } 
                        // Casting to Number rather than Long accepts either box the codec may
                        // produce; a width of 720 decoded as Integer still becomes 720L through
                        // longValue.
                        Number number = (Number)param1Object;
                        // Arguments are checked in order and the first null one names itself:
                        // [720, null, list] fails on heightArg and the media list is never read.
                        Object object = arrayList.get(1);
                        if (object == null) {
                            throw new NullPointerException("heightArg unexpectedly null.");
                        } 
                        Number number1 = (Number)object;
                        param1Object = arrayList.get(2);
                        if (param1Object == null) {
                            throw new NullPointerException("mediaListArg unexpectedly null.");
                        } 
                        // Only a null media list is rejected; an empty one is passed through, and
                        // its element types are not checked here.
                        paramVideoEditorAPI.insertMedia(number.longValue(), number1.longValue(), (List)param1Object);
                        hashMap.put("result", null);
                    } catch (Error|RuntimeException error) {
                        hashMap.put("error", VideoMessages.wrapError(error));
                    } 
                    param1Reply.reply(hashMap);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        // Handlers for argument-free calls never read the message body, so play runs whatever the
        // incoming list contains.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.play" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        paramVideoEditorAPI.play();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        // The rePlay name is bound to release on the implementation, with no arguments and a null
        // result.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.rePlay" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        paramVideoEditorAPI.release();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        // resume, pause and stop below follow the same argument-free pattern: the body is ignored
        // and the reply is a null "result" or an "error".
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.resume" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        paramVideoEditorAPI.resume();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.pause" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        paramVideoEditorAPI.pause();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.stop" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        paramVideoEditorAPI.stop();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        // onDestroy is forwarded like any other call; nothing here unregisters the handlers
        // afterwards, which stays the job of a later setUp with null.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.onDestroy" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        paramVideoEditorAPI.onDestroy();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.seek" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // The single time argument is required; a missing argument or an empty
                        // list ends in the "error" entry before seekTo runs.
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("timeArg unexpectedly null.");
                        }
                        // Example: a time of 1500 decoded as Integer is passed as 1500L, and
                        // whatever seekTo returns is placed under "result" unchanged.
                        map.put("result", paramVideoEditorAPI.seekTo(((Number) param1Object).longValue()));
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.isPlaying" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // The value from isPlaying travels back under "result", so the Dart side
                        // reads the answer from that key rather than from the reply itself.
                        map.put("result", paramVideoEditorAPI.isPlaying());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.getVideoPath" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // getVideoPath's return goes straight into "result"; a null path produces
                        // the same map as a successful void call.
                        map.put("result", paramVideoEditorAPI.getVideoPath());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        // The spotEditor name expects five positional arguments, path, start time, stream
        // duration, duration and media list, and forwards them to composeVideo.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.spotEditor" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("pathArg unexpectedly null.");
                        }
                        String str = (String) param1Object;
                        param1Object = arrayList.get(1);
                        if (param1Object == null) {
                            throw new NullPointerException("startTimeArg unexpectedly null.");
                        }
                        long l1 = ((Number) param1Object).longValue();
                        // Casting before the null check still works, since null passes any
                        // reference cast; a non-numeric value instead throws ClassCastException
                        // and is reported under "error".
                        Number number = (Number) arrayList.get(2);
                        if (number == null) {
                            throw new NullPointerException("streamDurationArg unexpectedly null.");
                        }
                        long l2 = number.longValue();
                        number = (Number) arrayList.get(3);
                        if (number == null) {
                            throw new NullPointerException("durationArg unexpectedly null.");
                        }
                        long l3 = number.longValue();
                        param1Object = arrayList.get(4);
                        if (param1Object == null) {
                            throw new NullPointerException("mediaListArg unexpectedly null.");
                        }
                        // Example: ["v.mp4", 0, 10000, 3000, []] becomes composeVideo("v.mp4", 0L,
                        // 10000L, 3000L, []); an empty media list is accepted because only null is
                        // refused.
                        paramVideoEditorAPI.composeVideo(str, l1, l2, l3, (List)param1Object);
                        map.put("result", null);
                    } catch (Error|RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    } 
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        // A second local takes over for the remaining names; replacing the local does not undo
        // earlier registrations, which the messenger keeps under their names. addMusic reads path,
        // start time and stream duration and calls setRenderSize with them.
        BasicMessageChannel basicMessageChannel1 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.addMusic" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel1.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                    try {
                        ArrayList arrayList = (ArrayList)param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("pathArg unexpectedly null.");
                        }
                        String str = (String)param1Object;
                        param1Object = arrayList.get(1);
                        if (param1Object == null) {
                            throw new NullPointerException("startTimeArg unexpectedly null.");
                        }
                        long l1 = ((Number)param1Object).longValue();
                        Number number = (Number)arrayList.get(2);
                        if (number == null) {
                            throw new NullPointerException("streamDurationArg unexpectedly null.");
                        } 
                        long l2 = number.longValue();
                        paramVideoEditorAPI.setRenderSize(str, l1, l2);
                        hashMap.put("result", null);
                    } catch (Error|RuntimeException error) {
                        hashMap.put("error", VideoMessages.wrapError(error));
                    } 
                    param1Reply.reply(hashMap);
                }
            });
        } else {
            basicMessageChannel1.setMessageHandler(null);
        }
        basicMessageChannel1 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.removeMusic" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel1.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // removeMusic's return value is sent back under "result"; the message body
                        // is not read.
                        map.put("result", paramVideoEditorAPI.removeMusic());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel1.setMessageHandler(null);
        }
        basicMessageChannel1 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.saveEffectToLocal" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel1.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // saveEffectToLocal takes no arguments and reports only success or the
                        // wrapped failure.
                        paramVideoEditorAPI.saveEffectToLocal();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel1.setMessageHandler(null);
        }
        // updateClip expects a one-element list holding the media list and hands it to
        // setMediaList.
        basicMessageChannel1 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoEditorAPIV2.updateClip" + channelSuffix, getCodec());
        if (paramVideoEditorAPI != null) {
            basicMessageChannel1.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("mediaListArg unexpectedly null.");
                        }
                        // An empty media list reaches setMediaList unchanged, since only a null
                        // argument is refused.
                        paramVideoEditorAPI.setMediaList((List)param1Object);
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            // After this last registration each of the sixteen names has either this
            // implementation's handler or none.
            basicMessageChannel1.setMessageHandler(null);
        }
    }
}
