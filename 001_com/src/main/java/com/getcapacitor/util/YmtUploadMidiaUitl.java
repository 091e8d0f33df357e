/*
 * Acts as the uploader callback for both images and videos over one shared list of entities whose
 * status is 0 while uploading, 1 when done and -1 on failure. addAndUpload stores the UI callback,
 * appends the new entities and sends each one to the image or video uploader by file type. The
 * uploader then reports back through the callback methods, which update statuses in the list and
 * pass the whole list to the UI callback, together with isAllUploaded. Bucket, source and cover
 * come from the constructor, either from a PluginCall or given directly, and are kept in the
 * builder for every upload.
 */
package com.getcapacitor.util;

import android.text.TextUtils;

import com.getcapacitor.PluginCall;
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

public class YmtUploadMidiaUitl implements IImageUploaderCallback<VideoPicUploadEntity>,IVideoUploaderCallback<VideoPicUploadEntity> {
    /**
     * Set only by addAndUpload; until then status changes are not reported anywhere.
     */
    private UpLoadMediaView.UploadFileCallback callback;
    /**
     * Updated by every callback method, so it must be non-null and mutable, because addAndUpload
     * appends to it.
     */
    private List<VideoPicUploadEntity> entities;
    private UpLoadMediaView.Builder builder = new UpLoadMediaView.Builder();

    public YmtUploadMidiaUitl(PluginCall call, List<VideoPicUploadEntity> entities) {
        this.entities = entities;
        // When the call omits them, the bucket defaults to "app" and the cover to 0.
        builder.setBucket(call.getString("bucket", "app"));
        builder.setSource(call.getString("source"));
        builder.setCover(call.getInt("cover", 0));
    }

    public YmtUploadMidiaUitl(String bucket, String source, int cover, List<VideoPicUploadEntity> entities) {
        this.entities = entities;
        builder.setBucket(bucket);
        builder.setSource(source);
        builder.setCover(cover);
    }

    /**
     * 定义上传视频的源信息
     */
    private void uploadVideo(VideoPicUploadEntity vpe) {
        // The strategy comes from the builder's upload type, then is replaced by 2 for the three
        // sources checked below.
        MediaVideoUploader.Builder videoBuilder = MediaVideoUploader.newBuilder()
                .setCover(builder != null ? builder.getCover() : 0)
                .setSources(builder != null ? builder.getSource() : "")
                .setBucket(builder != null ? builder.getBucket() : "")
                .setVideoPicUploadEntity(vpe)
                .setVideoUploaderStrategy(builder != null ? builder.getUpload_type() : 1);
        if ("dynamic_edit".equals(builder.getSource()) || "xunbao_edit".equals(builder.getSource())|| "new_agriculture".equals(builder.getSource()))
            videoBuilder.setVideoUploaderStrategy(2);
        MediaVideoUploader uploader = videoBuilder.build();
        // Passes this object as the callback, so the results arrive in the callUploader methods
        // and update the shared list.
        MediaUploaderManager.getInstance().getVideoUploader().upload(uploader, this);
    }


    /**
     * 定义上传图片的源信息
     */
    private void uploadImage(VideoPicUploadEntity vpe) {
        // Image uploads use only the bucket, and an unset bucket becomes "".
        MediaImageUploader uploader = MediaImageUploader.newBuilder()
                .setBucket(builder != null && builder.getBucket() != null ? builder.getBucket() : "")
                .setVideoPicUploadEntity(vpe).build();
        MediaUploaderManager.getInstance().getImageUploader().upload(uploader, this);

    }

    @Override
    public void callRequestSignatureFailure(VideoPicUploadEntity videoPicUploadEntity) {

    }

    @Override
    public void callUploaderSuccess(UploadFileInfo uploadFfileInfo, VideoPicUploadEntity vpe) {
        // Finished entities (status 1) are skipped, so a success is never undone. The entity whose
        // pre_url matches takes the result URLs, and every other unfinished entity is set to 0,
        // except those at -1.
        for (VideoPicUploadEntity entity : entities) {
            if (entity.getStatus() == 1)
                continue;
            // When uploadFfileInfo is null, even the matching entity falls to the else branch and
            // is set back to 0.
            if (uploadFfileInfo != null && vpe.getPre_url().equals(entity.getPre_url())) {//上传成功
                entity.setV_url(uploadFfileInfo.videoURL);
                entity.setP_url(uploadFfileInfo.coverURL);
                entity.setFileId(uploadFfileInfo.videoId);

                if (entity.getStatus() != 1) {
                    entity.setStatus(1);
                }
            } else if (entity.getStatus() != -1) {
                entity.setStatus(0);//上传中
            }
        }
        if (callback != null) {
            callback.onUpload(isAllUploaded(), entities);
        }
    }


