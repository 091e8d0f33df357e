/*
 * Single entry point for queuing a thumbnail request; ThumbHelpManager holds one shared
 * implementation.
 */
package com.cyrotec.app.sdk.media.thumbhelp.tasker;

import com.cyrotec.app.sdk.media.thumbhelp.entity.ThumbEntity;

public interface ITasker {
    void process(ThumbEntity thumbEntity);
}
