/*
 * Uploads a picked video through the app's own server. upload builds an UpLoadVideoRequest from
 * the entity's pre_url path, the bucket, the cover flag and the add time, tells the callback the
 * upload started, and sends the request with API.fetchInPage. When a reply comes, the matching
 * entity is looked up again through the callback, its status is set to 1 on success or -1 on
 * failure, and the callback is told. Every handled reply then lowers the uploader's task count and
 * calls startTask to go on with the queue.
 */
package com.cyrotec.app.plugin.common.media.video.upload;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi.UpLoadVideoRequest;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.sdk.media.uploader.AbstractVideoUploaderStrategy;
import com.cyrotec.app.sdk.media.uploader.IVideoUploader;
import com.cyrotec.app.sdk.media.uploader.IVideoUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.entity.MediaVideoUploader;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.stat.StatServiceUtil;

import java.net.URLDecoder;

import org.apache.http.Header;

/**
 * 视频上传策略类
 */
public class QNVideoUploaderStrategy extends AbstractVideoUploaderStrategy<VideoPicUploadEntity> {
    public QNVideoUploaderStrategy(IVideoUploader<VideoPicUploadEntity> videoUploader) {
        super(videoUploader);
    }


    @Override
    public void upload(final MediaVideoUploader<VideoPicUploadEntity> entity, final IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        VideoPicUploadEntity vpe = entity.getEntity();
        String filename = vpe.getPre_url();
        // Null sources and bucket become empty strings for stat tracking and the request; a null
        // pre_url is likewise sent as an empty path.
        String sources = entity.getSources() != null ? entity.getSources() : "";
        int cover = entity.getCover();
        final String bucket = entity.getBucket() != null ? entity.getBucket() : "";
        final VideoPicUploadEntity videoPicUploadEntity = entity.getEntity();

        StatServiceUtil.trackEventWithParams("stat_media_pick", "function",
                "upLoadVideo self start", "source", sources);
        //视频上传，使用自己的服务器
        UpLoadVideoRequest request = new UpLoadVideoRequest(filename == null ? "" : filename, bucket, cover);
        // addTime travels on the request so the response handler can find the entity again
        // together with the path.
        request.addTime = videoPicUploadEntity.getAdd_time();

        if (callback != null) {
            callback.callUploaderStart();
        }
        // failedResponse receives no request, so it reads the path and add time from this captured
        // copy.
        final UpLoadVideoRequest finalRequest = request;
        final String finalSources = sources;
        API.fetchInPage(request, new APICallback<PublishVideoUploadApi.UploadVideoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PublishVideoUploadApi.UploadVideoResponse data) {

                // Replies for any other request type are ignored, so neither the callback nor the
                // task queue hears of them.
                if (request instanceof UpLoadVideoRequest) {
                    UpLoadVideoRequest publishRequest = (UpLoadVideoRequest) request;
                    String fileName = publishRequest.videoFilePath;
                    long addTime = publishRequest.addTime;
                    VideoPicUploadEntity vpe = null;
                    if (callback != null) {
                        // The entity is found again by its URL-decoded path and add time, not
                        // taken from upload's arguments.
                        vpe = callback.getVpeEntity(URLDecoder.decode(fileName == null ? "" : fileName), addTime);
                    }
                    // With no matching entity, the task slot is still released and the queue
                    // advanced, but the callback gets no completion notice.
                    if (vpe == null) {
                        YMTMediaLogger.getInstance().traceLogW("upload video fail", "data error log_id = " + getHeaders("X-Logid"));
                        mVideoUploader.decreaseVideoTaskNum();
                        mVideoUploader.startTask(callback);
                        return;
                    }
                    if (data == null) {
                        vpe.setStatus(-1);
                        YMTMediaLogger.getInstance().traceLogW("upload video fail", "dataResponse is null log_id = " + getHeaders("X-Logid"));
                    }
                    // Success needs a non-null reply, no status error and getStatus() equal to 0;
                    // anything else leaves the status at -1.
                    if (data == null || data.isStatusError()) {
                        vpe.setStatus(-1);
                        YMTMediaLogger.getInstance().traceLogW("upload video fail", "dataResponse is not success log_id = " + getHeaders("X-Logid"));
                    } else {
                        if (data.getStatus() == 0) {
                            vpe.setV_url(data.getVideo());
                            StatServiceUtil.trackEventWithParams("stat_media_pick", "function",
                                    "upLoadVideo self ok", "source", finalSources);
                            vpe.setStatus(1);
                            callback.updateUploaderSuccessUI();
                        } else {
                            vpe.setStatus(-1);
                            YMTMediaLogger.getInstance().traceLogW("upload video fail", "status is error log_id = " + getHeaders("X-Logid"));
                        }
                    }
                    // Completion is reported for both outcomes after the status is set, so the
                    // callback sees the final value.
                    callback.callUploaderCompleted();

                    // This is the same release-then-start order used on every other exit path.
                    mVideoUploader.decreaseVideoTaskNum();
                    mVideoUploader.startTask(callback);
                }

            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                String fileName = finalRequest.videoFilePath;
                long addTime = finalRequest.addTime;
                VideoPicUploadEntity vpe = null;
                if (callback != null) {
                    vpe = callback.getVpeEntity(URLDecoder.decode(fileName == null ? "" : fileName), addTime);
                }
                if (vpe == null) {
                    mVideoUploader.decreaseVideoTaskNum();
                    mVideoUploader.startTask(callback);
                    return;
                }
                // A transport failure marks the entity -1, logs, and reports completion before
                // advancing the queue, just like a failed reply.
                vpe.setStatus(-1);
                YMTMediaLogger.getInstance().traceLogW("upload video fail", "failedResponse log_id = " + getHeaders("X-Logid"));
                callback.callUploaderCompleted();
                mVideoUploader.decreaseVideoTaskNum();
                mVideoUploader.startTask(callback);
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                super.receivedResponse(request, response);

            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }
}
