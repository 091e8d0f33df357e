// Stand-in for the Aliyun short-video SDK (not served). A music track laid over the video.
package com.aliyun.svideosdk.common.struct.effect;

public class TrackAudioStream {
    private String source;
    private long startTime;
    private long duration;
    private long streamStartTime;
    private long streamDuration;
    private int audioWeight;

    public String getSource() {
        return source;
    }

    public static class Builder {
        private final TrackAudioStream stream = new TrackAudioStream();

        public Builder source(String source) {
            stream.source = source;
            return this;
        }

        public Builder source(com.aliyun.svideosdk.common.struct.project.Source source) {
            stream.source = source != null ? source.getPath() : null;
            return this;
        }

        public Builder startTime(long startTime, java.util.concurrent.TimeUnit unit) {
            stream.startTime = unit.toMillis(startTime);
            return this;
        }

        public Builder duration(long duration, java.util.concurrent.TimeUnit unit) {
            stream.duration = unit.toMillis(duration);
            return this;
        }

        public Builder streamStartTime(long time, java.util.concurrent.TimeUnit unit) {
            stream.streamStartTime = unit.toMillis(time);
            return this;
        }

        public Builder streamDuration(long time, java.util.concurrent.TimeUnit unit) {
            stream.streamDuration = unit.toMillis(time);
            return this;
        }

        public Builder audioWeight(int weight) {
            stream.audioWeight = weight;
            return this;
        }

        public TrackAudioStream build() {
            return stream;
        }
    }
}
