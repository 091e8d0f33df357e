/*
 * Listens to the danmaku view prepared by GroundVideoFragment$9 and drives the fragment's barrage
 * playback. Once the view is prepared, prepared() posts a task that calls startBarrage with the
 * captured response's result. After that, each danmakuShown event takes the next entry from the
 * fragment's danmakuList, using the fragment's barrageMode as a shared cursor.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class GroundVideoFragment$9$1 implements DrawHandler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment$9 callback;
    /**
     * Kept at construction because prepared() fires later, after the request callback has already
     * returned.
     */
    final UserInfoApi.QuotesBarrageResponse response;

    GroundVideoFragment$9$1(GroundVideoFragment$9 callback, UserInfoApi.QuotesBarrageResponse quotesBarrageResponse) {
        this.callback = callback;
        this.response = quotesBarrageResponse;
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void drawingFinished() {
    }

    private void showBarrageResult(final UserInfoApi.QuotesBarrageResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10104, new Class[]{UserInfoApi.QuotesBarrageResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback.fragment.startBarrage(response.result);
    }

    @Override
    public void prepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // View.post queues showBarrageResult on the main thread's message queue, so startBarrage
        // runs there rather than inside this callback.
        this.callback.fragment.danmakuView.post(() -> showBarrageResult(this.response));
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {
        if (PatchProxy.proxy(new Object[]{danmaku}, this, changeQuickRedirect, false, 10103, new Class[]{BaseDanmaku.class}, Void.TYPE).isSupported) {
            return;
        }
        // barrageMode is the index of the next item to add; once it reaches the list size, every
        // item has been queued and further shown events add nothing.
        if (this.callback.fragment.barrageMode >= this.callback.fragment.danmakuList.size()) {
            return;
        }
        // Queue the next barrage item 3 seconds after the one just shown
        BaseDanmaku danmaku2 = (BaseDanmaku) this.callback.fragment.danmakuList.get(this.callback.fragment.barrageMode);
        danmaku2.d(danmaku.r() + 3000);
        this.callback.fragment.danmakuView.addDanmaku(danmaku2);
        // Advancing only after the add keeps each list entry from being queued twice.
        this.callback.fragment.barrageMode++;
    }
}
