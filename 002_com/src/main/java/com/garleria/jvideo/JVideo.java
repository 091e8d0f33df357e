/*
 * Java binding to a native video and audio encoder: each method is implemented in native libraries
 * loaded when the class initializes, and each reports success as a boolean.
 */
package com.garleria.jvideo;

public class JVideo {

    public native boolean openEncoder(String outFile, int width, int height);
    public native boolean closeEncoder();
    public native boolean setVideoSize(int width, int height);
    public native boolean setVideoQuality(int workload);
    public native boolean setAudioSampleRate(int sampleRate);
    public native boolean setAudioBitRate(int bitRate);
    public native boolean setVideoCompressLevel(int mCompressLevel);
    public native boolean setVideoFrameRate(int frameRate);
    public native boolean encodeVideo(byte[] yuvImage);
    public native boolean encodeAudio(byte[] pChannelBufs);

    static {
        // Loaded in array order; if either library is missing, System.loadLibrary throws
        // UnsatisfiedLinkError and the class cannot initialize.
        String[] libs = {"jvideo", "jvideo-jni"};
        for (String lib : libs) {
            System.loadLibrary(lib);
        }
    }
}
