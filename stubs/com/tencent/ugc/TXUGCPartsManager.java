// Stand-in for Tencent's UGC recorder SDK (com.tencent.ugc): the recorded parts of a video.
package com.tencent.ugc;

import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> paths = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    void addPart(String path, long duration) {
        paths.add(path);
        durations.add(duration);
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(paths);
    }

    public int getDuration() {
        long total = 0;
        for (long d : durations) {
            total += d;
        }
        return (int) total;
    }

    public void deleteLastPart() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            durations.remove(durations.size() - 1);
        }
    }

    public void deleteAllParts() {
        paths.clear();
        durations.clear();
    }
}
