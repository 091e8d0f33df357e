/*
 * Connects a Flutter video-editing screen to the Aliyun short-video SDK for one source video whose
 * path is fixed at construction. Calls arrive through VideoEditorChannels registered under this
 * instance's id. Clips are queued on an importer. reset() turns the importer into a project
 * configuration on a background thread and then signals readiness. prepare() builds the editor
 * from that configuration, and setupEditor() binds it to a preview surface. Later calls edit
 * clips, overlays, playback and export on that editor. Results and SDK callbacks go back as
 * numbered events through flutterApi, posted via mainHandler, while totalClipDuration is kept by
 * hand as clips change.
 */
package com.cyrotec.hybrid.video.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.aliyun.common.utils.ThreadUtils;
import com.aliyun.svideosdk.common.AliyunColor;
import com.aliyun.svideosdk.common.AliyunIClipManager;
import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher;
import com.aliyun.svideosdk.common.impl.AliyunThumbnailFetcherFactory;
import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunImageClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.AliyunPasterManager;
import com.aliyun.svideosdk.editor.EditorCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory;
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption;
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.aliyun.svideosdk.transcode.NativeParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.hybrid.video.core.BaseVideo;
import com.cyrotec.hybrid.video.message.VideoMessages;
import com.cyrotec.hybrid.video.message.VideoEditorChannels;
import com.cyrotec.hybrid.video.model.Clip;
import com.cyrotec.hybrid.video.render.PreviewPlatformView;
import com.cyrotec.hybrid.video.render.PreviewPlatformViewFactory;
import com.cyrotec.hybrid.video.utils.CommonUtil;
import com.cyrotec.hybrid.video.utils.FileUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AliVideoEditor extends BaseVideo implements VideoMessages.VideoEditorAPI, VideoMessages.VoidResult {
    private static final String TAG = "AliVideoEditor";
    private final Context context;
    private final VideoMessages.VideoEditorFlutterAPI flutterApi;
    private final BinaryMessenger messenger;
    private final AliyunIThumbnailFetcher thumbnailFetcher;
    private AliyunIEditor editor;
    /**
     * Volatile because updateClips and addMediaClip2 assign it on the calling thread while
     * addClips and prepareProject read it on a ThreadUtils sub thread.
     */
    private volatile AliyunIImport importer;
    private final PreviewPlatformViewFactory previewViewFactory;
    private final Map<Integer, WeakReference<PreviewPlatformView>> previewViews = new HashMap<>();
    /**
     * Volatile because these sizes and projectConfig are written or read by prepareProject on a
     * sub thread and read by callers on other threads.
     */
    private volatile int videoWidth;
    private volatile int videoHeight;
    private volatile String projectConfig;
    private final String sourcePath;
    /**
     * Running sum of clip spans kept in step with every add, remove and replace. While it is 0,
     * getDuration falls back to sourceDuration.
     */
    private long totalClipDuration = 0;
    /**
     * Parsed source duration divided by 1000. It stays 0 when sourcePath is null.
     */
    private long sourceDuration = 0;
    private final Gson gson = new Gson();
    /**
     * Set by setupEditor and used to place captions and stickers. Both stay 0 until setupEditor
     * succeeds.
     */
    private int previewWidth;
    private int previewHeight;
    private float aspectRatio;

    /**
     * Sends event 8 with success=false, the same code a saved thumbnail uses, so Flutter tells
     * them apart by the flag. Pass true when already on the handler's thread; false posts the send
     * through mainHandler instead.
     */
    private void sendFailure(boolean isMain) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", false);
        if (isMain) {
            flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(8, bundle), this);
        } else {
            mainHandler.post(() -> sendResult(bundle));
        }
    }

    /**
     * Registers this object as the handler for channels suffixed with its instance id, then builds
     * the matching Flutter-side API on the same suffix. The source's size and duration are read at
     * once, so getVideoWidth, getVideoHeight and getDuration have values before any editor exists.
     */
    public AliVideoEditor(
            FlutterPlugin.FlutterPluginBinding binding,
            PreviewPlatformViewFactory previewViewFactory,
            String sourcePath) {
        this.context = binding.getApplicationContext();
        this.thumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        this.previewViewFactory = previewViewFactory;
        this.messenger = binding.getBinaryMessenger();
        VideoEditorChannels.setUp(binding.getBinaryMessenger(), String.valueOf(getInstanceId()), this);
        flutterApi =
                new VideoMessages.VideoEditorFlutterAPI(binding.getBinaryMessenger(), String.valueOf(getInstanceId()));
        this.sourcePath = sourcePath;
        parseVideoInfo();
    }

    /**
     * Accepts 3, 4, 6 or 8 hex digits with an optional '#'. For example "#F0A" expands to "FF00AA"
     * and gives r=255, g=0, b=170, a=255. "#80FF0000" gives a=128, r=255, g=0, b=0. Any other
     * input throws IllegalArgumentException, which reaches the caller.
     */
    public static AliyunColor parseColor(String colorStr) {
        // 输入示例：#RRGGBB 或 #AARRGGBB
        String hex = colorStr.trim().replace("#", "").toUpperCase();

        // 支持 3/4 位简写
        if (hex.length() == 3 || hex.length() == 4) {
            StringBuilder sb = new StringBuilder();
            for (char c : hex.toCharArray()) sb.append(c).append(c);
            hex = sb.toString();
        }

        // Checked after short forms are doubled, so lengths 5 or 7, or non-hex characters, are
        // rejected here.
        if (!hex.matches("[0-9A-F]{6}|[0-9A-F]{8}")) {
            throw new IllegalArgumentException("Invalid hex color: " + colorStr);
        }

        int r, g, b, a;
        // Six digits mean an opaque colour. Eight digits carry alpha first.
        if (hex.length() == 6) {
            r = Integer.parseInt(hex.substring(0, 2), 16);
            g = Integer.parseInt(hex.substring(2, 4), 16);
            b = Integer.parseInt(hex.substring(4, 6), 16);
            a = 255;
        } else {
            a = Integer.parseInt(hex.substring(0, 2), 16);
            r = Integer.parseInt(hex.substring(2, 4), 16);
            g = Integer.parseInt(hex.substring(4, 6), 16);
            b = Integer.parseInt(hex.substring(6, 8), 16);
        }

        return new AliyunColor(r, g, b, a);
    }

    /**
     * Reads the source once at construction. With a null path, width, height and duration stay 0.
     * Values come back as strings, so a non-numeric value throws NumberFormatException out of the
     * constructor.
     */
    private void parseVideoInfo() {
        if (sourcePath == null) return;
        NativeParser parser = new NativeParser();
        parser.init(sourcePath);
        this.videoWidth = Integer.parseInt(
                parser.getValue(6));
        this.videoHeight = Integer.parseInt(
                parser.getValue(7));
        sourceDuration = Long.parseLong(parser.getValue(3)) / 1000;
        int rotation = Integer.parseInt(parser.getValue(14));
        // A 90 or 270 degree rotation swaps the stored sizes, so a 1920x1080 stream tagged 90 is
        // kept as 1080x1920, matching how it is shown.
        if (rotation == 90 || rotation == 270) {
            int tempWidth = videoWidth;
            this.videoWidth = videoHeight;
            this.videoHeight = tempWidth;
        }
        parser.release();
        parser.dispose();
    }

    /**
     * Called when an event sent to Flutter fails to deliver. The failure is only logged and the
     * event is not resent.
     */
    @Override
    public void error(@NonNull Throwable error) {
        Log.e(TAG, "callback message error:" + error);
    }

    @Override
    public void success() {

    }


    /**
     * Both outcomes use event 10. Flutter reads the bundle's success flag to tell them apart.
     */
    private void onClipsAddFailed(Bundle bundle) {
        flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(10, bundle), this);
    }

    private void onClipsAdded(Bundle bundle) {
        flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(10, bundle), this);
    }

    /**
     * Runs on a sub thread started by updateClips. Clips with a missing or -1 time, or with end
     * not after start, are skipped. If the list is empty or every clip is skipped, index stays -1
     * and failure is reported. Once the importer returns -1 the loop stops and failure is
     * reported, though the durations already posted for earlier clips and for the rejected one
     * stay counted.
     */
    private void addClips(List<VideoMessages.MediaClip> clips) {
        long index = -1;
        for (VideoMessages.MediaClip clip : clips) {
            Long startTime = clip.getStartTime();
            Long endTime = clip.getEndTime();
            if (startTime == null || endTime == null || startTime == -1 || endTime == -1 || endTime <= startTime) {
                continue;
            }
            long duration = endTime - startTime;
            // The duration is posted to the main thread, where it is counted, before addMediaClip
            // is called.
            mainHandler.post(() -> totalClipDuration += duration);
            AliyunVideoClip m = new AliyunVideoClip.Builder().source(sourcePath)
                    .startTime(startTime)
                    .endTime(endTime)
                    .duration(duration)
                    .build();
            index = importer.addMediaClip(m);
            if (index == -1) {
                break;
            }
        }

        // Exactly one result event is posted per call, through mainHandler, after all clips are
        // handled.
        if (index == -1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("success", false);
            mainHandler.post(() -> onClipsAddFailed(bundle));
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("success", true);
            mainHandler.post(() -> onClipsAdded(bundle));
        }
    }

    /**
     * Returns the SDK's code, or -1 when index, path or duration is missing. The duration is
     * counted before the add, whatever its outcome. Before an editor exists the clip goes into the
     * importer at position 0 and the given index is not used. Once an editor exists it is inserted
     * at that index and the source change is applied at once, and any exception gives -1.
     */
    @Override
    @NonNull
    public Long addImageClip(@NonNull VideoMessages.ImageMediaClip clip) {
        Long index = clip.getIndex();
        if (index == null) return -1L;
        String imagePath = clip.getPath();
        if (TextUtils.isEmpty(imagePath)) {
            return -1L;
        }
        Long duration1 = clip.getDuration();
        if (duration1 == null) return -1L;
        this.totalClipDuration += duration1;
        AliyunImageClip m = new AliyunImageClip.Builder()
                .source(imagePath)
                .duration(duration1)
                .build();
        if (this.editor == null) {
            if (importer == null) {
                importer = AliyunImportCreator.getImportInstance(context);
            }
            return (long) importer.addMediaClip(0, m);
        }
        try {
            int code = editor.getSourcePartManager().addMediaClip(index.intValue(), m);
            this.editor.applySourceChange();
            return (long) code;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/hybrid/video/editor/AliVideoEditor");
            return -1L;
        }
    }

    /**
     * Returns -1 without an editor. Only the branch without a bubble effect path adds anything.
     * There, the caption is drawn in the parsed colour at scale 0.35, centred horizontally and 50
     * px above the preview's bottom edge. For example, a 1081x1920 preview gives (540, 1870),
     * since the width is halved in integer arithmetic. An invalid colour string throws from
     * parseColor.
     */
    @Override
    @NonNull
    public Long addSubtitle(@NonNull VideoMessages.ParseParam param) {
        if (editor == null) return -1L;
        AliyunPasterManager pasterManager = editor.getPasterManager();
        if (param.getBubbleEffectPath() != null) {

        } else {
            AliyunPasterControllerCompoundCaption caption = pasterManager.addCaptionWithStartTime(param.getText(), null, new Source(param.getFontPath()), param.getStartTime(), param.getDuration());
            caption.setColor(parseColor(param.getColor()));
            caption.setTextAlignment(4);
            caption.setScale(0.35f);
            caption.setPosition(new PointF(previewWidth / 2, previewHeight - 50));
            return (long) caption.apply();
        }
        return 0L;
    }

    @Override
    @NonNull
    public Long getVideoWidth() {
        // Before prepare, this is the rotation-corrected width parsed from the source.
        if (editor == null) return (long) videoWidth;
        return (long) editor.getVideoWidth();
    }

    @Override
    @NonNull
    public Long getVideoHeight() {
        if (editor == null) return (long) videoHeight;
        return (long) editor.getVideoHeight();
    }

    @Override
    @NonNull
    public Long getMediaClipCount() {
        // -1 means no editor yet, not an empty clip list.
        if (editor == null) return -1L;
        return (long) editor.getSourcePartManager().getMediaClipCount();
    }


    /**
     * Returns the parsed source duration, not anything read from the editor.
     */
    @Override
    @NonNull
    public Long getCurrentTime() {
        return sourceDuration;
    }


    /**
     * The importer is created on the calling thread before the background work starts, so addClips
     * never sees it null. Results arrive later as event 10.
     */
    @Override
    public void updateClips(@NonNull List<VideoMessages.MediaClip> clips) {
        if (importer == null) {
            importer = AliyunImportCreator.getImportInstance(context);
        }
        ThreadUtils.runOnSubThread(() -> addClips(clips));
    }

    @Override
    @NonNull
    public Long getDuration() {
        // Example: with no clips counted and a parsed duration of 12000, this returns 12000. After
        // clips totalling 5000 are added, it returns 5000.
        return totalClipDuration == 0 ? sourceDuration : totalClipDuration;
    }

    /**
     * Positions come from a 227x407 reference frame scaled to the preview size. The centre is the
     * top-left corner plus half the scaled size. For example, with a 454x814 preview, both scales
     * are 2. x=10, width=100 and scale=1.5 then give (10 + 75) * 2 = 170. The rotation is negated
     * before it is set. Always returns 0 once an editor exists.
     */
    @Override
    @NonNull
    public Long addSticker(@NonNull VideoMessages.ParseParam param) {
        if (editor == null) return -1L;
        AliyunPasterControllerImage image = editor.getPasterManager()
                .addImage(new Source(param.getSource()));
        image.setStartTime(param.getStartTime(), TimeUnit.MILLISECONDS);
        image.setDuration(param.getDuration(), TimeUnit.MILLISECONDS);
        image.setRotate(-param.getRotation());
        float scaleX = previewWidth / 227f;
        float scaleY = previewHeight / 407f;
        float x = (param.getX() + (float) (param.getWidth() * (param.getScale())) / 2) * scaleX;
        float y = (param.getY() + (float) (param.getHeight() * (param.getScale())) / 2) * scaleY;
        image.setPosition(new PointF(x, y));
        // The sticker file is parsed like a video to get its rotation-corrected aspect ratio,
        // which sets the height from the width.
        VideoMessages.ParseParam param1 = parseVideoSize(param.getSource());
        float stickerAspect = (float) param1.getWidth() / param1.getHeight();

        float sc = Math.min(scaleX, scaleY);
        float value = (float) (sc * param.getScale());
        // Uses the smaller axis scale so the sticker is not stretched. Continuing the example,
        // (100 - 20) * 2 * 1.5 = 240 wide, and a 2:1 source gives 120 high.
        float stickerWidth = (param.getWidth() - 20) * value;

        image.setSize(stickerWidth, stickerWidth / stickerAspect);
        image.apply();
        return 0L;
    }

    @Override
    @NonNull
    public Long cancelCompose() {
        if (editor == null) return -1L;
        return (long) editor.cancelCompose();
    }

    @Override
    public void replay() {
        if (editor == null) return;
        editor.replay();
    }

    @Override
    @NonNull
    public Boolean isPlaying() {
        if (editor == null) return false;
        return editor.isPlaying();
    }

    @Override
    @NonNull
    public Boolean isPaused() {
        if (editor == null) return false;
        return editor.isPaused();
    }


    @Override
    public void pause() {
        if (editor == null) return;
        editor.pause();
    }

    @Override
    public void play() {
        if (editor == null) return;
        editor.play();
    }

    /**
     * Does nothing until reset has produced projectConfig. The editor is built only once, so later
     * calls leave the existing editor and its callbacks unchanged. Each callback copies its data
     * into a Bundle and posts the event through mainHandler rather than sending from the SDK's
     * thread.
     */
    @Override
    public void prepare() {
        if (TextUtils.isEmpty(projectConfig))
            return;
        if (editor == null) {
            editor = AliyunEditorFactory.creatAliyunEditor(Uri.parse(projectConfig),
                    new EditorCallBack() {

                        private void sendRender(Bundle m) {
                            flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(5, m), AliVideoEditor.this);
                        }

                        @Override
                        public int onCustomRender(int srcTextureID, int width, int height, long frameTime) {
                            Bundle map = new Bundle();
                            map.putInt("srcTextureID", srcTextureID);
                            map.putInt("width", width);
                            map.putInt("height", height);
                            map.putLong("frameTime", frameTime);
                            mainHandler.post(() -> sendRender(map));
                            return srcTextureID;
                        }

                        @Override
                        public void onDataReady() {

                        }

                        private void sendEnd(Bundle m) {
                            flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(3, m), AliVideoEditor.this);
                        }

                        @Override
                        public void onEnd(int result) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("state", result);
                            mainHandler.post(() -> sendEnd(bundle));
                        }

                        private void sendError(Bundle m) {
                            flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(4, m), AliVideoEditor.this);
                        }

                        @Override
                        public void onError(int errorCode) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("errorCode", errorCode);
                            mainHandler.post(() -> sendError(bundle));
                        }

                        private void sendProgress(Bundle m) {
                            flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(6, m), AliVideoEditor.this);
                        }

                        @Override
                        public void onPlayProgress(long currPosition, long durations) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("currentPlayTime", currPosition);
                            bundle.putLong("currentStreamPlayTime", durations);
                            mainHandler.post(() -> sendProgress(bundle));
                        }

                        private void sendPlayState(Bundle m) {
                            flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(7, m), AliVideoEditor.this);
                        }

                        @Override
                        public void onPlayStateChanged(boolean playing) {
                            super.onPlayStateChanged(playing);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isPlaying", playing);
                            mainHandler.post(() -> sendPlayState(bundle));
                        }

                        @Override
                        public int onTextureRender(int textureID, int width, int height, long timestamp) {
                            return 0;
                        }
                    });
        }
    }


    /**
     * Event 9 tells Flutter that prepare can be called, because projectConfig is now set.
     */
    private void notifyReady() {
        flutterApi.sendEditorEvent(CommonUtil.msg(9), this);
    }


    /**
     * prepareProject posts this, and this posts notifyReady, so the ready event arrives two
     * handler hops after the configuration is written.
     */
    private void postReady() {
        mainHandler.post(() -> notifyReady());
    }
    /**
     * Reads any media file the way parseVideoInfo reads the source and swaps width and height for
     * a 90 or 270 degree rotation. Only width and height are set on the returned param.
     */
    public VideoMessages.ParseParam parseVideoSize(String videoPath) {
        VideoMessages.ParseParam param = new VideoMessages.ParseParam();
        NativeParser parser = new NativeParser();
        parser.init(videoPath);
        int width = Integer.parseInt(parser.getValue(6));
        int height = Integer.parseInt(parser.getValue(7));
        int rotation = Integer.parseInt(parser.getValue(14));
        if (rotation == 90 || rotation == 270) {
            param.setWidth(height);
            param.setHeight(width);
        } else {
            param.setWidth(width);
            param.setHeight(height);
        }
        parser.release();
        parser.dispose();
        return param;
    }

    /**
     * Positions are scaled from a 135x242 reference frame to the parsed video size, not the
     * preview. For example, a 1080x1936 video gives scales of 8 and 8, so (10, 20) maps to (80,
     * 160). The size is always 163x99 regardless of param. Returns -1 without an editor and 0
     * otherwise.
     */
    @Override
    @NonNull
    public Long addEffect(@NonNull VideoMessages.ParseParam param) {
        if (editor == null) return -1L;

        AliyunIEditor editor1 = editor;
        AliyunPasterManager imageEditor = editor1.getPasterManager();
        AliyunPasterControllerImage image = this.editor.getPasterManager().addImage(new Source(param.getSource()));
        image.setStartTime(param.getStartTime(), TimeUnit.MILLISECONDS);
        image.setDuration(param.getDuration(), TimeUnit.MILLISECONDS);
        image.setRotate(-param.getRotation());
        float scaleX = videoWidth / 135f;
        float scaleY = videoHeight / 242f;
        float x = param.getX() * scaleX;
        float y = param.getY() * scaleY;
        image.setPosition(new PointF(x, y));
        image.setSize(163, 99);
        image.apply();
        return 0L;
    }


    /**
     * Parses clips as a JSON array of Clip and replaces every clip in the editor with video clips
     * cut from sourcePath at the given times. An empty array changes nothing. Any exception from
     * parsing or from the SDK is logged and leaves totalClipDuration as far as it got.
     */
    @Override
    public void setBackgroundMusic(@NonNull String clips) {
        if (editor == null) return;
        try {
            Type type = new TypeToken<List<Clip>>() {
            }.getType();
            List<Clip> clipList = gson.fromJson(clips, type);

            if (clipList.isEmpty()) {
                return;
            }

            Log.e(TAG, "restoreMediaClip:" + clipList);

            AliyunIClipManager sourcePartManager = editor.getSourcePartManager();
            AliyunIEditor editor2 = editor;
            List<AliyunClip> list = sourcePartManager.getAllClips();
            if (list == null) {
                list = new ArrayList<>();
            }
            for (AliyunClip sourcePart : list) {
                // Video clips give their span and image clips their duration. Old spans are
                // subtracted before the new ones are added.
                if (sourcePart instanceof AliyunVideoClip)
                    totalClipDuration -= (((AliyunVideoClip) sourcePart).getEndTime() - ((AliyunVideoClip) sourcePart).getStartTime());
                if (sourcePart instanceof AliyunImageClip)
                    totalClipDuration -= ((AliyunImageClip) sourcePart).getDuration();
            }
            List<AliyunClip> sourceParts = new ArrayList<>();
            for (Clip clip : clipList) {
                // Clip times are ints here, so each span is an int before it is added to the long
                // total.
                int duration = clip.getEndTime() - clip.getStartTime();
                totalClipDuration += duration;
                AliyunVideoClip m = new AliyunVideoClip.Builder().source(sourcePath)
                        .startTime(clip.getStartTime())
                        .endTime(clip.getEndTime())
                        .duration(duration)
                        .build();
                sourceParts.add(m);
            }
            // All old clips are swapped for the new list in one call, then applied so the editor
            // picks up the change.
            sourcePartManager.updateAllClips(sourceParts);
            Log.e(TAG, "restoreMediaClip applySourceChange:" + editor2.applySourceChange());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/hybrid/video/editor/AliVideoEditor");
            Log.e(TAG, "restoreMediaClip json parse error:" + e.getMessage());
        }
    }

    @Override
    public void seekTo(@NonNull Long timestamp) {
        if (editor == null) return;
        // The timestamp is passed to the SDK unchanged.
        editor.seek(timestamp);
    }

    /**
     * The clip is read first so its span can be subtracted before it is removed. The removal is
     * not applied here, so a separate applySourceChange call is needed before the editor shows it.
     */
    @Override
    public void removeMediaClip(@NonNull Long index) {
        if (editor == null) return;
        AliyunIEditor editor1 = editor;
        AliyunClip mediaClip = editor1.getSourcePartManager().getMediaClip(index.intValue());
        if (mediaClip instanceof AliyunVideoClip)
            totalClipDuration -= (((AliyunVideoClip) mediaClip).getEndTime() - ((AliyunVideoClip) mediaClip).getStartTime());
        if (mediaClip instanceof AliyunImageClip)
            totalClipDuration -= ((AliyunImageClip) mediaClip).getDuration();
        editor1.getSourcePartManager().removeMedia(index.intValue());
    }

    @Override
    public void applySourceChange() {
        if (editor == null) return;
        editor.getSourcePartManager().applySourceChange();
    }

    /**
     * Synchronous single-clip version of addClips. It uses the same validity rule and returns -1
     * for a rejected clip. The duration is counted before the importer's result is known. Returns
     * the importer's result as is.
     */
    @Override
    @NonNull
    public Long addMediaClip2(@NonNull VideoMessages.MediaClip clip) {
        Long startTime = clip.getStartTime();
        Long endTime = clip.getEndTime();
        if (startTime == null || endTime == null || startTime == -1 || endTime == -1 || endTime <= startTime) {
            return -1L;
        }
        long duration = endTime - startTime;
        this.totalClipDuration += duration;
        AliyunVideoClip m = new AliyunVideoClip.Builder().source(sourcePath)
                .startTime(startTime)
                .endTime(endTime)
                .duration(duration)
                .build();

        if (importer == null) {
            importer = AliyunImportCreator.getImportInstance(context);
        }
        return (long) importer.addMediaClip(m);
    }

    @Override
    public void removeClip(@NonNull Long dp) {

    }

    /**
     * Requires an editor but only resizes the platform view with the given id. Invalid sizes, a
     * missing id or an unknown view end the call silently.
     */
    @Override
    public void initEditor(@NonNull VideoMessages.VideoEditorInit init) {
        Log.e("dbg", "changeSurfaceView:");
        if (editor == null) return;
        Long width = init.getWidth();
        Long height = init.getHeight();
        if (width == null || height == null || width <= 0 || height <= 0) {
            return;
        }
        int displayWidth = width.intValue();
        int displayHeight = height.intValue();
        Log.e("dbg", "changeSurfaceView:" + displayWidth + "-=-" + displayHeight);
        Long renderViewId = init.getRenderViewId();
        if (renderViewId == null) return;
        int viewId = renderViewId.intValue();
        PreviewPlatformView platformView = previewViewFactory.getView(viewId);
        if (platformView == null) {
            Log.e("dbg", "PreviewPlatformView not found for id: " + viewId);
            return;
        }
        platformView.resize(displayWidth, displayHeight);
    }

    /**
     * Sizes are checked first. The paster display size and preview size are stored before the view
     * lookup, so overlays use the new size even if the view is not found. With a view, the editor
     * draws into its surface in SCALE mode, and the surface buffer and layout are pinned to the
     * same size.
     */
    @Override
    public void setupEditor(@NonNull VideoMessages.VideoEditorInit init) {
        if (editor == null) return;
        Long width = init.getWidth();
        Long height = init.getHeight();
        if (width == null || height == null || width <= 0 || height <= 0) {
            return;
        }
        int displayWidth = width.intValue();
        int displayHeight = height.intValue();
        Log.e("dbg", "initialize:" + displayWidth + "-=-" + displayHeight);
        editor.getPasterManager().setDisplaySize(displayWidth, displayHeight);
        this.previewWidth = displayWidth;
        this.previewHeight = displayHeight;
        Long renderViewId = init.getRenderViewId();
        if (renderViewId == null) return;
        int viewId = renderViewId.intValue();
        PreviewPlatformView previewPlatformView = previewViewFactory.getView(viewId);
        if (previewPlatformView == null) {
            Log.e("dbg", "PreviewPlatformView not found for id: " + viewId);
            return;
        }
        editor.init(previewPlatformView.getSurfaceView(), context);
        editor.setDisplayMode(VideoDisplayMode.SCALE);
        editor.setFillBackgroundColor(0);
        previewPlatformView.getSurfaceView().getHolder().setFixedSize(displayWidth, displayHeight);
        aspectRatio = displayWidth * 1f / displayHeight;
        ViewGroup.LayoutParams layoutParams = previewPlatformView.getView().getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayHeight;
        Log.e("dbg", "initialize end:" + displayWidth + "-=-" + displayHeight);
        previewPlatformView.getView().setLayoutParams(layoutParams);
    }

    /**
     * Unregisters the channels by passing a null handler, releases native resources, then clears
     * editor so later calls return early.
     */
    @Override
    public void release2() {
        super.release2();
        VideoEditorChannels.setUp(messenger, String.valueOf(getInstanceId()), null);
        onDestroy();
        this.editor = null;
    }

    @Override
    @NonNull
    public Long addTextOverlay(@NonNull VideoMessages.ParseParam param) {
        return 0L;
    }

    @Override
    public void onDestroy() {
        // The importer and the thumbnail fetcher are released whether or not an editor was
        // created. The editor is stopped before it is destroyed.
        if (editor != null) {
            editor.stop();
            editor.onDestroy();
        }
        if (importer != null) {
            importer.release();
        }
        if (thumbnailFetcher != null) {
            thumbnailFetcher.release();
        }
    }

    /**
     * Needs an importer, which updateClips, addMediaClip2 or addImageClip creates. Without one,
     * nothing happens and no ready event is sent.
     */
    @Override
    public void reset() {
        if (importer == null) return;
        ThreadUtils.runOnSubThread(() -> prepareProject());
    }

    /**
     * Runs on a sub thread. The project's output size is the parsed, rotation-corrected source
     * size. The generated configuration feeds both the later prepare call and the thumbnail
     * fetcher, and the ready event is posted only after both are set.
     */
    private void prepareProject() {
        AliyunVideoParam.Builder builder = new AliyunVideoParam.Builder();
        builder.outputWidth(this.videoWidth);
        builder.outputHeight(this.videoHeight);
        importer.setVideoParam(builder.build());
        this.projectConfig = importer.generateProjectConfigure();
        thumbnailFetcher.fromConfigJson(projectConfig);
        thumbnailFetcher.setParameters(this.videoWidth, this.videoHeight, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.FILL, 1);
        thumbnailFetcher.setFastMode(true);
        mainHandler.post(this::postReady);
    }

    /**
     * 导出视频
     */
    @Override
    @NonNull
    public Long exportVideo(@NonNull VideoMessages.VideoEditorParam param) {
        // Returns -1 without an editor or an output path. Otherwise it returns the code from
        // compose. The output keeps the parsed source size in FILL mode. Effects are saved before
        // composing, and completion, progress and errors arrive as events 0, 1 and 2.
        if (editor == null || TextUtils.isEmpty(param.getOutputPath())) return -1L;
        AliyunVideoParam mOutputParam = new AliyunVideoParam();
        mOutputParam.setOutputWidth(this.videoWidth);
        mOutputParam.setOutputHeight(this.videoHeight);
        mOutputParam.setScaleMode(VideoDisplayMode.FILL);
        editor.saveEffectToLocal();
        return (long) editor.compose(mOutputParam, param.getOutputPath(), new AliyunIComposeCallBack() {

            private void sendCompleted() {
                flutterApi.sendEditorEvent(CommonUtil.msg(0), AliVideoEditor.this);
            }

            @Override
            public void onComposeCompleted() {
                Log.e("dbg", "onComposeCompleted");
                mainHandler.post(() -> sendCompleted());
            }

            private void sendComposeError(Bundle m) {
                flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(2, m), AliVideoEditor.this);
            }

            @Override
            public void onComposeError(int errorCode) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", errorCode);
                Log.e("dbg", "errorCode:" + errorCode);
                mainHandler.post(() -> sendComposeError(bundle));
            }

            private void sendComposeProgress(Bundle m) {
                flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(1, m), AliVideoEditor.this);
            }

            @Override
            public void onComposeProgress(int progress) {
                Bundle bundle = new Bundle();
                bundle.putInt("progress", progress);
                mainHandler.post(() -> sendComposeProgress(bundle));
            }
        });
    }

    /**
     * Used by sendFailure(false) to deliver event 8 from a posted runnable.
     */
    private void sendResult(Bundle bundle) {
        flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(8, bundle), this);
    }

    /**
     * The "getFirstThumb" channel reaches this through VideoEditorAPI.setPlaybackSpeed.
     */
    @Override
    public void setPlaybackSpeed(long time) {
        getFirstThumb(time);
    }

    /**
     * Requests a single thumbnail at time 0, since new long[1] holds one zero. A missing fetcher
     * or a fetch error reports failure at once. Otherwise, saving the bitmap moves to a sub
     * thread, and success posts event 8 with the saved jpg path.
     */
    public void getFirstThumb(long time) {
        AliyunIThumbnailFetcher fetcher = this.thumbnailFetcher;
        if (fetcher == null) {
            sendFailure(true);
            return;
        }
        fetcher.requestThumbnailImage(new long[1], new AliyunIThumbnailFetcher.OnThumbnailCompletion() {

            private void sendThumb(Bundle bundle) {
                flutterApi.sendEditorEvent(CommonUtil.msgWithBundle(8, bundle), AliVideoEditor.this);
            }

            // 在子线程中把缩略图保存为 jpg 文件
            private void saveThumb(int index, long timestamp, Bitmap bitmap) {
                Log.e(TAG, "getFirstThumb i:" + index + "l:" + timestamp
                        + "thread:" + (Looper.myLooper() == Looper.getMainLooper()));
                // The file path is derived from sourcePath. An empty path or a failed save reports
                // failure through a posted send.
                String path = FileUtil.createFilePath(sourcePath, ".jpg");
                if (TextUtils.isEmpty(path)) {
                    sendFailure(false);
                    return;
                }
                if (!FileUtil.saveBitmap(bitmap, new File(path))) {
                    sendFailure(false);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putString("path", path);
                mainHandler.post(() -> sendThumb(bundle));
            }

            @Override
            public void onError(int errorCode) {
                sendFailure(true);
            }

            @Override
            public void onThumbnailReady(Bitmap bitmap, long timestamp, int index) {
                // Hands the bitmap to a sub thread so file writing stays off the callback's
                // thread.
                ThreadUtils.runOnSubThread(() -> saveThumb(index, timestamp, bitmap));
            }
        });
    }

    /**
     * Removes, rather than reorders, the clips at the given indices, one at a time. Each removal
     * happens before the next lookup, so later indices address the already shortened list: [0, 0]
     * removes the first two clips. Null entries are skipped, and the change is applied once at the
     * end.
     */
    @Override
    public void setClipOrder(@NonNull List<Integer> indices) {

        if (editor == null) return;
        for (Integer index : indices) {
            if (index == null) continue;
            AliyunIClipManager sourcePartManager = editor.getSourcePartManager();
            AliyunClip mediaClip = sourcePartManager.getMediaClip(index);
            Log.e("dbg", "clip" + mediaClip.getSource() + " index:" + index + "----" + mediaClip.getMediaType());
            if (mediaClip instanceof AliyunVideoClip)
                totalClipDuration -= (((AliyunVideoClip) mediaClip).getEndTime() - ((AliyunVideoClip) mediaClip).getStartTime());
            if (mediaClip instanceof AliyunImageClip)
                totalClipDuration -= ((AliyunImageClip) mediaClip).getDuration();
            editor.getSourcePartManager().removeMedia(index);
        }

        Log.e(TAG, "removeMediaClipByIndices result:" + editor.applySourceChange());
    }

    /**
     * stop and resume forward to the editor and do nothing before prepare.
     */
    @Override
    public void stop() {
        if (editor == null) return;
        editor.stop();
    }

    @Override
    public void resume() {
        if (editor == null) return;
        editor.resume();
    }


}
