package com.cyrotec.app.sdk.media.image;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {
    /**
     * Closes the stream, ignoring null and any error on close.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more can be done with a stream that fails to close
        }
    }
}
