/*
 * A GLSurfaceView that keeps the renderer passed to setRenderer and forwards window visibility
 * changes to the base view only after a renderer has been set.
 */
package com.cyrotec.app.mass.live.record;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class AliyunSVideoGlSurfaceView extends GLSurfaceView {

    private GLSurfaceView.Renderer renderer;

    private final static String logTag = AliyunSVideoGlSurfaceView.class.getName();

    public AliyunSVideoGlSurfaceView(Context context) {
        super(context);
    }

    public AliyunSVideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Until setRenderer has run, visibility changes are dropped here and never reach the base
        // view.
        if(renderer == null){
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        Log.d(logTag, "onWindowVisibilityChanged");

    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // The field is assigned after super.setRenderer, so it is set only if the base call
        // returns normally; GLSurfaceView throws if a renderer is set twice.
        this.renderer = renderer;
        Log.d(logTag, "setRender");
    }

}
