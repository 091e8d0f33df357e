/*
 * Finds the device's maximum OpenGL texture size once. It brings up a throwaway EGL display,
 * pbuffer surface and OpenGL ES 1 context, reads GL_MAX_TEXTURE_SIZE, then tears them down again.
 * The result is cached in a static field and reused on later calls.
 */
package com.cyrotec.app.sdk.media.image.utils;

import android.opengl.GLES10;

import com.taobao.weex.utils.WXLogUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ImageEglUtils {

    /**
     * Zero means the size has not been measured yet, and -1 means no EGL config was found.
     */
    private static int mOpenGLRenderLimitValue;

    public static int getOpenGLRenderLimitValue() {
        if (mOpenGLRenderLimitValue == 0) {
            int maxValue = 0;
            try {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                egl.eglInitialize(display, version);
                int[] configAttributes = {};
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfig = new int[1];
                egl.eglChooseConfig(display, configAttributes, configs, 1, numConfig);
                // With no matching config there is nothing to make current, so -1 is cached and
                // later calls skip the probe.
                if (numConfig[0] == 0) {
                    maxValue = -1;
                    egl.eglTerminate(display);
                } else {
                    EGLConfig config = configs[0];
                    int[] surfaceAttribute = {};
                    EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttribute);
                    final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
                    int[] contextAttributes = {
                            EGL_CONTEXT_CLIENT_VERSION, 1,
                            EGL10.EGL_NONE
                    };
                    EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes);
                    // glGetIntegerv reads from the current context. The context must therefore be
                    // bound before the query, and unbound before it and the surface are destroyed.
                    egl.eglMakeCurrent(display, surface, surface, context);
                    int[] maxSize = new int[1];
                    GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    egl.eglDestroySurface(display, surface);
                    egl.eglDestroyContext(display, context);
                    egl.eglTerminate(display);
                    maxValue = maxSize[0];
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/image/utils/ImageEglUtils");
                WXLogUtils.e(WXLogUtils.getStackTrace(e));
            }
            mOpenGLRenderLimitValue = maxValue;
        }
        return mOpenGLRenderLimitValue;
    }
}
