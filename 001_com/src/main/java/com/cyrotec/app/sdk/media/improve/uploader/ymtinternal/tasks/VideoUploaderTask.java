/*
 * Uploads a draft's video and then its thumbnail, and moves the draft on to the business upload
 * step. First an upload signature is fetched as an rx observable. With that signature TXUGCPublish
 * uploads the local video, and its progress is reported within the upload step's share. After the
 * video upload succeeds, the local thumbnail goes through PublishPictureUploadApi. The remote
 * video and cover URLs are then saved to the database and written back into the draft before
 * chain.proceed. Every failure, whether the signature, the video upload, the picture upload or the
 * database update, goes to Utils.notifyError and the chain does not continue.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Error;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Utils;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.api.SignatureManager;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.tx.TXUGCPublish;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.tx.TXUGCPublishTypeDef;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;

import org.apache.http.Header;

import rx.functions.Action1;

public class VideoUploaderTask implements ITask {

    @Override
    public void startTask(Chain chain, Draft draft) {
        YMTMediaLogger.getInstance().d("uploadTask", "startTask");
        // The first Action1 receives the signature and the second the observable's error; an empty
        // signature and an error both report code 7.
        SignatureManager.getInstance().getSignature().subscribe(new Action1<String>() {

            @Override
            public void call(String signature) {
                if (TextUtils.isEmpty(signature)) {
                    Utils.notifyError(Error.error(7, "获取上传签名失败"), draft);
                    return;
                }
                YMTMediaLogger.getInstance().d("uploadTask", "signature received");
                final TXUGCPublishTypeDef.TXPublishParam publishParam = new TXUGCPublishTypeDef.TXPublishParam();

                publishParam.signature = signature;

                publishParam.videoPath = draft.getVideoPath();
                // rate is the progress already earned by the thumbnail and editor steps, and
                // upload progress is added on top of it.
                final int rate = Step.VIDEO_THUMB.getProgress() + Step.VIDEO_EDITOR.getProgress();
                TXUGCPublish publish = new TXUGCPublish(BaseYMTApp.getAppContext(), BaseYMTApp.getInstance().getUserInfoProvider().getUserId());
                publish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                        // The uploaded fraction is scaled to the upload step's share and offset by
                        // rate: if rate were 20 and the share 70, uploading 50 of 100 bytes gives
                        // 0.5 * 70 + 20 = 55.
                        int current = (int) (((float) uploadBytes) / ((float) totalBytes) * Step.VIDEO_UPLOADER.getProgress() + rate);
                        Utils.notifyProgress(draft.getUniKey(), current);
                    }

                    public void onPublishComplete(final TXUGCPublishTypeDef.TXPublishResult result) {
                        // A retCode of 0 means the video upload succeeded; otherwise the
                        // publisher's retCode and descMsg become the error.
                        if (result.retCode == 0) {
                            // The local thumbnail is uploaded to the draft's bucket, or to "misc"
                            // when the bucket is null.
                            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest(draft.getThumbPath(), draft.getBucket() != null ? draft.getBucket() : "misc");

                            // The request is tied to the page that is current when the video
                            // upload finishes.
                            API.fetchInPage(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                                @Override
                                public void failedResponse(int statusCode, String content, Header[] header) {
                                    super.failedResponse(statusCode, content, header);
                                    // Errors from the picture upload carry its status code and
                                    // response content.
                                    Utils.notifyError(Error.error(statusCode, content), draft);
                                }

                                @Override
                                public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                                    if (request instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
                                        if (response != null && !response.isStatusError()) {
                                            // The cover URL is made by adding a fixed prefix to
                                            // the picture name the server returns.
                                            String thumbPath = "http://img.cdn.example/" + response.getPicture();
                                            if (!TextUtils.isEmpty(thumbPath)) {
                                                // The cover URL built here replaces whatever the
                                                // publish result held, and that value is what gets
                                                // saved.
                                                result.coverURL = thumbPath;
                                                YMTMediaLogger.getInstance().d("uploadTask", "视频发布成功");
                                                String coverURL = result.coverURL;
                                                String videoURL = result.videoURL;
                                                // The draft's row gets the remote video and cover
                                                // URLs; -1 signals that the update failed, and the
                                                // draft is then left unchanged.
                                                long updateRet = PRUploaderHolder.getInstance().getDbHelper().update((int) draft.getId(), videoURL, coverURL);
                                                if (updateRet != -1) {
                                                    // From here on the draft's video and thumbnail paths
                                                    // hold remote URLs rather than local files, so the
                                                    // next step sees the uploaded resources.
                                                    draft.setVideoPath(videoURL);
                                                    draft.setThumbPath(coverURL);
                                                    draft.setStep(Step.BUSINESS_UPLOADER.getStep());
                                                    // The uploaded video's id is kept on the draft
                                                    // through its tag type field.
                                                    draft.setTagType(result.videoId);
                                                    chain.proceed(draft);
                                                } else {
                                                    YMTMediaLogger.getInstance().d("uploadTask", "视频发布失败");
                                                    Utils.notifyError(Error.error(1, "数据库插入或者更新失败"), draft);
                                                }
                                            } else {
                                                Utils.notifyError(Error.error(result.retCode, result.descMsg), draft);
                                            }

                                        } else {
                                            // A missing or error-flagged picture response is
                                            // reported with the video result's retCode and
                                            // descMsg, not with details from the picture response.
                                            Utils.notifyError(Error.error(result.retCode, result.descMsg), draft);
                                        }
                                    } else {
                                        Utils.notifyError(Error.error(result.retCode, result.descMsg), draft);
                                    }
                                }
                            }, YMTSupportApp.getInstance2().getCurrentPage());
                        } else {
                            Utils.notifyError(Error.error(result.retCode, result.descMsg), draft);
                        }
                    }
                });
                // The listener is set before publishing starts, so progress and completion events
                // are not missed.
                publish.publishVideo(publishParam);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Utils.notifyError(Error.error(7, "获取上传签名失败"), draft);
            }
        });
    }
}
