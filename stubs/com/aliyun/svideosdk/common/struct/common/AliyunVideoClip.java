// Stand-in for the Aliyun short-video SDK (not served). A video clip.
package com.aliyun.svideosdk.common.struct.common;

public class AliyunVideoClip extends AliyunClip {
    public static class Builder {
        private final AliyunVideoClip clip = new AliyunVideoClip();

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder startTime(long startTime) {
            clip.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            clip.endTime = endTime;
            return this;
        }

        public Builder duration(long duration) {
            clip.duration = duration;
            return this;
        }

        public Builder displayMode(VideoDisplayMode mode) {
            return this;
        }

        public AliyunVideoClip build() {
            clip.mediaType = MEDIA_TYPE_VIDEO;
            return clip;
        }
    }
}
