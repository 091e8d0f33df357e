/*
 * A danmaku cache-stuffer proxy whose two a(...) callbacks have empty bodies, so whatever the
 * renderer reports through them triggers no fragment action.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class GroundVideoFragment$2 extends BaseCacheStuffer.Proxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$2(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy
    public void a(BaseDanmaku baseDanmaku) {
    }

    @Override // master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy
    public void a(BaseDanmaku baseDanmaku, boolean z) {
    }
}
