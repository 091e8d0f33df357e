/*
 * Connects a Flutter-side video editor to the Aliyun short-video editing SDK over a message
 * channel keyed by this instance's id. insertMedia first imports media on a sub thread. That
 * import builds a project configuration, stores its path and creates the SDK editor once.
 * initialize then binds that editor to a preview surface, after which playback, seeking, music,
 * clip updates and saving act on it. Results and SDK callbacks go back to Flutter as numbered
 * events posted to the main handler, except immediate failure replies, and the editor and music
 * stream are shared across threads through volatile fields until release2 clears them.
 */
package com.cyrotec.hybrid.video.editor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.aliyun.common.utils.ThreadUtils;
import com.aliyun.svideosdk.common.AliyunIClipManager;
import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunImageClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.effect.TrackAudioStream;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.AliyunISourcePartManager;
import com.aliyun.svideosdk.editor.EditorCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.aliyun.svideosdk.transcode.NativeParser;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.hybrid.video.constants.CameraConstant;
import com.cyrotec.hybrid.video.core.BaseVideo;
import com.cyrotec.hybrid.video.message.VideoMessages;
import com.cyrotec.hybrid.video.message.VideoEditorApiV2Setup;
import com.cyrotec.hybrid.video.render.PreviewPlatformView;
import com.cyrotec.hybrid.video.render.PreviewPlatformViewFactory;
import com.cyrotec.hybrid.video.utils.BitmapUtils;
import com.cyrotec.hybrid.video.utils.CommonUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class AliVideoEditorV2 extends BaseVideo implements VideoMessages.VideoEditorAPIV2, VideoMessages.VoidResult {
    private static final String TAG = "AliVideoEditorV2";
    private static final int MEDIA_TYPE_VIDEO = CameraConstant.MEDIA_TYPE_VIDEO;
    private static final int MEDIA_TYPE_IMAGE = CameraConstant.MEDIA_TYPE_IMAGE;
    /**
     * Written on a sub thread by importMedia and read by calls from the platform thread, hence
     * volatile; null until the first successful import.
     */
    private volatile AliyunIEditor aliEditor;
    private volatile String videoPath;
    /**
     * The currently applied music track; kept so it can be removed before new music is applied or
     * when removeMusic is called.
     */
    private volatile TrackAudioStream musicStream;
    private final PreviewPlatformViewFactory previewFactory;
    private final VideoMessages.VideoEditorFlutterAPI flutterApi;
    private final BinaryMessenger messenger;
    private final Context context;
    /**
     * Each reporting callback copies its arguments into a Bundle and posts the send to the main
     * handler, so Flutter receives the events on the main thread whatever thread the SDK calls
     * from.
     */
    private final EditorCallBack editorCallback = new EditorCallBack() {
        @Override
        public int onCustomRender(int i, int i1, int i2, long l) {
            return 0;
        }

        @Override
        public void onDataReady() {

        }

        @Override
        public void onPlayProgress(long l, long l1) {
            Bundle mapParam = new Bundle();
            mapParam.putLong("currentPlayTime", l);
            mapParam.putLong("currentStreamPlayTime", l1);
            mainHandler.post(() -> notifyPlayProgress(mapParam));
        }

        @Override
        public int onTextureRender(int i, int i1, int i2, long l) {
            return 0;
        }

        @Override
        public void onError(int i) {
            Bundle mapParam = new Bundle();
            mapParam.putInt("errorCode", i);
            mainHandler.post(() -> notifyError(mapParam));
        }

        @Override
        public void onEnd(int i) {
            Bundle mapParam = new Bundle();
            mapParam.putInt("state", i);
            mainHandler.post(() -> notifyEnd(mapParam));
        }

        @Override
        public void onPlayStateChanged(boolean b) {
            Bundle mapParam = new Bundle();
            mapParam.putBoolean("isPlaying", b);
            mainHandler.post(() -> notifyPlayStateChanged(mapParam));
        }

        // Event types 4, 3, 6 and 7 carry the error code, end state, progress times and playing
        // flag respectively, each under its own key.
        private void notifyError(Bundle mapParam) {
            flutterApi.sendEditorEvent(CommonUtil.buildEventWithParams(4, mapParam), AliVideoEditorV2.this);
        }

        private void notifyEnd(Bundle mapParam) {
            flutterApi.sendEditorEvent(CommonUtil.buildEventWithParams(3, mapParam), AliVideoEditorV2.this);
        }

        private void notifyPlayProgress(Bundle mapParam) {
            flutterApi.sendEditorEvent(CommonUtil.buildEventWithParams(6, mapParam), AliVideoEditorV2.this);
        }

        private void notifyPlayStateChanged(Bundle mapParam) {
            flutterApi.sendEditorEvent(CommonUtil.buildEventWithParams(7, mapParam), AliVideoEditorV2.this);
        }
    };

    /**
     * The same instance id is used both to register this object as the incoming handler and to
     * build the outgoing Flutter API, so both directions share one channel suffix.
     */
    public AliVideoEditorV2(FlutterPlugin.FlutterPluginBinding binding,
                            PreviewPlatformViewFactory previewFactory) {
        messenger = binding.getBinaryMessenger();
        this.context = binding.getApplicationContext();
        this.previewFactory = previewFactory;
        // 需要保证多声明的VideoEditorAPIV2实例的唯一性，
        // 所以在每个VideoEditor中静态变量+1作为tag，实现一个单独通讯的channel
        VideoEditorApiV2Setup.setUp(messenger, String.valueOf(getInstanceId()), this);
        flutterApi = new VideoMessages.VideoEditorFlutterAPI(messenger, String.valueOf(getInstanceId()));
    }

    @Override
    public void setMediaList(@NonNull List<VideoMessages.Media> list) {
        // Runs on a sub thread; without an editor nothing is updated.
        ThreadUtils.runOnSubThread(() -> updateClips(list));
    }

    @Override
    public void setRenderSize(@NonNull String music, @NonNull Long startTime, @NonNull Long duration) {
        if (aliEditor == null) {
            sendResult(true, 12, false);
            return;
        }
        ThreadUtils.runOnSubThread(() -> setMusic(music, startTime, duration));
    }


    @Override
    public void release2() {
        super.release2();
        VideoEditorApiV2Setup.setUp(messenger, String.valueOf(getInstanceId()), null);
        onDestroy();
        aliEditor = null;
        musicStream = null;
    }

    @Override
    @NonNull
    public Long removeMusic() {
        if (musicStream == null) {
            return -1L;
        }
        if (aliEditor == null) {
            return -1L;
        }
        int ret = aliEditor.removeMusic(musicStream);
        if (ret >= 0) {
            musicStream = null;
        }
        return (long) ret;
    }

    @Override
    @NonNull
    public Long seekTo(@NonNull Long position) {
        if (aliEditor == null) {
            return -1L;
        }
        // Passes the position straight to the SDK and widens its int result; -1 without an editor.
        return (long) aliEditor.seek(position);
    }

    @Override
    public void composeVideo(@NonNull String music, @NonNull Long startTime, @NonNull Long duration, @NonNull Long durationLimit, @NonNull List<VideoMessages.Media> images) {
        if (aliEditor == null) {
            sendResult(true, 12, false);
            return;
        }
        ThreadUtils.runOnSubThread(() -> applyMusicAndImages(music, startTime, duration, images));
    }

    @Override
    public void error(@NonNull Throwable error) {
        Log.e(TAG, "callback message error:" + error);
    }

    @Override
    @NonNull
    public String getVideoPath() {
        // Empty until an import completes; afterwards the project configuration path.
        String path = videoPath;
        return path != null ? path : "";
    }

    @Override
    @NonNull
    public Boolean isPlaying() {
        if (aliEditor == null) {
            return false;
        }
        return aliEditor.isPlaying();
    }

    @Override
    public void release() {
        if (aliEditor == null) {
            return;
        }
        aliEditor.replay();
    }

    @Override
    public void insertMedia(@NonNull Long startTime, @NonNull Long duration, @NonNull List<VideoMessages.Media> clips) {
        ThreadUtils.runOnSubThread(() -> importMedia(clips));
    }

    @Override
    public void initialize(@NonNull VideoMessages.VideoEditorInitV2 init) {
        // An editor exists only after importMedia has finished, so calling this before the
        // import-done event has no effect.
        if (aliEditor == null) {
            return;
        }
        // Needs an editor from a completed import and the id of a live render view; otherwise
        // nothing is bound.
        Long renderViewId = init.getRenderViewId();
        if (renderViewId == null) {
            return;
        }
        PreviewPlatformView view = previewFactory.getView(renderViewId.intValue());
        if (view == null) {
            return;
        }
        aliEditor.init(view.getSurfaceView(), context);
        // The preview is scaled by the SDK and the background fill colour is set to 0 before the
        // view is stretched to fill its parent.
        aliEditor.setDisplayMode(VideoDisplayMode.SCALE);
        aliEditor.setFillBackgroundColor(0);
        ViewGroup.LayoutParams layoutParams = view.getView().getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getView().setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        if (aliEditor == null) {
            return;
        }
        aliEditor.stop();
        aliEditor.onDestroy();
    }

    @Override
    public void pause() {
        if (aliEditor == null) {
            return;
        }
        aliEditor.pause();
    }

    @Override
    public void play() {
        if (aliEditor == null) {
            return;
        }
        aliEditor.play();
    }

    @Override
    public void resume() {
        if (aliEditor == null) {
            return;
        }
        aliEditor.resume();
    }

    @Override
    public void saveEffectToLocal() {
        if (aliEditor == null) {
            sendResult(true, 13, false);
            return;
        }
        ThreadUtils.runOnSubThread(this::doSaveEffect);
    }

    @Override
    public void stop() {
        if (aliEditor == null) {
            return;
        }
        aliEditor.stop();
    }

    @Override
    public void success() {

    }

    /**
     * Runs on a sub thread and relies on composeVideo having checked the editor. Any previous
     * music must be removed successfully first, or event 12 is reported as failed and nothing
     * changes.
     */
    private void applyMusicAndImages(String music, Long startTime, Long duration, List<VideoMessages.Media> clips) {
        if (this.musicStream != null && aliEditor.removeMusic(this.musicStream) < 0) {
            sendResult(false, 12, false);
            return;
        }
        Source musicSource = new Source();
        musicSource.setPath(music);
        // The track plays at weight 100, starting at startTime and lasting duration, both read as
        // milliseconds.
        this.musicStream = new TrackAudioStream.Builder()
                .source(musicSource)
                .audioWeight(100) // 设置音量
                .streamStartTime(startTime, TimeUnit.MILLISECONDS)
                .streamDuration(duration, TimeUnit.MILLISECONDS)
                .build();
        if (aliEditor.applyMusic(this.musicStream) < 0) {
            sendResult(false, 12, false);
            return;
        }
        AliyunIClipManager sourcePartManager = aliEditor.getSourcePartManager();
        List<AliyunClip> list = sourcePartManager.getAllClips();
        // Incoming entries are matched to existing clips by position. Only image entries (type 1)
        // with a duration whose slot holds an image clip get a new duration on the same source.
        // For example, entries [video, image with 3000] over clips [video clip, image clip] update
        // only slot 1 to 3000.
        for (int i = 0; i < clips.size(); i++) {
            VideoMessages.Media data = clips.get(i);
            if (data == null) {
                continue;
            }
            if (data.getType() == null) {
                continue;
            }
            if (data.getType() != 1L) {
                continue;
            }
            Long duration3 = data.getDuration();
            if (duration3 == null) {
                continue;
            }
            if (i >= list.size() || !(list.get(i) instanceof AliyunImageClip)) {
                continue;
            }
            AliyunImageClip clip = (AliyunImageClip) list.get(i);
            AliyunImageClip source = new AliyunImageClip.Builder()
                    .source(clip.getSource())
                    .duration(duration3)
                    .build();
            sourcePartManager.updateMediaClip(i, source);
        }
        // Success is reported even when no clip matched and nothing was updated.
        sendResult(false, 12, true);
    }

    /**
     * Immediate sends go out on the calling thread and are used for replies made directly from a
     * platform call. Deferred sends are posted to the main handler because the callers run on sub
     * threads.
     */
    private void sendResult(boolean immediate, int eventType, boolean status) {
        Bundle mapParam = new Bundle();
        mapParam.putBoolean("success", status);
        if (immediate) {
            flutterApi.sendEditorEvent(CommonUtil.buildEventWithParams(eventType, mapParam), this);
        } else {
            mainHandler.post(() -> dispatchEvent(eventType, mapParam));
        }
    }

    private void setMusic(String music, Long startTime, Long duration) {
        // Same sequence as applyMusicAndImages without the clip step: remove the old track, build
        // and apply the new one, and report event 12 with the outcome.
        if (musicStream != null && aliEditor.removeMusic(musicStream) < 0) {
            sendResult(false, 12, false);
            return;
        }
        Source musicSource = new Source();
        musicSource.setPath(music);
        musicStream = new TrackAudioStream.Builder()
                .source(musicSource)
                .audioWeight(100) // 设置音量
                .streamStartTime(startTime, TimeUnit.MILLISECONDS)
                .streamDuration(duration, TimeUnit.MILLISECONDS)
                .build();
        if (aliEditor.applyMusic(musicStream) < 0) {
            sendResult(false, 12, false);
            return;
        }
        sendResult(false, 12, true);
    }

    private void notifySourceUpdated() {
        flutterApi.sendEditorEvent(CommonUtil.buildEvent(14), this);
    }

    private void dispatchEvent(int type, Bundle mapParam) {
        flutterApi.sendEditorEvent(CommonUtil.buildEventWithParams(type, mapParam), this);
    }

    private void doSaveEffect() {
        // Success is reported only for an SDK return of exactly 0.
        int ret = aliEditor.saveEffectToLocal();
        sendResult(false, 13, ret == 0);
    }

    private void importMedia(List<VideoMessages.Media> clips) {
        // Output size is chosen first, then each clip is added, then the project is generated. A
        // single clip with a path decides the size, and every other case uses the default frame.
        AliyunIImport mAliyunIImport = AliyunImportCreator.getImportInstance(context);
        //设置导入的视频的视频参数。
        AliyunVideoParam.Builder builder = new AliyunVideoParam.Builder();
        if (clips.size() == 1) {
            VideoMessages.Media data = clips.get(0);
            Long contentType = data.getType();
            // A missing type counts as video, both here and in the clip loop.
            int type = contentType != null ? contentType.intValue() : MEDIA_TYPE_VIDEO;
            String path = data.getPath();
            if (!TextUtils.isEmpty(path)) {
                if (type == MEDIA_TYPE_VIDEO) {
                    final int MAX_WIDTH = 720;
                    // 720 * 16 / 9 = 1280, so video output is a 720x1280 portrait frame.
                    int height = MAX_WIDTH * 16 / 9;
                    builder.outputHeight(height).outputWidth(MAX_WIDTH);
                } else {
                    // 获取图片原始尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true; // 此次解码只获取宽高
                    // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels
                    // are decoded.
                    NBSBitmapFactoryInstrumentation.decodeFile(path, options);

                    final int originalWidth = options.outWidth;
                    final int originalHeight = options.outHeight;

                    // 计算目标宽度（最大720）
                    final int MAX_WIDTH = 720;
                    int scaledWidth = originalWidth;
                    int scaledHeight = originalHeight;

                    // Images up to 720 wide keep their own size. Wider ones become 720 wide with
                    // height scaled by the aspect ratio and capped at 1280. A 1080x1920 image
                    // gives round(720 * 1.778) = 1280. A 1080x2400 image gives 1600, which is
                    // capped to 1280, so its shape changes.
                    if (originalWidth > MAX_WIDTH) {
                        // 等比例缩放
                        scaledWidth = MAX_WIDTH;
                        float ratio = (float) originalHeight / originalWidth;
                        int height = Math.round(MAX_WIDTH * ratio);

                        // 高度最大1280
                        if (height > 1280) {
                            scaledHeight = 1280;
                        } else {
                            scaledHeight = height;
                        }
                    }

                    builder.outputHeight(scaledHeight).outputWidth(scaledWidth);
                }
            } else {
                int width = 720;
                int height = width * 16 / 9;
                builder.outputHeight(height).outputWidth(width);
            }
        } else {
            int width = 720;
            int height = width * 16 / 9;
            builder.outputHeight(height).outputWidth(width);
        }
        //帧率设为25
        builder.frameRate(25);
        //gop为帧率*10，即I帧最大间隔10秒
        builder.gop(250);

        mAliyunIImport.setVideoParam(builder.build());
        // Clips without a path, and types other than 0 and 1, are skipped silently.
        for (VideoMessages.Media data : clips) {
            String path = data.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            Long contentType = data.getType();
            int type = contentType != null ? contentType.intValue() : MEDIA_TYPE_VIDEO;
            if (MEDIA_TYPE_VIDEO == type) { // 视频类型
                long duration = -1;
                NativeParser parser = null;
                try {
                    parser = new NativeParser();
                    parser.init(path);
                    // The parsed value is divided by 1000 before use. If parsing throws, the
                    // media's own duration is used instead, without that division.
                    duration = Long.parseLong(parser.getValue(3)) / 1000;
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/hybrid/video/editor/AliVideoEditorV2");
                    Long duration3 = data.getDuration();
                    duration = duration3 != null ? duration3.intValue() : -1;
                } finally {
                    // The parser is released and disposed whether or not parsing succeeded.
                    if (null != parser) {
                        parser.release();
                        parser.dispose();
                    }
                }
                // 防止parse出错的情况
                if (duration == -1 || duration == 0) {
                    mAliyunIImport.release();
                    mainHandler.post(this::notifyImportFailed);
                    return;
                }
                AliyunVideoClip clip = new AliyunVideoClip.Builder()
                        .source(path)
                        .startTime(0)
                        .endTime(duration)
                        .duration(duration)
                        .build();
                mAliyunIImport.addMediaClip(clip);
            } else if (MEDIA_TYPE_IMAGE == type) {
                BitmapUtils.decodeBitmap(path);
                Long duration3 = data.getDuration();
                // An image without a duration gets 0.
                int duration = duration3 != null ? duration3.intValue() : 0;
                AliyunImageClip clip = new AliyunImageClip.Builder()
                        .source(path)
                        .duration(duration)
                        .build();
                mAliyunIImport.addMediaClip(clip);
            }
        }
        //导入生成的工程配置路径，下一步用于创建编辑器
        String projectJsonPath = mAliyunIImport.generateProjectConfigure();
        videoPath = projectJsonPath;
        Uri source = Uri.parse(projectJsonPath);
        mAliyunIImport.release();
        // The editor is created only from the first successful import; later imports update
        // videoPath but leave the existing editor and its project in place.
        if (aliEditor == null) {
            aliEditor = AliyunEditorFactory.creatAliyunEditor(source, editorCallback);
        }
        mainHandler.post(this::notifyImportDone);
    }

    private void notifyImportDone() {
        flutterApi.sendEditorEvent(CommonUtil.buildEvent(11), this);
    }

    private void notifyImportFailed() {
        flutterApi.sendEditorEvent(CommonUtil.buildEvent(15), this);
    }

    private void updateClips(List<VideoMessages.Media> clips2) {
        // The volatile field is read once into a local so the null check and the later calls use
        // the same editor.
        AliyunIEditor editor = aliEditor;
        if (editor == null) {
            return;
        }
        AliyunISourcePartManager sourcePartManager = editor.getSourcePartManager();
        List<AliyunClip> clips = new ArrayList<>();
        // Entries lacking a type or duration are dropped. Type 0 becomes a video clip spanning 0
        // to its duration, and every other type becomes an image clip.
        for (VideoMessages.Media clip : clips2) {
            Long type = clip.getType();
            if (type == null) {
                continue;
            }
            if (clip.getDuration() == null) {
                continue;
            }
            if (type == 0L) {
                clips.add(new AliyunVideoClip.Builder()
                        .source(clip.getPath())
                        .startTime(0)
                        .endTime(clip.getDuration())
                        .duration(clip.getDuration())
                        .build());
            } else {
                clips.add(new AliyunImageClip.Builder()
                        .source(clip.getPath())
                        .duration(clip.getDuration())
                        .build());
            }
        }
        // The full clip list is replaced before the change is applied; the update event 14 is
        // posted only after both calls return.
        sourcePartManager.updateAllClips(clips);
        sourcePartManager.applySourceChange();
        mainHandler.post(this::notifySourceUpdated);
    }
}
