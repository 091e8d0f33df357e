/*
 * Static entry point that forwards a Glide ready event to a new GlideLargeImageListener. Any
 * Exception from the size check is logged and not rethrown.
 */
package com.cyrotec.app.sdk.media.image.hook;

import android.util.Log;

import com.bumptech.glide.request.target.Target;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GlidHook {
    public static void onResourceReady(Object resource, Object model, Target target, boolean b1, boolean b2) {
        try {
            new GlideLargeImageListener().onResourceReady(resource, model, target, b1, b2);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/hook/GlidHook");
            Log.e("GlidHook error_msg:", String.valueOf(e.getMessage()));
        }
    }
}
