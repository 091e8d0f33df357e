/*
 * Loads an image from a URL and draws it into a texture created by the attached Flutter engine's
 * renderer. It replies with the texture id and the pixel size so the Dart side can display that
 * texture. The engine is captured when the plugin attaches, and renderBitmap uses it to create
 * textures. The texture entry and surface fields hold the texture from the latest load. A
 * "dispose" call or detaching from the engine releases them.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public class YmtImagePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine == null)
            return;
        engine.getPlugins().add(new YmtImagePlugin());
    }

    private MethodChannel channel;
    private FlutterEngine flutterEngine;
    private TextureRegistry.SurfaceTextureEntry textureEntry;
    private Surface surface;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "ymt_image_plugin");
        channel.setMethodCallHandler(this);
        // The engine is kept so renderBitmap can reach its renderer, and it is cleared on detach.
        flutterEngine = binding.getFlutterEngine();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        // The texture and surface are released before the engine reference is dropped, while the
        // renderer that created them still exists.
        if (textureEntry != null) {
            textureEntry.release();
        }
        if (surface != null) {
            surface.release();
        }
        flutterEngine = null;
    }

    @SuppressLocalLog
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("loadImage".equals(call.method)) {
            // The arguments value is the URL string itself, not a map.
            String url = (String) call.arguments;
            // Only the success callback is given, and each loaded bitmap goes to renderBitmap,
            // which creates its own texture and sends the reply.
            ImageLoadManager.loadBitmap(BaseYMTApp.getInstance().getCurrentActivity(), url).subscribe(
                    bitmap -> {
                        renderBitmap(result, bitmap);
                    }
            );
        } else if ("dispose".equals(call.method)) {
            if (textureEntry != null) {
                textureEntry.release();
            }
            if (surface != null) {
                surface.release();
            }
            // Dispose always answers null, whether or not a texture existed.
            result.success(null);
        }
    }

    private void renderBitmap(MethodChannel.Result result, Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Each load creates a new surface texture. Its buffer matches the bitmap, so a 200x100
        // bitmap gets a 200x100 buffer and is drawn 1:1 because src and target are equal.
        textureEntry = flutterEngine.getRenderer().createSurfaceTexture();
        long textureId = textureEntry.id();
        SurfaceTexture surfaceTexture = textureEntry.surfaceTexture();
        surfaceTexture.setDefaultBufferSize(width, height);
        surface = new Surface(surfaceTexture);
        if (surface.isValid()) {
            try {
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect target = new Rect(0, 0, width, height);
                // Locking with src as the dirty area covers the whole buffer. unlockCanvasAndPost
                // then hands the frame to the texture.
                Canvas canvas = surface.lockCanvas(src);
                canvas.drawBitmap(bitmap, src, target, null);
                surface.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/YmtImagePlugin");
                e.printStackTrace();
            }
        }
        // The reply map holds textureId as a long and width and height as ints.
        Map<String, Object> reply = new HashMap<>();
        reply.put("textureId", textureId);
        reply.put("width", width);
        reply.put("height", height);
        result.success(reply);
    }
}
