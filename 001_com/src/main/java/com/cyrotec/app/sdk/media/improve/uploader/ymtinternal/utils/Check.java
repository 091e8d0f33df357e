package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils;

import android.text.TextUtils;

import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;

import java.io.File;

public class Check {
    /**
     * A draft can be resumed when its step is one of the known steps and its video file is still
     * on disk.
     */
    public static boolean isDraftEnable(String videoPath, int step) {
        if (step < Step.VIDEO_EDITOR.getStep() || step > Step.BUSINESS_UPLOADER.getStep()) {
            return false;
        }
        return !TextUtils.isEmpty(videoPath) && new File(videoPath).exists();
    }
}
