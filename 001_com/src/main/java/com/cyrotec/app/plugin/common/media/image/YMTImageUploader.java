/*
 * Uploads one local picture and records the result on its upload entity, with status 1 for success
 * and -1 for failure. upload first checks that the file at pre_url exists; if it does not, it
 * marks the entity failed and reports completion without ever reporting a start. Otherwise it
 * reports a start and sends a page-bound request carrying the path, bucket and add time. The
 * response handlers look the entity up again through the callback, by path and add time, set its
 * status, URL and size, and then report completion.
 */
package com.cyrotec.app.plugin.common.media.image;

import android.net.Uri;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi.PublishPictureUploadRequest;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi.PublishPictureUploadResponse;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.sdk.media.uploader.IImageUploader;
import com.cyrotec.app.sdk.media.uploader.IImageUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.entity.MediaImageUploader;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;

import java.io.File;
import java.net.URLDecoder;

import org.apache.http.Header;

/**
 * 图片上传
 */
public class YMTImageUploader implements IImageUploader<VideoPicUploadEntity> {

    @Override
    public void upload(MediaImageUploader<VideoPicUploadEntity> mediaImageUploader, IImageUploaderCallback<VideoPicUploadEntity> uploaderCallback) {
        VideoPicUploadEntity videoPicUploadEntity = mediaImageUploader.getEntity();
        String bucket = mediaImageUploader.getBucket();
        String temp = bucket != null ? mediaImageUploader.getBucket() : "";
        final String preUrl = videoPicUploadEntity.getPre_url();
        // The same pre_url string is wrapped both as a File and as a Uri for the existence check.
        FileInput fileInput = FileInput.newBuilder().setFile(new File(preUrl)).setUri(Uri.parse(preUrl)).build();
        if (!FileManager.getInstance().resolveFile(fileInput).exists()) {//若文件不存在，退出
            YMTMediaLogger.getInstance().traceLogW("upload pic fail", "file not exists");
            // The file is missing, so the entity is marked failed before completion is reported.
            videoPicUploadEntity.setStatus(-1);
            if (uploaderCallback != null) {
                uploaderCallback.callUploaderCompleted();
            }
            return;
        }
        if (uploaderCallback != null) {
            uploaderCallback.callUploaderStart();
        }
        // A null path or bucket is sent as an empty string.
        final PublishPictureUploadRequest publishPictureUploadRequest = new PublishPictureUploadRequest(preUrl == null ? "" : preUrl, temp != null ? temp : "");
        // addTime travels with the request, so the handlers can find the matching entity again
        // together with the path.
        publishPictureUploadRequest.addTime = videoPicUploadEntity.getAdd_time();
        API.fetchInPage(publishPictureUploadRequest, new APICallback<PublishPictureUploadResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, PublishPictureUploadResponse dataResponse) {
                if (!(request instanceof PublishPictureUploadRequest)) {
                    return;
                }
                String picFilePath = ((PublishPictureUploadRequest) request).picFilePath;
                long addTime = ((PublishPictureUploadRequest) request).addTime;

                // The path is URL-decoded before the lookup. The handlers use the entity the
                // callback returns now, not the one captured when upload started.
                VideoPicUploadEntity videoPicUploadEntity = uploaderCallback != null ? uploaderCallback.getVpeEntity(URLDecoder.decode(picFilePath != null ? picFilePath : ""), addTime) : null;
                // With no matching entity, the failure is only logged, and no completion callback
                // is made.
                if (videoPicUploadEntity == null) {
                    YMTMediaLogger.getInstance().traceLogW("upload pic fail", "data error log_id = " + getHeaders("X-Logid"));
                    return;
                }
                // A null response is marked failed here, and control still reaches the else branch
                // below.
                if (dataResponse == null) {
                    videoPicUploadEntity.setStatus(-1);
                    YMTMediaLogger.getInstance().traceLogW("upload pic fail", "dataResponse is null log_id = " + getHeaders("X-Logid"));
                }
                if (dataResponse != null && !dataResponse.isStatusError()) {
                    // Status 0 means the server accepted the picture; its URL, height and width
                    // are copied onto the entity.
                    if (dataResponse.getStatus() == 0) {//上传图片成功
                        final String picture = dataResponse.getPicture();
                        videoPicUploadEntity.setP_url(picture != null ? picture : "");
                        videoPicUploadEntity.setHeight(dataResponse.getHeight());
                        videoPicUploadEntity.setWidth(dataResponse.getWidth());
                        videoPicUploadEntity.setStatus(1);
                        // Records that this local path has been uploaded to the returned picture
                        // URL.
                        SavedPicPath.getInstance().putUpLoadFile(picFilePath != null ? picFilePath : "", picture == null ? "" : picture);
                        SavedPicPath.getInstance().putPicPath(picFilePath == null ? "" : picFilePath);
                        uploaderCallback.updateUploaderSuccessUI();
                    } else {
                        videoPicUploadEntity.setStatus(-1);
                        YMTMediaLogger.getInstance().traceLogW("upload pic fail", "status is error log_id = " + getHeaders("X-Logid"));
                    }
                } else {
                    videoPicUploadEntity.setStatus(-1);
                    YMTMediaLogger.getInstance().traceLogW("upload pic fail", "dataResponse is not success log_id = " + getHeaders("X-Logid"));
                }
                // Reached for success and for every failure branch once an entity has been found.
                uploaderCallback.callUploaderCompleted();
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] allHeaders) {
                // The default failure handling runs first, and then the entity is looked up by the
                // raw, undecoded path.
                super.failedResponse(statusCode, content, allHeaders);
                String picFilePath = publishPictureUploadRequest.picFilePath;
                VideoPicUploadEntity videoPicUploadEntity = uploaderCallback != null ? uploaderCallback.getVpeEntity(picFilePath, publishPictureUploadRequest.addTime) : null;
                if (videoPicUploadEntity == null) {
                    return;
                }
                videoPicUploadEntity.setStatus(-1);
                YMTMediaLogger.getInstance().traceLogW("upload pic fail", "failedResponse log_id = " + getHeaders("X-Logid"));
                // Completion is reported only when an entity was found for this request.
                uploaderCallback.callUploaderCompleted();
            }


        }, YMTSupportApp.getInstance().getCurrentPage());
    }
}
