package com.alibaba.security.rp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The photos taken in this verification, by id: their file, signature and page address.
 */
public class PhotoManager {
    private static final PhotoManager instance = new PhotoManager();
    private final Map<String, String> idsByKey = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();
    private final Map<String, String> signatures = new HashMap<>();

    public static PhotoManager getInstance() {
        return instance;
    }

    public synchronized String getPhotoId(String key) {
        return idsByKey.get(key);
    }

    public synchronized String getFilePath(String photoId) {
        return files.get(photoId);
    }

    public synchronized String getSignature(String photoId) {
        return signatures.get(photoId);
    }

    /**
     * The address the page shows the photo under.
     */
    public synchronized String getPhotoUrl(String photoId) {
        String path = files.get(photoId);
        return path == null ? null : "file://" + path;
    }
}
