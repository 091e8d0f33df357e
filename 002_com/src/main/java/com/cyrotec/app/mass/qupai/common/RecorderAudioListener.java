/*
 * Receives captured audio frames and queues each one on the recorder's single-thread encode
 * executor. There it is passed to the shared encoder under the recorder's lock, so audio encoding
 * never overlaps video encoding or closing. Failures are turned into AspectJ join points, handed
 * to EventHandler's aspect, logged through Trace and then swallowed.
 */
package com.cyrotec.app.mass.qupai.common;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class RecorderAudioListener implements AudioCapturer.OnAudioFrameCapturedListener {
    /**
     * Static parts for the inner Exception handler and the outer Throwable handler. The static
     * initializer builds them once, before any frame can arrive.
     */
    private static JoinPoint.StaticPart encodeFailurePoint;
    private static JoinPoint.StaticPart frameFailurePoint;

    static {
        initJoinPoints();
    }

    final YmtVideoRecorder recorder;

    RecorderAudioListener(YmtVideoRecorder ymtVideoRecorder) {
        this.recorder = ymtVideoRecorder;
    }

    @Override
    public void onAudioFrameCaptured(final byte[] audioData) {
        // subscribeOn moves the map step onto the recorder's one executor thread, so frames are
        // encoded one at a time, in the order they were queued.
        Observable.just(audioData).subscribeOn(Schedulers.from(this.recorder.encodeExecutor)).map(new Func1<byte[], Object>() {
            @Override
            public Object call(byte[] bytes) {
                try {
                    synchronized (recorder.lock) {

                        long startTime = System.currentTimeMillis();
                        try {
                            // Encodes the captured audioData directly; the mapped bytes argument
                            // is the same array.
                            recorder.encoder.encodeAudio(audioData);
                        } catch (Exception e) {
                            JoinPoint point = Factory.makeJP(encodeFailurePoint, (Object) null, (Object) null, e);
                            EventHandler.aspectOf().beforeException(point);
                            Trace.e("YmtVideo", "录入音频帧失败");
                        }
                        LogUtil.ld("encodeAudio time = " + (System.currentTimeMillis() - startTime));
                    }
                } catch (Throwable e) {
                    JoinPoint point = Factory.makeJP(frameFailurePoint, (Object) null, (Object) null, e);
                    EventHandler.aspectOf().beforeException(point);
                    Trace.e("YmtVideo", "录入音频帧失败");
                }
                return true;
            }
        }).subscribe();

    }

    /**
     * Each static part is tagged as an exception-handler with a catch-clause signature naming the
     * caught type and variable, so the aspect can tell the two handlers apart.
     */
    static void initJoinPoints() {
        Factory factory = new Factory("YmtVideoRecorder.java", RecorderAudioListener.class);
        encodeFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.common.YmtVideoRecorder$1", "java.lang.Exception", "e"), 171);
        frameFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.common.YmtVideoRecorder$1", "java.lang.Throwable", "e"), 177);
    }
}
