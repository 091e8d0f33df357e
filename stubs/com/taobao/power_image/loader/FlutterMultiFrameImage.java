// Stand-in for the power_image Flutter plugin (com.taobao.power_image): an animated image handed to a page
// frame by frame. Short member names as its callers use them: a = the drawable, c() = frame count,
// o() = the current frame, p() = stop, q() = start.
package com.taobao.power_image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class FlutterMultiFrameImage {
    protected final Drawable a;

    public FlutterMultiFrameImage(Drawable drawable, boolean shouldStart) {
        a = drawable;
        if (shouldStart) {
            q(drawable);
        }
    }

    public abstract int c();

    public abstract Bitmap o(Drawable drawable);

    protected abstract void p(Drawable drawable);

    protected abstract void q(Drawable drawable);

    public Bitmap currentFrame() {
        return o(a);
    }

    public void start() {
        q(a);
    }

    public void stop() {
        p(a);
    }
}
