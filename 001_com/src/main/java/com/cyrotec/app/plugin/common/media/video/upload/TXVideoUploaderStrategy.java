/*
 * Uploads a video to the cloud VOD service through TXUGCPublish and reports the outcome to the
 * uploader callback. upload first asks SignatureManager for a signature: a signature leads to
 * publishTxVideo, while null or an error ends in callRequestSignatureFailure. If publishing
 * succeeds without a cover URL, resolveCover uses the entity's local picture or a thumbnail made
 * from the video, uploads it through the picture API and stores its address in the result.
 * notifyUploadSuccess then rewrites the VOD host and hands an UploadFileInfo to the callback;
 * other failures go through callUploaderFailure.
 */
package com.cyrotec.app.plugin.common.media.video.upload;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi.PublishPictureUploadRequest;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi.PublishPictureUploadResponse;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.sdk.media.uploader.AbstractVideoUploaderStrategy;
import com.cyrotec.app.sdk.media.uploader.IVideoUploader;
import com.cyrotec.app.sdk.media.uploader.IVideoUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.entity.MediaVideoUploader;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.api.SignatureManager;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.entity.UploadFileInfo;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.tx.TXUGCPublish;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.tx.TXUGCPublishTypeDef;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

import org.apache.http.Header;

/**
 * 腾讯云视频处理方法
 *
 */

public class TXVideoUploaderStrategy extends AbstractVideoUploaderStrategy<VideoPicUploadEntity> {

    public TXVideoUploaderStrategy(IVideoUploader<VideoPicUploadEntity> videoUploader) {
        super(videoUploader);
    }

