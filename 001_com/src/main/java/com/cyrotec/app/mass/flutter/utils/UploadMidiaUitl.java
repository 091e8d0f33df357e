/*
 * Uploads a list of picked images and videos and keeps a status on each entry, reporting progress
 * through one UploadFileCallback. The constructor stores bucket, source, cover and channel in an
 * UpLoadMediaView.Builder that serves as upload config. addAndUpload stores the callback, appends
 * the new entries to the tracked list and calls upload2, which sends each entry to the image or
 * video uploader from MediaUploaderManager with this object as the uploader callback. The uploader
 * callbacks then change entry statuses and pass the whole list, plus whether none is still
 * pending, to the UploadFileCallback. After release the tracked list is gone and the upload config
 * falls back to defaults.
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

public class UploadMidiaUitl implements IImageUploaderCallback<VideoPicUploadEntity>, IVideoUploaderCallback<VideoPicUploadEntity> {
    private List<VideoPicUploadEntity> entities;
    private UpLoadMediaView.Builder uploadBuilder=new UpLoadMediaView.Builder();
    private UpLoadMediaView.UploadFileCallback uploadCallback;

    /**
     * Keeps the caller's list itself, so entries appended by addAndUpload and the clearing done by
     * release both show up in the caller's list.
     */
    public UploadMidiaUitl(String _bucket, String _source, int cover,String _upload_channel, List<VideoPicUploadEntity> _entities) {
        this.entities = _entities;
        uploadBuilder.setBucket(_bucket);
        uploadBuilder.setSource(_source);
        uploadBuilder.setCover(cover);
        uploadBuilder.setUploadChannel(_upload_channel);
    }

    // 状态：1 已上传，0 上传中，-1 上传失败
    @Override
    public void callUploaderSuccess(UploadFileInfo uploadFileInfo, VideoPicUploadEntity vpeEntity) {
        if (!ListUtil.isEmpty(entities)) {
            // Entries already at status 1 are never touched again. The entry whose pre_url matches
            // the uploaded one takes the returned URLs and file id. Others go back to 0 unless
            // they failed: for entries [A=1, B=-1, C=0] and a success for C, A is skipped, B stays
            // -1 and C becomes 1.
            for (VideoPicUploadEntity curentEntity : entities) {
                if (curentEntity.getStatus() == 1) {
                    continue;
                }
                if (uploadFileInfo != null && vpeEntity.getPre_url().equals(curentEntity.getPre_url())) {
                    curentEntity.setV_url(uploadFileInfo.videoURL);
                    curentEntity.setP_url(uploadFileInfo.coverURL);
                    curentEntity.setFileId(uploadFileInfo.videoId);
                    if (curentEntity.getStatus() != 1) {
                        curentEntity.setStatus(1);
                    }
                } else if (curentEntity.getStatus() != -1) {
                    // When uploadFileInfo is null, no entry matches, so every unfinished entry
                    // that has not failed is set to 0.
                    curentEntity.setStatus(0);
                }
            }

            if (uploadCallback != null) {
                uploadCallback.onUpload(isAllUploaded(), entities);
            }
        }
    }

    @Override
    public VideoPicUploadEntity getVpeEntity(String url, long path) {
        if (ListUtil.isEmpty(entities)) {
            return null;
        }
        String purl = "";
        if (url != null)
            purl = url;
        for (VideoPicUploadEntity entity : entities) {
            if (entity.getPre_url().equals(URLDecoder.decode(purl))) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public void callBGMVideoUploaderUIChanged() {
    }

    @Override
    public void callRequestSignatureFailure(VideoPicUploadEntity vpeEntity) {

    }

    @Override
    public void callUploaderCompleted() {
        if (uploadCallback != null && !ListUtil.isEmpty(entities)) {
            uploadCallback.onUpload(isAllUploaded(), entities);
        }
    }

    @Override
    public void callUploaderFailure(int code, String msg, String pre_url) {
        if (!ListUtil.isEmpty(entities)) {
            for (VideoPicUploadEntity entity : entities) {
                if (entity.getStatus() == 1) {
                    continue;
                }
                if (!TextUtils.isEmpty(pre_url)&&pre_url.equals(entity.getPre_url())) {
                    entity.setStatus(-1);
                }
            }
            if (uploadCallback != null) {
                uploadCallback.onUpload(isAllUploaded(), entities);
            }
        }
        LogUtil.d("",pre_url);
    }

    @Override
    public void callUploaderStart() {
        if (uploadCallback != null && !ListUtil.isEmpty(entities)) {
            uploadCallback.onUpload(isAllUploaded(), entities);
        }
    }

    @Override
    public void updateUploaderSuccessUI() {

    }

    /**
     * Only status 0 counts as pending, so failed entries count as done: statuses [1, -1] give
     * true, and [1, 0] give false. A released (null) list also gives true.
     */
    public boolean isAllUploaded() {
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

    public void release() {

        if (entities != null) {
            entities.clear();
            entities = null;
        }
        if (uploadBuilder != null) {
            uploadBuilder = null;
        }
    }

    /**
     * 上传图片和视频
     *
     * @param _imageSourceList
     */
    public void upload2(List<VideoPicUploadEntity> _imageSourceList) {
        // A null or empty list is ignored, and the progress dialog stays as it is.
        if (_imageSourceList != null && _imageSourceList.size() > 0) {
            uploadEntities(_imageSourceList);
        }
    }

    public void uploadEntities(List<VideoPicUploadEntity> _imageSourceList) {
        DialogHelper.dismissProgressDialog();
        // 网络类型为0表示无网络
        if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
        }
        // Reads the network type again for each entry, so entries left after the connection drops
        // are failed rather than sent.
        for (VideoPicUploadEntity entity : _imageSourceList) {
            if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
                LogUtil.track("upload pic_video fail", "net error");
                if (!ListUtil.isEmpty(entities)) {
                    for (VideoPicUploadEntity entityInfo : entities) {
                        // Matches on both pre_url and add_time, so entries with the same source
                        // but different add times are kept apart. Only the first match is failed
                        // before the loop breaks.
                        if (entityInfo.getPre_url().equals(entity.getPre_url()) && entityInfo.getAdd_time() == entity.getAdd_time()) {
                            entityInfo.setStatus(-1);
                            if (uploadCallback != null) {
                                uploadCallback.onUpload(isAllUploaded(), entities);
                            }
                            break;
                        }
                    }
                }
                continue;
            }
            // Set to 0 before dispatch so isAllUploaded returns false until an uploader callback
            // changes the status.
            entity.setStatus(0);
            // 文件类型：0 图片，1 视频
            if (entity.getFile_type() == 0) {
                uploadImage(entity);
            } else if (entity.getFile_type() == 1) {
                uploadVideo(entity);
            }
        }
    }

    private void uploadVideo(VideoPicUploadEntity _vVideoPicUploadEntity) {
        // After release the fallbacks are used: cover 0, empty source and bucket, and strategy 1.
        MediaVideoUploader.Builder mediaVideoUploader = MediaVideoUploader.newBuilder().setCover(uploadBuilder != null ? uploadBuilder.getCover() : 0)
                .setSources(uploadBuilder != null ? uploadBuilder.getSource() : "")
                .setBucket(uploadBuilder != null ? uploadBuilder.getBucket() : "")
                .setVideoPicUploadEntity(_vVideoPicUploadEntity)
                .setVideoUploaderStrategy(uploadBuilder != null ? uploadBuilder.getUpload_type() : 1);
        // The channel value "tx" overrides the strategy with 2, whatever upload type the config
        // holds.
        if (uploadBuilder != null && "tx".equals(uploadBuilder.getUploadChannel())) {
            mediaVideoUploader.setVideoUploaderStrategy(2);
        }
        MediaVideoUploader mediaVideoUploaderResult = mediaVideoUploader.build();
        MediaUploaderManager.getInstance().getVideoUploader().upload(mediaVideoUploaderResult, this);
    }

    private void uploadImage(VideoPicUploadEntity _vVideoPicUploadEntity) {
        // Image uploads take only the bucket from the config, using an empty string when the
        // config or its bucket is null.
        MediaImageUploader mediaImageUploaderResult = MediaImageUploader.newBuilder()
                .setBucket(uploadBuilder != null && uploadBuilder.getBucket() != null ? uploadBuilder.getBucket() : "")
                .setVideoPicUploadEntity(_vVideoPicUploadEntity).build();
        MediaUploaderManager.getInstance().getImageUploader().upload(mediaImageUploaderResult, this);
    }

    public void addAndUpload(List<VideoPicUploadEntity> currentEntities, UpLoadMediaView.UploadFileCallback callback) {
        // The callback is stored before the empty check, so it replaces the previous one even when
        // nothing gets uploaded.
        this.uploadCallback = callback;
        if (currentEntities == null || currentEntities.size() == 0) {
            DialogHelper.dismissProgressDialog();
            // The message says image compression failed.
            ToastUtil.showInCenter("图片压缩失败");
            return;
        }
        // After release the entries are not tracked, but they are still uploaded.
        if (entities != null) {
            entities.addAll(currentEntities);
        }
        upload2(currentEntities);
    }
}
