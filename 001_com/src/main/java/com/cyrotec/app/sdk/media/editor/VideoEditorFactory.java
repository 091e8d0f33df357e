/*
 * Supplies video editors: createEditor builds a new TxVideoEditor on the application context on
 * every call, while a lazily created process-wide singleton only holds one editor that callers
 * store with setVideoEditor and read with getVideoEditor.
 */
package com.cyrotec.app.sdk.media.editor;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.sdk.media.editor.ymtinternal.TxVideoEditor;

public class VideoEditorFactory {
    private static volatile VideoEditorFactory sInstance;
    @Nullable
    private IVideoEditor videoEditor;

    public synchronized static IVideoEditor createEditor() {
        return new TxVideoEditor(BaseYMTApp.getAppContext());
    }

    public static VideoEditorFactory getInstance() {
        if (sInstance == null) {
            synchronized (VideoEditorFactory.class) {
                if (sInstance == null) {
                    sInstance = new VideoEditorFactory();
                }
            }
        }
        return sInstance;
    }

    public IVideoEditor getVideoEditor() {
        return videoEditor;
    }

    public void setVideoEditor(IVideoEditor videoEditor) {
        this.videoEditor = videoEditor;
    }
}
