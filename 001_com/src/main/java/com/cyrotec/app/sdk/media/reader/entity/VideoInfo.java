/*
 * Mutable value holder for a video file's metadata: cover bitmap, duration, frame rate, file size,
 * dimensions, bitrate and audio sample rate.
 */
package com.cyrotec.app.sdk.media.reader.entity;

import android.graphics.Bitmap;

public class VideoInfo {
    public Bitmap coverImage;
    public long duration;
    public float fps;
    public long fileSize;
    public int width;
    public int height;
    public int bitrate;
    public int audioSampleRate;

    /**
     * Argument order differs from field order: fileSize comes before fps, and bitrate comes before
     * width and height.
     */
    public VideoInfo(Bitmap coverImage, long duration, long fileSize, float fps, int bitrate, int width, int height, int audioSampleRate) {
        this.coverImage = coverImage;
        this.duration = duration;
        this.fps = fps;
        this.fileSize = fileSize;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.audioSampleRate = audioSampleRate;
    }
}
