/*
 * Completes a danmaku entry when Glide delivers its bitmap. The fragment scales the bitmap and
 * builds a span from it and the text plus a fixed suffix, and then the entry's fields are set. The
 * finished entry either goes straight onto the fragment's danmaku view or is inserted into the
 * fragment's danmakuList, which the other targets also change.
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

public class GroundVideoFragment$10 extends SimpleTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseDanmaku danmaku;
    final GroundVideoFragment fragment;
    final String text;

    GroundVideoFragment$10(GroundVideoFragment fragment, BaseDanmaku baseDanmaku, String str) {
        this.fragment = fragment;
        this.danmaku = baseDanmaku;
        this.text = str;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        // The target is raw, so the resource arrives as Object and is cast to Bitmap for the typed
        // handler.
        onBitmapReady((Bitmap) obj, (GlideAnimation<? super Bitmap>) glideAnimation);
    }

    public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (!PatchProxy.proxy(new Object[]{bitmap, glideAnimation}, this, changeQuickRedirect, false, 10079, new Class[]{Bitmap.class, GlideAnimation.class}, Void.TYPE).isSupported) {
            try {
                BaseDanmaku baseDanmaku = this.danmaku;
                baseDanmaku.m = this.fragment.buildNameSpan(this.fragment.scaleBitmap(bitmap), this.text + "刚刚给商家发了语音");
                this.danmaku.x = 5;
                this.danmaku.v = this.fragment.getAttachActivity().getResources().getDimensionPixelSize(R.dimen.px_28);
                this.danmaku.q = Color.parseColor("#FDC123");
                BaseDanmaku baseDanmaku2 = this.danmaku;
                // d receives the view's current time plus 3000, for example 15000 when the time is
                // 12000.
                baseDanmaku2.d(this.fragment.danmakuView.getCurrentTime() + 3000L);
                // When barrageMode is at or past the list size, the entry goes to the view at
                // once. Below it, for example barrageMode 2 in a five-item list, the entry is
                // inserted at index 2 and the entries from 2 on shift up by one.
                if (this.fragment.barrageMode >= this.fragment.danmakuList.size()) {
                    if (this.fragment.danmakuView.isPaused()) {
                        this.fragment.danmakuView.resume();
                    }
                    this.fragment.danmakuView.addDanmaku(this.danmaku);
                    return;
                }
                this.fragment.danmakuList.add(this.fragment.barrageMode, this.danmaku);
            } catch (Exception e) {
                // On any exception the error is logged and the method returns without further
                // steps.
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$10");
            }
        }
    }
}
