/*
 * Callbacks for the upload stages, each handed a State with that stage's status, progress or
 * error.
 */
package com.cyrotec.app.sdk.media.improve.listener;

import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

public interface PRUploaderListener {
    void onStartOrResume(State state);

    void onProgress(State state);

    void onCompleted(State state);

    void onError(State state);
}
