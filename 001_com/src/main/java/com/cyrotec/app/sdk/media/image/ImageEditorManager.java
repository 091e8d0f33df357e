/*
 * Keeps one process-wide ImageEditorManager and hands out its IImageEditor. The manager is built
 * by the constructor of the nested enum's single constant, which the JVM runs once, the first time
 * getInstance touches that enum.
 */
package com.cyrotec.app.sdk.media.image;

import com.cyrotec.app.sdk.media.image.ymtinternal.editor.IImageEditor;
import com.cyrotec.app.sdk.media.image.ymtinternal.editor.ImageEditor;

public class ImageEditorManager {
    private IImageEditor mImageEditor;

    private ImageEditorManager(){
        mImageEditor = new ImageEditor();
    }

    public static ImageEditorManager getInstance(){
        return ImageEditorManager.ImageEditorManagerEnum.INSTANCE.getInstance();
    }

    public IImageEditor getImageEditor(){
        if (mImageEditor == null){
            mImageEditor = new ImageEditor();
        }
        return mImageEditor;
    }

    enum ImageEditorManagerEnum {
        INSTANCE;
        private final ImageEditorManager mImageLoaderManager;
        public ImageEditorManager getInstance(){
            return mImageLoaderManager;
        }
        /**
         * The private outer constructor is reachable from here because the enum is nested, so this
         * is the only place an instance is made.
         */
        ImageEditorManagerEnum(){
            mImageLoaderManager = new ImageEditorManager();
        }

    }
}
