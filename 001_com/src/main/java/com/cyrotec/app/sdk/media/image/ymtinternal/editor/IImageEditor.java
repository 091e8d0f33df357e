/*
 * Contract for compressing the image at a path according to an integer type; the result may be
 * null.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.editor;

import androidx.annotation.Nullable;

import java.io.File;

public interface IImageEditor {
    @Nullable
    File compressFile(String path, int type);
}
