/*
 * Runs the pick-then-upload flow for pictures and videos. uploadFile resets the shared state and
 * opens the picker dialog. The host then forwards onActivityResult, which converts the result
 * through TakePhotoManager on an IO thread and returns to the main thread. The chosen entries go
 * to dispatchUpload, which stores them in the SavedPicPath singleton and sends them to upFile
 * (pictures only) or upFileForWeex (pictures, then videos). Every request started raises
 * pendingUploadCount and every completed response lowers it. The response that brings it to zero
 * dismisses the progress dialog and reports the SavedPicPath list, either as entities to
 * UploadFileCallback or as JSON to weexCallback. Because forWeex, uploadBucket, videoLocalPaths
 * and the counter live on the instance, one flow should finish before another starts on the same
 * manager.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件统一上传入口
 */
public class FileUploadManager {
    /**
     * Shared by picture and video uploads; for example two pictures raise it to 2 and their
     * completions bring it to 1 and then 0, and only the zero step reports results.
     */
    int pendingUploadCount;

    @Nullable
    private PublishPictureUploadApi.PublishPictureUploadRequest picUploadRequest;
    @Nullable
    private PublishPictureUploadApi.PublishPictureUploadResponse picUploadResponse;

    public interface UploadFileCallback {
        void onCompleteUpload(List<VideoPicPreviewEntity> picPreviewEntities);
    }

    public interface UploadFileWeexCallback {
        void onCompleteUpload(String data);
    }

    @Nullable
    private UploadFileWeexCallback weexCallback;
    //录视频压缩图与原本远程地址映射
    @Nullable
    private HashMap<String, String> videoLocalPaths;
    @Nullable
    private String uploadBucket;
    /**
     * Chooses between the entity callback path and the JSON weexCallback path in dispatchUpload
     * and in the completion handlers.
     */
    private boolean forWeex;

