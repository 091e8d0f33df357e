/*
 * Describes one lesson: its URL, ids, text, image size, duration and free flag, plus playback
 * state and progress.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class FarmLessonEntity {

    @Nullable
    public String courseUrl;
    public long courseId;
    @Nullable
    public String title;
    @Nullable
    public String introduction;
    @Nullable
    public String style;
    @Nullable
    public String detailImg;
    public int height;
    public int width;
    /**
     * durationStr is kept apart from this number and is not computed from it.
     */
    public int duration;
    @Nullable
    public String durationStr;
    public long id;
    public int free;

    public int state;  //播放状态

    public int progress;   //播放进度
}
