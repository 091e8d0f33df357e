// Stand-in for the Aliyun short-video SDK (not served). The parts recorded so far.
package com.aliyun.svideosdk.recorder;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface AliyunIClipManager {
    void setMaxDuration(int maxDurationMs);

    void setMinDuration(int minDurationMs);

    int getPartCount();

    long getDuration(TimeUnit unit);

    List<String> getVideoPathList();

    void deleteLastPart();
}
