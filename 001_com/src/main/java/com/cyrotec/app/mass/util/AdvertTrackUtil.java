/*
 * Records ad click and impression tracks and sends them to the server through
 * SplashClientApi.AdTrackRequest, either buffered or one at a time. Buffered tracks go through
 * queueTrack into the shared static pendingTracks list on a new worker thread. Once the list holds
 * ten or more entries, flushPendingTracks posts them in one blocking request and clears the list
 * only on a successful reply. Immediate sends use sendTrackImmediately, which fires an async
 * request and writes the track to the local advert log table when the call fails or returns a
 * non-zero status. The interface methods at the end forward to these methods.
 */
package com.cyrotec.app.mass.util;

import com.cyrotec.app.internet.API;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.SplashClientApi;
import com.cyrotec.app.mass.apiEntity.AdTrackData;
import com.cyrotec.app.mass.database.AdvertLogDaoImpl;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Advert Track 工具类 - 用于记录广告用户点击和没有点击的
 */

public class AdvertTrackUtil implements IAdvertTrackUtil {
    /** 点击事件 */
    public static final int TYPE_CLICK = 1;
    /** 展示事件 */
    public static final int TYPE_IMPRESSION = 2;
    /** 批量发送的数量阈值 */
    private static final int MAX_BATCH_SIZE = 10;
    /** 最大缓存数量 */
    private static final int MAX_CACHE_SIZE = 100;
    private static AdvertTrackUtil instance;
    /**
     * Every PatchProxy.proxy call in this class consults this field. When the proxy reports
     * isSupported, its result is returned (or a void method simply returns) and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 唯一锁 */
    public static final Object LOCK = new Object();
    /**
     * Shared buffer of tracks waiting for a batch send. All access is inside
     * synchronized(pendingTracks), and that includes the network call in flushPendingTracks. While a
     * request is in flight, other queueTrack and flushQueueAsync workers wait for it.
     */
    static List<AdTrackData> pendingTracks = new ArrayList<>();
    /**
     * Creates the single instance on the first call that reaches the body and hands back that same
     * object afterwards.
     */
    public static AdvertTrackUtil getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2549, new Class[0], AdvertTrackUtil.class);
        if (proxyResult.isSupported) {
            return (AdvertTrackUtil) proxyResult.result;
        } else {
            return instance != null ? instance : (instance = new AdvertTrackUtil());
        }
    }

    /**
     * 构建 AdTrackData 对象 (单个)
     */
    public AdTrackData buildTrack(int ad_id, int type, String attr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr}, this, changeQuickRedirect, false, 2550, new Class[]{int.class, int.class, String.class}, AdTrackData.class);
        if (proxyResult.isSupported) {
            return (AdTrackData) proxyResult.result;
        } else {
            // A plain track is a timed track with a duration of 0.
            return buildTimedTrack(ad_id, type, attr, 0L);
        }
    }

    /**
     * 构建 AdTrackData 对象 (单个) - 包含时长信息
     * @param durationMs 时长
     */
    public AdTrackData buildTimedTrack(int ad_id, int type, String attr, long durationMs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr, new Long(durationMs)}, this, changeQuickRedirect, false, 2551, new Class[]{int.class, int.class, String.class, long.class}, AdTrackData.class);
        if (proxyResult.isSupported) {
            return (AdTrackData) proxyResult.result;
        } else {
            AdTrackData track = new AdTrackData();
            track.ad_id = ad_id;
            track.type = type;
            track.attr = attr;
            // The timestamp is taken when the track is built, so a track that waits in the buffer
            // or is resent still carries the moment it was recorded.
            track.ts = System.currentTimeMillis();
            track.duration = durationMs;
            return track;
        }
    }

    /**
     * 记录广告（点击、浏览）相关信息，缓存数据，满足缓存上限在批量发送
     *
     * @param ad_id 广告ID
     * @param type  埋点类型
     * @param attr  广告字段
     */
    public void track(int ad_id, int type, String attr) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr}, this, changeQuickRedirect, false, 2552, new Class[]{int.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Buffered path: the track is not sent now; queueTrack adds it to the buffer on a worker
        // thread.
        queueTrack(buildTrack(ad_id, type, attr));
    }

    /**
     * 记录带时长的广告相关信息
     */
    public void trackWithDuration(int ad_id, int type, String attr, long durationMs) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr, new Long(durationMs)}, this, changeQuickRedirect, false, 2553, new Class[]{int.class, int.class, String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        queueTrack(buildTimedTrack(ad_id, type, attr, durationMs));
    }

    /**
     * 将 track 加入队列，满足缓存上限在批量发送。异步执行
     *
     * @param track 广告埋点信息
     */
    public void queueTrack(final AdTrackData track) {
        if (!PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 2554, new Class[]{AdTrackData.class}, Void.TYPE).isSupported) {
            // Each call starts a new thread for the buffer work. The main-thread observeOn and the
            // empty subscribe only start the chain and handle no result.
            Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    synchronized (pendingTracks) {
                        // Once the buffer holds 100 entries, a new track is dropped, but the flush
                        // check below still runs, so each further call retries the send.
                        if (pendingTracks.size() < MAX_CACHE_SIZE) {
                            pendingTracks.add(track);
                        }
                        // Example: with nine tracks buffered, the tenth add brings the size to 10
                        // and triggers a send. If that send fails, all ten stay, and the 11th,
                        // 12th and later adds each resend the whole list until one reply succeeds.
                        if (pendingTracks.size() >= MAX_BATCH_SIZE) {
                            flushPendingTracks();
                        }
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * 发送暂存的广告信息 异步执行
     */
    public void flushQueueAsync() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2555, new Class[0], Void.TYPE).isSupported) {
            Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Takes the same monitor that queueTrack uses, because flushPendingTracks
                    // expects the caller to hold it.
                    synchronized (pendingTracks) {
                        flushPendingTracks();
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * 发送暂存的广告信息 同步执行
     * 注意：此方法必须在已加锁的情况下调用
     */
    final void flushPendingTracks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2556, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No request is made for an empty buffer.
        if (pendingTracks == null || pendingTracks.size() == 0) {
            return;
        }
        // toRequestTracks copies the buffered entries into new request objects, so the request
        // does not share the list that is cleared below.
        SplashClientApi.AdTrackRequest request = new SplashClientApi.AdTrackRequest(toRequestTracks(pendingTracks));
        // Blocks this worker thread, still inside the lock, until the server answers or the call
        // fails.
        DataResponse response = YMTApp.getApiManager().fetchSynchronized(request, "");
        // The buffer is cleared only when the call succeeded, carries response data and the
        // decoded status is not an error. In every other case all entries stay for the next flush.
        if (response != null && response.success && response.responseData != null) {
            SplashClientApi.AdTrackResponse adTrackResponse = (SplashClientApi.AdTrackResponse) response.responseData;
            if (adTrackResponse != null && !adTrackResponse.isStatusError()) {
                // The lock is held from building the request to here, so no track can be added in
                // between, and this removes exactly the tracks that were sent.
                pendingTracks.clear();
            }
        }
    }

    /**
     * 立即发送一条广告信息 常规的异步调用API，发送失败时写入数据库
     *
     * @param data 广告埋点信息
     */
    public void sendTrackImmediately(final AdTrackData data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2557, new Class[]{AdTrackData.class}, Void.TYPE).isSupported) {
            // Immediate path: the buffer is bypassed and a one-element list is sent on its own.
            final List<AdTrackData> list = new ArrayList<>();
            list.add(data);
            final SplashClientApi.AdTrackRequest request = new SplashClientApi.AdTrackRequest(toRequestTracks(list));
            // API.fetch returns at once; the outcome arrives in the callback below.
            API.fetch(request, new APICallback<SplashClientApi.AdTrackResponse>() {
                @Override
                public void completedResponse(IAPIRequest request2, SplashClientApi.AdTrackResponse response) {
                    // A null response and a non-zero status both count as failure. The track is
                    // then inserted into the advert log table on a new thread, off the callback
                    // thread.
                    if (response == null || response.getStatus() != 0) {
                        Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                new AdvertLogDaoImpl().insertLog(data);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe();
                        // The request already holds its own copies from toRequestTracks, so
                        // clearing the list does not change what was sent.
                        list.clear();
                        return;
                    }
                    list.clear();
                }

                @Override
                public void onFailure(int i, String s, Header[] headerArr) {
                    // A transport failure persists the track the same way before the base callback
                    // handles the error.
                    Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            new AdvertLogDaoImpl().insertLog(data);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe();
                    super.onFailure(i, s, headerArr);
                }
            }, "");
        }
    }

    /**
     * 立即发送广告相关信息
     *
     * @param ad_id 广告ID
     * @param type  埋点类型
     * @param attr  广告字段
     */
    public void sendTrack(int ad_id, int type, String attr) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr}, this, changeQuickRedirect, false, 2558, new Class[]{int.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sendTrackImmediately(buildTrack(ad_id, type, attr));
    }

    /**
     * 立即发送带时长的广告相关信息
     */
    public void sendTrackWithDuration(int ad_id, int type, String attr, long durationMs) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr, new Long(durationMs)}, this, changeQuickRedirect, false, 2559, new Class[]{int.class, int.class, String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        sendTrackImmediately(buildTimedTrack(ad_id, type, attr, durationMs));
    }

    // IAdvertTrackUtil, as ImplFactory hands this class out.

    @Override
    public AdTrackData fetchTrackData(int type, int pos, String ext) {
        // The interface's type goes into buildTrack's ad_id slot and pos into its type slot.
        return buildTrack(type, pos, ext);
    }

    @Override
    public void recordEvent(int type, int pos, String ext) {
        // Same argument mapping as fetchTrackData, but the track is buffered rather than returned.
        track(type, pos, ext);
    }

    @Override
    public void addTrackData(int adId, int type, String attr) {
        track(adId, type, attr);
    }

    @Override
    public void submitTrackData(AdTrackData data) {
        // Sends at once and falls back to the local log table on failure.
        sendTrackImmediately(data);
    }

    @Override
    public void flushTracks() {
        flushQueueAsync();
    }

    @Override
    public void cacheTrackData(AdTrackData data) {
        queueTrack(data);
    }

    @Override
    public void reportEvent(int type, int pos, String ext) {
        // Same argument mapping as fetchTrackData, sent at once instead of buffered.
        sendTrack(type, pos, ext);
    }

    /**
     * The request sends the track entity of the stat package; copies each buffered track into it.
     */
    private static List<com.cyrotec.app.stat.ymtinternal.entity.AdTrackData> toRequestTracks(List<AdTrackData> tracks) {
        // Builds a new list with one copy per input track, field by field. An empty input gives an
        // empty list and so an empty request.
        List<com.cyrotec.app.stat.ymtinternal.entity.AdTrackData> list = new ArrayList<>();
        for (AdTrackData track : tracks) {
            com.cyrotec.app.stat.ymtinternal.entity.AdTrackData item = new com.cyrotec.app.stat.ymtinternal.entity.AdTrackData();
            item.ad_id = track.ad_id;
            item.type = track.type;
            item.attr = track.attr;
            item.duration = track.duration;
            item.ts = track.ts;
            list.add(item);
        }
        return list;
    }
}
