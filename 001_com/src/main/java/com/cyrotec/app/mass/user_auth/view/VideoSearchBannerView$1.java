/*
 * Pauses the banner's auto-scroll while the user is touching it and restarts it on release. It
 * does this by setting the banner's shared touching flag and stopping or restarting its scheduler.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VideoSearchBannerView$1 implements View.OnTouchListener {
    final VideoSearchBannerView bannerView;

    VideoSearchBannerView$1(VideoSearchBannerView videoSearchBannerView) {
        this.bannerView = videoSearchBannerView;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 11195, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // The codes are MotionEvent actions: 0 is down, 1 is up and 2 is move; any other action,
        // such as cancel, changes nothing.
        switch (event.getAction()) {
            case 0:
                this.bannerView.touching = false;
                break;
            case 1:
                this.bannerView.touching = false;
                //重新开启定时器
                this.bannerView.restartScroll();
                break;
            case 2:
                this.bannerView.touching = true;
                //停止定时器
                if (this.bannerView.scheduler != null) {
                    // shutdownNow stops the scroll schedule, and only restartScroll on a later up
                    // event starts it again.
                    this.bannerView.scheduler.shutdownNow();
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
