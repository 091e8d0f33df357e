/*
 * Decodes the first audio track of a media file on a worker thread and streams it to a callback as
 * 16-bit little-endian mono PCM at 16 kHz, preceded by a 44-byte WAV header sized from the track
 * duration. start2 launches the thread, which runs decodeFile: a MediaExtractor and MediaCodec
 * feed decodeLoop, and each decoded buffer passes through readShorts, downmix, resample and
 * shortsToBytes. Results are posted to the main looper, and each post checks isCurrentWorker, so
 * output from a thread replaced by a later start2 is dropped. stop sets the shared cancel flag and
 * interrupts the thread, and the loop polls both between codec steps.
 */
package com.cyrotec.hybrid.video.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didiglobal.booster.instrument.ShadowThread;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioProcessor {
    private static final String TAG = "AudioProcessor";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_COUNT = 1; // 单声道
    /**
     * Header, PCM, error and completion notifications from the worker are mostly posted through
     * this handler, so they run on the main thread in posting order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because start2 and stop write it while isCurrentWorker reads it on the main thread.
     */
    private volatile Thread workerThread;
    /**
     * Read by the worker loop; stop sets it and start2 clears it.
     */
    private volatile boolean cancelled = false; // 取消标志
    private AudioProcessingCallback callback;

    /**
     * A normal run delivers onAudioData with the WAV header first, then one onAudioData per
     * decoded chunk, then onComplete once the decode loop exits.
     */
    public interface AudioProcessingCallback {
        void onAudioData(byte[] data);
        void onError(Exception e);
        void onComplete(); // 处理完成回调

    }
    /**
     * 短数组转换为字节数组（小端序，符合PCM标准）
     * @param samples 重采样后的16bit样本数组
     * @return 用于WAV数据段的字节数组
     */
    private byte[] shortsToBytes(short[] samples) {
        // 空输入检查
        if (samples == null || samples.length == 0) {
            Log.e(TAG, "空输入数据，无法转换为字节数组");
            return new byte[0];
        }

        // 预分配字节数组（每个short占2字节）
        byte[] bytes = new byte[samples.length * 2];

        for (int i = 0; i < samples.length; i++) {
            // 计算字节索引（小端序：低位字节在前）
            int index = i * 2;
            // 边界检查（防止索引越界）
            if (index + 1 >= bytes.length) {
                Log.e(TAG, "转换索引越界: i=" + i + ", index=" + index);
                break;
            }

            // 小端序转换：低位字节 → 高位字节
            bytes[index] = (byte) (samples[i] & 0xff);
            // Example: the sample -2 (0xFFFE) becomes the byte 0xFE followed by 0xFF.
            bytes[index + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }

        return bytes;
    }

    /**
     * 多声道下混为单声道
     */
    private short[] downmix(short[] input, int channelCount) {
        // 空输入检查
        if (input == null || input.length == 0) {
            return new short[0];
        }

        // 防止声道数为0（避免除零错误）
        if (channelCount <= 0) {
            Log.e(TAG, "无效的声道数: " + channelCount);
            return new short[0];
        }

        // 单声道无需转换
        if (channelCount == 1) {
            return input;
        }

        // 计算样本总数（确保整数除法）
        int totalSamples = input.length / channelCount;
        short[] output = new short[totalSamples];

        // 安全的声道混合（防止索引越界）
        for (int i = 0; i < totalSamples; i++) {
            int sum = 0;
            for (int j = 0; j < channelCount; j++) {
                int index = i * channelCount + j;
                // 索引越界检查
                if (index >= input.length) {
                    Log.e(TAG, "转换单声道索引越界: idx=" + index + ", input.length=" + input.length);
                    break;
                }
                // Summing into an int means adding several shorts cannot overflow before the
                // division.
                sum += input[index];
            }
            // Integer division truncates toward zero: L=3 and R=-4 give -1/2 = 0.
            output[i] = (short) (sum / channelCount);
        }

        return output;
    }

    /**
     * 直透函数，原样返回样本
     */
    private short[] passThrough(short[] input) {
        return input;
    }

    private short[] readShorts(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        // Restricts the buffer to the window the codec reported as valid; size/2 drops an odd
        // trailing byte, and the samples are read in native byte order.
        buffer.position(bufferInfo.offset);
        buffer.limit(bufferInfo.offset + bufferInfo.size);
        short[] samples = new short[bufferInfo.size / 2];
        buffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(samples);
        return samples;
    }

    public void setCallback(AudioProcessingCallback callback) {
        this.callback = callback;
    }

    public void start2(String mp4Path) {
        // 重置取消标志
        cancelled = false;
        // 若已有线程在运行，直接返回
        if (workerThread != null && workerThread.isAlive()) {
            Log.w(TAG, "音频处理已在进行中");
            return;
        }

        // Exceptions other than IOException from decodeFile, such as runtime errors from the
        // codec, land in this catch and are posted as errors.
        workerThread = new ShadowThread(() -> {
            try {
                runProcessing(mp4Path);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/hybrid/video/audio/AudioProcessor");
                Log.e(TAG, "音频处理线程异常", e);
                postError(e);
            }
        }, "\u200bcom.ymt360.hybrid.video.audio.AudioProcessor");
        // The thread is stored in workerThread before it starts, so its posts pass isCurrentWorker
        // from the first one.
        ShadowThread.setThreadName(workerThread,"\u200bcom.ymt360.hybrid.video.audio.AudioProcessor").start();
    }

    // 停止处理
    public void stop() {
        cancelled = true;
        if (workerThread != null) {
            // The interrupt ends the loop through its isInterrupted checks. Nulling the field lets
            // start2 launch a new thread at once and makes isCurrentWorker accept posts from any
            // thread until the next start2.
            workerThread.interrupt(); // 中断阻塞操作
            workerThread = null;
        }
    }

    private void runProcessing(String path) {
        decodeFile(path);
    }

    private void postError(Exception e) {
        // The worker is captured here because the runnable runs on the main thread, where
        // currentThread is different.
        Thread worker = Thread.currentThread();
        mainHandler.post(() -> {
            if (isCurrentWorker(worker)) notifyError(e);
        });
    }

    private boolean isCurrentWorker(Thread worker) {
        Thread current = workerThread;
        // True when no worker is recorded (the state stop leaves) or when the poster is the
        // recorded worker; a thread replaced by a newer start2 fails the check.
        return current == null || current == worker;
    }

    private void decodeFile(String path) {
        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        try {
            extractor = new MediaExtractor();
            // An unreadable path throws IOException here, which the catch below turns into a
            // posted error.
            extractor.setDataSource(path);

            int audioTrackIndex = findAudioTrack(extractor);
            if (audioTrackIndex == -1) {
                // In this case an error callback is sent.
                Log.e(TAG, "未找到音频轨道");
                // The finally block still runs; decoder is null at this point, so only the
                // extractor is released.
                postError(new IOException("No audio track found"));
                return;
            }

            extractor.selectTrack(audioTrackIndex);
            MediaFormat format = extractor.getTrackFormat(audioTrackIndex);
            // If configure or start fails, createDecoder has already released the codec, because
            // decoder here is still null and the finally block could not release it.
            decoder = createDecoder(format);

            // 提前生成WAV头并回调
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            // Example: a duration of 2,500,000 us gives 2,500,000 * 16000 / 1,000,000 = 40,000
            // output samples; a missing duration gives 0, so the header declares empty data.
            long totalPcmSamples = durationUs > 0 ? (durationUs * SAMPLE_RATE) / 1000000 : 0;
            byte[] wavHeader = buildWavHeader(totalPcmSamples >= 0 ? totalPcmSamples : 0);
            // The header is posted before any PCM, and the main Handler runs posts in order, so it
            // reaches the callback first.
            if (callback != null) {
                Thread worker = Thread.currentThread();
                mainHandler.post(() -> {
                    if (isCurrentWorker(worker)) notifyWavHeader(wavHeader);
                });
            }

            // 开始解码循环
            decodeLoop(extractor, decoder, format);
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/hybrid/video/audio/AudioProcessor");
            Log.e(TAG, "音频处理失败: " + e.getMessage());
            postError(e);
        } finally {
            releaseResources(extractor, decoder);
        }
    }

    private void decodeLoop(MediaExtractor extractor, MediaCodec decoder, MediaFormat format) throws IOException {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        Thread worker = Thread.currentThread();
        // Indexes returned by the dequeue calls index into these arrays; the output array is
        // refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        ByteBuffer[] outputBuffers = decoder.getOutputBuffers();
        boolean inputDone = false;
        boolean outputDone = false;

        // These start from the container track, and the decoder may report different values
        // through INFO_OUTPUT_FORMAT_CHANGED below.
        int sourceSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int sourceChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        while (!outputDone && !cancelled && !Thread.currentThread().isInterrupted()) {
            if (!inputDone) {
                // Waits up to 10 ms (10000 us); on timeout the loop goes on to drain output
                // instead of blocking.
                int inputIndex = decoder.dequeueInputBuffer(10000);
                if (inputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = inputBuffers[inputIndex];
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged END_OF_STREAM tells the decoder to flush.
                        if (sampleSize < 0) {
                            decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long presentationTimeUs = extractor.getSampleTime();
                            decoder.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
                            extractor.advance();

                            if (cancelled || Thread.currentThread().isInterrupted()) {
                                break;
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(new IOException("Failed to dequeue input buffer: " + inputIndex));
                        }
                        break;
                    }
                }
            }

            int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 10000);
            switch (outputIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.d(TAG, "输出格式改变");
                    MediaFormat outputFormat = decoder.getOutputFormat();
                    sourceSampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    sourceChannelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    outputBuffers = decoder.getOutputBuffers();
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    ByteBuffer outputBuffer = outputBuffers[outputIndex];
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec-config buffers carry setup data, not audio; zeroing the size skips
                        // conversion, but the buffer is still released below.
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size > 0) {
                        short[] rawSamples = readShorts(outputBuffer, bufferInfo);
                        short[] processed = convertSamples(rawSamples, sourceSampleRate, sourceChannelCount);

                        byte[] pcmData = shortsToBytes(processed);
                        if (callback != null) {
                            mainHandler.post(() -> {
                                if (isCurrentWorker(worker)) notifyAudioData(pcmData);
                            });
                        }
                    }

                    // Every dequeued output buffer must go back to the codec, or the codec runs
                    // out of output buffers.
                    decoder.releaseOutputBuffer(outputIndex, false);
                    // The loop ends once the decoder passes through the end-of-stream flag that
                    // was queued on input.
                    outputDone = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    break;
            }
        }
        // Completion is posted whenever the loop exits without an exception, including after
        // cancellation or the break on an input failure.
        if (callback != null) {
            mainHandler.post(() -> {
                if (isCurrentWorker(worker)) notifyComplete();
            });

        }

    }



    private MediaCodec createDecoder(MediaFormat format) throws IOException {
        // If the MIME type has no decoder, the IOException propagates to decodeFile's catch.
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            decoder.configure(format, null, null, 0);
            decoder.start();
        } catch (RuntimeException e) {
            decoder.release();
            throw e;
        }
        return decoder;
    }

    private int findAudioTrack(MediaExtractor extractor) {
        // Returns the first track whose MIME type starts with "audio/"; any later audio tracks are
        // ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    private short[] convertSamples(short[] rawSamples, int sourceSampleRate, int channelCount) {
        // 步骤1：下混多声道→单声道，步骤2：重采样→目标采样率
        short[] mono = downmix(rawSamples, channelCount);
        short[] resampled = resample(mono, sourceSampleRate);
        return passThrough(resampled);
    }


    private short[] resample(short[] input, int sourceSampleRate) {
        // 无需重采样
        if (sourceSampleRate == SAMPLE_RATE) {
            return input;
        }

        // 空输入检查
        if (input == null || input.length == 0) {
            return new short[0];
        }

        // Example: 44100 Hz gives a ratio of 2.75625, and 1024 mono samples give (int)(1024 /
        // 2.75625) = 371 outputs.
        float ratio = (float) sourceSampleRate / SAMPLE_RATE;
        // 计算输出长度
        int outputLength = (int) (input.length / ratio);
        if (outputLength <= 0) {
            return new short[0];
        }

        short[] output = new short[Math.min(outputLength, Integer.MAX_VALUE)];
        for (int i = 0; i < output.length; i++) {
            float index = i * ratio;
            int indexFloor = (int) Math.floor(index);

            // 确保indexFloor在有效范围内
            if (indexFloor >= input.length) {
                Log.e(TAG, "重采样索引越界: indexFloor=" + indexFloor + ", input.length=" + input.length);
                indexFloor = input.length - 1; // 用最后一个有效值
            } else if (indexFloor < 0) {
                indexFloor = 0;
            }

            // Clamped so the last output sample reuses the last input sample instead of reading
            // past the end.
            int indexCeil = Math.min(indexFloor + 1, input.length - 1);
            float fraction = index - indexFloor;
            // Linear interpolation between neighbours: for i=1 the index is 2.75625, so the output
            // is input[2]*0.24375 + input[3]*0.75625, truncated to a short.
            output[i] = (short) (input[indexFloor] * (1 - fraction) + input[indexCeil] * fraction);
        }
        return output;
    }

    private void releaseResources(MediaExtractor extractor, MediaCodec decoder) {
        if (extractor != null) extractor.release();
        if (decoder != null) {
            // The codec is stopped before it is released; the extractor is released first.
            decoder.stop();
            decoder.release();
        }
    }



    private byte[] buildWavHeader(long totalPcmSamples) {
        // 16000 * 1 * 16 / 8 = 32000 bytes per second.
        long byteRate = SAMPLE_RATE * CHANNEL_COUNT * 16 / 8;  // 字节率
        long totalDataLen = totalPcmSamples * CHANNEL_COUNT * 16 / 8;  // 数据段总长度（字节）
        // 防止负数长度
        if (totalDataLen < 0) totalDataLen = 0;

        // RIFF块大小 = 数据段总长度 + 36（其他块固定字节数）
        long riffChunkSize = totalDataLen + 36;
        // 若超过32位有符号整数最大值，截断为最大值
        if (riffChunkSize > Integer.MAX_VALUE) {
            riffChunkSize = Integer.MAX_VALUE;
            // 同步修正数据段长度（避免RIFF块与数据段不匹配）
            totalDataLen = Integer.MAX_VALUE - 36;
        }

        // 44 bytes: a 12-byte RIFF descriptor, a 24-byte fmt chunk and an 8-byte data chunk
        // header.
        ByteBuffer header = ByteBuffer.allocate(44);
        // WAV numeric fields are little-endian; the four-character tags are written as raw bytes
        // and are unaffected.
        header.order(ByteOrder.LITTLE_ENDIAN);

        // RIFF定义块
        header.put("RIFF".getBytes());
        header.putInt((int) riffChunkSize); // 使用修正后的RIFF块大小
        header.put("WAVE".getBytes());

        // 格式定义块
        header.put("fmt ".getBytes());
        header.putInt(16);                   // fmt块大小
        header.putShort((short) 1);          // 音频格式（PCM）
        header.putShort((short) CHANNEL_COUNT);
        header.putInt(SAMPLE_RATE);
        header.putInt((int) byteRate);
        // Block align is 2 bytes, one 16-bit sample per mono frame, matching what convertSamples
        // produces.
        header.putShort((short) (CHANNEL_COUNT * 2)); // 块对齐
        header.putShort((short) 16);         // 位深度

        // 数据定义块
        header.put("data".getBytes());
        header.putInt((int) totalDataLen);   // 使用修正后的数据段长度

        // 验证头长度
        if (header.position() != 44) {
            Log.e(TAG, "WAV header size incorrect: " + header.position() + " bytes");
        }
        return header.array();
    }

    private void notifyError(Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
    // 发送WAV头通知
    private void notifyWavHeader(byte[] header) {
        // The header goes through onAudioData, so the consumer receives it as the first data chunk
        // of the stream.
        callback.onAudioData(header);  // 复用回调发送WAV头
    }
    private void notifyAudioData(byte[] data) {
        callback.onAudioData(data);
    }

    private void notifyComplete() {
        callback.onComplete();

    }

}
