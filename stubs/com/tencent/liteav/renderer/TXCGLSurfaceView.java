// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): the recorder's camera preview surface (short SDK
// names: a(boolean) pauses drawing, a(int, boolean) sets the rotation).
package com.tencent.liteav.renderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class TXCGLSurfaceView extends TextureView {
    private boolean paused;
    private int rotation;

    public TXCGLSurfaceView(Context context) {
        super(context);
    }

    public void a(boolean pause) {
        paused = pause;
    }

    public void a(int rotation, boolean mirror) {
        this.rotation = rotation;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return super.getSurfaceTexture();
    }
}
