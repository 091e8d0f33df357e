/*
 * Reports the stages of a video upload to the bus, to registered listeners and to the user, and
 * runs the video-plus-cover upload. Each notify method checks whether it is on the main looper: if
 * so it handles the event at once, and if not it posts the handling to the holder's main-thread
 * executor, so every handle method runs on the main thread. Handlers post a State under
 * "notify_upload_state", call each PRUploaderListener and update UploaderTask.isPublishing, while
 * success and error also show a top popup one second later. Progress is forwarded only for the key
 * set by setDraftLastId, and lastStateValue keeps the last end state. uploadVideotoTXService
 * chains signature fetch, video publish, thumbnail creation and cover upload, and reports through
 * VideoUploaderCallBack.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.TopNotifyPopUpBuild;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.listener.PRUploaderListener;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Error;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.UploaderTask;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.api.SignatureManager;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.tx.TXUGCPublish;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.tx.TXUGCPublishTypeDef;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 1. 提供工具方法
 * 2. 获取签名，上传视频及封面
 * 3. 处理上传状态（通过tag），然后反馈给用户
 */

public class Utils {

    /**
     * Key of the draft whose progress is forwarded, and notifyProgress drops events for any other
     * key. It starts as "undefined", which is also the value setDraftLastId stores for null.
     */
    public static String draftLastUniKey = "undefined";

    /**
     * Volatile because notifyStartOrResume writes it on the caller's thread and the handlers write
     * it on the main thread. Values used here: -1 after a start, 3 after an error, 4 after a
     * success.
     */
    private static volatile int lastStateValue = -1;

    //生成视频缩略图
    public static String createVideoThumbnail(final String path) {
        // A null or empty path returns "" without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Reuses a sibling .jpg when one exists. String.replace changes every ".mp4", so
        // "/a.mp4x/v.mp4" becomes "/a.jpgx/v.jpg". A path without ".mp4" is kept whole and reused
        // only if it already ends in .jpg and exists.
        String thumbPath = path.replace(".mp4", ".jpg");
        try {
            if (thumbPath.endsWith(".jpg") && new File(thumbPath).exists()) {
                return thumbPath;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/utils/Utils");

            e.printStackTrace();
        }

        try {
            // Otherwise a thumbnail is generated. Any exception is logged and "" is returned, so
            // callers get "" for both an empty input and a failure.
            return Media.getVideoThumbnail(BaseYMTApp.getContext(), path);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/utils/Utils");

            e.printStackTrace();
            YMTMediaLogger.getInstance().d("uploadTask", "thumbnail error:" + path);
        }
        return "";
    }

    //获得视频比特率
    public static String getBitrate(final String path) {
        // Returns the bitrate metadata string, which extractMetadata gives as null when the key is
        // absent, or "" if any step throws. The finally block releases the retriever even after
        // the return value has been computed.
        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/utils/Utils");

        } finally {
            if (retriever != null) {
                // release() declares IOException on current Android versions.
                try {
                    retriever.release();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/utils/Utils");
                }
            }
        }

        return "";
    }

    public static int lastStateValue() {
        // Reads -1 from the latest start until an error (3) or a success (4) has been handled.
        return lastStateValue;
    }

