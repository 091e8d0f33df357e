// Stand-in for the RTC engine's EGL wrapper. The EGL context work lives in the engine, which is
// not part of this build: a created base holds no surface and does nothing when made current.
package org.webrtc.ali;

public class EglBase {
    public static final int[] CONFIG_PIXEL_BUFFER = new int[0];

    /**
     * A shared EGL context handle.
     */
    public static class Context {
        /**
         * Makes the shared context current on this thread.
         */
        public void bindCurrentContext() {
        }

        public void release() {
        }
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase();
    }

    public void makeCurrentWithNOSurface() {
    }

    public void release() {
    }
}
