// Stand-in for the Aliyun short-video SDK (not served). Output parameters of a compose.
package com.aliyun.svideosdk.common.struct.common;

public class AliyunVideoParam {
    public enum AudioChannel {
        CHANNEL_MONO(1), CHANNEL_STEREO(2);

        private final int value;

        AudioChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioSampleRate {
        AUDIO_PCM_8K(8000), AUDIO_PCM_16K(16000), AUDIO_PCM_32K(32000), AUDIO_PCM_44K(44100), AUDIO_PCM_48K(48000);

        private final int value;

        AudioSampleRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int outputWidth;
    private int outputHeight;
    private int frameRate;
    private int gop;
    private int bitrate;
    private VideoQuality videoQuality = VideoQuality.HD;
    private VideoDisplayMode scaleMode = VideoDisplayMode.SCALE;
    private AudioChannel audioChannel = AudioChannel.CHANNEL_STEREO;
    private AudioSampleRate audioSampleRate = AudioSampleRate.AUDIO_PCM_44K;

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public void setScaleMode(VideoDisplayMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public VideoDisplayMode getScaleMode() {
        return scaleMode;
    }

    public static class Builder {
        private final AliyunVideoParam param = new AliyunVideoParam();

        public Builder outputWidth(int width) {
            param.outputWidth = width;
            return this;
        }

        public Builder outputHeight(int height) {
            param.outputHeight = height;
            return this;
        }

        public Builder frameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder gop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder bitrate(int bitrate) {
            param.bitrate = bitrate;
            return this;
        }

        public Builder videoQuality(VideoQuality quality) {
            param.videoQuality = quality;
            return this;
        }

        public Builder scaleMode(VideoDisplayMode mode) {
            param.scaleMode = mode;
            return this;
        }

        public Builder audioChannel(AudioChannel channel) {
            param.audioChannel = channel;
            return this;
        }

        public Builder audioSampleRate(AudioSampleRate rate) {
            param.audioSampleRate = rate;
            return this;
        }

        public AliyunVideoParam build() {
            return param;
        }
    }
}
