// Stand-in for the Aliyun short-video SDK (not served). A still-image clip shown for a duration.
package com.aliyun.svideosdk.common.struct.common;

public class AliyunImageClip extends AliyunClip {
    public static class Builder {
        private final AliyunImageClip clip = new AliyunImageClip();

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder duration(long duration) {
            clip.duration = duration;
            clip.endTime = clip.startTime + duration;
            return this;
        }

        public Builder displayMode(VideoDisplayMode mode) {
            return this;
        }

        public AliyunImageClip build() {
            clip.mediaType = MEDIA_TYPE_IMAGE;
            return clip;
        }
    }
}
