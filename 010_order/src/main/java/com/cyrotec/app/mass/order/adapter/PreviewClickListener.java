/*
 * Opens a refund evidence item from RefundDetailPicsAndVideosAdapter full screen, after routing
 * the click through two AspectJ around closures. onClick wraps itself in an interaction closure
 * for the event aspect's logClick. Running that closure calls handleInteraction, which hands a
 * perform closure to onInteractionEvent, and running that calls openPreview. The listener reads
 * the adapter's items and context at click time, using the position captured when the row was
 * bound.
 */
package com.cyrotec.app.mass.order.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PreviewClickListener implements View.OnClickListener {

    final RefundDetailPicsAndVideosAdapter adapter;

    final int position;

    PreviewClickListener(RefundDetailPicsAndVideosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * A file type of 1 plays the video using its v_url and pre_url. Every other type goes to the
     * picture viewer.
     */
    static final void openPreview(PreviewClickListener o, View v, JoinPoint joinPoint) {
        if (o.adapter.items.get(o.position).getFile_type() == 1) {
            PluginWorkHelper.goVideoPlayerActivity(o.adapter.context, o.adapter.items.get(o.position).getV_url(), "2", o.adapter.items.get(o.position).getPre_url(), "");
        } else {
            // Only pictures go to the big picture viewer, so the index skips the videos
            ArrayList<String> imgs = new ArrayList<String>();
            for (VideoPicPreviewEntity entity : o.adapter.items) {
                if (entity.getFile_type() == 0)
                    imgs.add(entity.getPre_url());
            }
            // The index subtracts the count of all non-picture items, which matches the clicked
            // picture's place in imgs when those items come before every picture. For [video,
            // picture, picture] and position 2, imgs has 2 entries and the index is 2 - 1 = 1.
            PluginWorkHelper.goBigPic(imgs.toArray(new String[0]), o.position - (o.adapter.items.size() - imgs.size()), o.adapter.items.get(o.position).getPre_url(), "举证图片");
        }
    }

    static final void handleInteraction(PreviewClickListener o, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new PreviewClickPerformClosure(new Object[]{o, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // The click is logged and tracked by the event aspect before the preview opens
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            EventHandler.aspectOf().logClick(new PreviewClickInteractionClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RefundDetailPicsAndVideosAdapter.java", PreviewClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.adapter.RefundDetailPicsAndVideosAdapter$1", "android.view.View", "v", "", "void"), 79);
    }

    /**
     * The erased cast rethrows any Throwable from the aspect unchanged, without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
