// Stand-in for the RTC engine's SurfaceTextureHelper base: the surface texture that camera or
// decoder frames arrive on, and the frame listener interface.
package org.webrtc.ali;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.nio.ByteBuffer;

public abstract class SurfaceTextureHelper {
    protected boolean isTextureReleased;

    public interface OnTextureFrameListener {
        void onTextureFrame(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    public abstract Handler getHandler();

    public abstract SurfaceTexture getSurfaceTexture();

    public abstract void startListening(OnTextureFrameListener listener);

    public abstract void stopListening();

    public abstract void returnTextureFrame();

    public abstract void dispose();

    public abstract void textureToYUV(ByteBuffer buf, int width, int height, int stride, int textureId, int textureType, float[] transformMatrix);

    public boolean checkTextureIsReleased() {
        return isTextureReleased;
    }

    public boolean isNeedUpdateTexture() {
        return true;
    }

    public boolean isRenderCacheMode() {
        return false;
    }

    public void lockBeforeUseTexture() {
    }

    public void unlockAfterUseTexture() {
    }

    public void updateTextureSize(int width, int height) {
    }

    public boolean resetEglContext(EglBase.Context sharedContext, boolean shared) {
        return false;
    }

    protected void release() {
    }

    protected void tryDeliverTextureFrame() {
    }
}