    /**
     * The currentImagePath argument is not used; TakePhotoManager gets the current activity and
     * null.
     */
    private static List<VideoPicPreviewEntity> takePhotoResult(int requestCode, Intent data,String currentImagePath) {
        return TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, BaseYMTApp.getInstance().getCurrentActivity(), null);
    }

    private void onPicturesChosen(UploadFileCallback uploadFileCallback, List pictruePaths) {
        if (pictruePaths == null || pictruePaths.size() == 0) {
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.picture_process_select_picture_failed));
            DialogHelper.dismissProgressDialog();
        } else {
            dispatchUpload(pictruePaths, uploadFileCallback);
        }
    }

    /**
     * An empty or null list only closes the progress dialog, so no upload and no callback happen.
     */
    private void dispatchUpload(List<VideoPicPreviewEntity> pictruePaths, UploadFileCallback uploadFileCallback) {
        if (pictruePaths != null && pictruePaths.size() > 0) {
            if (!forWeex) {
                upFile(pictruePaths, uploadFileCallback);
            } else {
                upFileForWeex(pictruePaths);
            }
            // The chosen list is stored in SavedPicPath, and the completion handlers read results
            // back from there instead of from pictruePaths.
            SavedPicPath.getInstance().setVideo_pic_url((ArrayList<VideoPicPreviewEntity>) pictruePaths);
        } else {
            DialogHelper.dismissProgressDialog();
        }
    }

    /**
     * 处理相关activity result
     */
    @Nullable
    public Observable<List<VideoPicPreviewEntity>> handlerActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        }
        // 只处理拍照/选图的请求码
        if (requestCode != 1111
                && requestCode != 2222) {
            return null;
        }

        // just emits a single item, so the map runs once on the IO scheduler and the converted
        // list is observed on the main thread.
        return Observable.just("").subscribeOn(Schedulers.io()).map(currentImagePath -> takePhotoResult(requestCode, data, currentImagePath))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void onActivityReslutForWeex(int requestCode, int resultCode, Intent data, final UploadFileCallback uploadFileCallback) {
        // Set before delegating so that dispatchUpload routes the chosen files to upFileForWeex.
        this.forWeex = true;
        onActivityResult(requestCode, resultCode, data, uploadFileCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, final UploadFileCallback uploadFileCallback) {
        // Shown before the request-code checks; every early return below has to dismiss it.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        Observable<List<VideoPicPreviewEntity>> observable = handlerActivityResult(requestCode, resultCode, data);
        if (observable == null) {
            DialogHelper.dismissProgressDialog();
            return;
        }
        observable.subscribe(pictruePaths -> onPicturesChosen(uploadFileCallback, pictruePaths));
    }

    public void setCallbackForWeex(UploadFileWeexCallback uploadFileWeexCallback) {
        this.weexCallback = uploadFileWeexCallback;
    }

    //通用的文件上传方法
    public void upFile(List<VideoPicPreviewEntity> list, final UploadFileCallback uploadFileCallback) {
        // The dialog is shown repeatedly in the loop below; only the completion that brings the
        // counter to zero dismisses it.
        if (list.size() > 0) {
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        }
        for (int i = 0; i < list.size(); i++) {
            VideoPicPreviewEntity entity = list.get(i);

            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            // Only type 0 entries (pictures) are sent here; upFileForWeex handles type 1 entries.
            if (entity.getFile_type() == 0) {//上传图片
                picUploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                picUploadRequest.picFilePath = entity.getPre_url();
                // The bucket from uploadFile is applied only when non-empty; otherwise the request
                // keeps its own default.
                if (!TextUtils.isEmpty(uploadBucket)){
                    picUploadRequest.bucket = uploadBucket;
                }
                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                API.fetchWithCallback(picUploadRequest, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                        // Decremented before the success check, so failed uploads also count
                        // toward finishing the batch.
                        pendingUploadCount--;
                        // A failed picture is removed from SavedPicPath by its local path, so it
                        // is missing from the list passed to the callback.
                        if (response == null) {
                            ToastUtil.showInCenter("图片上传失败 !");
                            SavedPicPath.getInstance().delItemByPrePic(((PublishPictureUploadApi.PublishPictureUploadRequest) request).picFilePath);
                        } else if (response.isStatusError()) {
                            ToastUtil.showInCenter("图片上传失败 !");
                            Trace.errorTrace("fileUpManager up image fail", "com/cyrotec/app/plugin/common/manager/FileUploadManager$1");
                            SavedPicPath.getInstance().delItemByPrePic(((PublishPictureUploadApi.PublishPictureUploadRequest) request).picFilePath);
                        } else {
                            // On success the local path is mapped to the server picture, and the
                            // first list entry with that local pre_url gets the remote address in
                            // v_url.
                            picUploadResponse = response;
                            String key = ((PublishPictureUploadApi.PublishPictureUploadRequest) request).picFilePath;

                            // 将图片上传前和上传后的地址都存储在一个hashmap里面
                            SavedPicPath.getInstance().putUpLoadFile(key, picUploadResponse.getPicture());
                            SavedPicPath.getInstance().putPicPath(key);

                            for (VideoPicPreviewEntity entity : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                                if (entity.getPre_url().equals(key)) {
                                    entity.setV_url(picUploadResponse.getPicture());
                                    break;
                                }

                            }
                        }
                        // The callback gets the whole SavedPicPath list, which also holds entries
                        // that this method did not upload, such as videos.
                        if (pendingUploadCount == 0) {
                            DialogHelper.dismissProgressDialog();
                            //通知调用者, 并且传入当前上传所有的文件
                            if (uploadFileCallback != null) {
                                uploadFileCallback.onCompleteUpload(SavedPicPath.getInstance().getVideo_pic_url_list());
                            }
                            else if (uploadFileCallback == null && forWeex && weexCallback != null) {
                                // 如果是Weex则调用回调
                                weexCallback.onCompleteUpload(toWeexJson(SavedPicPath.getInstance().getVideo_pic_url_list()));
                            }
                        }

                    }


                    @Override
                    public void failedResponse(int state, String msg, Header[] headers) {
                        super.failedResponse(state, msg, headers);
                        ToastUtil.showInCenter("图片上传失败 !");
                    }

                }, "");
                // Counted after the request is handed to API.fetchWithCallback, one per picture.
                pendingUploadCount++;
            }

        }
    }

    // 序列化列表，并按videoLocalPaths补充video_local_thum
    private String toWeexJson(List<VideoPicPreviewEntity> data) {
        // Returns the plain serialization when it is empty or when there is no local-path map to
        // merge.
        String json = JsonHelper.toJson3(data);
        if (TextUtils.isEmpty(json) || videoLocalPaths == null) {
            return json;
        }
        try {
            // Each object whose v_url is a key in videoLocalPaths gains video_local_thum with the
            // local file path; org.json drops the field when the map has no entry, because put
            // with a null value removes the key.
            JSONArray jsonArray = new JSONArray(json);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                // getString throws when an object has no v_url, and the catch then returns the
                // plain JSON without any merged paths.
                String v_url = jsonObject.getString("v_url");
                if (!TextUtils.isEmpty(v_url)) {
                    jsonObject.put("video_local_thum", videoLocalPaths.get(v_url));
                }
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/FileUploadManager");
            return json;
        }
    }

    // 先上传图片，再上传视频，结果以JSON回调给Weex
    public void upFileForWeex(List<VideoPicPreviewEntity> list) {
        // The picture and video uploads below share pendingUploadCount, so whichever completion
        // brings it to zero sends the result to weexCallback.
        this.forWeex = true;
        // Runs the picture uploads with no entity callback, so their completion can only report
        // through toWeexJson and weexCallback.
        upFile(list, null);
        if (list.size() > 0) {
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        }
        for (int i = 0; i < list.size(); i++) {
            VideoPicPreviewEntity entity = list.get(i);
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            // Before upload, a video entity's v_url holds the local file path, and that path is
            // sent as the request's video file.
            if (entity.getFile_type() == 1) {//上传视频
                PublishVideoUploadApi.PublishVideoUploadRequestV5 publishVideoUploadRequest = new PublishVideoUploadApi.PublishVideoUploadRequestV5(entity.getV_url(),new ArrayList<>(), 6);
                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                API.fetchWithCallback(publishVideoUploadRequest, new APICallback<PublishVideoUploadApi.PublishVideoUploadResponseV5>() {
                    @Override
                    public void completedResponse(IAPIRequest request, PublishVideoUploadApi.PublishVideoUploadResponseV5 response) {
                        pendingUploadCount--;
                        if (response == null) {
                            ToastUtil.showInCenter("视频上传失败 !");
                            SavedPicPath.getInstance().delItemByPrePic(((PublishVideoUploadApi.PublishVideoUploadRequestV5) request).videoFilePath);
                        } else if (response.isStatusError()) {
                            ToastUtil.showInCenter("视频上传失败 !");
                            Trace.errorTrace("fileUpManager up video fail", "com/cyrotec/app/plugin/common/manager/FileUploadManager$2");
                            SavedPicPath.getInstance().delItemByPrePic(((PublishVideoUploadApi.PublishVideoUploadRequestV5) request).videoFilePath);
                        } else {
                            // key is the local video path; the matching entry's v_url is compared
                            // against it and then replaced by the server url.
                            String key = ((PublishVideoUploadApi.PublishVideoUploadRequestV5) request).videoFilePath;

                            for (VideoPicPreviewEntity item : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                                if (item.getV_url().equals(key)) {
                                    item.setPre_url(response.pre_url);
                                    item.setV_url(response.url);
                                    // Records server url to local path, which is what both JSON
                                    // builders look up to fill video_local_thum.
                                    videoLocalPaths.put(item.getV_url(),key);
                                    break;
                                }
                            }
                        }

                        // The video path builds the JSON inline with the same merge as toWeexJson
                        // and sends nothing when the result is empty.
                        if (pendingUploadCount == 0) {
                            DialogHelper.dismissProgressDialog();

                            // 如果是Weex则调用回调
                            if (weexCallback != null && forWeex) {
                                List<VideoPicPreviewEntity> data = SavedPicPath.getInstance().getVideo_pic_url_list();
                                String video_pic_url = "";
                                if (!ListUtil.isEmpty(SavedPicPath.getInstance().getVideo_pic_url_list())) {
                                    try {
                                        video_pic_url = JsonHelper.toJson3(data);//数据丢失了local_thum
                                        if(!TextUtils.isEmpty(video_pic_url)) {
                                            JSONArray jsonArray = new JSONArray(video_pic_url);
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                String v_url = jsonObject.getString("v_url");
                                                if (!TextUtils.isEmpty(v_url)) {
                                                    jsonObject.put("video_local_thum", videoLocalPaths.get(v_url));
                                                }
                                            }
                                            video_pic_url = jsonArray.toString();
                                        }
                                    } catch (JSONException e) {
                                        LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/FileUploadManager$2");
                                        e.printStackTrace();
                                    }
                                }
                                if (!TextUtils.isEmpty(video_pic_url)) {
                                    weexCallback.onCompleteUpload(video_pic_url);
                                }
                            }
                        }
                    }

                    @Override
                    public void failedResponse(int state, String msg, Header[] headers) {
                        super.failedResponse(state, msg, headers);
                        ToastUtil.showInCenter("视频上传失败 !");
                    }
                }, "");
                pendingUploadCount++;
            }
        }
    }

    /**
     * 重置上传状态并弹出选择文件的对话框
     */
    public void uploadFile(String bucket, int album_count, boolean video, boolean local_album, boolean camera) {
        // Resets the state from any earlier flow: routing mode, local-path map, bucket, and the
        // SavedPicPath list and map.
        this.forWeex = false;
        if(videoLocalPaths != null){
            videoLocalPaths.clear();
        }else{
            videoLocalPaths = new HashMap<>();
        }
        this.uploadBucket = bucket;
        // Clears the results of the previous selection so that the callbacks report only files
        // chosen in this flow.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        ChooseTakePictureMethodDialogNewStyle dialog = new ChooseTakePictureMethodDialogNewStyle(BaseYMTApp.getInstance().getCurrentActivity(), android.R.style
                .Theme_Holo_Light_DialogWhenLarge_NoActionBar, album_count, video, local_album, camera);
        // 设置多选
        dialog.setMultiSelect(true);
        dialog.show(album_count);
    }

    public void uploadFileForWeex(String bucket, int album_count, boolean video, boolean local_album, boolean camera) {
        uploadFile(bucket, album_count, video, local_album, camera);
        // Set after uploadFile because uploadFile forces forWeex to false.
        this.forWeex = true;
    }
}
