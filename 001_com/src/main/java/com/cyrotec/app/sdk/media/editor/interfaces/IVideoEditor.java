/*
 * Defines the editing contract the app codes against: set a source video and cut range, preview it
 * inside a FrameLayout, add background music, take thumbnails and generate an output file at a
 * chosen resolution level. Outcomes arrive through the three nested listener interfaces, except
 * music, which blocks and returns its result as a boolean.
 */
package com.cyrotec.app.sdk.media.editor.interfaces;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 视频编辑sdk功能插分。 目前是腾讯的实现
 */
public interface IVideoEditor {
    /**
     * Resolution levels 0 to 3 used as generateVideo's first argument; TxVideoEditor forwards the
     * value unchanged to TXVideoEditer.generateVideo.
     */
    int VIDEO_COMPRESSED_360P = 0;
    int VIDEO_COMPRESSED_480P = 1;
    int VIDEO_COMPRESSED_540P = 2;
    int VIDEO_COMPRESSED_720P = 3;

    /**
     * Despite the parameter name, TxVideoEditor.music passes VIDEO_COMPRESSED_720P here.
     */
    void generateVideo(int videoCompressed360p, String outputPath);

    String getBgmPath();

    void setBgmPath(String bgmPath);

    void getThumbnail(int count, int width, int height, boolean needSmallImage, ThumbnailListener listener);

    void getThumbnail(List<Long> timeLIst, int width, int height, boolean needDuplicate, ThumbnailListener listener);

    void pausePlay();

    void release();

    void resumePlay();

    void setMusic(String bgmPath, String outputPath, float videoVolume, float bgmVolume);

    /**
     * 同步方法
     */
    boolean music(String videoPath, String bgmPath, String outPutPath, float videoVolume, float bgmVolume);

    void setCutFromTime(long left, long right);

    void setRenderRotation(int renderRotation);

    void setVideoBitrate(int mVideoBitrate);

    void setVideoGenerateListener(VideoGenerateListener videoGenerateListener);

    void setVideoPath(String tempPath);

    void setVideoPreviewListener(VideoPreviewListener videoPreviewListener);

    void initWithPreview(FrameLayout videoView);

    void startPlayFromTime();

    String getVideoPath();

    void stopPlay();

    interface VideoGenerateListener {

        void onGenerateProgress(float progress);

        /**
         * In TxVideoEditor, isSuccess is false both for a non-OK result code and for a null
         * result.
         */
        void onGenerateComplete(boolean isSuccess);
    }


    interface VideoPreviewListener {
        void onPreviewProgress(int progress);

        void onPreviewFinished();
    }

    interface ThumbnailListener {

        void onThumbnail(int index, long timeMs, Bitmap frame);
    }
}
