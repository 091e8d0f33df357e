package com.alibaba.security.rp.utils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * The photo uploads under way, by photo id; adding a new one for the same photo cancels the old.
 */
public class UploadTaskManager {
    private static final UploadTaskManager instance = new UploadTaskManager();
    private final Map<String, OSSAsyncTask> tasks = new HashMap<>();

    public static UploadTaskManager getInstance() {
        return instance;
    }

    public synchronized void addTask(String photoId, OSSAsyncTask task) {
        OSSAsyncTask old = tasks.put(photoId, task);
        if (old != null && old != task) {
            old.cancel();
        }
    }

    public synchronized void removeTask(String photoId) {
        tasks.remove(photoId);
    }
}
