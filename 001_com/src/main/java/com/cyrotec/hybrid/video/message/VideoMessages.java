/*
 * Carries calls and events between the Android host and Flutter for video editing, recording and
 * audio processing. Each data class turns itself into a String-keyed map and back. PigeonCodec
 * writes such an object as a one-byte type tag followed by that map, and on read maps the tag back
 * to the class's fromMap. The host interfaces list the calls the native side serves, while the
 * three FlutterAPI classes post an event map on a per-method channel and report Flutter's reply to
 * a VoidResult. All three senders share the single PigeonCodec.INSTANCE, so a tag added on the
 * write side must also be added on the read side.
 */
package com.cyrotec.hybrid.video.message;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Message types, host APIs and Flutter APIs of the hybrid video channels. */
public class VideoMessages {

  /** Error with a code and details that is passed back to Flutter. */
  public static class FlutterError extends RuntimeException {

    /** The error code. */
    public final String code;

    /** The error details. */
    public final Object details;

    /**
     * The message goes to the RuntimeException superclass, so getMessage returns it, while code
     * and details are kept beside it; handleReply builds one from the code, message and details in
     * a Flutter reply list.
     */
    public FlutterError(@NonNull String code, @Nullable String message, @Nullable Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }

  /**
   * Chosen when a channel reply is not a List, for example null. The code is always
   * "channel-error" and details an empty string, which sets it apart from an error Flutter itself
   * returned. Example: channel "A.b" gives the message "Unable to establish connection on channel:
   * A.b."
   */
  @NonNull
  protected static FlutterError createConnectionError(@NonNull String channelName) {
    return new FlutterError(
        "channel-error", "Unable to establish connection on channel: " + channelName + ".", "");
  }

