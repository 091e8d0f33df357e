/*
 * Queues video uploads and lets at most two count as running at once, optionally merging
 * background music into the local video first. upload checks that the local file exists and
 * reports the start through the callback. It then either queues the task directly, or runs the
 * addMusic router action on a new-thread executor and, on the main thread, swaps the merged file
 * in before queueing. startTask takes the head of the queue, raises the running count and hands
 * the task to a strategy from VideoStrategyFactory, which is given this uploader. The count only
 * drops through decreaseVideoTaskNum, and a status of -1 on the entity marks failure.
 */
package com.cyrotec.app.plugin.common.media.video.upload;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.media.VideoStrategyFactory;
import com.cyrotec.app.sdk.media.uploader.IVideoUploader;
import com.cyrotec.app.sdk.media.uploader.IVideoUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.entity.MediaVideoUploader;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.stat.StatServiceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YMTVideoUploader implements IVideoUploader<VideoPicUploadEntity> {
	/**
	 * Limit checked against videoTaskNum; a third queued task waits until the count drops and
	 * startTask is called again.
	 */
	private final static int MAX_CONCURRENT_TASKS = 2;
	private final UploaderVideoTask taskQueue; // 上传队列
	/**
	 * Volatile so isCheckStatTask, which takes no lock, reads the latest count; it is raised in
	 * startTask and lowered only by decreaseVideoTaskNum.
	 */
	private volatile int videoTaskNum = 0;

	public YMTVideoUploader() {
		taskQueue = new UploaderVideoTask();
	}

	/**
	 * 添加到上传队列中，如果可以就马上开始执行
	 * @param videoUploader 要上传的视频
	 */
	public void addTaskAndStart(MediaVideoUploader<VideoPicUploadEntity> videoUploader,
			IVideoUploaderCallback<VideoPicUploadEntity> callback) {
		taskQueue.addTask(videoUploader);
		// If two tasks are already counted as running, the new task just stays queued.
		startTask(callback);
	}

	/**
	 * FIFO list of pending uploaders: startTask reads the head with getFirstTask, then drops it
	 * with removeFirstTask.
	 */
	private static final class UploaderVideoTask {
		private ArrayList<MediaVideoUploader<VideoPicUploadEntity>> tasks;

		UploaderVideoTask() {
			tasks = new ArrayList<MediaVideoUploader<VideoPicUploadEntity>>();
		}

		private synchronized void addTask(MediaVideoUploader<VideoPicUploadEntity> uploader) {
			tasks.add(uploader);
		}

		private MediaVideoUploader<VideoPicUploadEntity> getFirstTask() {
			// Throws IndexOutOfBoundsException on an empty list, so startTask calls it only after
			// isCheckStatTask has seen a non-empty queue.
			return tasks.get(0);
		}

		private synchronized boolean isTaskQueueEmpty() {
			return tasks.isEmpty();
		}

		private synchronized void removeFirstTask() {
			tasks.remove(0);
		}
	}


	/**
	 * 正在执行的上传任务数加一
	 */
	public synchronized void addVideoTaskNum() {
		this.videoTaskNum++;
	}

	@Override
	public synchronized void decreaseVideoTaskNum() {
		this.videoTaskNum--;
	}

	/**
	 * 队列不为空且正在执行的任务数未达上限时可以开始新任务
	 */
	public boolean isCheckStatTask() {
		// Example: with one task queued and videoTaskNum 1 this is true; with videoTaskNum 2 it is
		// false and the task keeps waiting.
		return !taskQueue.isTaskQueueEmpty() && (videoTaskNum < MAX_CONCURRENT_TASKS);
	}

	/**
	 * 开始执行第一个未执行的任务
	 */
	@Override
	public synchronized void startTask(IVideoUploaderCallback<VideoPicUploadEntity> callback) {
		if (isCheckStatTask()) {
			// The head is read and removed, and the count raised, all while holding this
			// uploader's lock.
			MediaVideoUploader<VideoPicUploadEntity> videoUploader = taskQueue.getFirstTask();
			taskQueue.removeFirstTask();
			addVideoTaskNum();
			if(videoUploader != null){
				// The strategy is chosen from the uploader's own strategy value and gets this
				// instance, so it can work with the count and queue.
				VideoStrategyFactory.getVideoUploaderStrategy(videoUploader.getVideoUploaderStrategy(),this)
						.upload(videoUploader,callback);
			}
		}
	}

	@Override
	public void upload(MediaVideoUploader<VideoPicUploadEntity> uploader, IVideoUploaderCallback<VideoPicUploadEntity> callback) {
		VideoPicUploadEntity video = uploader.getEntity();
		String source  = uploader.getSources();
		String localVideoPath = video.getPre_url();

		StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "upLoadVideo start", "source", source);

		// A missing file ends here: status -1 and the completed callback, with nothing queued and
		// the count unchanged.
		if (!new File(localVideoPath).exists()) {
			YMTMediaLogger.getInstance().traceLogW("upload video fail", "file not exists");
			video.setStatus(-1);
			if (callback != null) {
				callback.callUploaderCompleted();
			}
			return;
		}

		if (callback != null) {
			callback.callUploaderStart();
		}

		// 判断是否有背景音乐,还有添加背景音乐
		if (TextUtils.isEmpty(video.getBgm_url())) {
			// Without music, the task goes straight to the queue.
			addTaskAndStart(uploader,callback);
		} else {
			// 定义参数
			final String outputPath = getTempVideoPath();
			final Map<String, String> paramsMap = new HashMap<>();

			// Arguments for the addMusic action: the original video, the music, a fresh temp
			// output, video volume 1 and music volume 0.5.
			paramsMap.put("videoin", video.getPre_url());
			paramsMap.put("audioin", video.getBgm_url());
			paramsMap.put("output", outputPath);
			paramsMap.put("videoVolume", "1");
			paramsMap.put("audioVolume", "0.5");

			if (callback != null) {
				// Status 0 is set only when there is a callback to show the merge state.
				video.setStatus(0);
				callback.callBGMVideoUploaderUIChanged();
			}
			YMTVideoUploader manager = this;
			// fromCallable defers the router call until subscription, so it runs on the executor
			// thread rather than the caller's.
			Observable<YmtResult> mergeObservable = Observable.fromCallable(() -> callAddMusic(paramsMap));
			mergeObservable.subscribeOn(Schedulers.from(YMTExecutors.getNewThreadExecutor()))
					.observeOn(AndroidSchedulers.mainThread()) // 主线程，不然UI改变不了
					.subscribe(ymtResult -> {
								manager.onBgmMergeResult(outputPath, video, source, uploader, callback, ymtResult);
							},
							thr -> {
								onBgmMergeError(video,callback,thr);
							}
					);
		}
	}

	/**
	 * Any exception thrown here reaches the subscriber's error path and ends in onBgmMergeError.
	 */
	private static YmtResult callAddMusic(Map<String, String> paramsMap) throws Exception {
		return YmtRouter.executeActionWithParams("com.cyrotec.app.mass.tools", "addMusic", paramsMap);
	}

	/**
	 * Success needs both a successful result and a rename of the merged file onto pre_url, so the
	 * queued task uploads from the same path it had before. Anything else sets status -1 and
	 * refreshes the UI through the callback.
	 */
	private void onBgmMergeResult(String outputPath, VideoPicUploadEntity video, String source,
								  MediaVideoUploader<VideoPicUploadEntity> videoUploader, IVideoUploaderCallback<VideoPicUploadEntity> callback, YmtResult ymtResult) {
		//合成成功
		if (ymtResult.isSuccess()
				//用合成后的视频替换原视频
				&& new File(outputPath).renameTo(new File(video.getPre_url()))) {
			// A null source is tracked as an empty string.
			StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "media_add_video_bgm_merge_ok", "source", source == null ? "" : source);

			MediaVideoUploader<VideoPicUploadEntity> videoUploaderCallback = videoUploader;
			addTaskAndStart(videoUploaderCallback,callback);

		} else {
			video.setStatus(-1);
			if (callback != null) {
				callback.callBGMVideoUploaderUIChanged();
			}
		}
	}

	/**
	 * Merge exceptions are treated like a failed merge: status -1 and a UI refresh through the
	 * callback.
	 */
	private static void onBgmMergeError(VideoPicUploadEntity video,  IVideoUploaderCallback<VideoPicUploadEntity> callback, Throwable thr) {
		video.setStatus(-1);
		if (callback != null) {
			callback.callBGMVideoUploaderUIChanged();
		}
	}

	/**
	 * Builds "<app key>/recordedVideos/temp_<unique id>.mp4" and creates the directory if it is missing.
	 */
	private String getTempVideoPath() {
		File targetDirFile = new File(
				BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos");
		if (!targetDirFile.exists()) {
			targetDirFile.mkdirs();
		}
		String outputPath = BaseYMTApp.getInstance().getAppKey() + File.separator + "recordedVideos" + File.separator;
		// The random UUID gives each merge its own temp file, so two merges running at once don't
		// write to the same output.
		outputPath += "temp_" + UUID.randomUUID() + ".mp4";

		return outputPath;
	}

}
