/*
 * Handles a tap on the play button of ZoomVideoFragment: it loads bigPic.video_url into the video
 * view, starts playback, and hides the button and the preview image. ZoomVideoFragment$1 shows
 * them again when playback ends.
 */
package com.cyrotec.app.mass.fragment;

import android.net.Uri;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class ZoomVideoFragment$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ZoomVideoFragment fragment;

    ZoomVideoFragment$2(ZoomVideoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1805, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // These enter and exit calls bracket the click for event tracing; a patched call returns
        // before either of them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        LocalLog.log(view);
        // The URI is set again on every tap, so each tap opens the video anew rather than resuming
        // it.
        Uri uri = Uri.parse(this.fragment.bigPic.video_url);
        this.fragment.videoView.setVideoURI(uri);
        this.fragment.videoView.start();
        // GONE, so the button and preview leave the layout while the video plays.
        this.fragment.playButton.setVisibility(View.GONE);
        this.fragment.previewImage.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
