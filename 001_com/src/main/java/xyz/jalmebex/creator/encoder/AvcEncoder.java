package xyz.jalmebex.creator.encoder;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import xyz.jalmebex.creator.IProvider;
import xyz.jalmebex.creator.Processable;

/**
 * Encodes the provider's bitmaps into an H.264 MP4 at the given frame rate with the platform's
 * encoder; every frame takes the (even) size of the first. A bit rate of 0 picks one from the
 * frame size.
 */
public class AvcEncoder {
    private static final String MIME = "video/avc";
    private static final long TIMEOUT_US = 10000;
    private final IProvider<Bitmap> provider;
    private final int frameRate;
    private final File output;
    private final int bitRate;
    private final Processable processable;

    public AvcEncoder(IProvider<Bitmap> provider, int frameRate, File output, int bitRate, Processable processable) {
        this.provider = provider;
        this.frameRate = frameRate <= 0 ? 25 : frameRate;
        this.output = output;
        this.bitRate = bitRate;
        this.processable = processable;
    }

    public void encode() {
        if (provider.size() == 0 || !provider.hasNext()) {
            return;
        }
        Bitmap first = provider.next();
        int width = first.getWidth() & ~1;
        int height = first.getHeight() & ~1;
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate > 0 ? bitRate : width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] track = {-1};
            int total = provider.size();
            int index = 0;
            Bitmap frame = first;
            while (frame != null) {
                feed(codec, toNv12(frame, width, height), index * 1000000L / frameRate, false);
                drain(codec, muxer, track, false);
                index++;
                if (processable != null) {
                    processable.onProcess(index * 100 / total);
                }
                frame = provider.hasNext() ? provider.next() : null;
            }
            feed(codec, null, index * 1000000L / frameRate, true);
            drain(codec, muxer, track, true);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Encoding failed: " + output, e);
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (RuntimeException ignored) {
                }
                muxer.release();
            }
        }
    }

    private static void feed(MediaCodec codec, byte[] data, long ptsUs, boolean end) {
        int inIndex = codec.dequeueInputBuffer(-1);
        if (inIndex < 0) {
            return;
        }
        ByteBuffer buffer = codec.getInputBuffer(inIndex);
        buffer.clear();
        if (end) {
            codec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            buffer.put(data);
            codec.queueInputBuffer(inIndex, 0, data.length, ptsUs, 0);
        }
    }

    private static void drain(MediaCodec codec, MediaMuxer muxer, int[] track, boolean end) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!end) {
                    return;
                }
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track[0] = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (outIndex >= 0) {
                ByteBuffer data = codec.getOutputBuffer(outIndex);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size > 0 && track[0] >= 0) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track[0], data, info);
                }
                codec.releaseOutputBuffer(outIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * ARGB to NV12 (Y plane, then interleaved U/V at half resolution).
     */
    private static byte[] toNv12(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = argb[j * width + i];
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                }
            }
        }
        return yuv;
    }
}
