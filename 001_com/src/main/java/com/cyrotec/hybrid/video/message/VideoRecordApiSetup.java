/*
 * Connects the recording Flutter channels to a single VideoRecordAPI implementation. After
 * computing a name suffix, setUp registers eighteen handlers one after another, each under a
 * constant channel name and sharing only the captured implementation. A handler unpacks any
 * positional arguments from the decoded list, rejects a null one and invokes one implementation
 * method. It answers with a map whose "result" holds the return value (null for void calls), or
 * whose "error" holds what VideoMessages.wrapError builds from the caught Error or
 * RuntimeException.
 */
package com.cyrotec.hybrid.video.message;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 *视频录制业务
 */
public final class VideoRecordApiSetup {
    /**
     * All eighteen channels share this codec instance; the handlers' casts to
     * VideoMessages.MediaInfo, Number and String depend on it having decoded the message into
     * those types.
     */
    public static MessageCodec<Object> getCodec() {
        return VideoMessages.PigeonCodec.INSTANCE;
    }

    /**
     * Binds every VideoRecordApi channel on the messenger to one implementation. A null
     * implementation clears all of their handlers. messageChannelSuffix must be non-null, since isEmpty is
     * called on it.
     */
    public static void setUp(BinaryMessenger paramBinaryMessenger, String messageChannelSuffix, com.cyrotec.hybrid.video.message.VideoMessages.VideoRecordAPI paramVideoRecordAPI) {
        String channelSuffix;
        // This local and basicMessageChannel2 below are each reassigned for several registrations;
        // reassignment never undoes a binding, because the messenger keeps each handler under its
        // channel name.
        BasicMessageChannel basicMessageChannel;
        // Example: suffix "cam2" turns "dev.flutter.pigeon.VideoRecordApi.startRecord" into
        // "dev.flutter.pigeon.VideoRecordApi.startRecord.cam2", while an empty suffix leaves every
        // name bare, so distinct suffixes let several implementations share one messenger.
        if (messageChannelSuffix.isEmpty()) {
            channelSuffix = "";
        } else {
            channelSuffix = "." + messageChannelSuffix;
        }
        // The initialize name expects a one-element list holding a MediaInfo and passes it to
        // setMediaInfo.
        BasicMessageChannel basicMessageChannel1 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.initialize" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel1.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList) param1Object;
                        // Casting before the null check is fine, because null passes any reference
                        // cast; a value of another type throws ClassCastException, which the catch
                        // turns into an "error" reply.
                        VideoMessages.MediaInfo mediaInfo = (VideoMessages.MediaInfo) arrayList.get(0);
                        if (mediaInfo == null) {
                            throw new NullPointerException("mediaInfoArg unexpectedly null.");
                        }
                        paramVideoRecordAPI.setMediaInfo(mediaInfo);
                        // A void call reports success as an explicit null "result", so each reply
                        // carries exactly one of the two keys.
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        // Only Error and RuntimeException are caught; since the reply is sent
                        // after the try, each caught failure still produces an answer, and an
                        // empty or non-list body ends here too through IndexOutOfBoundsException
                        // or ClassCastException.
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            // A null implementation clears this name, so nothing bound by an earlier setUp keeps
            // receiving its messages.
            basicMessageChannel1.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // setPreviewView takes one numeric argument and forwards it, widened to long, to
        // setMaxDuration.
        BasicMessageChannel basicMessageChannel2 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.setPreviewView" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel2.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("renderViewIdArg unexpectedly null.");
                        }
                        // Number accepts both Integer and Long boxes; an argument of 42 decoded as
                        // Integer reaches setMaxDuration as 42L.
                        paramVideoRecordAPI.setMaxDuration(((Number) param1Object).longValue());
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel2.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // The isInitialize name takes no arguments and answers with the value of isRecording under
        // "result".
        basicMessageChannel2 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordAPI.isInitialize" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel2.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // A null from isRecording yields the same map as a void success, since
                        // both put null under "result".
                        map.put("result", paramVideoRecordAPI.isRecording());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel2.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel2 = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.startPreview" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel2.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // startPreview's return value becomes "result"; the message body is never
                        // read.
                        map.put("result", paramVideoRecordAPI.startPreview());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel2.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // stopPreview is void, so a successful reply holds only a null "result".
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.stopPreview" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        paramVideoRecordAPI.stopPreview();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.startRecord" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // The value startRecord returns is passed back unchanged; nothing in this
                        // handler checks whether a preview was started first, so call order is
                        // left to the implementation.
                        map.put("result", paramVideoRecordAPI.startRecord());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.stopRecord" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // stopRecord's value is returned under "result" the same way, whether or
                        // not startRecord ran before it.
                        map.put("result", paramVideoRecordAPI.stopRecord());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.cancelRecord" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // The cancelRecord name goes to resetRecorder and replies with a null
                        // "result".
                        paramVideoRecordAPI.resetRecorder();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // Each remaining registration follows one template, a new channel and then a handler or
        // null, so adding a call means copying one block with its own name and argument checks.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.finishRecord" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // The finishRecord name calls toggleFlash on the implementation.
                        paramVideoRecordAPI.toggleFlash();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.finishRecordingForEdit" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // finishRecordingForEdit takes no arguments and reports only success or
                        // the wrapped failure.
                        paramVideoRecordAPI.finishRecordingForEdit();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.switchCamera" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // switchCamera likewise ignores the message body.
                        paramVideoRecordAPI.switchCamera();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // setCamera takes one numeric argument and forwards it as a long to setBitrate.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.setCamera" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            // Example: the message [null] is rejected here with cameraTypeArg in
                            // the text, so setBitrate never runs and the reply holds only "error".
                            throw new NullPointerException("cameraTypeArg unexpectedly null.");
                        }
                        paramVideoRecordAPI.setBitrate(((Number) param1Object).longValue());
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // setBeautyLevel forwards its single numeric argument to setFrameRate as a long; a value
        // of 3 decoded as Integer arrives as 3L.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.setBeautyLevel" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("levelArg unexpectedly null.");
                        }
                        paramVideoRecordAPI.setFrameRate(((Number) param1Object).longValue());
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // The setOutputPath name expects a one-element list holding the output path.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.setOutputPath" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        ArrayList arrayList = (ArrayList) param1Object;
                        param1Object = arrayList.get(0);
                        if (param1Object == null) {
                            throw new NullPointerException("outputPathArg unexpectedly null.");
                        }
                        // The path must be a String; a non-null value of another type fails this
                        // cast and is reported under "error" instead of reaching setOutputPath,
                        // while an empty string passes because only null is checked.
                        paramVideoRecordAPI.setOutputPath((String) param1Object);
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.deleteLastPart" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // deleteLastPart is called with no arguments; the handler does not check
                        // the part count first, so an empty recording is left for the
                        // implementation to deal with.
                        paramVideoRecordAPI.deleteLastPart();
                        map.put("result", null);
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.getPartCount" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // getPartCount's value is boxed into "result" exactly as returned.
                        map.put("result", paramVideoRecordAPI.getPartCount());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordApi.getVideoPathList" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        // The list from getVideoPathList is written back through the same codec,
                        // so its elements must be types that codec can encode.
                        map.put("result", paramVideoRecordAPI.getVideoPathList());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        // getDuration takes no arguments and answers under "result"; like every other name here it
        // is cleared when the implementation is null.
        basicMessageChannel = new BasicMessageChannel(paramBinaryMessenger, "dev.flutter.pigeon.VideoRecordAPI.getDuration" + channelSuffix, getCodec());
        if (paramVideoRecordAPI != null) {
            basicMessageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                public void onMessage(Object param1Object, BasicMessageChannel.Reply<Object> param1Reply) {
                    Map<String, Object> map = new HashMap();
                    try {
                        map.put("result", paramVideoRecordAPI.getDuration());
                    } catch (Error | RuntimeException error) {
                        map.put("error", VideoMessages.wrapError(error));
                    }
                    param1Reply.reply(map);
                }
            });
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
    }
}