  /**
   * Flattens any Throwable into a three-entry map. Example: new IllegalStateException("busy")
   * gives code "IllegalStateException", message "java.lang.IllegalStateException: busy" (toString,
   * so the class name is included), and details beginning "Cause: null, Stacktrace: " followed by
   * the trace.
   */
  static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    // A missing cause prints as the text "null" through string concatenation rather than failing;
    // Log.getStackTraceString supplies the full trace as one string.
    errorMap.put(
        "details",
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /** Asynchronous error handling return type for void API method returns. */
  public interface VoidResult {
    /** Success case callback method for handling returns. */
    void success();

    /** Failure case callback method for handling errors. */
    void error(@NonNull Throwable error);
  }

  /**
   * Handle-level calls; VideoEditor, AudioProcess and VideoRecord each hold only a nullable Long
   * id, so passing one through the codec sends just that id as a one-entry map.
   */
  public interface NativeHybridVideoApi {

    void register();

    @NonNull VideoEditor createVideoEditor(@NonNull String id);

    /**
     * The getters return handle objects rather than raw ids, so the codec tags them with their own
     * type bytes on the way back to Flutter.
     */
    @NonNull VideoEditor getVideoEditor();

    @NonNull AudioProcess getAudioProcess();

    @NonNull VideoRecord getVideoRecord();

    /**
     * LogLevel wraps a single nullable Long, so the level value itself is read through getLevel by
     * the implementation.
     */
    void setLogLevel(@NonNull LogLevel logLevel);

    void setVideoEditor(@NonNull VideoEditor ref);

    void setAudioProcess(@NonNull AudioProcess ref);

    void setVideoRecord(@NonNull VideoRecord ref);

    /**
     * Takes the same VideoEditor handle type that createVideoEditor and getVideoEditor return.
     */
    void releaseVideoEditor(@NonNull VideoEditor ref);
  }

  /**
   * An editor call set built around lists of Media; its initialize takes VideoEditorInitV2, which
   * holds only a render view id, unlike VideoEditorInit, which also holds width and height.
   */
  public interface VideoEditorAPIV2 {

    void initialize(@NonNull VideoEditorInitV2 init);

    void setRenderSize(@NonNull String size, @NonNull Long width, @NonNull Long height);

    @NonNull String getVideoPath();

    /**
     * Each Media in the list arrives already decoded, because the standard codec decodes list
     * elements through readValue and so through PigeonCodec's tag switch.
     */
    void setMediaList(@NonNull List<Media> mediaList);

    void insertMedia(@NonNull Long index, @NonNull Long startAt, @NonNull List<Media> mediaList);

    /**
     * Takes the output path, render size, start position and sources in one call; the media list
     * reaches the implementation decoded the same way as in setMediaList.
     */
    void composeVideo(@NonNull String path, @NonNull Long width, @NonNull Long height, @NonNull Long seekTo, @NonNull List<Media> mediaList);

    @NonNull Long seekTo(@NonNull Long position);

    void play();

    @NonNull Boolean isPlaying();

    void pause();

    void resume();

    void stop();

    void release();

    void saveEffectToLocal();

    void onDestroy();

    @NonNull Long removeMusic();
  }

  /**
   * Clip-based editor calls. Clips and overlays arrive as MediaClip, ImageMediaClip and
   * ParseParam, and each add call returns a Long to the caller.
   */
  public interface VideoEditorAPI {

    void initEditor(@NonNull VideoEditorInit init);

    @NonNull Long addImageClip(@NonNull ImageMediaClip clip);

    @NonNull Long addMediaClip2(@NonNull MediaClip clip);

    void removeClip(@NonNull Long id);

    /**
     * Takes the same VideoEditorInit record as initEditor, with width, height and render view id.
     */
    void setupEditor(@NonNull VideoEditorInit init);

    @NonNull Long getDuration();

    @NonNull Long getCurrentTime();

    @NonNull Boolean isPlaying();

    @NonNull Boolean isPaused();

    void play();

    void pause();

    void replay();

    void stop();

    void resume();

    void seekTo(@NonNull Long position);

    void prepare();

    void reset();

    void onDestroy();

    /**
     * The list arrives with every element decoded to MediaClip by PigeonCodec.
     */
    void updateClips(@NonNull List<MediaClip> clips);

    void setPlaybackSpeed(@NonNull long speed);

    /**
     * VideoEditorParam carries only the output path.
     */
    @NonNull
    Long exportVideo(@NonNull VideoEditorParam param);

    /**
     * The four overlay calls below share ParseParam, so text, colour, font, bubble path, source,
     * timing, position, rotation, scale and size fields are all present on each, set or not.
     */
    @NonNull
    Long addSticker(@NonNull ParseParam param);

    @NonNull
    Long addEffect(@NonNull ParseParam param);

    @NonNull
    Long addTextOverlay(@NonNull ParseParam param);

    @NonNull
    Long addSubtitle(@NonNull ParseParam param);

    @NonNull
    Long getMediaClipCount();

    @NonNull
    Long getVideoWidth();

    @NonNull
    Long getVideoHeight();

    void setBackgroundMusic(@NonNull String path);

    void removeMediaClip(@NonNull Long index);

    void setClipOrder(@NonNull List<Integer> order);

    @NonNull Long cancelCompose();

    void applySourceChange();
  }

  /**
   * Recorder calls; setMediaInfo receives frame size and duration limits as a MediaInfo, and the
   * queries return Long, Boolean or a list of path strings.
   */
  public interface VideoRecordAPI {

    void setOutputPath(@NonNull String path);

    void setBitrate(@NonNull Long size);

    void setFrameRate(@NonNull Long rate);

    /**
     * MediaInfo's four fields may each be null when Flutter left them out.
     */
    void setMediaInfo(@NonNull MediaInfo info);

    @NonNull Long startRecord();

    @NonNull Long stopRecord();

    void finishRecordingForEdit();

    @NonNull Long startPreview();

    void stopPreview();

    @NonNull Long getDuration();

    @NonNull List<String> getVideoPathList();

    @NonNull Boolean isRecording();

    @NonNull Long getPartCount();

    void deleteLastPart();

    void setMaxDuration(@NonNull Long duration);

    void toggleFlash();

    void switchCamera();

    void resetRecorder();
  }

  /**
   * A single call taking a path string.
   */
  public interface AudioProcessAPI {

    void processAudio(@NonNull String path);
  }

  /** Sends audio process events to Flutter. */
  public static class AudioProcessFlutterAPI {
    /**
     * Used afresh by every send; no channel object is kept between calls.
     */
    private final BinaryMessenger binaryMessenger;
    /**
     * Either empty or a dot followed by the caller's suffix, ready to append to the channel name.
     */
    private final String messageChannelSuffix;

    /**
     * Same as passing an empty suffix, so channel names end at the method name.
     */
    public AudioProcessFlutterAPI(@NonNull BinaryMessenger binaryMessenger) {
      this(binaryMessenger, "");
    }

    public AudioProcessFlutterAPI(
        @NonNull BinaryMessenger binaryMessenger, @NonNull String messageChannelSuffix) {
      this.binaryMessenger = binaryMessenger;
      // Example: suffix "main" gives ".main", and the event channel becomes the base name plus
      // ".main"; an empty suffix adds nothing, so no trailing dot appears.
      this.messageChannelSuffix = messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
    }

    /** The codec used by AudioProcessFlutterAPI. */
    static MessageCodec<Object> getCodec() {
      // Returning the shared singleton keeps reads and writes on this channel on the same tag
      // table.
      return PigeonCodec.INSTANCE;
    }

    /**
     * Decodes Flutter's answer to one event. A List longer than one element is read as [code,
     * message, details]; a shorter List, including an empty one, counts as success; anything that
     * is not a List, such as null, becomes a connection error naming the channel.
     */
    private static void handleReply(VoidResult result, String channelName, Object channelReply) {
      if (channelReply instanceof List) {
        List listReply = (List) channelReply;
        // Example: the reply ["bad-arg", "no path", null] calls result.error with a FlutterError
        // whose code is "bad-arg" and message "no path".
        if (listReply.size() > 1) {
          result.error(
              new FlutterError(
                  (String) listReply.get(0), (String) listReply.get(1), listReply.get(2)));
        } else {
          result.success();
        }
      } else {
        // null fails the instanceof test, so an unanswered send ends here rather than in success.
        result.error(createConnectionError(channelName));
      }
    }

    /**
     * Builds the channel name per call from the fixed base plus the suffix, so the Flutter side
     * must listen on exactly that name.
     */
    public void onAudioProcessEvent(@NonNull Map<String, Object> event, @NonNull VoidResult result) {
      final String channelName =
          "dev.flutter.pigeon.AudioProcessFlutterAPI.onAudioProcessEvent" + messageChannelSuffix;
      // The event map is sent as the only element of a list; the codec writes it with the standard
      // map encoding, since plain maps have no tag of their own here. The reply arrives later
      // through the callback, not as a return value.
      new BasicMessageChannel<>(binaryMessenger, channelName, getCodec())
          .send(
              new ArrayList<>(Collections.singletonList(event)),
              channelReply -> handleReply(result, channelName, channelReply));
    }

    /**
     * Only forwards to onAudioProcessEvent, so both names reach the same channel and reply
     * handling.
     */
    public void sendAudioProcessEvent(@NonNull Map<String, Object> event, @NonNull VoidResult result) {
      onAudioProcessEvent(event, result);
    }
  }

  /** Sends video record events to Flutter. */
  public static class VideoRecordFlutterAPI {
    /**
     * Used to open a fresh channel on each event send.
     */
    private final BinaryMessenger binaryMessenger;
    /**
     * Holds "" or "." plus the caller's suffix, fixed at construction.
     */
    private final String messageChannelSuffix;

    /**
     * Leaves the channel names unsuffixed.
     */
    public VideoRecordFlutterAPI(@NonNull BinaryMessenger binaryMessenger) {
      this(binaryMessenger, "");
    }

    public VideoRecordFlutterAPI(
        @NonNull BinaryMessenger binaryMessenger, @NonNull String messageChannelSuffix) {
      this.binaryMessenger = binaryMessenger;
      // An empty suffix is kept empty, so no stray dot is added to the channel name.
      this.messageChannelSuffix = messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
    }

    /** The codec used by VideoRecordFlutterAPI. */
    static MessageCodec<Object> getCodec() {
      // Same shared instance as the other senders.
      return PigeonCodec.INSTANCE;
    }

    /**
     * Reply rules: size above one means an error triple, size zero or one means success, a
     * non-list reply means the channel could not be reached.
     */
    private static void handleReply(VoidResult result, String channelName, Object channelReply) {
      if (channelReply instanceof List) {
        List listReply = (List) channelReply;
        // Index 2 is read as the details object and passed on uncast.
        if (listReply.size() > 1) {
          result.error(
              new FlutterError(
                  (String) listReply.get(0), (String) listReply.get(1), listReply.get(2)));
        } else {
          result.success();
        }
      } else {
        result.error(createConnectionError(channelName));
      }
    }

    /**
     * Each call wraps the record event in a one-element list and waits for Flutter's reply
     * asynchronously.
     */
    public void onRecordEvent(@NonNull Map<String, Object> event, @NonNull VoidResult result) {
      final String channelName =
          "dev.flutter.pigeon.VideoRecordFlutterAPI.onRecordEvent" + messageChannelSuffix;
      new BasicMessageChannel<>(binaryMessenger, channelName, getCodec())
          .send(
              new ArrayList<>(Collections.singletonList(event)),
              channelReply -> handleReply(result, channelName, channelReply));
    }

    /**
     * Forwards to onRecordEvent without changes.
     */
    public void sendRecordEvent(@NonNull Map<String, Object> event, @NonNull VoidResult result) {
      onRecordEvent(event, result);
    }
  }

  /** Sends video editor events to Flutter. */
  public static class VideoEditorFlutterAPI {
    /**
     * Messenger that every editor event is sent through.
     */
    private final BinaryMessenger binaryMessenger;
    /**
     * Appended to the editor channel name on each send.
     */
    private final String messageChannelSuffix;

    /**
     * Delegates with an empty suffix.
     */
    public VideoEditorFlutterAPI(@NonNull BinaryMessenger binaryMessenger) {
      this(binaryMessenger, "");
    }

    public VideoEditorFlutterAPI(
        @NonNull BinaryMessenger binaryMessenger, @NonNull String messageChannelSuffix) {
      this.binaryMessenger = binaryMessenger;
      // Example: suffix "2" produces ".2", giving a channel name ending "onEditorEvent.2".
      this.messageChannelSuffix = messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
    }

    /** The codec used by VideoEditorFlutterAPI. */
    static MessageCodec<Object> getCodec() {
      // The singleton codec, so editor events encode tagged types the same way as the other
      // senders.
      return PigeonCodec.INSTANCE;
    }

    /**
     * A reply list of two or more elements is turned into a FlutterError from its first three
     * entries; a list of at most one element means success; any other reply is reported as a
     * connection error for this channel.
     */
    private static void handleReply(VoidResult result, String channelName, Object channelReply) {
      if (channelReply instanceof List) {
        List listReply = (List) channelReply;
        if (listReply.size() > 1) {
          result.error(
              new FlutterError(
                  (String) listReply.get(0), (String) listReply.get(1), listReply.get(2)));
        } else {
          result.success();
        }
      } else {
        result.error(createConnectionError(channelName));
      }
    }

    /**
     * The channel name must match what the Flutter side registered, including the suffix.
     */
    public void onEditorEvent(@NonNull Map<String, Object> event, @NonNull VoidResult result) {
      final String channelName =
          "dev.flutter.pigeon.VideoEditorFlutterAPI.onEditorEvent" + messageChannelSuffix;
      // A new BasicMessageChannel per call; the callback runs once Flutter answers.
      new BasicMessageChannel<>(binaryMessenger, channelName, getCodec())
          .send(
              new ArrayList<>(Collections.singletonList(event)),
              channelReply -> handleReply(result, channelName, channelReply));
    }

    /**
     * Another name for onEditorEvent with identical behaviour.
     */
    public void sendEditorEvent(@NonNull Map<String, Object> event, @NonNull VoidResult result) {
      onEditorEvent(event, result);
    }
  }

  /**
   * Extends the standard codec with twelve tagged record types. The private constructor leaves
   * INSTANCE as the only instance.
   */
  static class PigeonCodec extends StandardMessageCodec {
    public static final PigeonCodec INSTANCE = new PigeonCodec();

    private PigeonCodec() {}

    /**
     * The base class has already read the tag byte before calling this. Each known tag reads the
     * following value with readValue, which yields the record's map, and hands it to the record's
     * fromMap.
     */
    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        case (byte) 129:
          // The cast to a map is unchecked; a payload that is not a map would throw
          // ClassCastException here.
          return LogLevel.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 130:
          return MediaInfo.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 131:
          return VideoRecord.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 132:
          return VideoEditor.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 133:
          return MediaClip.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 134:
          return VideoEditorParam.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 135:
          return VideoEditorInit.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 136:
          return ParseParam.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 137:
          return AudioProcess.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 138:
          return ImageMediaClip.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 139:
          return Media.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 140:
          return VideoEditorInitV2.fromMap((Map<String, Object>) readValue(buffer));

        // Tags this switch does not list go back to the standard codec, which covers its own
        // built-in types.
        default:
          return super.readValueOfType(type, buffer);
      }
    }

