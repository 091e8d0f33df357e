// Stand-in for the Aliyun short-video SDK (not served). An editing project as stored in its JSON file: output config and timeline.
package com.aliyun.svideosdk.common.struct.project;

public class AliyunEditorProject {
    public Config mConfig = new Config();
    public Timeline mTimeline = new Timeline();

    public Config getConfig() {
        return mConfig;
    }

    public static class Config {
        private int outputWidth;
        private int outputHeight;
        private int fps;
        private int videoQuality;
        private int audioChannel;
        private int audioSampleRate;

        public void setOutputWidth(int outputWidth) {
            this.outputWidth = outputWidth;
        }

        public void setOutputHeight(int outputHeight) {
            this.outputHeight = outputHeight;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void setVideoQuality(int videoQuality) {
            this.videoQuality = videoQuality;
        }

        public void setAudioChannel(int audioChannel) {
            this.audioChannel = audioChannel;
        }

        public void setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
        }
    }
}
