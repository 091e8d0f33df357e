/*
 * Records camera preview frames and microphone audio into one output file through a JVideo
 * encoder. Preview frames arrive through the camera's buffer callback and audio through
 * RecorderAudioListener. Both queue their work on encodeExecutor, a single thread, and encode
 * under lock, so encoding and closing run one at a time in submission order. setPreviewView must
 * come before startRecording, because initRecorder reads the view's preview size. stopRecording
 * queues closeEncoder behind any frames already queued and reports the result on the main thread.
 */
package com.cyrotec.app.mass.qupai.common;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.garleria.jvideo.JVideo;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.qupai.view.CameraPreviewView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YmtVideoRecorder implements Camera.PreviewCallback, CameraPreviewView.PreviewEventListener {
    private static JoinPoint.StaticPart startFailurePoint;
    private static JoinPoint.StaticPart stopFailurePoint;
    private static JoinPoint.StaticPart frameEncodeFailurePoint;

    static {
        initJoinPoints();
    }

    private static final String TAG = "InstantVideoRecorder";
    private static final long RECORD_DURATION_MS = 6000;
    /**
     * Volatile because initRecorder assigns it on the caller's thread, while frame jobs read it
     * and the close job clears it on the executor thread.
     */
    volatile JVideo encoder;
    /**
     * Cached from the camera parameters on the first rotated frame and reused as the rotation size
     * for every later frame.
     */
    Camera.Size previewSize;
    /**
     * Set by startRecording and cleared by stopRecording; queued preview jobs skip encoding while
     * it is false.
     */
    boolean recording;
    /**
     * Replaced by the camera preview width and height in onPrePreviewStart, then passed to
     * openEncoder.
     */
    private int outputWidth = 320;
    private int outputHeight = 320;
    /**
     * Size given to the encoder, and the source of the preview view's width-to-height ratio.
     */
    private int videoWidth = 320;
    private int videoHeight = 320;

    private String videoFilter;
    private String outputFile;
    volatile boolean acceptingFrames;
    private long startTime;
    private long stopTime;

    private static final int VIDEO_FRAME_RATE = 28;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int VIDEO_BIT_RATE = 400000;
    private static final int VIDEO_QUALITY = 10;
    private static final int VIDEO_COMPRESS_LEVEL = 6;
    /**
     * Held around each encodeAudio, encodeVideo and closeEncoder call.
     */
    final Object lock = new Object();

    /**
     * Sized in initRecorder for the preview, but rotateFrame allocates a new array on every call.
     */
    byte[] rotatedFrame = null;
    private AudioCapturer audioCapturer;
    CameraPreviewView previewView;
    /**
     * Created in the constructor and shared with RecorderAudioListener.
     */
    ExecutorService encodeExecutor;

    public boolean isRecording() {
        return recording;
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getStopTime() {
        return this.stopTime;
    }


    private void initRecorder() {
        Log.w(TAG, "init recorder");
        // A 4:2:0 frame is a full-size Y plane plus half as many chroma bytes, so 640x480 gives
        // 460800 bytes.
        rotatedFrame = new byte[previewView.previewSize.width * previewView.previewSize.height * 3 / 2];

        encoder = new JVideo();
        encoder.setVideoSize(videoWidth, videoHeight);
        encoder.setVideoQuality(VIDEO_QUALITY);
        encoder.setVideoFrameRate(VIDEO_FRAME_RATE);
        encoder.setAudioSampleRate(AUDIO_SAMPLE_RATE);

        // Uses outputFile and the output size, so setOutputFile and onPrePreviewStart must already
        // have run.
        encoder.openEncoder(outputFile, outputWidth, outputHeight);
        encoder.setVideoCompressLevel(VIDEO_COMPRESS_LEVEL);
        LogUtil.ld("recorder initialize success");

        audioCapturer = new AudioCapturer();
        // Audio frames go through the same executor and lock as video frames.
        audioCapturer.setOnAudioFrameCapturedListener(new RecorderAudioListener(this));
        acceptingFrames = true;

    }

    public void setVideoFilter(String videoFilter) {
        this.videoFilter = videoFilter;
    }

    /*
     * 计算裁剪的Filter
     */
    public static String buildCropFilter(int width, int height, int x, int y, String rotateOpt) {

        // Example: (360, 480, 0, 0, "clock") gives "crop=w=360:h=480:x=0:y=0,transpose=clock".
        return String.format("crop=w=%d:h=%d:x=%d:y=%d,transpose=%s", width, height, x, y, rotateOpt);
    }

    private void initVideoFilter() {
        // Builds a default only when no filter is set or the filter is empty; a filter from
        // setVideoFilter is kept.
        if (TextUtils.isEmpty(videoFilter)) {
            // Scales outputHeight by videoHeight/videoWidth: with a 320x240 video and outputHeight
            // 480, w = 0.75 * 480 = 360, giving a 360x480 crop from the top-left corner.
            int w = (int) (1.0f * videoHeight / videoWidth * outputHeight);
            videoFilter = buildCropFilter(w, outputHeight, 0, 0, "clock");
        }
    }

    private void onStopped() {
    }

    public String getOutputFile() {
        return outputFile;
    }

    /*
     * 开始录制
     */
    public boolean startRecording() {
        boolean res = true;
        try {
            // Must run first: it creates audioCapturer, which startCapture needs, and the encoder
            // that frame jobs use.
            initRecorder();
            initVideoFilter();
            startTime = System.currentTimeMillis();
            // Set before audio capture starts, so queued preview frames are encoded from now on;
            // any failure returns false instead of throwing.
            recording = true;
            audioCapturer.startCapture();

        } catch (Throwable e) {
            JoinPoint point = Factory.makeJP(startFailurePoint, (Object) this, (Object) null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
            res = false;
            Trace.e("YmtVideo", "YmtVideo init 失败");

        }

        return res;
    }

    /**
     * recorderCompelete runs on the main thread after the encoder closes. recorderFail runs there
     * if closing throws, or on the caller's thread if building the close job throws.
     */
    public interface onRecorderCompele {
        public void recorderCompelete();

        public void recorderFail();
    }

    /*
     * 停止记录
     */

    public void stopRecording(final onRecorderCompele compele) {
        // A repeated call, or a call without a successful start, returns without calling the
        // callback.
        if (!recording) {
            return;
        }
        stopTime = System.currentTimeMillis();
        acceptingFrames = false;

        audioCapturer.stopCapture();

        if (encoder != null && recording) {
            // Queued preview jobs that run after this skip encoding. Jobs queued earlier still run
            // before the close, because the executor has one thread.
            recording = false;

            try {

                // The close runs on encodeExecutor under lock. observeOn moves its result and any
                // closeEncoder error to the main thread.
                Observable.just(null).subscribeOn(Schedulers.from(encodeExecutor)).map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object bytes) {
                        synchronized (lock) {
                            LogUtil.ld("Finishing recording, calling stop and release on recorder");
                            encoder.closeEncoder();
                            LogUtil.ld("Finished recording");
                            encoder = null;
                            return true;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {

                    @Override
                    public void call(Object o) {
                        if (compele != null) {
                            compele.recorderCompelete();
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        JoinPoint point = Factory.makeJP(stopFailurePoint, (Object) YmtVideoRecorder.this, (Object) null, e);
                        EventHandler.aspectOf().beforeException(point);
                        e.printStackTrace();
                        if (compele != null) {
                            compele.recorderFail();
                        }
                        Trace.e("YmtVideo", "YmtVideo close 失败");
                    }
                });

                onStopped();
            } catch (Throwable e) {
                JoinPoint point = Factory.makeJP(stopFailurePoint, (Object) this, (Object) null, e);
                EventHandler.aspectOf().beforeException(point);
                e.printStackTrace();
                if (compele != null) {
                    compele.recorderFail();
                }
                Trace.e("YmtVideo", "YmtVideo close 失败");

            }
        }
    }


    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {

        // Frames are encoded in arrival order on the executor, never at the same time as audio
        // encoding or closing.
        Observable.just(data).subscribeOn(Schedulers.from(encodeExecutor)).map(
                new Func1<byte[], Object>() {
                    @Override
                    public Object call(byte[] bytes) {
                        try {
                            // Returning here still runs the finally block, so the buffer goes back
                            // to the camera.
                            if (!recording) {
                                return true;
                            }
                            long startTime = System.currentTimeMillis();
                            synchronized (lock) {
                                try {
                                    // 前置摄像头横屏
                                    if (previewView.getCameraId() == 1) {
                                        if (previewSize == null) {
                                            previewSize = previewView.getCamera().getParameters().getPreviewSize();
                                        }
                                        // Frames from camera id 1 are rotated 180 degrees; from
                                        // here on, bytes refers to the rotated array, which is
                                        // what gets handed back to the camera.
                                        bytes = rotateFrame(bytes, previewSize.width, previewSize.height);
                                    }
                                    LogUtil.ld("encodeVideo starting");
                                    encoder.encodeVideo(bytes);
                                    LogUtil.ld("encodeVideo end");
                                } catch (Exception e) {
                                    JoinPoint point = Factory.makeJP(frameEncodeFailurePoint, (Object) null, (Object) null, e);
                                    EventHandler.aspectOf().beforeException(point);
                                    Trace.e("YmtVideo", "录入图像帧失败");
                                }
                            }

                            LogUtil.ld("onPreviewFrame: " + (System.currentTimeMillis() - startTime));
                        } finally {
                            // With setPreviewCallbackWithBuffer the camera fills only buffers
                            // handed back this way. onPrePreviewStart adds a single buffer, so
                            // without this line frame delivery would stop after the first frame.
                            camera.addCallbackBuffer(bytes);
                        }
                        return true;
                    }
                }).subscribe();

    }

    /**
     * Rotates a 4:2:0 frame with interleaved chroma by 180 degrees: it reverses the Y plane, then
     * copies the chroma pairs in reverse order while each pair keeps its byte order. For width 4
     * and height 2: out[0..7] = in[7..0], out[8..9] = in[10..11], out[10..11] = in[8..9].
     */
    final byte[] rotateFrame(byte[] data, int width, int height) {
        int yLen = width * height;
        int lengthM = yLen - 1;
        rotatedFrame = new byte[width * height * 3 / 2];
        for (int i = lengthM, k = 0; i > -1; i--, k++) {
            rotatedFrame[k] = data[i];
        }
        int uvLen = yLen * 3 / 2 - 1;
        for (int i = uvLen, k = yLen; i >= yLen; k += 2, i -= 2) {
            rotatedFrame[k] = data[i - 1];
            rotatedFrame[k + 1] = data[i];
        }
        return rotatedFrame;
    }


    /**
     * A 320x320 video size gives a ratio of 1.0, so call setVideoSize first for the ratio to
     * match.
     */
    public void setPreviewView(CameraPreviewView previewView) {
        this.previewView = previewView;
        this.previewView.addPreviewEventListener(this);
        previewView.setViewWHRatio(1.0F * videoWidth / videoHeight);
    }

    @Override
    public void onPrePreviewStart() {

        Camera camera = previewView.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        setOutputSize(size.width, size.height);
        camera.setPreviewCallbackWithBuffer(this);
        int bytesPerFrame = (size.width * size.height) * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;
        byte[] buffer = new byte[bytesPerFrame];
        camera.addCallbackBuffer(buffer);
    }

    @Override
    public void onPreviewStarted() {

    }

    @Override
    public void onPreviewFailed() {

    }

    @Override
    public void onAutoFocusComplete(boolean success) {

    }

    /**
     * Does nothing until setPreviewView has been called.
     */
    public void setCamera(Camera camera, int cameraId) {
        if (previewView != null) {
            previewView.setCamera(camera, cameraId);
        }
    }

    // ==== Properties ====

    public void setOutputFile(String outputFile1) {
        this.outputFile = outputFile1;
    }

    /**
     * setOutputFile can replace the default output path at any point before startRecording.
     */
    public YmtVideoRecorder() {
        this.encodeExecutor = Executors.newSingleThreadExecutor();
        this.outputFile = FileUtils.buildVideoFilePath();
        this.acceptingFrames = true;
    }

    /**
     * stopFailurePoint is shared by both failure paths of stopRecording.
     */
    static void initJoinPoints() {
        Factory factory = new Factory("YmtVideoRecorder.java", YmtVideoRecorder.class);
        startFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.common.YmtVideoRecorder", "java.lang.Throwable", "e"), 247);
        stopFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.common.YmtVideoRecorder", "java.lang.Throwable", "e"), 298);
        frameEncodeFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.common.YmtVideoRecorder", "java.lang.Exception", "e"), 333);
    }
}
