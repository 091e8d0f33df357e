// Stand-in for Tencent's UGC SDK (com.tencent.ugc): the list of recorded parts of a recording. Parts are the
// files the recorder was asked to write; their durations are not known without the media engine (0).
package com.tencent.ugc;

import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> parts = new ArrayList<>();

    void addPart(String path) {
        parts.add(path);
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(parts);
    }

    public long getDuration() {
        return 0;
    }

    public void deleteLastPart() {
        if (!parts.isEmpty()) {
            parts.remove(parts.size() - 1);
        }
    }

    public void deleteAllParts() {
        parts.clear();
    }
}
