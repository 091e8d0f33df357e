/*
 * Uploads a batch of picture and video entities and tracks each one's status until all have ended.
 * startUpload stores the progress callback, appends the new items to the shared entities list and
 * passes them to uploadEntities. uploadEntities sends each item to the image or video uploader
 * from MediaUploaderManager, with this object as the uploader callback. The callback methods
 * change statuses in the shared list (0 while uploading, 1 when done, -1 on failure) and report
 * isAllUploaded() with the list through UploadFileCallback.onUpload.
 */
package com.cyrotec.app.mass.flutter.utils;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.media.MediaUploaderManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.sdk.media.uploader.IImageUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.IVideoUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.entity.MediaImageUploader;
import com.cyrotec.app.sdk.media.uploader.entity.MediaVideoUploader;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.entity.UploadFileInfo;
import com.cyrotec.app.util.NetUtil;

import java.net.URLDecoder;
import java.util.List;

public class UploadMediaUtil implements  IImageUploaderCallback<VideoPicUploadEntity>, IVideoUploaderCallback<VideoPicUploadEntity> {
    private UpLoadMediaView.UploadFileCallback callback;
    /**
     * Shared list of the batch; uploader callbacks find entries by pre_url and change their status
     * in place.
     */
    private List<VideoPicUploadEntity> entities;

    private UpLoadMediaView.Builder uploadBuilder;

    public UploadMediaUtil(String bucket, String source, int cover, String uploadChannel, List<VideoPicUploadEntity> entities) {
        uploadBuilder = new UpLoadMediaView.Builder();
        this.entities = entities;
        uploadBuilder.setBucket(bucket);
        uploadBuilder.setSource(source);
        uploadBuilder.setCover(cover);
        uploadBuilder.setUploadChannel(uploadChannel);
    }

    private void uploadVideo(VideoPicUploadEntity entity) {
        MediaVideoUploader.Builder builder = MediaVideoUploader.newBuilder();
        // After release() the builder is null, so the video goes out with cover 0, an empty source
        // and bucket, and strategy 1.
        MediaVideoUploader.Builder strategyBuilder = builder.setCover(uploadBuilder != null ? uploadBuilder.getCover() : 0)
                .setSources(uploadBuilder != null ? uploadBuilder.getSource() : "")
                .setBucket(uploadBuilder != null ? uploadBuilder.getBucket() : "")
                .setVideoPicUploadEntity(entity)
                .setVideoUploaderStrategy(uploadBuilder != null ? uploadBuilder.getUpload_type() : 1);
        // the "tx" upload channel always uses strategy 2
        if (uploadBuilder != null && "tx".equals(uploadBuilder.getUploadChannel())) {
            strategyBuilder.setVideoUploaderStrategy(2);
        }
        MediaVideoUploader mediaVideoUploader = strategyBuilder.build();
        MediaUploaderManager.getInstance().getVideoUploader().upload(mediaVideoUploader, this);
    }

    private void uploadImage(VideoPicUploadEntity entity) {
        MediaImageUploader mediaImageUploader = MediaImageUploader.newBuilder()
                .setBucket(uploadBuilder != null && uploadBuilder.getBucket() != null ? uploadBuilder.getBucket() : "")
                .setVideoPicUploadEntity(entity)
                .build();
        MediaUploaderManager.getInstance().getImageUploader().upload(mediaImageUploader, this);
    }

    @Override
    public void callRequestSignatureFailure(VideoPicUploadEntity vpeEntity) {

    }

    @Override
    public void updateUploaderSuccessUI() {

    }

    @Override
    public void callUploaderSuccess(UploadFileInfo info, VideoPicUploadEntity vpeEntity) {
        if (ListUtil.isEmpty(entities)) {
            return;
        }
        // Walks the whole list, not just the reported entity. Finished entries (1) are left alone.
        // The entry whose pre_url matches vpeEntity takes the returned video URL, cover URL and
        // video id and becomes 1. Every other entry not marked -1 is set back to 0. With a null
        // info nothing matches, so only that reset happens.
        for (VideoPicUploadEntity entity : entities) {
            if (entity.getStatus() == 1) {
                continue;
            }
            if (info != null) {
                if (vpeEntity.getPre_url().equals(entity.getPre_url())) {
                    entity.setV_url(info.videoURL);
                    entity.setP_url(info.coverURL);
                    entity.setFileId(info.videoId);
                    if(entity.getStatus() != 1){
                        entity.setStatus(1);
                    };
                    continue;
                }
            }
            if (entity.getStatus() != -1) {
                entity.setStatus(0);
            }
        }
        if(callback != null){
            callback.onUpload(isAllUploaded(), entities);
        }
    }

