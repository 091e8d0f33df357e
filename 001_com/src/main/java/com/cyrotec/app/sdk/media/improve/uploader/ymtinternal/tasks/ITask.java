package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

public interface ITask {
}
