package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import com.cyrotec.app.sdk.media.improve.database.entry.Draft;

public interface Chain {
    /**
     * 执行下一个任务
     */
    void proceed(Draft draft);
}