    @Override
    public VideoPicUploadEntity getVpeEntity(String preUrl, long lastModified) {
        if (ListUtil.isEmpty(entities)) {
            return null;
        }
        for (VideoPicUploadEntity entity : entities) {
            if (entity.getPre_url().equals(URLDecoder.decode(preUrl != null ? preUrl : ""))) {
                return entity;
            }
        }

        return null;
    }

    @Override
    public void callBGMVideoUploaderUIChanged() {

    }

    @Override
    public void callUploaderCompleted() {
        if (callback != null && !ListUtil.isEmpty(entities)) {
            callback.onUpload(isAllUploaded(), entities);
        }
    }

    @Override
    public void callUploaderFailure(int errorCode, String errorMsg, String preUrl) {
        if (!ListUtil.isEmpty(entities)) {
            for (VideoPicUploadEntity entity : entities) {
                if (entity.getStatus() == 1) {
                    continue;
                }
                if (TextUtils.isEmpty(preUrl) || !preUrl.equals((entity.getPre_url()))) {
                    continue;
                }
                entity.setStatus(-1);

            }
            if (callback != null) {
                callback.onUpload(isAllUploaded(), entities);
            }
        }
        LogUtil.logVerbose("", preUrl);
    }

    @Override
    public void callUploaderStart() {
        if (callback != null && !ListUtil.isEmpty(entities)) {
            callback.onUpload(isAllUploaded(), entities);
        }
    }

    /**
     * @return 是否所有文件都上传结束
     */
    public boolean isAllUploaded() {
        // A null list counts as done; otherwise the batch is done once no entry is 0, so failures
        // count as ended. Statuses [1, -1] give true, while [1, 0] give false.
        if (entities == null) {
            return true;
        }
        for (VideoPicUploadEntity entity : entities) {
            if (entity.getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The list cleared here is the same object passed to the constructor, so the caller's list is
     * emptied too.
     */
    public void release() {
        if (entities != null) {
            entities.clear();
            entities = null;
        }
        if (uploadBuilder != null) {
            uploadBuilder = null;
        }
    }

    public void upload2(List<VideoPicUploadEntity> list) {

        if (list == null || list.size() <= 0) {
            return;
        }
        uploadEntities(list);

    }

    public void uploadEntities(List<VideoPicUploadEntity> list) {
        DialogHelper.dismissProgressDialog();

        // The toast appears once, but the network is checked again for each item. Items reached
        // after the connection drops are each matched by pre_url and add_time, marked -1 and
        // reported separately.
        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
        }


        for (VideoPicUploadEntity picUploadEntity : list) {
            if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                LogUtil.logWarning("upload pic_video fail", "net error");

                //网络错误 把状态设置成错误状态
                if (!ListUtil.isEmpty(entities)) {
                    for (VideoPicUploadEntity entity : entities) {
                        if (entity.getPre_url().equals(picUploadEntity.getPre_url()) && entity.getAdd_time() == picUploadEntity.getAdd_time()) {
                            entity.setStatus(-1);
                            if (callback != null) {
                                callback.onUpload(isAllUploaded(), entities);
                            }
                            break;
                        }
                    }
                }

                continue;
            }
            // Set to 0 first so isAllUploaded() stays false until a callback sets 1 or -1. File
            // type 0 goes to the image uploader and 1 to the video uploader.
            picUploadEntity.setStatus(0); //状态设置成上传中。。。。。
            if (picUploadEntity.getFile_type() == 0) {
                uploadImage(picUploadEntity);
            } else if (picUploadEntity.getFile_type() == 1) {
                uploadVideo(picUploadEntity);
            }

        }

    }

    /**
     * The callback is stored before anything is sent because the uploader callbacks read it. A
     * null or empty list only closes the dialog and shows a toast. After release() the list is
     * null, so new items are still sent but no entry is updated for them.
     */
    public void startUpload(List<VideoPicUploadEntity> list, UpLoadMediaView.UploadFileCallback callback) {
        this.callback = callback;
        if(list == null || list.size() == 0){
            DialogHelper.dismissProgressDialog();
            ToastUtil.showInCenter("图片压缩失败");
            return;
        }
        if (entities != null) {
            entities.addAll(list);
        }

        upload2(list);

    }


}
