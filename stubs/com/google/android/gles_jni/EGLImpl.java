// Stand-in for the device's EGL (com.google.android.gles_jni.EGLImpl, what EGLContext.getEGL() hands out). On a
// device it reaches the GPU driver through native code that a JVM can't load; here, as on a machine without a GPU,
// there is no display: each call fails as EGL does without one (no display, no configs, nothing current).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private int error = EGL_SUCCESS;

    private boolean fail(int code) {
        error = code;
        return false;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return EGL_NO_DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
                                   int[] numConfig) {
        if (numConfig != null && numConfig.length > 0) {
            numConfig[0] = 0;
        }
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return fail(EGL_BAD_DISPLAY);
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        fail(EGL_BAD_DISPLAY);
        return EGL_NO_CONTEXT;
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        fail(EGL_BAD_DISPLAY);
        return EGL_NO_SURFACE;
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        fail(EGL_BAD_DISPLAY);
        return EGL_NO_SURFACE;
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        fail(EGL_BAD_DISPLAY);
        return EGL_NO_SURFACE;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return fail(EGL_BAD_DISPLAY);
    }

    public String eglQueryString(EGLDisplay display, int name) {
        fail(EGL_BAD_DISPLAY);
        return null;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglTerminate(EGLDisplay display) {
        return fail(EGL_BAD_DISPLAY);
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }

    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return EGL_NO_DISPLAY;
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    public int eglGetError() {
        int code = error;
        error = EGL_SUCCESS;
        return code;
    }
}
