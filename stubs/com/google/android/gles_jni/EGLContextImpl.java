// Stand-in for the device's EGL context handle (com.google.android.gles_jni.EGLContextImpl; EGL10.EGL_NO_CONTEXT is
// one). On a device each context carries a GL bound through native code that a JVM can't load; the EGL stand-in
// (EGLImpl) makes no contexts, so the only one is EGL_NO_CONTEXT, which has no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof EGLContextImpl && mEGLContext == ((EGLContextImpl) o).mEGLContext);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
