/*
 * A danmaku parser for the fragment whose a() yields an empty Danmakus collection instead of
 * parsing any source data.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class GroundVideoFragment$1 extends BaseDanmakuParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$1(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // master.flame.danmaku.danmaku.parser.BaseDanmakuParser
    public IDanmakus a() {
        // The hot-patch proxy is asked first, and if it reports support its result is returned;
        // otherwise a new empty collection is built on each call.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10078, new Class[0], IDanmakus.class);
        return proxy.isSupported ? (IDanmakus) proxy.result : new Danmakus();
    }
}
