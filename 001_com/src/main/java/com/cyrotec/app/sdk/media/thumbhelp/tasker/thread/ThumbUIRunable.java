/*
 * Main-thread job that applies one thumbnail result to its target view. A view is touched only
 * while it still exists and its tag under the key below equals the request's path, so a view since
 * reused for another item is left alone.
 */
package com.cyrotec.app.sdk.media.thumbhelp.tasker.thread;

import android.graphics.Bitmap;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.sdk.media.thumbhelp.entity.ThumbEntity;

@NBSInstrumented
public class ThumbUIRunable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private ThumbEntity thumbEntity;
    private Bitmap bitmap;

    /**
     * Failure form: bitmap stays null, which run treats as the failure branch.
     */
    public ThumbUIRunable(ThumbEntity thumbEntity) {
        this.thumbEntity = thumbEntity;
    }

    public ThumbUIRunable(ThumbEntity thumbEntity, Bitmap bitmap) {
        this.thumbEntity = thumbEntity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // the view's tag under key -39169 holds the path it currently expects
        if (bitmap != null) {
            // Success is applied only to a live view still tagged with this path; otherwise the
            // bitmap is recycled at once because no view will show it.
            if (thumbEntity != null && thumbEntity.videoPath != null && thumbEntity.imageViewWeakReference != null && thumbEntity.imageViewWeakReference.get() != null && thumbEntity.videoPath.equals(thumbEntity.imageViewWeakReference.get().getTag(-39169))) {
                thumbEntity.imageViewWeakReference.get().setImageBitmap(bitmap);
            } else {
                LogUtil.logArrowPair("未命中图片策略", "bitmap渲染view已经不在:" + (thumbEntity != null ? thumbEntity.videoPath : null));
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } else {
            // On failure the fallback resource is shown only when one was given (failResid above
            // 0), the view still expects this path and is visible; a hidden view keeps its current
            // image.
            if (thumbEntity != null && thumbEntity.failResid > 0) {
                if (thumbEntity.videoPath != null && thumbEntity.imageViewWeakReference != null && thumbEntity.imageViewWeakReference.get() != null && thumbEntity.videoPath.equals(thumbEntity.imageViewWeakReference.get().getTag(-39169))) {
                    if (thumbEntity.imageViewWeakReference.get().getVisibility() == View.VISIBLE) {
                        thumbEntity.imageViewWeakReference.get().setImageResource(thumbEntity.failResid);
                    }
                }
            }

        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