    /**
     * Resets lastStateValue on the calling thread before the start handling is dispatched, and
     * again on the main thread when that handling runs.
     */
    public static void notifyStartOrResume() {
        // Resetting here makes lastStateValue() read -1 at once on the caller's thread, before the
        // posted handler runs and resets it again.
        lastStateValue = -1;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleStartOrResume();
        } else {
            PRUploaderHolder.getInstance().getExecutor().forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    handleStartOrResume();
                }
            });
        }
    }

    public static void notifyProgress(String uniKey, final float progress) {
        // A null uniKey also returns here, since equals(null) is false. A dropped event changes no
        // state and reaches no listener.
        if (!draftLastUniKey.equals(uniKey)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleProgress(progress);
        } else {
            PRUploaderHolder.getInstance().getExecutor().forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    handleProgress(progress);
                }
            });
        }
    }

    public static void notifySuccess(Draft draft, Intent data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleSuccess(draft, data);
        } else {
            PRUploaderHolder.getInstance().getExecutor().forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    handleSuccess(draft, data);
                }
            });
        }
    }

    /**
     * handleError calls error.toString() and later reads draft inside the delayed popup, so
     * neither argument may be null.
     */
    public static void notifyError(final Error error, final Draft draft) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleError(error, draft);
        } else {
            PRUploaderHolder.getInstance().getExecutor().forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    handleError(error, draft);
                }
            });
        }
    }

    public static void setDraftLastId(String uniKey) {
        draftLastUniKey = uniKey;
        // Null is stored as "undefined" so that notifyProgress can call equals on draftLastUniKey
        // without a null check.
        if (uniKey == null)
            draftLastUniKey = "undefined";
    }

    private static void handleStartOrResume() {
        lastStateValue = -1;
        RxEvents.getInstance().post("notify_upload_state", State.createStartState());
        // State.createStartState is called again for each listener rather than one result being
        // reused.
        List<PRUploaderListener> listeners = PRUploaderHolder.getInstance().getListeners();
        if (listeners != null) {
            for (PRUploaderListener listener : listeners) {
                listener.onStartOrResume(State.createStartState());
            }
        }

        // Set only after every listener has run. Success clears it at once, and error clears it
        // only inside its delayed popup task.
        UploaderTask.isPublishing = true;
    }

    private static void handleProgress(final float progress) {
        RxEvents.getInstance().post("notify_upload_state", State.createProgressState(progress));
        List<PRUploaderListener> listeners = PRUploaderHolder.getInstance().getListeners();
        if (listeners != null) {
            for (PRUploaderListener listener : listeners) {
                listener.onProgress(State.createProgressState(progress));
            }
        }
    }

    private static void handleSuccess(Draft draft, Intent data) {
        if (lastStateValue != 4) {
            lastStateValue = 4;
        }

        RxEvents.getInstance().post("notify_upload_state", State.createCompletedState());
        List<PRUploaderListener> listeners = PRUploaderHolder.getInstance().getListeners();
        if (listeners != null) {
            for (PRUploaderListener listener : listeners) {
                listener.onCompleted(State.createCompletedState());
            }
        }

        // The draft's long id is narrowed to int before the status update.
        PRUploaderHolder.getInstance().getDbHelper().updateStatus((int) draft.getId());

        UploaderTask.isPublishing = false;

        // The id is -1 when data is null or has no "template_id" extra. Any positive id, for
        // example 12, returns below once the listeners and the database update are done, so no
        // popup is shown.
        int templateId = -1;
        if (data != null) {
            templateId = data.getIntExtra("template_id", -1);
        }
        //templateId > 0 时不弹出提示
        if (templateId > 0)
            return;

        // After 1000 ms the popup is built on whichever activity is current at that moment.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final TopNotifyPopUpBuild popup = new TopNotifyPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity());
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {//设置dismiss监听
                    @Override
                    public void onDismiss() {
                        // On dismiss, only a shared draft with result data passes its share id
                        // (default -1) and share url on through a "moment_shared" intent to the
                        // router.
                        if (draft.isShared() && data != null) {
                            long shareId = data.getLongExtra("share_id", -1);
                            String shareUrl = data.getStringExtra("share_url");
                            Intent intent = new Intent("moment_shared");
                            intent.putExtra("share_id", shareId);
                            intent.putExtra("share_url", shareUrl);
                            YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.ymt_main", intent);
                        }
                    }
                });

                // Before the BUSINESS_UPLOADER step the icon is the local video path, and from
                // that step on it is the thumbnail path.
                String imgPath = draft.getStep() < Step.BUSINESS_UPLOADER.getStep() ? draft.getVideoPath() : draft.getThumbPath();
                popup.setLeftIcon(imgPath)
                        .setTitle("发布完成，将加速曝光3小时")
                        .setStatus(true)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // hashCode() here is the anonymous listener's own, so the fast
                                // double-click guard is keyed to this button.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }

                                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=take_my_video");
                                popup.dismiss();
                            }
                        }).show();
            }
        }, 1000);
    }

    private static void handleError(final Error error, final Draft draft) {
        if (lastStateValue != 3) {
            lastStateValue = 3;
        }

        RxEvents.getInstance().post("notify_upload_state", State.createErrorState(error));
        List<PRUploaderListener> listeners = PRUploaderHolder.getInstance().getListeners();
        if (listeners != null) {
            for (PRUploaderListener listener : listeners) {
                listener.onError(State.createErrorState(error));
            }
        }

        // Runs after the listeners, so a null error would throw only once they have been told.
        YMTMediaLogger.getInstance().traceLogE("tx_upload_error", error.toString());

        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared only when this delayed task runs, so for about a second after an error
                // isPublishing still reads true.
                UploaderTask.isPublishing = false;

                String imgPath = draft.getStep() < Step.BUSINESS_UPLOADER.getStep() ? draft.getVideoPath() : draft.getThumbPath();
                final TopNotifyPopUpBuild popup = new TopNotifyPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity());
                popup.setLeftIcon(imgPath)
                        .setTitle("发布失败，已存入草稿箱")
                        .setSubTitle("进入草稿箱 >", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }

                                PluginWorkHelper.jump("video_draft");
                                popup.dismiss();
                            }
                        })
                        .setRightButton("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                // Retry hands the same draft back to the uploader and then closes
                                // the popup.
                                PRUploaderHolder.getInstance().getUploader().uploader(draft);
                                popup.dismiss();
                            }
                        }).setStatus(false).show();
            }
        }, 1000);
    }

    /**
     * listener may be null, and every callback checks for that. A failed signature stream, an
     * empty signature, a nonzero publish code, a failed or error cover response, or any other
     * request type each end in one handleFailed call. Only a successful cover upload calls
     * handleSuccess.
     */
    public static void uploadVideotoTXService(final String videoPath, final VideoUploaderCallBack listener) {
        YMTMediaLogger.getInstance().d("uploadTask", "startTask");
        SignatureManager.getInstance().getSignature().subscribe(new Action1<String>() {
            @Override
            public void call(String signature) {
                // An empty signature shows a toast and reports failure without starting any
                // publish.
                if (TextUtils.isEmpty(signature)) {
                    ToastUtil.show("视频上传授权过期，请联系客服");
                    YMTMediaLogger.getInstance().d("uploadTask", "startTask signature error");
                    if (listener != null) {
                        listener.handleFailed();
                    }
                    return;
                }
                YMTMediaLogger.getInstance().d("uploadTask", "signature:" + signature);
                TXUGCPublishTypeDef.TXPublishParam publishParam = new TXUGCPublishTypeDef.TXPublishParam();
                publishParam.signature = signature;
                publishParam.videoPath = videoPath;

                // rate is the progress share already taken by the thumbnail and editor steps, and
                // uploaded bytes add their fraction of the VIDEO_UPLOADER share. If those shares
                // were 20 and 60, half the bytes would give 20 + 0.5 * 60 = 50.
                final int rate = Step.VIDEO_THUMB.getProgress() + Step.VIDEO_EDITOR.getProgress();
                TXUGCPublish txUGCPublish = new TXUGCPublish(BaseYMTApp.getContext(), BaseYMTApp.getInstance().getUserInfoProvider().getUserId());
                txUGCPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                        // With totalBytes 0 the float division gives NaN when uploadBytes is also
                        // 0, which casts to 0, or Infinity, which casts to Integer.MAX_VALUE. The
                        // int is then widened to the float that handleProgress takes.
                        int progress = (int) (rate + (((float) uploadBytes / (float) totalBytes) * Step.VIDEO_UPLOADER.getProgress()));

                        if (listener != null) {
                            listener.handleProgress(progress);
                        }
                    }

                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        // A nonzero code fails at once and skips the cover upload.
                        if (result.retCode != 0) {
                            if (listener != null) {
                                listener.handleFailed();
                            }
                            return;
                        }

                        // Thumbnail creation and the cover request are moved to an io-scheduler
                        // thread, off the publish callback.
                        Observable.just(null)
                                .subscribeOn(Schedulers.io())//执行在io线程
                                .subscribe((o) -> {
                                    String path = createVideoThumbnail(videoPath);
                                    // If createVideoThumbnail returned "", the request is still
                                    // sent with that empty path, and the response handlers below
                                    // decide the outcome.
                                    PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest(path, "misc");
                                    API.fetchInPage(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {

                                        @Override
                                        public void failedResponse(int statusCode, String response,
                                                                   Header[] headers) {
                                            super.failedResponse(statusCode, response, headers);
                                            if (listener != null) {
                                                listener.handleFailed();
                                            }
                                        }

                                        @Override
                                        public void completedResponse(IAPIRequest req, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                                            // A completed response for any other request type
                                            // counts as a failure.
                                            if (req instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
                                                if (response == null || response.isStatusError()) {
                                                    if (listener != null) {
                                                        listener.handleFailed();
                                                    }
                                                    return;
                                                }

                                                // The cover URL is a fixed host prefix plus the
                                                // returned picture name. It is written into the
                                                // publish result, so success reports it together
                                                // with the video URL that publish produced.
                                                String coverPath = "http://img.media-host.example/" + response.getPicture();
                                                if (!TextUtils.isEmpty(coverPath)) {
                                                    result.coverURL = coverPath;
                                                    String coverURL = result.coverURL;
                                                    String videoURL = result.videoURL;
                                                    YMTMediaLogger.getInstance().d("uploadTask", "视频上传成功");
                                                    if (listener != null) {
                                                        listener.handleSuccess(coverURL, videoURL);
                                                    }
                                                } else {
                                                    if (listener != null) {
                                                        listener.handleFailed();
                                                    }
                                                }

                                            } else {
                                                if (listener != null) {
                                                    listener.handleFailed();
                                                }
                                            }
                                        }
                                    }, YMTSupportApp.getInstance2().getCurrentPage());
                                });

                    }
                });
                // The listener is attached before publishVideo is called, so no progress or
                // completion callback can arrive unobserved.
                txUGCPublish.publishVideo(publishParam);
            }
        }, e -> {
            // An error from the signature stream reports failure without the toast that an empty
            // signature shows.
            if (listener != null) {
                listener.handleFailed();
            }
        });
    }
}
