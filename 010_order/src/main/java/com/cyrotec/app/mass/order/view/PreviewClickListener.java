/*
 * Opens a thumbnail tapped in the delivery grid, through the same aspect chain as the copy button.
 * onClick gives logClick a closure that runs trackInteraction, which gives onInteractionEvent a
 * closure that runs openMedia. The listener stores only the adapter and position, and openMedia
 * reads the entry from the view's previews list at tap time. A video opens a player, and an image
 * opens a pager over all image entries.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PreviewClickListener implements View.OnClickListener {
    /**
     * Grid position fixed when getView bound this listener; the previews list must still hold this
     * index when the tap arrives.
     */
    final int position;
    final ImageAdapter adapterRef;


    PreviewClickListener(ImageAdapter adapter, int position) {
        this.adapterRef = adapter;
        this.position = position;
    }
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DelieveryInfoView.java", PreviewClickListener.class);

        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.DelieveryInfoView$1$1", "android.view.View", "v", "", "void"), 108);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            EventHandler.aspectOf().logClick(new PreviewClickListenerAjcClosure3(new Object[]{
                    this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows whatever the aspect throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked exception escape onClick unwrapped; the return type only
        // allows throw rethrow(...) at the call site.
        throw (T) thrown;
    }

    static final void trackInteraction(PreviewClickListener previewFragment, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new PreviewClickListenerAjcClosure1(new Object[]{
                previewFragment, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void openMedia(PreviewClickListener previewFragment, View v, JoinPoint joinPoint) {
        // Type 1 marks a video, set by setInfo; it opens the player with the full URL and the
        // preview URL.
        if (previewFragment.adapterRef.view.previews.get(previewFragment.position).getUrl_type() == 1) {
            //视频
            PluginWorkHelper.goVideoPlayerActivity(previewFragment.adapterRef.view.getContext(), previewFragment.adapterRef.view.previews.get(previewFragment.position).getV_url(), "2", previewFragment.adapterRef.view.previews.get(previewFragment.position).getPre_url(), "");
        } else {
            //图片
            ArrayList<String> allPicList = new ArrayList<>();
            // Only type-0 entries are collected, in list order, as the pages of the image viewer.
            for (VideoPicPreviewEntity p : previewFragment.adapterRef.view.previews) {
                if (p.getUrl_type() == 0) {
                    allPicList.add(p.getPre_url());
                }

            }

            // The start page subtracts the number of non-image entries, which works because
            // setInfo puts videos before images. With 2 videos and 3 images, tapping position 3
            // opens page 3 - (5 - 3) = 1, the second image.
            PluginWorkHelper.goBigPic(allPicList.toArray(new String[0]), previewFragment.position - (previewFragment.adapterRef.view.previews.size() - allPicList.size()), previewFragment.adapterRef.view.previews.get(previewFragment.position).getPre_url(), "物流图片");
        }

    }
}
