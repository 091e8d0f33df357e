/*
 * Records advert events in one of two ways: it sends each record at once, or it queues records in
 * a shared static list and sends them in batches. sendTrackData posts a one-record request. If the
 * status is non-zero, the response is null, or the request fails, the record is stored locally
 * through AdvertLogDaoImpl on a new thread. The queue path adds records on a new thread while
 * holding the list's lock, and sends the whole list once ten records are waiting. flushSoon and
 * scheduleFlush send the list after a delay. flushTracks must run while the caller holds the
 * pendingTracks lock.
 */
package com.cyrotec.app.stat;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.stat.ymtinternal.api.StatApi;
import com.cyrotec.app.stat.ymtinternal.database.AdvertLogDaoImpl;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdvertTrackUtil {

	public static final int ADVERT_TYPE_FIRST = 1;
	public static final int ADVERT_TYPE_SECOND = 2;

	/**
	 * When 100 records are already queued, further records are dropped, not stored.
	 */
	private static final int MAX_QUEUE_SIZE = 100;
	/** 达到该数量立刻 flush */
	private static final int FLUSH_THRESHOLD = 10;

	private static AdvertTrackUtil instance;

	public static final Object LOCK = new Object();

	/** Invariant: 只读写：synchronized(pendingTracks) */
	private static List<AdTrackData> pendingTracks = new ArrayList<>();

	public static AdvertTrackUtil getInstance() {

		if (instance == null) {
			instance = new AdvertTrackUtil();
		}
		return instance;
	}

	/**
	 * scheduleFlush 的定时回调：持有 pendingTracks 锁后 flush。
	 */
	private void onFlushTimer(Object ignored) {
		synchronized (pendingTracks) {
			flushTracks();
		}
	}

	/**
	 * 同步发送 pendingTracks，成功后清空；为空时跳过。调用方必须持有 synchronized(pendingTracks)。
	 */
	private void flushTracks() {
		if (pendingTracks == null || pendingTracks.size() == 0) {
			return;
		}
		// The request is built from the live shared list and fetched synchronously, so other
		// enqueuers stay blocked on the lock until the response returns.
		StatApi.AdTrackResponse response = API.fetchSynchronized(
				new StatApi.AdTrackRequest(pendingTracks), "");
		// On a null or error response the list is kept, so the same records are sent again on the
		// next flush together with any added since.
		if (response != null && !response.isStatusError()) {
			pendingTracks.clear();
		}
	}

	public void sendTrack(long ad_id, int type, String attr) {
		sendTrackData(createTrack(ad_id, type, attr));
	}

	public void sendTrackWithDuration(long ad_id, int type, String attr, long duration) {
		sendTrackData(createTrackWithDuration(ad_id, type, attr, duration));
	}

	public void sendTrackData(final AdTrackData data) {
		// The batch is a fresh one-record list, separate from pendingTracks, so this path needs no
		// lock.
		final List<AdTrackData> batch = new ArrayList<>();
		batch.add(data);
		API.fetchWithCallback(new StatApi.AdTrackRequest(batch),
				new APICallback<StatApi.AdTrackResponse>() {
					@Override
					public void completedResponse(IAPIRequest request, StatApi.AdTrackResponse response) {
						// Only status 0 counts as success; a null response or any other status
						// falls through to saving the record locally.
						if (response != null && response.getStatus() == 0) {
							batch.clear();
						} else {
							// The insert runs in doOnNext on a new thread; observeOn only moves
							// the empty subscriber to the main thread.
							Observable.just(null)
									.subscribeOn(Schedulers.newThread())
									.doOnNext(new Action1<Object>() {
										@Override
										public void call(Object o) {
											NBSRunnableInstrumentation.preRunMethod(this);
											new AdvertLogDaoImpl().insert(data);
											NBSRunnableInstrumentation.sufRunMethod(this);
										}
									})
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe();
							batch.clear();
						}
					}

					@Override
					public void failedResponse(int code, String message, Header[] headers) {
						// A failed request saves the record through the same local insert, then
						// hands on to the base callback.
						Observable.just(null)
								.subscribeOn(Schedulers.newThread())
								.doOnNext(new Action1<Object>() {
									@Override
									public void call(Object o) {
										NBSRunnableInstrumentation.preRunMethod(this);
										new AdvertLogDaoImpl().insert(data);
										NBSRunnableInstrumentation.sufRunMethod(this);
									}
								})
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe();
						super.failedResponse(code, message, headers);
					}
				}, "");
	}

	public void queueTrack(long ad_id, int type, String attr) {
		enqueueTrackData(createTrack(ad_id, type, attr));
	}

	public void queueTrackWithDuration(long ad_id, int type, String attr, long duration) {
		enqueueTrackData(createTrackWithDuration(ad_id, type, attr, duration));
	}

	/**
	 * 入队：在新线程中加入 pendingTracks（最多 MAX_QUEUE_SIZE 条），
	 * 达到 FLUSH_THRESHOLD 条时在该线程中同步 flush。
	 */
	public void enqueueTrackData(final AdTrackData data) {
		Observable.just(null)
				.subscribeOn(Schedulers.newThread())
				.doOnNext(new Action1<Object>() {
					@Override
					public void call(Object ignored) {
						NBSRunnableInstrumentation.preRunMethod(this);
						try {
							synchronized (pendingTracks) {
								// With 100 records already waiting, the new one is lost, but the
								// threshold check below still runs and retries the flush.
								if (pendingTracks.size() < MAX_QUEUE_SIZE) {
									pendingTracks.add(data);
								}
								// Example: nine records are waiting, and adding a tenth makes the
								// size 10, so a flush runs; if it fails, every later enqueue tries
								// again.
								if (pendingTracks.size() >= FLUSH_THRESHOLD) {
									flushTracks();
								}
							}
						} finally {
							NBSRunnableInstrumentation.sufRunMethod(this);
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe();
	}

	public AdTrackData createTrack(long ad_id, int type, String attr) {
		// Plain tracks carry a duration of 0.
		return createTrackWithDuration(ad_id, type, attr, 0);
	}

	public AdTrackData createTrackWithDuration(long ad_id, int type, String attr, long duration) {
		AdTrackData data = new AdTrackData();
		data.ad_id = ad_id;
		data.type = type;
		data.attr = attr;
		// The timestamp is taken when the record is created, so queued records keep their own
		// time, not the time they are sent.
		data.ts = System.currentTimeMillis();
		data.duration = duration;

		return data;
	}

	/** 约 200ms 后异步 flush */
	public void flushSoon() {
		scheduleFlush(200);
	}

	/** delayMs 毫秒后在新线程中 flush */
	public void scheduleFlush(long delayMs) {
		Observable.timer(delayMs, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.newThread())
				.doOnNext(new Action1<Object>() {
					@Override
					public void call(Object o) {
						// onFlushTimer takes the pendingTracks lock, so a timed flush waits for
						// any enqueue-triggered flush already in progress.
						onFlushTimer(o);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe();
	}

	// The names the screens use: a record joins the queue, and a page that stops sends what
	// waits.

	public void track(long ad_id, int type, String attr) {
		queueTrack(ad_id, type, attr);
	}

	/**
	 * Both page stop and flush only schedule a send 200 ms later; neither sends on the caller's
	 * thread.
	 */
	public void onPageStop() {
		flushSoon();
	}

	public void flush() {
		flushSoon();
	}
}
