/*
 * Handles a tap on one preview cell. The tap passes two EventHandler stages: onClick hands
 * logClick a closure for recordClickEvent, which hands onInteractionEvent a closure for
 * handleClick. handleClick either plays the entry's video, asking for confirmation unless the
 * network state reads 4, or opens the picture viewer on the image entries only. Each listener
 * keeps the adapter, the entry and the row position fixed when the cell was bound.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class PictureClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick execution. It is built once in the static initializer and
     * reused for every join point made in onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final SupplyDetailImageAdapter outerAdapter;
    final SupplyDetailImageAdapter.PicturePreview preview;
    final int position;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SupplyDetailImageAdapter.java", PictureClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.adapter.SupplyDetailImageAdapter$1",
                "android.view.View", "v", "", "void"), 113);
    }

    PictureClickListener(SupplyDetailImageAdapter adapter,SupplyDetailImageAdapter.PicturePreview preview,int position){
        this.outerAdapter = adapter;
        this.preview = preview;
        this.position = position;
    }

    /**
     * Click body, reached once both EventHandler stages run their closures. It reads the adapter's
     * context, source and list when clicked, so it sees the list as it is at that moment.
     */
    static final void handleClick(PictureClickListener listener, View v, JoinPoint point){
        if (listener.preview.hasVideo()) {
            // Any network state other than 4 shows a confirm dialog. Its buttons receive this
            // listener so that confirming can reach the adapter and the entry.
            if (NetUtil.getNetworkState(listener.outerAdapter.context) != 4) {
                new AlertDialog.Builder(listener.outerAdapter.context).setTitle(BidApp.getInstance().getString(R.string.hint_to_play_video)).setMessage(BidApp.getInstance().getString(R.string.playing_video_reminder)).setNegativeButton(BidApp.getInstance().getString(R.string.cancel), new VideoPlayCancelListener(listener))
                        .setPositiveButton(BidApp.getInstance().getString(R.string.ok), new VideoPlayConfirmListener(listener)).create().show();
            } else {
                listener.outerAdapter.playVideo(listener.preview);
            }
        } else {
            StatServiceUtil.trackEventV43WithSrcDest("image_supply",listener.outerAdapter.source,listener.preview.getImageUrl());
            ArrayList<String> imageUrls = new ArrayList<String>();
            // Collects image URLs in list order and skips every entry that has a video.
            for (SupplyDetailImageAdapter.PicturePreview preview : listener.outerAdapter.pictures){
                if(!preview.hasVideo())
                    imageUrls.add(preview.getImageUrl());
            }
            // The picture viewer only gets the images, so the video entries are subtracted from the position
            int index = listener.position - (listener.outerAdapter.pictures.size()-imageUrls.size());
            Activity activity = (Activity)listener.outerAdapter.context;
	    	PluginWorkHelper.goBigPic(imageUrls.toArray(new String[imageUrls.size()]), index, "", "", false);
        }

    }

    /**
     * Second stage. It packs the same listener, view and join point into a closure for
     * onInteractionEvent, and handleClick runs when that handler runs the closure.
     */
    static final void recordClickEvent(PictureClickListener listener, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {listener, v, point};
        handler.onInteractionEvent(((AroundClosure) new PictureClickListener$AjcClosure1(state))
                .linkClosureAndJoinPoint(69648));
    }

    // The click passes through EventHandler's click logging and interaction tracking before the body runs
    @Override
    public void onClick(View v) {
        try {
            // The join point carries this listener as both this and target, and the clicked view
            // as its only argument.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, v, point};
            handler.logClick(((AroundClosure) new PictureClickListener$AjcClosure3(state))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the handlers throw leaves onClick unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape a method that declares none. The
     * RuntimeException return type only lets callers write throw rethrow(...); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