    @Override
    public VideoPicUploadEntity getVpeEntity(String pre_url, long add_time) {
        VideoPicUploadEntity vpe = null;
        if (!ListUtil.isEmpty(entities)) {
            for (VideoPicUploadEntity entity : entities) {
                if (entity.getPre_url().equals(URLDecoder.decode(pre_url != null ? pre_url : ""))) {
                    vpe = entity;
                    break;
                }
            }
        }
        return vpe;
    }

    @Override
    public void callBGMVideoUploaderUIChanged() {

    }

    /**
     * Start and completion change no status; they only pass the current list and the all-uploaded
     * flag to the UI callback.
     */
    @Override
    public void callUploaderCompleted() {
        if (callback != null) {
            callback.onUpload(isAllUploaded(), entities);
        }
    }

    @Override
    public void callUploaderFailure(int statusCode, String errorMsg, String pre_url) {
        // Only unfinished entities whose pre_url equals the reported one become -1; an empty
        // pre_url changes nothing, but the UI callback is still notified.
        for (VideoPicUploadEntity entity : entities) {
            if (entity.getStatus() == 1)
                continue;
            if (!TextUtils.isEmpty(pre_url) && pre_url.equals(entity.getPre_url())) {
                entity.setStatus(-1);//上传失败

            }
        }
        if (callback != null) {
            callback.onUpload(isAllUploaded(), entities);
        }
        LogUtil.logVerbose("", pre_url);
    }


    @Override
    public void callUploaderStart() {
        if (callback != null) {
            callback.onUpload(isAllUploaded(), entities);
        }
    }

    /**
     * A null or empty list counts as fully uploaded, and failed entities do not hold it back, so
     * statuses [1, -1] give true and [1, 0] give false.
     */
    public boolean isAllUploaded() {
        if (entities == null) {
            return true;
        }
        boolean result = true;
        for (VideoPicUploadEntity vpe : entities) {
            if (vpe.getStatus() == 0) {
                result = false;
                break;
            }
        }
        return result;
    }


    @Override
    public void updateUploaderSuccessUI() {

    }

    /**
     * 开始上传
     *
     * @param add_entities 待上传的source
     */
    public void startUpload(List<VideoPicUploadEntity> add_entities) {
        // A null or empty list does nothing, and the UI callback is not called.
        if (add_entities != null && add_entities.size() > 0) {
            uploadEntities(add_entities);
        }
    }

    public void uploadEntities(List<VideoPicUploadEntity> add_entities) {
        DialogHelper.dismissProgressDialog();
        // The toast appears once per batch, and the network is then checked again for each entity.
        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
        }
        for (VideoPicUploadEntity vpe : add_entities) {
            if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) { //网络不通，无法获取上传signature和上传
                LogUtil.logWarning("upload pic_video fail", "net error");
                // An entity that cannot be sent while offline is matched in the shared list by
                // pre_url and add_time, marked -1 and reported at once, and no upload starts for
                // it.
                for (VideoPicUploadEntity entity : entities) {
                    if (entity.getPre_url().equals(vpe.getPre_url()) && entity.getAdd_time() == vpe.getAdd_time()) {
                        entity.setStatus(-1);//上传失败
                        if (callback != null) {
                            callback.onUpload(isAllUploaded(), entities);
                        }
                        break;
                    }
                }
            } else {
                // Set to 0 before dispatch so isAllUploaded stays false until the uploader reports
                // back; file type 0 goes to the image uploader and 1 to the video uploader.
                vpe.setStatus(0);//上传中
                if (vpe.getFile_type() == 0) {
                    uploadImage(vpe);
                } else if (vpe.getFile_type() == 1) {
                    uploadVideo(vpe);
                }
            }
        }
    }


    public void addAndUpload(List<VideoPicUploadEntity> add_entities, UpLoadMediaView.UploadFileCallback callback) {
        // The callback is stored before any upload starts so the first uploader callbacks can
        // reach it.
        this.callback = callback;
        if (add_entities == null || add_entities.size() == 0) {
            DialogHelper.dismissProgressDialog();
            // A null or empty list is reported as a compression failure: the progress dialog
            // closes, a toast shows and nothing is added.
            ToastUtil.showInCenter("图片压缩失败");
        } else {
            entities.addAll(add_entities);
            startUpload(add_entities);
        }
    }
}
