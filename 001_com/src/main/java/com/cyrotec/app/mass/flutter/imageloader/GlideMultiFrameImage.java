/*
 * Wraps a Glide GifDrawable so PowerImage can read it frame by frame. The static block finds
 * GifDrawable's private frameLoader field and that field type's getCurrentFrame method once for
 * the class, and o uses them to return the current frame bitmap. c gives the GIF's frame count, p
 * stops playback, and q starts playback on the looper thread of YmtPluginApp's handler.
 */
package com.cyrotec.app.mass.flutter.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.taobao.power_image.loader.FlutterMultiFrameImage;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GlideMultiFrameImage extends FlutterMultiFrameImage {

    private static Field frameLoaderField;
    private static Method currentFrameMethod;

    static {
        // Reflection failures are only logged. Both static fields then stay null, so every later o
        // call ends in its catch and returns null.
        try {
            frameLoaderField = GifDrawable.class.getDeclaredField("frameLoader");

            frameLoaderField.setAccessible(true);

            currentFrameMethod = frameLoaderField.getType().getDeclaredMethod("getCurrentFrame");
            currentFrameMethod.setAccessible(true);

        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/imageloader/GlideMultiFrameImage");
            e.printStackTrace();
        }
    }

    /**
     * A Canvas with no backing bitmap that every o call on this instance reuses; o only draws onto
     * it before reading the frame.
     */
    private final Canvas canvas = new Canvas();

    public GlideMultiFrameImage(GifDrawable resource, boolean shouldStart) {
        super(resource, shouldStart);
    }

    @Override
    public int c() {
        return ((GifDrawable) a).getFrameCount();
    }

    @Override
    public Bitmap o(Drawable drawable) {
        // The drawable is drawn before the current frame is read by reflection.
        drawable.draw(canvas);

        Bitmap frame = null;
        try {
            Object frameLoader = frameLoaderField.get(drawable);
            frame = (Bitmap) currentFrameMethod.invoke(frameLoader);

        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/imageloader/GlideMultiFrameImage");
            e.printStackTrace();
        }
        return frame;
    }

    @Override
    protected void p(Drawable drawable) {
        ((GifDrawable) drawable).stop();
    }

    @Override
    protected void q(Drawable drawable) {
        // Comparing thread ids lets start run directly when already on the handler's looper
        // thread, and posts it to that handler otherwise.
        if (Thread.currentThread().getId() == YmtPluginApp.getHanler().getLooper().getThread().getId()) {
            ((GifDrawable) drawable).start();
        } else {
            YmtPluginApp.getHanler().post(((GifDrawable) drawable)::start);
        }

    }
}