    @Override
    public void upload(final MediaVideoUploader<VideoPicUploadEntity> uploader, final IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function",
                "upLoadVideo tx start", "source", uploader.getSources() != null ? uploader.getSources() : "");
        // Each outcome of the signature request goes to one of the two handlers below; nothing is
        // uploaded until a signature arrives.
        SignatureManager.getInstance().getSignature().subscribe(
                s -> onSignatureReceived(uploader, callback, s),
                e -> onSignatureFailed(uploader, callback, e));
    }

    private void onSignatureReceived(MediaVideoUploader<VideoPicUploadEntity> uploader, IVideoUploaderCallback<VideoPicUploadEntity> callback, String s) {
        // A null signature is handled the same way as a failed request.
        if (s == null) {
            notifySignatureFailure(uploader, callback);
        } else {
            publishTxVideo(uploader, s, callback);
        }
    }

    private void onSignatureFailed(MediaVideoUploader<VideoPicUploadEntity> uploader, IVideoUploaderCallback<VideoPicUploadEntity> callback, Throwable e) {
        notifySignatureFailure(uploader, callback);
    }

    private void uploadCoverPicture(final MediaVideoUploader<VideoPicUploadEntity> uploader, String
            path, String bucket, final TXUGCPublishTypeDef.TXPublishResult result, final IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        // A null path or bucket is sent as an empty string.
        API.fetchInPage(new PublishPictureUploadRequest(path == null ? "" : path, bucket == null ? "" : bucket), new APICallback<PublishPictureUploadResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, PublishPictureUploadResponse data) {
                if (request instanceof PublishPictureUploadRequest) {
                    if (data != null && !data.isStatusError()) {
                        // The returned picture name is appended to the fixed image host, and that
                        // address is used only if the name is non-empty.
                        String picture_url = "http://img.cdn.example/" + data.getPicture();

                        if (!TextUtils.isEmpty(data.getPicture())) {
                            result.coverURL = picture_url;
                            notifyUploadSuccess(uploader, result, callback);
                        } else {
                            notifyUploadFailure(uploader, result, callback);
                        }
                    } else {
                        notifyUploadFailure(uploader, result, callback);
                    }
                } else {
                    // A reply for any other request type counts as a failure, so each completed
                    // reply here ends in exactly one success or failure notice.
                    notifyUploadFailure(uploader, result, callback);
                }
            }

            @Override
            public void failedResponse(int statusCode, String
                    content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                notifyUploadFailure(uploader, result, callback);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    private void publishTxVideo(final MediaVideoUploader<VideoPicUploadEntity> uploader, String signature,
                                final IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        VideoPicUploadEntity entity = uploader.getEntity();
        String path = entity.getPre_url();

        // The signature and the entity's pre_url path are the only publish parameters set here.
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signature;
        //先获取视频文件path，进行视频上传
        param.videoPath = path;

        // A new publisher is created for each upload, using the app context and the current user's
        // id.
        TXUGCPublish pub = new TXUGCPublish(BaseYMTApp.getAppContext(), BaseYMTApp.getInstance().getUserInfoProvider().getUserId());

        pub.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            // Progress is ignored; only completion is reported.
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                // retCode 0 means success. If the service returned no cover, one is made and
                // uploaded before success is reported, so the success callback always gets a cover
                // URL.
                if (result.retCode == 0) {
                    YMTMediaLogger.getInstance().localLogI("tx_upload_response", result.toString());
                    if (TextUtils.isEmpty(result.coverURL)) {
                        resolveCover(uploader, result, callback);//如果没有封面，需要自己上传一个封面
                    } else {
                        notifyUploadSuccess(uploader, result, callback);
                    }
                } else {
                    notifyUploadFailure(uploader, result, callback);
                }
            }
        });
        // Only exceptions thrown synchronously by publishVideo land here; they are reported as
        // failure code 1 with the entity's path, while later failures arrive through
        // onPublishComplete.
        try {
            pub.publishVideo(param);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/media/video/upload/TXVideoUploaderStrategy");
            e.printStackTrace();
            if (callback != null) {
                callback.callUploaderFailure(1, "上传crash异常", entity.getPre_url());
            }
        }
    }

    /**
     * Cover source order: the entity's local picture if its path is set and the file exists,
     * otherwise a thumbnail taken from the video at pre_url.
     */
    private void resolveCover(final MediaVideoUploader<VideoPicUploadEntity> uploader, TXUGCPublishTypeDef.TXPublishResult result, final IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        VideoPicUploadEntity entity = uploader.getEntity();
        String pic_local_path = entity.getPic_local_path();
        String path = entity.getPre_url();
        String bucket = uploader.getBucket();
        if (TextUtils.isEmpty(pic_local_path)) {//如果没有封面，当做视频第一帧上传
            uploadThumbnail(path, uploader, result, callback);
        } else {
            File pictureFile = new File(pic_local_path);
            if (pictureFile.exists()) {
                uploadCoverPicture(uploader, pic_local_path, bucket, result, callback);
            } else {
                uploadThumbnail(path, uploader, result, callback);
            }
        }
    }

    private void uploadThumbnail(String path, final MediaVideoUploader<VideoPicUploadEntity> uploader,
                                 TXUGCPublishTypeDef.TXPublishResult result,
                                 IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        // An empty or null path from createVideoThumbnail means no thumbnail was made, and the
        // upload is reported as failed instead of uploading a cover.
        String saveFilePath = SavedPicPath.createVideoThumbnail(path);
        if (TextUtils.isEmpty(saveFilePath)) {
            notifyUploadFailure(uploader, result, callback);
        } else {
            uploadCoverPicture(uploader, saveFilePath, uploader.getBucket(), result, callback);
        }
    }

    /**
     * 显示上传失败，获取上传签名失败
     */
    private void notifySignatureFailure(MediaVideoUploader<VideoPicUploadEntity> uploader,
                                        IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        // A null callback makes this a no-op; the same holds for the other notify methods.
        if (callback != null) {
            callback.callRequestSignatureFailure(uploader.getEntity());
        }
    }

    /**
     * 显示上传失败，请求上传视频相关信息失败
     */
    private void notifyUploadFailure(MediaVideoUploader<VideoPicUploadEntity> uploader,
                                     TXUGCPublishTypeDef.TXPublishResult result, IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        // The failure carries the result's retCode and descMsg with the entity's path. From the
        // cover steps the retCode is 0, because resolveCover is reached only after a successful
        // publish.
        if (callback != null) {
            VideoPicUploadEntity entity = uploader.getEntity();
            callback.callUploaderFailure(result.retCode, result.descMsg, entity.getPre_url());
        }
    }

    private void notifyUploadSuccess(MediaVideoUploader<VideoPicUploadEntity> uploader,
                                     TXUGCPublishTypeDef.TXPublishResult result, IVideoUploaderCallback<VideoPicUploadEntity> callback) {
        // Both callers set a non-empty coverURL first: onPublishComplete checks it and
        // uploadCoverPicture assigns it.
        if (callback != null) {
            VideoPicUploadEntity entity = uploader.getEntity();
            String coverURL = result.coverURL;
            String videoUrl = result.videoURL;
            // swap the cloud VOD host for the app's own video host
            if (coverURL.contains("APP_ID.vod2.myqcloud.com")) {
                coverURL = coverURL.replace("APP_ID.vod2.myqcloud.com", "video.cdn.example");
            }
            if (videoUrl.contains("APP_ID.vod2.myqcloud.com")) {
                videoUrl = videoUrl.replace("APP_ID.vod2.myqcloud.com", "video.cdn.example");
            }

            // The success payload carries the VOD video id with the rewritten video and cover
            // URLs.
            callback.callUploaderSuccess(new UploadFileInfo(result.videoId, videoUrl, coverURL), entity);
        }
    }
}
