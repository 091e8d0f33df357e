/*
 * Completes a danmaku entry when Glide delivers its bitmap and appends it to the end of the
 * fragment's danmakuList rather than adding it to the view. The span uses the scaled bitmap and
 * the text unchanged. The mode passed at construction chooses between two values of y, and d is
 * called only for mode 0.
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

public class GroundVideoFragment$11 extends SimpleTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseDanmaku danmaku;
    final GroundVideoFragment fragment;
    final int mode;
    final String text;

    GroundVideoFragment$11(GroundVideoFragment fragment, BaseDanmaku baseDanmaku, String str, int i) {
        this.fragment = fragment;
        this.danmaku = baseDanmaku;
        this.text = str;
        this.mode = i;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        onBitmapReady((Bitmap) obj, (GlideAnimation<? super Bitmap>) glideAnimation);
    }

    public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (!PatchProxy.proxy(new Object[]{bitmap, glideAnimation}, this, changeQuickRedirect, false, 10080, new Class[]{Bitmap.class, GlideAnimation.class}, Void.TYPE).isSupported) {
            try {
                this.danmaku.m = this.fragment.buildNameSpan(this.fragment.scaleBitmap(bitmap), this.text);
                this.danmaku.x = 5;
                this.danmaku.v = this.fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.px_28);
                // Only mode 0 calls d, with the current time plus 2500 (10000 gives 12500), and
                // sets y to 1. Any other mode, negative ones included, sets y to 0 without calling
                // d.
                if (this.mode == 0) {
                    BaseDanmaku baseDanmaku = this.danmaku;
                    baseDanmaku.d(this.fragment.danmakuView.getCurrentTime() + 2500L);
                    this.danmaku.y = 1;
                } else {
                    this.danmaku.y = 0;
                }
                this.danmaku.q = Color.parseColor("#FFFFFF");
                // No index is given, so the entry lands after every entry already in the list,
                // including those the other targets placed at barrageMode.
                this.fragment.danmakuList.add(this.danmaku);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$11");
            }
        }
    }
}
