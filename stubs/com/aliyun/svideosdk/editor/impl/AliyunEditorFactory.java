// Stand-in for the Aliyun short-video SDK (not served). Creates an editor for a project or media uri. The editor keeps the clip list and the play
// state and reads the media's size and length from the file; it renders nothing, and an export
// ends in onComposeError.
package com.aliyun.svideosdk.editor.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunImageClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.effect.TrackAudioStream;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.AliyunISourcePartManager;
import com.aliyun.svideosdk.editor.AliyunPasterManager;
import com.aliyun.svideosdk.editor.EditorCallBack;
import com.aliyun.svideosdk.transcode.NativeParser;

import java.util.ArrayList;
import java.util.List;

public class AliyunEditorFactory {
    public static final int ERROR_NOT_SUPPORTED = -1;

    public static AliyunIEditor creatAliyunEditor(Uri uri, EditorCallBack callBack) {
        return new Editor(uri, callBack);
    }

    private static final class Editor implements AliyunIEditor, AliyunISourcePartManager, AliyunPasterManager {
        private final Uri uri;
        private final EditorCallBack callBack;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<AliyunClip> clips = new ArrayList<>();
        private boolean playing;
        private boolean paused;
        private long durationUs;
        private int width;
        private int height;
        private int rotation;

        Editor(Uri uri, EditorCallBack callBack) {
            this.uri = uri;
            this.callBack = callBack;
        }

        @Override
        public int init(SurfaceView surfaceView, Context context) {
            NativeParser parser = new NativeParser();
            if (uri != null && uri.getPath() != null && parser.init(uri.getPath()) == 0) {
                durationUs = Long.parseLong(parser.getValue(NativeParser.VIDEO_DURATION));
                width = Integer.parseInt(parser.getValue(NativeParser.VIDEO_WIDTH));
                height = Integer.parseInt(parser.getValue(NativeParser.VIDEO_HEIGHT));
                rotation = Integer.parseInt(parser.getValue(NativeParser.VIDEO_ROTATION));
            }
            parser.release();
            if (callBack != null) {
                handler.post(callBack::onDataReady);
            }
            return 0;
        }

        private void setPlaying(boolean playing, boolean paused) {
            this.playing = playing;
            this.paused = paused;
            if (callBack != null) {
                callBack.onPlayStateChanged(playing);
            }
        }

        @Override
        public int play() {
            setPlaying(true, false);
            return 0;
        }

        @Override
        public int pause() {
            setPlaying(false, true);
            return 0;
        }

        @Override
        public int resume() {
            setPlaying(true, false);
            return 0;
        }

        @Override
        public int stop() {
            setPlaying(false, false);
            return 0;
        }

        @Override
        public int replay() {
            setPlaying(true, false);
            return 0;
        }

        @Override
        public int seek(long timeUs) {
            if (callBack != null) {
                callBack.onPlayProgress(Math.max(0, Math.min(timeUs, durationUs)), durationUs);
            }
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public boolean isPaused() {
            return paused;
        }

        @Override
        public long getDuration() {
            return durationUs;
        }

        @Override
        public int getVideoWidth() {
            return width;
        }

        @Override
        public int getVideoHeight() {
            return height;
        }

        @Override
        public int getRotation() {
            return rotation;
        }

        @Override
        public void setDisplayMode(VideoDisplayMode mode) {
        }

        @Override
        public void setFillBackgroundColor(int color) {
        }

        @Override
        public int applyMusic(TrackAudioStream stream) {
            return stream != null ? 0 : ERROR_NOT_SUPPORTED;
        }

        @Override
        public int removeMusic(TrackAudioStream stream) {
            return 0;
        }

        @Override
        public int applySourceChange() {
            return 0;
        }

        @Override
        public int saveEffectToLocal() {
            return 0;
        }

        @Override
        public int compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack composeCallBack) {
            if (composeCallBack != null) {
                handler.post(() -> composeCallBack.onComposeError(ERROR_NOT_SUPPORTED));
            }
            return 0;
        }

        @Override
        public int cancelCompose() {
            return 0;
        }

        @Override
        public AliyunPasterManager getPasterManager() {
            return this;
        }

        @Override
        public AliyunISourcePartManager getSourcePartManager() {
            return this;
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacksAndMessages(null);
            setPlaying(false, false);
        }

        // ---- source parts ----

        @Override
        public List<AliyunClip> getAllClips() {
            return new ArrayList<>(clips);
        }

        @Override
        public AliyunClip getMediaClip(int index) {
            return index >= 0 && index < clips.size() ? clips.get(index) : null;
        }

        @Override
        public int updateAllClips(List<AliyunClip> newClips) {
            clips.clear();
            if (newClips != null) {
                clips.addAll(newClips);
            }
            return 0;
        }

        @Override
        public int updateMediaClip(int index, AliyunImageClip clip) {
            if (index < 0 || index >= clips.size()) {
                return ERROR_NOT_SUPPORTED;
            }
            clips.set(index, clip);
            return 0;
        }

        @Override
        public int getMediaClipCount() {
            return clips.size();
        }

        @Override
        public int addMediaClip(int index, AliyunClip clip) {
            clips.add(Math.max(0, Math.min(index, clips.size())), clip);
            return 0;
        }

        @Override
        public int removeMedia(int index) {
            if (index < 0 || index >= clips.size()) {
                return ERROR_NOT_SUPPORTED;
            }
            clips.remove(index);
            return 0;
        }

        // ---- pasters ----

        @Override
        public void setDisplaySize(int width, int height) {
        }

        @Override
        public AliyunPasterControllerImage addImage(Source source) {
            return new AliyunPasterControllerImage();
        }

        @Override
        public AliyunPasterControllerCompoundCaption addCaption(String text, Source font, long startTime, long duration) {
            return new AliyunPasterControllerCompoundCaption();
        }
    }
}