    /**
     * Writes a one-byte tag, then recurses with the record's map so the map is encoded by the
     * standard branch. The tag numbers here must match those in readValueOfType for each class, or
     * a value would come back as the wrong type.
     */
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      // Because the standard codec writes list and map contents through writeValue, records nested
      // in lists, such as a List of Media, are tagged too.
      if (value instanceof LogLevel) {
        stream.write(129);
        writeValue(stream, ((LogLevel) value).toMap());
      } else if (value instanceof MediaInfo) {
        stream.write(130);
        writeValue(stream, ((MediaInfo) value).toMap());
      } else if (value instanceof VideoRecord) {
        stream.write(131);
        writeValue(stream, ((VideoRecord) value).toMap());
      } else if (value instanceof VideoEditor) {
        stream.write(132);
        writeValue(stream, ((VideoEditor) value).toMap());
      } else if (value instanceof MediaClip) {
        stream.write(133);
        writeValue(stream, ((MediaClip) value).toMap());
      } else if (value instanceof VideoEditorParam) {
        stream.write(134);
        writeValue(stream, ((VideoEditorParam) value).toMap());
      } else if (value instanceof VideoEditorInit) {
        stream.write(135);
        writeValue(stream, ((VideoEditorInit) value).toMap());
      } else if (value instanceof ParseParam) {
        stream.write(136);
        writeValue(stream, ((ParseParam) value).toMap());
      } else if (value instanceof AudioProcess) {
        stream.write(137);
        writeValue(stream, ((AudioProcess) value).toMap());
      } else if (value instanceof ImageMediaClip) {
        stream.write(138);
        writeValue(stream, ((ImageMediaClip) value).toMap());
      } else if (value instanceof Media) {
        stream.write(139);
        writeValue(stream, ((Media) value).toMap());
      } else if (value instanceof VideoEditorInitV2) {
        stream.write(140);
        writeValue(stream, ((VideoEditorInitV2) value).toMap());
      } else {
        // Strings, numbers, lists, maps and null use the standard encoding; a type matching no
        // branch here and unknown to the standard codec makes the superclass throw
        // IllegalArgumentException.
        super.writeValue(stream, value);
      }
    }
  }

  /**
   * Handle for an audio processing instance, carried across the channel as a map with one "id"
   * entry.
   */
  public static class AudioProcess {
    @Nullable
    private Long id;

    /**
     * The standard codec decodes numbers that fit in 32 bits as Integer and larger ones as Long,
     * so both cases are widened to Long. Example: id 7 arrives as Integer 7 and is stored as 7L; a
     * missing "id" leaves the field null.
     */
    @NonNull
    static AudioProcess fromMap(@NonNull Map<String, Object> map) {
      AudioProcess process = new AudioProcess();
      Object id = map.get("id");
      process.setId(
          id == null
              ? null
              : Long.valueOf(id instanceof Integer ? ((Integer) id).intValue() : ((Long) id).longValue()));
      return process;
    }

    @Nullable
    public Long getId() {
      return id;
    }

    public void setId(@Nullable Long id) {
      this.id = id;
    }

    /**
     * The "id" key is always written, with a null value when unset, so fromMap on the result
     * returns the same id.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("id", id);
      return map;
    }

    /**
     * Each build creates a new AudioProcess, so the builder can be reused without the built
     * objects sharing state.
     */
    public static final class Builder {
      @Nullable
      private Long id;

      @NonNull
      public AudioProcess build() {
        AudioProcess process = new AudioProcess();
        process.setId(id);
        return process;
      }

      @NonNull
      public Builder setId(@Nullable Long id) {
        this.id = id;
        return this;
      }
    }
  }

  /**
   * Parameter record for addSticker, addEffect, addTextOverlay and addSubtitle. String and Long
   * fields may be null, while position, size, rotation and scale are primitives that fall back to
   * zero.
   */
  public static class ParseParam {
    @Nullable
    private String text;
    @Nullable
    private String color;
    @Nullable
    private String bubbleEffectPath;
    @Nullable
    private String fontPath;
    @Nullable
    private String source;
    @Nullable
    private Long startTime;
    @Nullable
    private Long duration;
    /**
     * Primitive fields cannot be null, so an absent value and an explicit zero look the same to
     * the code that reads them.
     */
    private int x;
    private int y;
    private double rotation;
    private double scale;
    private int width;
    private int height;

    /**
     * Reads each key separately; the strings are cast directly, so a non-string value under one of
     * those keys throws ClassCastException.
     */
    @NonNull
    static ParseParam fromMap(@NonNull Map<String, Object> map) {
      ParseParam param = new ParseParam();
      param.setText((String) map.get("text"));
      param.setColor((String) map.get("color"));
      param.setBubbleEffectPath((String) map.get("bubbleEffectPath"));
      param.setFontPath((String) map.get("fontPath"));
      param.setSource((String) map.get("source"));
      // Integer or Long is widened to Long; absent stays null. Example: startTime 1500 arrives as
      // Integer 1500 and is stored as 1500L.
      Object startTime = map.get("startTime");
      param.setStartTime(
          startTime == null
              ? null
              : Long.valueOf(
                  startTime instanceof Integer
                      ? ((Integer) startTime).intValue()
                      : ((Long) startTime).longValue()));
      Object duration = map.get("duration");
      param.setDuration(
          duration != null
              ? Long.valueOf(
                  duration instanceof Integer
                      ? ((Integer) duration).intValue()
                      : ((Long) duration).longValue())
              : null);
      // The value is narrowed to int by the cast, which keeps only the low 32 bits of a Long.
      // Example: Integer 120 gives 120, while Long 4294967416 (2^32 + 120) also gives 120; a
      // missing "x" gives 0.
      Object x = map.get("x");
      param.setX(
          x == null
              ? 0
              : (int) (x instanceof Integer ? ((Integer) x).intValue() : ((Long) x).longValue()));
      Object y = map.get("y");
      param.setY(
          y == null
              ? 0
              : (int) (y instanceof Integer ? ((Integer) y).intValue() : ((Long) y).longValue()));
      // Floating values come from the standard codec as Double; a missing "rotation" becomes 0.0.
      Object rotation = map.get("rotation");
      param.setRotation(rotation == null ? 0.0 : ((Double) rotation).doubleValue());
      Object scale = map.get("scale");
      // A missing "scale" also becomes 0.0, the same as an explicit scale of zero.
      param.setScale(scale != null ? ((Double) scale).doubleValue() : 0.0);
      Object width = map.get("width");
      // Same narrowing as x and y; absent width becomes 0.
      param.setWidth(
          width == null
              ? 0
              : (int)
                  (width instanceof Integer
                      ? ((Integer) width).intValue()
                      : ((Long) width).longValue()));
      Object height = map.get("height");
      param.setHeight(
          height != null
              ? (int)
                  (height instanceof Integer
                      ? ((Integer) height).intValue()
                      : ((Long) height).longValue())
              : 0);
      return param;
    }

    public void setY(int y) {
      this.y = y;
    }

    /**
     * Primitives are boxed as Integer or Double, so these keys are never null and fromMap reads
     * them back through its Integer and Double branches.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("text", text);
      map.put("color", color);
      map.put("bubbleEffectPath", bubbleEffectPath);
      map.put("fontPath", fontPath);
      map.put("source", source);
      map.put("startTime", startTime);
      map.put("duration", duration);
      map.put("x", x);
      map.put("y", y);
      map.put("rotation", rotation);
      map.put("scale", scale);
      map.put("width", width);
      map.put("height", height);
      return map;
    }

    @Nullable
    public String getBubbleEffectPath() {
      return bubbleEffectPath;
    }

    @Nullable
    public String getColor() {
      return color;
    }

    @Nullable
    public Long getDuration() {
      return duration;
    }

    @Nullable
    public String getFontPath() {
      return fontPath;
    }

    public int getHeight() {
      return height;
    }

    public double getRotation() {
      return rotation;
    }

    public double getScale() {
      return scale;
    }

    @Nullable
    public String getSource() {
      return source;
    }

    @Nullable
    public Long getStartTime() {
      return startTime;
    }

    @Nullable
    public String getText() {
      return text;
    }

    public int getWidth() {
      return width;
    }

    public int getX() {
      return x;
    }

    public int getY() {
      return y;
    }

    public void setBubbleEffectPath(@Nullable String bubbleEffectPath) {
      this.bubbleEffectPath = bubbleEffectPath;
    }

    public void setColor(@Nullable String color) {
      this.color = color;
    }

    public void setDuration(@Nullable Long duration) {
      this.duration = duration;
    }

    public void setFontPath(@Nullable String fontPath) {
      this.fontPath = fontPath;
    }

    public void setHeight(int height) {
      this.height = height;
    }

    public void setRotation(double rotation) {
      this.rotation = rotation;
    }

    /**
     * Prints all thirteen fields in one line; unset strings and Longs show as "null" and unset
     * primitives as 0 or 0.0.
     */
    @Override
    public String toString() {
      return "ParseParam{text=" + text + ", color=" + color + ", bubbleEffectPath=" + bubbleEffectPath
          + ", fontPath=" + fontPath + ", source=" + source + ", startTime=" + startTime
          + ", duration=" + duration + ", x=" + x + ", y=" + y + ", rotation=" + rotation
          + ", scale=" + scale + ", width=" + width + ", height=" + height + "}";
    }

    public void setScale(double scale) {
      this.scale = scale;
    }

    public void setSource(@Nullable String source) {
      this.source = source;
    }

    public void setStartTime(@Nullable Long startTime) {
      this.startTime = startTime;
    }

    public void setText(@Nullable String text) {
      this.text = text;
    }

    public void setWidth(@Nullable int width) {
      this.width = width;
    }

    public void setX(int x) {
      this.x = x;
    }

    /**
     * Unset primitive fields stay 0 or 0.0, the same defaults fromMap uses for missing keys, so
     * both paths give matching objects.
     */
    public static final class Builder {
      @Nullable
      private String text;
      @Nullable
      private String bubbleEffectPath;
      @Nullable
      private String fontPath;
      @Nullable
      private String source;
      @Nullable
      private Long startTime;
      @Nullable
      private Long duration;
      @Nullable
      private String color;
      @Nullable
      private int x;
      @Nullable
      private int y;
      @Nullable
      private double rotation;
      @Nullable
      private double scale;
      @Nullable
      private int width;
      @Nullable
      private int height;

      /**
       * Copies every field into a new ParseParam; later builder changes do not affect objects
       * already built.
       */
      @NonNull
      public ParseParam build() {
        ParseParam param = new ParseParam();
        param.setText(text);
        param.setColor(color);
        param.setBubbleEffectPath(bubbleEffectPath);
        param.setFontPath(fontPath);
        param.setSource(source);
        param.setStartTime(startTime);
        param.setDuration(duration);
        param.setX(x);
        param.setY(y);
        param.setRotation(rotation);
        param.setScale(scale);
        param.setWidth(width);
        param.setHeight(height);
        return param;
      }

      @NonNull
      public Builder setBubbleEffectPath(@Nullable String bubbleEffectPath) {
        this.bubbleEffectPath = bubbleEffectPath;
        return this;
      }

      @NonNull
      public Builder setColor(@Nullable String color) {
        this.color = color;
        return this;
      }

      @NonNull
      public Builder setDuration(@Nullable Long duration) {
        this.duration = duration;
        return this;
      }

      @NonNull
      public Builder setFontPath(@Nullable String fontPath) {
        this.fontPath = fontPath;
        return this;
      }

      @NonNull
      public Builder setHeight(@Nullable int height) {
        this.height = height;
        return this;
      }

      @NonNull
      public Builder setRotation(@Nullable double rotation) {
        this.rotation = rotation;
        return this;
      }

      @NonNull
      public Builder setScale(@Nullable double scale) {
        this.scale = scale;
        return this;
      }

      @NonNull
      public Builder setSource(@Nullable String source) {
        this.source = source;
        return this;
      }

      @NonNull
      public Builder setStartTime(@Nullable Long startTime) {
        this.startTime = startTime;
        return this;
      }

      @NonNull
      public Builder setText(@Nullable String text) {
        this.text = text;
        return this;
      }

      @NonNull
      public Builder setWidth(@Nullable int width) {
        this.width = width;
        return this;
      }

      @NonNull
      public Builder setX(@Nullable int x) {
        this.x = x;
        return this;
      }

      @NonNull
      public Builder setY(@Nullable int y) {
        this.y = y;
        return this;
      }
    }
  }

  /**
   * Init record for VideoEditorAPIV2.initialize; it holds only the render view id, which may be
   * null.
   */
  public static class VideoEditorInitV2 {
    @Nullable
    private Long renderViewId;

    /**
     * Widens Integer or Long to Long. Example: 3 decoded as Integer becomes 3L; an absent key
     * leaves the id null.
     */
    @NonNull
    static VideoEditorInitV2 fromMap(@NonNull Map<String, Object> map) {
      VideoEditorInitV2 init = new VideoEditorInitV2();
      Object renderViewId = map.get("renderViewId");
      init.setRenderViewId(
          renderViewId == null
              ? null
              : Long.valueOf(
                  renderViewId instanceof Integer
                      ? ((Integer) renderViewId).intValue()
                      : ((Long) renderViewId).longValue()));
      return init;
    }

    @Nullable
    public Long getRenderViewId() {
      return renderViewId;
    }

    public void setRenderViewId(@Nullable Long renderViewId) {
      this.renderViewId = renderViewId;
    }

    /**
     * Writes "renderViewId" even when null, so the key is always present in the map.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("renderViewId", renderViewId);
      return map;
    }

    /**
     * build returns a fresh VideoEditorInitV2 each time it is called.
     */
    public static final class Builder {
      @Nullable
      private Long renderViewId;

      @NonNull
      public VideoEditorInitV2 build() {
        VideoEditorInitV2 init = new VideoEditorInitV2();
        init.setRenderViewId(renderViewId);
        return init;
      }

      @NonNull
      public Builder setRenderViewId(@Nullable Long renderViewId) {
        this.renderViewId = renderViewId;
        return this;
      }
    }
  }

  /**
   * Init record for initEditor and setupEditor; width, height and render view id are all optional
   * Longs.
   */
  public static class VideoEditorInit {
    @Nullable
    private Long width;
    @Nullable
    private Long height;
    @Nullable
    private Long renderViewId;

    /**
     * Each of the three keys is widened the same way. Example: width 1080 and height 1920 arrive
     * as Integers and become 1080L and 1920L; a missing key leaves that field null.
     */
    @NonNull
    static VideoEditorInit fromMap(@NonNull Map<String, Object> map) {
      VideoEditorInit init = new VideoEditorInit();
      Object width = map.get("width");
      init.setWidth(
          width == null
              ? null
              : Long.valueOf(
                  width instanceof Integer ? ((Integer) width).intValue() : ((Long) width).longValue()));
      Object height = map.get("height");
      init.setHeight(
          height == null
              ? null
              : Long.valueOf(
                  height instanceof Integer
                      ? ((Integer) height).intValue()
                      : ((Long) height).longValue()));
      Object renderViewId = map.get("renderViewId");
      init.setRenderViewId(
          renderViewId != null
              ? Long.valueOf(
                  renderViewId instanceof Integer
                      ? ((Integer) renderViewId).intValue()
                      : ((Long) renderViewId).longValue())
              : null);
      return init;
    }

    @Nullable
    public Long getHeight() {
      return height;
    }

    @Nullable
    public Long getRenderViewId() {
      return renderViewId;
    }

    @Nullable
    public Long getWidth() {
      return width;
    }

    public void setHeight(@Nullable Long height) {
      this.height = height;
    }

    public void setRenderViewId(@Nullable Long renderViewId) {
      this.renderViewId = renderViewId;
    }

    public void setWidth(@Nullable Long width) {
      this.width = width;
    }

    /**
     * All three keys are written, nulls included, so a fromMap of this map restores the same
     * values.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("width", width);
      map.put("height", height);
      map.put("renderViewId", renderViewId);
      return map;
    }

    /**
     * Fields left unset on the builder stay null in the built object.
     */
    public static final class Builder {
      @Nullable
      private Long width;
      @Nullable
      private Long height;
      @Nullable
      private Long renderViewId;

      /**
       * Produces a new VideoEditorInit holding the builder's current three values.
       */
      @NonNull
      public VideoEditorInit build() {
        VideoEditorInit init = new VideoEditorInit();
        init.setWidth(width);
        init.setHeight(height);
        init.setRenderViewId(renderViewId);
        return init;
      }

      @NonNull
      public Builder setHeight(@Nullable Long height) {
        this.height = height;
        return this;
      }

      @NonNull
      public Builder setRenderViewId(@Nullable Long renderViewId) {
        this.renderViewId = renderViewId;
        return this;
      }

      @NonNull
      public Builder setWidth(@Nullable Long width) {
        this.width = width;
        return this;
      }
    }
  }

  /**
   * Export parameters for exportVideo; only an output path, which may be null.
   */
  public static class VideoEditorParam {
    @Nullable
    private String outputPath;

    /**
     * The value is cast to String, so a missing key gives null and a non-string value throws
     * ClassCastException.
     */
    @NonNull
    static VideoEditorParam fromMap(@NonNull Map<String, Object> map) {
      VideoEditorParam param = new VideoEditorParam();
      param.setOutputPath((String) map.get("outputPath"));
      return param;
    }

    @Nullable
    public String getOutputPath() {
      return outputPath;
    }

    public void setOutputPath(@Nullable String outputPath) {
      this.outputPath = outputPath;
    }

    /**
     * Writes "outputPath" even when it is null.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("outputPath", outputPath);
      return map;
    }

    /**
     * The builder starts with a null path until setOutputPath is called.
     */
    public static final class Builder {
      @Nullable
      private String outputPath;

      @NonNull
      public VideoEditorParam build() {
        VideoEditorParam param = new VideoEditorParam();
        param.setOutputPath(outputPath);
        return param;
      }

      @NonNull
      public Builder setOutputPath(@Nullable String outputPath) {
        this.outputPath = outputPath;
        return this;
      }
    }
  }

  /**
   * Image clip for addImageClip: a position index, a file path and a duration, each optional.
   */
  public static class ImageMediaClip {
    @Nullable
    private Long index;
    @Nullable
    private String path;
    @Nullable
    private Long duration;

    /**
     * index and duration are widened from Integer or Long; path is cast to String. Example: index
     * 0 and duration 3000 become 0L and 3000L.
     */
    @NonNull
    static ImageMediaClip fromMap(@NonNull Map<String, Object> map) {
      ImageMediaClip clip = new ImageMediaClip();
      Object index = map.get("index");
      clip.setIndex(
          index == null
              ? null
              : Long.valueOf(
                  index instanceof Integer ? ((Integer) index).intValue() : ((Long) index).longValue()));
      clip.setPath((String) map.get("path"));
      Object duration = map.get("duration");
      clip.setDuration(
          duration != null
              ? Long.valueOf(
                  duration instanceof Integer
                      ? ((Integer) duration).intValue()
                      : ((Long) duration).longValue())
              : null);
      return clip;
    }

    @Nullable
    public Long getDuration() {
      return duration;
    }

    @Nullable
    public Long getIndex() {
      return index;
    }

    @Nullable
    public String getPath() {
      return path;
    }

    public void setDuration(@Nullable Long duration) {
      this.duration = duration;
    }

    public void setIndex(@Nullable Long index) {
      this.index = index;
    }

    public void setPath(@Nullable String path) {
      this.path = path;
    }

    /**
     * Writes all three keys, nulls included, matching what fromMap reads.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("index", index);
      map.put("path", path);
      map.put("duration", duration);
      return map;
    }

    /**
     * Each build makes an independent ImageMediaClip from the three builder fields.
     */
    public static final class Builder {
      @Nullable
      private Long index;
      @Nullable
      private String path;
      @Nullable
      private Long duration;

      @NonNull
      public ImageMediaClip build() {
        ImageMediaClip clip = new ImageMediaClip();
        clip.setIndex(index);
        clip.setPath(path);
        clip.setDuration(duration);
        return clip;
      }

      @NonNull
      public Builder setDuration(@Nullable Long duration) {
        this.duration = duration;
        return this;
      }

      @NonNull
      public Builder setIndex(@Nullable Long index) {
        this.index = index;
        return this;
      }

      @NonNull
      public Builder setPath(@Nullable String path) {
        this.path = path;
        return this;
      }
    }
  }

  /**
   * Source entry for the VideoEditorAPIV2 list calls: a path, a numeric type and a duration, each
   * nullable.
   */
  public static class Media {
    @Nullable
    private String path;
    @Nullable
    private Long type;
    @Nullable
    private Long duration;

    /**
     * Example: {path: "a.mp4", type: 1, duration: 5000} decodes to path "a.mp4", type 1L and
     * duration 5000L, since the numbers arrive as Integer and are widened.
     */
    @NonNull
    static Media fromMap(@NonNull Map<String, Object> map) {
      Media media = new Media();
      media.setPath((String) map.get("path"));
      // type is kept as a plain Long; nothing in this class restricts its range.
      Object type = map.get("type");
      media.setType(
          type == null
              ? null
              : Long.valueOf(
                  type instanceof Integer ? ((Integer) type).intValue() : ((Long) type).longValue()));
      Object duration = map.get("duration");
      media.setDuration(
          duration != null
              ? Long.valueOf(
                  duration instanceof Integer
                      ? ((Integer) duration).intValue()
                      : ((Long) duration).longValue())
              : null);
      return media;
    }

    @Nullable
    public Long getDuration() {
      return duration;
    }

    @Nullable
    public String getPath() {
      return path;
    }

    @Nullable
    public Long getType() {
      return type;
    }

    public void setDuration(@Nullable Long duration) {
      this.duration = duration;
    }

    public void setPath(@Nullable String path) {
      this.path = path;
    }

    public void setType(@Nullable Long type) {
      this.type = type;
    }

    /**
     * All three keys are written, so a null field is sent as an explicit null entry.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("path", path);
      map.put("type", type);
      map.put("duration", duration);
      return map;
    }

    /**
     * build copies path, type and duration into a new Media.
     */
    public static final class Builder {
      @Nullable
      private String path;
      @Nullable
      private Long type;
      @Nullable
      private Long duration;

      @NonNull
      public Media build() {
        Media media = new Media();
        media.setPath(path);
        media.setType(type);
        media.setDuration(duration);
        return media;
      }

      @NonNull
      public Builder setDuration(@Nullable Long duration) {
        this.duration = duration;
        return this;
      }

      @NonNull
      public Builder setPath(@Nullable String path) {
        this.path = path;
        return this;
      }

      @NonNull
      public Builder setType(@Nullable Long type) {
        this.type = type;
        return this;
      }
    }
  }

  /**
   * Clip range record used by addMediaClip2 and updateClips: start time, end time and index, each
   * optional.
   */
  public static class MediaClip {
    @Nullable
    private Long startTime;
    @Nullable
    private Long endTime;
    @Nullable
    private Long index;

    /**
     * All three keys accept Integer or Long. Example: startTime 0 and endTime 4000 become 0L and
     * 4000L; an absent index stays null.
     */
    @NonNull
    static MediaClip fromMap(@NonNull Map<String, Object> map) {
      MediaClip clip = new MediaClip();
      Object startTime = map.get("startTime");
      clip.setStartTime(
          startTime == null
              ? null
              : Long.valueOf(
                  startTime instanceof Integer
                      ? ((Integer) startTime).intValue()
                      : ((Long) startTime).longValue()));
      Object endTime = map.get("endTime");
      clip.setEndTime(
          endTime == null
              ? null
              : Long.valueOf(
                  endTime instanceof Integer
                      ? ((Integer) endTime).intValue()
                      : ((Long) endTime).longValue()));
      Object index = map.get("index");
      clip.setIndex(
          index != null
              ? Long.valueOf(
                  index instanceof Integer ? ((Integer) index).intValue() : ((Long) index).longValue())
              : null);
      return clip;
    }

    @Nullable
    public Long getEndTime() {
      return endTime;
    }

    @Nullable
    public Long getIndex() {
      return index;
    }

    @Nullable
    public Long getStartTime() {
      return startTime;
    }

    public void setEndTime(@Nullable Long endTime) {
      this.endTime = endTime;
    }

    public void setIndex(@Nullable Long index) {
      this.index = index;
    }

    public void setStartTime(@Nullable Long startTime) {
      this.startTime = startTime;
    }

    /**
     * Writes all three keys, so a decoded copy has the same fields set and unset.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("startTime", startTime);
      map.put("endTime", endTime);
      map.put("index", index);
      return map;
    }

    /**
     * Unset builder fields give nulls in the built MediaClip.
     */
    public static final class Builder {
      @Nullable
      private Long startTime;
      @Nullable
      private Long endTime;
      @Nullable
      private Long index;

      @NonNull
      public MediaClip build() {
        MediaClip clip = new MediaClip();
        clip.setStartTime(startTime);
        clip.setEndTime(endTime);
        clip.setIndex(index);
        return clip;
      }

      @NonNull
      public Builder setEndTime(@Nullable Long endTime) {
        this.endTime = endTime;
        return this;
      }

      @NonNull
      public Builder setIndex(@Nullable Long index) {
        this.index = index;
        return this;
      }

      @NonNull
      public Builder setStartTime(@Nullable Long startTime) {
        this.startTime = startTime;
        return this;
      }
    }
  }

  /**
   * Editor handle passed by NativeHybridVideoApi; carries a single optional id.
   */
  public static class VideoEditor {
    @Nullable
    private Long id;

    /**
     * Example: a map with id 2 (Integer) yields a VideoEditor with id 2L; a map without "id"
     * yields a null id.
     */
    @NonNull
    static VideoEditor fromMap(@NonNull Map<String, Object> map) {
      VideoEditor editor = new VideoEditor();
      Object id = map.get("id");
      editor.setId(
          id == null
              ? null
              : Long.valueOf(id instanceof Integer ? ((Integer) id).intValue() : ((Long) id).longValue()));
      return editor;
    }

    @Nullable
    public Long getId() {
      return id;
    }

    public void setId(@Nullable Long id) {
      this.id = id;
    }

    /**
     * Always writes the "id" key, even when the id is null.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("id", id);
      return map;
    }

    /**
     * Returns a new VideoEditor from the builder's id on every build.
     */
    public static final class Builder {
      @Nullable
      private Long id;

      @NonNull
      public VideoEditor build() {
        VideoEditor editor = new VideoEditor();
        editor.setId(id);
        return editor;
      }

      @NonNull
      public Builder setId(@Nullable Long id) {
        this.id = id;
        return this;
      }
    }
  }

  /**
   * Recording setup for setMediaInfo: frame width and height and minimum and maximum duration,
   * each an optional Long.
   */
  public static class MediaInfo {
    @Nullable
    private Long videoWidth;
    @Nullable
    private Long videoHeight;
    @Nullable
    private Long minDuration;
    @Nullable
    private Long maxDuration;

    /**
     * Widens each of the four values from Integer or Long. Example: videoWidth 720 and maxDuration
     * 60000 become 720L and 60000L; missing keys leave nulls.
     */
    @NonNull
    static MediaInfo fromMap(@NonNull Map<String, Object> map) {
      MediaInfo info = new MediaInfo();
      Object videoWidth = map.get("videoWidth");
      info.setVideoWidth(
          videoWidth == null
              ? null
              : Long.valueOf(
                  videoWidth instanceof Integer
                      ? ((Integer) videoWidth).intValue()
                      : ((Long) videoWidth).longValue()));
      Object videoHeight = map.get("videoHeight");
      info.setVideoHeight(
          videoHeight == null
              ? null
              : Long.valueOf(
                  videoHeight instanceof Integer
                      ? ((Integer) videoHeight).intValue()
                      : ((Long) videoHeight).longValue()));
      Object minDuration = map.get("minDuration");
      info.setMinDuration(
          minDuration == null
              ? null
              : Long.valueOf(
                  minDuration instanceof Integer
                      ? ((Integer) minDuration).intValue()
                      : ((Long) minDuration).longValue()));
      Object maxDuration = map.get("maxDuration");
      info.setMaxDuration(
          maxDuration != null
              ? Long.valueOf(
                  maxDuration instanceof Integer
                      ? ((Integer) maxDuration).intValue()
                      : ((Long) maxDuration).longValue())
              : null);
      return info;
    }

    @Nullable
    public Long getMaxDuration() {
      return maxDuration;
    }

    @Nullable
    public Long getMinDuration() {
      return minDuration;
    }

    @Nullable
    public Long getVideoHeight() {
      return videoHeight;
    }

    @Nullable
    public Long getVideoWidth() {
      return videoWidth;
    }

    public void setMaxDuration(@Nullable Long maxDuration) {
      this.maxDuration = maxDuration;
    }

    public void setMinDuration(@Nullable Long minDuration) {
      this.minDuration = minDuration;
    }

    public void setVideoHeight(@Nullable Long videoHeight) {
      this.videoHeight = videoHeight;
    }

    public void setVideoWidth(@Nullable Long videoWidth) {
      this.videoWidth = videoWidth;
    }

    /**
     * Writes all four keys, nulls included.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("videoWidth", videoWidth);
      map.put("videoHeight", videoHeight);
      map.put("minDuration", minDuration);
      map.put("maxDuration", maxDuration);
      return map;
    }

    /**
     * Four independent optional fields; build copies whichever were set and leaves the rest null.
     */
    public static final class Builder {
      @Nullable
      private Long videoWidth;
      @Nullable
      private Long videoHeight;
      @Nullable
      private Long minDuration;
      @Nullable
      private Long maxDuration;

      @NonNull
      public MediaInfo build() {
        MediaInfo info = new MediaInfo();
        info.setVideoWidth(videoWidth);
        info.setVideoHeight(videoHeight);
        info.setMinDuration(minDuration);
        info.setMaxDuration(maxDuration);
        return info;
      }

      @NonNull
      public Builder setMaxDuration(@Nullable Long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
      }

      @NonNull
      public Builder setMinDuration(@Nullable Long minDuration) {
        this.minDuration = minDuration;
        return this;
      }

      @NonNull
      public Builder setVideoHeight(@Nullable Long videoHeight) {
        this.videoHeight = videoHeight;
        return this;
      }

      @NonNull
      public Builder setVideoWidth(@Nullable Long videoWidth) {
        this.videoWidth = videoWidth;
        return this;
      }
    }
  }

  /**
   * Recorder handle exchanged through NativeHybridVideoApi; holds only an optional id.
   */
  public static class VideoRecord {
    @Nullable
    private Long id;

    /**
     * Integer or Long id widened to Long; absent gives null.
     */
    @NonNull
    static VideoRecord fromMap(@NonNull Map<String, Object> map) {
      VideoRecord record = new VideoRecord();
      Object id = map.get("id");
      record.setId(
          id == null
              ? null
              : Long.valueOf(id instanceof Integer ? ((Integer) id).intValue() : ((Long) id).longValue()));
      return record;
    }

    @Nullable
    public Long getId() {
      return id;
    }

    public void setId(@Nullable Long id) {
      this.id = id;
    }

    /**
     * Produces a one-entry map with "id", null included.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("id", id);
      return map;
    }

    /**
     * Each build creates a separate VideoRecord.
     */
    public static final class Builder {
      @Nullable
      private Long id;

      @NonNull
      public VideoRecord build() {
        VideoRecord record = new VideoRecord();
        record.setId(id);
        return record;
      }

      @NonNull
      public Builder setId(@Nullable Long id) {
        this.id = id;
        return this;
      }
    }
  }

  /**
   * Log level record for setLogLevel; the level is an optional Long with no range check here.
   */
  public static class LogLevel {
    @Nullable
    private Long level;

    /**
     * Example: level 4 decoded as Integer is stored as 4L; a missing "level" leaves null.
     */
    @NonNull
    static LogLevel fromMap(@NonNull Map<String, Object> map) {
      LogLevel logLevel = new LogLevel();
      Object level = map.get("level");
      logLevel.setLevel(
          level == null
              ? null
              : Long.valueOf(
                  level instanceof Integer ? ((Integer) level).intValue() : ((Long) level).longValue()));
      return logLevel;
    }

    @Nullable
    public Long getLevel() {
      return level;
    }

    public void setLevel(@Nullable Long level) {
      this.level = level;
    }

    /**
     * Writes the single "level" key, null included, so fromMap restores the same value.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("level", level);
      return map;
    }

    /**
     * Holds the level until build copies it into a new LogLevel.
     */
    public static final class Builder {
      @Nullable
      private Long level;

      @NonNull
      public LogLevel build() {
        LogLevel logLevel = new LogLevel();
        logLevel.setLevel(level);
        return logLevel;
      }

      @NonNull
      public Builder setLevel(@Nullable Long level) {
        this.level = level;
        return this;
      }
    }
  }
}
