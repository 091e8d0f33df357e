/*
 * Bridges an AudioProcessor to Flutter over platform channels keyed by this instance's id. The
 * constructor registers this object as the host-side handler for processAudio calls and creates
 * the Flutter-side event API on the same messenger and id suffix. It then builds the processor
 * with a callback. Each processor callback is wrapped in a message with a numeric code (1 for an
 * audio chunk, 2 for an error, 0 for completion), posted through the inherited main handler and
 * sent with this object receiving the send result. release2 drops the handler registration and
 * stops the processor, after which processAudio does nothing.
 */
package com.cyrotec.hybrid.video.audio;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cyrotec.hybrid.video.core.BaseVideo;
import com.cyrotec.hybrid.video.message.AudioProcessApiSetup;
import com.cyrotec.hybrid.video.message.VideoMessages;
import com.cyrotec.hybrid.video.utils.CommonUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class AudioFlutterBridge extends BaseVideo implements VideoMessages.VoidResult,VideoMessages.AudioProcessAPI {
    private static final String TAG = "AudioFlutterBridge";

    private AudioProcessor processor;
    private final VideoMessages.AudioProcessFlutterAPI flutterApi;
    private final BinaryMessenger messenger;

    public AudioFlutterBridge(FlutterPlugin.FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        AudioProcessApiSetup.setUp(binding.getBinaryMessenger(), String.valueOf(getInstanceId()), this);
        flutterApi = new VideoMessages.AudioProcessFlutterAPI(binding.getBinaryMessenger(), String.valueOf(getInstanceId()));
        setupProcessor();
    }

    /**
     * Builds a processor only once; while one exists, repeated calls do nothing.
     */
    private void setupProcessor(){
        if (processor == null){
            processor = new AudioProcessor();

            processor.setCallback(new AudioProcessor.AudioProcessingCallback() {
                @Override
                public void onAudioData(byte[] data) {
                    // The first chunk of each run is the 44-byte WAV header from the processor, so
                    // Flutter receives the header and the PCM under the same code 1, in posting
                    // order.
                    Log.d("AudioData","Received audio data: " + data.length + " bytes");

                    Bundle bundle  = new Bundle();
                    bundle.putByteArray("data",data);

                    mainHandler.post(()->{
                        sendAudioChunk(bundle);
                    });
                }


                @Override
                public void onError(Exception e) {
                    Log.d("AudioData","处理错误: " + e.getMessage());

                    Bundle bundle  = new Bundle();
                    bundle.putString("errorMsg",e.getMessage());

                    mainHandler.post(()->{
                        sendError(bundle);
                    });
                }

                @Override
                public void onComplete() {
                    Log.d("AudioData","音频处理完成");
                    mainHandler.post(()->{
                        sendComplete();
                    });
                }

                private void sendAudioChunk(Bundle bundle) {
                    // Code 1 carries the bytes under "data"; code 2 below carries the message
                    // under "errorMsg", and code 0 carries no payload.
                    flutterApi.sendAudioProcessEvent(CommonUtil.buildBundleMessage(1,bundle),AudioFlutterBridge.this);
                }

                private void sendError(Bundle bundle){
                    flutterApi.sendAudioProcessEvent(CommonUtil.buildBundleMessage(2,bundle),AudioFlutterBridge.this);

                }

                private void sendComplete(){
                    flutterApi.sendAudioProcessEvent(CommonUtil.buildMessage(0),AudioFlutterBridge.this) ;

                }
            });
        }
    }



    @Override
    public void release2() {
        super.release2();
        // Passes null as the handler for the same id suffix that was used for registration in the
        // constructor.
        AudioProcessApiSetup.setUp(messenger, String.valueOf(getInstanceId()), null);

        if (processor != null){
            processor.stop();
            // Once this is null, processAudio does nothing, and setupProcessor would build a fresh
            // processor if called again.
            processor = null;
        }
    }

    @Override
    public void success() {

    }

    @Override
    public void error(@NonNull Throwable error) {
        // A failed delivery to Flutter is only logged, and the processor keeps running.
        Log.e(TAG, "callback message error:" + error);

    }

    @Override
    public void processAudio(@NonNull String filePath) {

        if (null != processor) {
            // start2 returns without starting a new run while the previous worker thread is still
            // alive.
            processor.start2(filePath) ;
        }
    }
}
