// Stand-in for the Huawei AppGallery Connect push SDK (not served by any registry): the config stream is opened on first use from the subclass.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the config stream (the subclass's a(Context)) the first time it is asked for.
 */
public abstract class LazyInputStream {
    private final Context context;
    private InputStream stream;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream a(Context context);

    public final InputStream get() {
        if (stream == null) {
            stream = a(context);
        }
        return stream;
    }

    public final void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }
    }
}
