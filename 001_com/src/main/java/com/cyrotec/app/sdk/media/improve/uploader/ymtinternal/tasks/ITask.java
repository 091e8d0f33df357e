package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import com.cyrotec.app.sdk.media.improve.database.entry.Draft;

/**
 * One step of the publish pipeline. When it is done it calls chain.proceed(draft) to start the
 * next one; on failure it reports the error and does not proceed.
 */
public interface ITask {
    void startTask(Chain chain, Draft draft);
}
