/*
 * Completes a danmaku entry when Glide delivers its bitmap, using the scaled bitmap and the text
 * plus a fixed suffix, and sets y to 0. Like GroundVideoFragment$10 it either adds the entry
 * straight to the fragment's danmaku view or inserts it into danmakuList at barrageMode. It does
 * not resume a paused view, and once danmakuStarted is set it times the entry from the entry
 * already at that index.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class GroundVideoFragment$5 extends SimpleTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseDanmaku danmaku;
    final GroundVideoFragment fragment;
    final String text;

    GroundVideoFragment$5(GroundVideoFragment fragment, BaseDanmaku baseDanmaku, String str) {
        this.fragment = fragment;
        this.danmaku = baseDanmaku;
        this.text = str;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        onBitmapReady((Bitmap) obj, (GlideAnimation<? super Bitmap>) glideAnimation);
    }

    public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (!PatchProxy.proxy(new Object[]{bitmap, glideAnimation}, this, changeQuickRedirect, false, 10093, new Class[]{Bitmap.class, GlideAnimation.class}, Void.TYPE).isSupported) {
            try {
                BaseDanmaku baseDanmaku = this.danmaku;
                baseDanmaku.m = this.fragment.buildNameSpan(this.fragment.scaleBitmap(bitmap), this.text + "刚刚给商家打过电话");
                this.danmaku.x = 5;
                this.danmaku.v = this.fragment.getAttachActivity().getResources().getDimensionPixelSize(R.dimen.px_28);
                this.danmaku.q = Color.parseColor("#FDC123");
                BaseDanmaku baseDanmaku2 = this.danmaku;
                // This default timing is the view's current time plus 3000. It is kept when the
                // entry goes to the view or when danmakuStarted is false.
                baseDanmaku2.d(this.fragment.danmakuView.getCurrentTime() + 3000L);
                this.danmaku.y = 0;
                if (this.fragment.barrageMode >= this.fragment.danmakuList.size()) {
                    this.fragment.danmakuView.addDanmaku(this.danmaku);
                    return;
                }
                if (this.fragment.danmakuStarted) {
                    // The entry now at barrageMode is read before the insert. If its r() is 20000,
                    // this entry's d becomes 23000; it then takes that index and the read entry
                    // moves back by one.
                    this.danmaku.d(((BaseDanmaku) this.fragment.danmakuList.get(this.fragment.barrageMode)).r() + 3000L);
                }
                this.fragment.danmakuList.add(this.fragment.barrageMode, this.danmaku);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$5");
            }
        }
    }
}
