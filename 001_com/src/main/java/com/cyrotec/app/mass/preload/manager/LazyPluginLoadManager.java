/*
 * Loads one on-demand plugin. loadLazyPlugins stores the target package and callback, then asks
 * the server for the lazy-plugin list. On a good response, the entry whose key equals the target
 * is downloaded to a local APK and its MD5 is checked. The plugin is then registered with
 * PluginManager, a "lazyPluginLoaded" event is posted and success is reported. The stored target
 * and callback are read by the later pipeline steps, so a second call before the first finishes
 * replaces them for both.
 */
package com.cyrotec.app.mass.preload.manager;

import androidx.annotation.Nullable;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.update.api.UpdateAPI;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 用于懒加载插件的加载任务管理
 */
public class LazyPluginLoadManager {

	/**
	 * Package key to pick from the server's package map; set by loadLazyPlugins before any
	 * pipeline step reads it.
	 */
	@Nullable
	private String targetPackage;

	/**
	 * Id returned by the download library for the current download task.
	 */
	private int downloadTaskId;

	@Nullable
	private LoadResultCallBck resultCallback;

	/**
	 * Hashes the downloaded file at plugin.local and compares the result with the server's md5. A
	 * read failure is logged and traced and counts as a mismatch, so the plugin is dropped.
	 */
	private Boolean checkMd5(LazyPlugin plugin) {
		try {
			String realMd5 = ZpathMD5Util.getFileMd5(new File(plugin.local));
			if (realMd5.equals(plugin.md5)) {
				return true;
			}
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/mass/preload/manager/LazyPluginLoadManager");
			Trace.debugTraceDetail("lazyPluginUpdate md5 fetch fail", "", "com/ymt360/app/mass/preload/manager/LazyPluginLoadManager");
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * create a observable to download plugin from url
	 */
	private Observable<LazyPlugin> downloadPlugin(Map.Entry<String, LazyPlugin> entry) {
		// The subject turns the listener callbacks into a stream: completed emits the plugin and
		// then completes, and error fails the stream.
		final PublishSubject<LazyPlugin> subject = PublishSubject.create();
		LazyPlugin plugin = entry.getValue();
		plugin.packageName = entry.getKey();
		// The file name is the MD5 of the URL plus "hand", so the same URL always maps to the same
		// local APK path.
		plugin.local = BaseAppConstants.YMT_DIRECTORY + ZpathMD5Util.getMd5((plugin.url + "hand").getBytes()) + ".apk";

		// Only completed and error feed the subject; started just calls super, and progress and
		// paused do nothing.
		downloadTaskId = YmtDownLoad.getInstance().create(plugin.url, 1).setPath(plugin.local).setCallbackProgressMinInterval(1000).setmFileMd5(plugin.md5).setOverided(true).setListener(new FileDownloadListener() {

			@Override
			public void started(DownloadTask task) {
				super.started(task);
			}

			@Override
			public void completed(DownloadTask task, int lastBytes, int max) {
				// The emitted plugin already has packageName and local set, which checkMd5 and
				// installPlugin rely on.
				subject.onNext(plugin);
				subject.onCompleted();
			}

			@Override
			public void progress(DownloadTask task, int lastBytes, int max) {
			}

			@Override
			public void paused(DownloadTask task, int lastBytes, int max) {
			}

			@Override
			public void error(DownloadTask task, Throwable e, int statusCode) {
				subject.onError(e);
			}

		}).startTask();
		return subject;
	}

	public void loadLazyPlugins(String targetPackage, LoadResultCallBck resultCallBck) {
		this.targetPackage = targetPackage;
		this.resultCallback = resultCallBck;
		// The callback works only on completedResponse; a null or error-status response reports
		// failure at once.
		API.fetchWithCallback(new UpdateAPI.LazyPluginUpdateRequest(), new IAPICallback<UpdateAPI.LazyPluginUpdateResponse>() {
			@Override
			public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
				UpdateAPI.LazyPluginUpdateResponse response = (UpdateAPI.LazyPluginUpdateResponse) dataResponse.responseData;
				if (response != null && !response.isStatusError()) {
					handleUpdateResponse(response);
				} else {
					resultCallBck.onLoadResult(false);
				}
			}

			@Override
			public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
			}
		}, "");
	}

	/**
	 * Exact, case-sensitive match of the map key against the requested package.
	 */
	private Boolean isTargetPlugin(Map.Entry<String, LazyPlugin> entry) {
		if (targetPackage.equals(entry.getKey())) {
			return true;
		}
		return false;
	}

	/**
	 * Drops a null or empty package map before the pipeline switches threads, so an empty list
	 * emits nothing further.
	 */
	private static Boolean isNotEmpty(Map map) {
		return map != null && map.size() > 0;
	}

	private static Observable<Map.Entry<String, LazyPlugin>> toEntryObservable(Map<String, LazyPlugin> map) {
		return Observable.from(map.entrySet());
	}

	/**
	 * Runs on the main thread because of observeOn in handleUpdateResponse; the registration comes
	 * before the event, so listeners see the plugin already added.
	 */
	private void installPlugin(LazyPlugin plugin) {
		PluginManager.getInstance().addLazyPlugin(plugin);
		RxEvents.getInstance().post("lazyPluginLoaded", targetPackage);
		resultCallback.onLoadResult(true);
	}

	/**
	 * Reached when the download fails or any step throws; the throwable itself is not used.
	 */
	private void onLoadError(Throwable e) {
		resultCallback.onLoadResult(false);
	}

	private void handleUpdateResponse(UpdateAPI.LazyPluginUpdateResponse response) {
		// Steps: the package map, skipped if empty, moves to the io scheduler. Each entry is
		// emitted, only the target key is kept, it is downloaded and kept only if its MD5 matches,
		// and the result is installed on the main thread. When no key matches or the MD5 differs,
		// the stream completes with no item, and neither installPlugin nor onLoadError runs.
		Observable.just(response.getPackages()).filter(LazyPluginLoadManager::isNotEmpty).subscribeOn(Schedulers.io()).flatMap(LazyPluginLoadManager::toEntryObservable).filter(this::isTargetPlugin).flatMap(this::downloadPlugin).filter(this::checkMd5).observeOn(AndroidSchedulers.mainThread()).subscribe(this::installPlugin, this::onLoadError);
	}

	/**
	 * Gets true after a successful install, false on a bad response or a pipeline error.
	 */
	public interface LoadResultCallBck {
		void onLoadResult(boolean isSuccess);
	}
}
