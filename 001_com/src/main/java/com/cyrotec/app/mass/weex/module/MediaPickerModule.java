/*
 * Lets Weex JavaScript pick images or videos, uploads them, and returns their server URLs as JSON.
 * pick opens a ChooseTakePictureMethodDialogNewStyle and stores the JS callback in a field. The
 * result of that activity later arrives through onActivityResult, which reads the picked files
 * through TakePhotoManager, uploads each one synchronously on an RxJava io scheduler, and sends
 * the collected entries to the stored callback. The two fields link these calls: choiceDialog
 * blocks a second pick while a dialog is open, and callback is cleared after one delivery.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.UploadVideoEntityV5;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.UploadVideoManagerV5;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图库选择的Module，在Weex模式下使用
 */

public class MediaPickerModule extends WXModule {

    /**
     * Non-null only while a picker dialog is showing, and the dismiss listener resets it.
     */
    @Nullable
    private ChooseTakePictureMethodDialogNewStyle choiceDialog;
    /**
     * Set by pick and cleared after onActivityResult delivers, so each pick gets at most one
     * answer.
     */
    @Nullable
    private JSCallback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before any upload and leaves callback set, so no answer
        // reaches JavaScript for that pick.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, BaseYMTApp.getInstance().getCurrentActivity(), new Object());

        Observable.just("").subscribeOn(Schedulers.io())
                .map(s -> TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, BaseYMTApp.getInstance().getCurrentActivity(), null))
                .subscribeOn(AndroidSchedulers.mainThread()).map(files -> {
                    // A null or empty file list shows a toast and goes on with an empty list, so
                    // the callback then gets the JSON of an empty list.
                    if (files == null || files.size() == 0) {
                        ToastUtil.showInCenter("图片压缩失败");
                        files = new ArrayList<>();
                    }
                    return files;
                })
                .observeOn(Schedulers.io())
                .subscribe(files -> {
                    List<VideoPicPreviewEntity> videoPicPreviewEntities = new ArrayList<>();
                    for (VideoPicPreviewEntity video : files) {
                        // Files of type 0 are uploaded as pictures, and every other type goes
                        // through the video uploader.
                        if (video.getFile_type() == 0) {

                            PublishPictureUploadApi.PublishPictureUploadRequest publishPictureUploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                            publishPictureUploadRequest.picFilePath = video.getPre_url();
                            publishPictureUploadRequest.bucket = "app";

                            // The upload is synchronous and blocks this io thread. A null response
                            // or a status error drops the file from the result list without any
                            // message.
                            PublishPictureUploadApi.PublishPictureUploadResponse publishPictureUploadResponse = API
                                    .fetchSynchronizedInPage(publishPictureUploadRequest, (IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
                            if (publishPictureUploadResponse != null
                                    && publishPictureUploadResponse.isStatusError() == false) {
                                VideoPicPreviewEntity pictureEntity = new VideoPicPreviewEntity();
                                pictureEntity.setFile_type(video.getFile_type());
                                pictureEntity.setPre_url(publishPictureUploadResponse.getPicture());
                                pictureEntity.setUrl_type(video.getUrl_type());
                                // Pictures have no video URL, so v_url is set to an empty string
                                // and pre_url carries the uploaded picture address.
                                pictureEntity.setV_url("");
                                videoPicPreviewEntities.add(pictureEntity);
                            }

                        } else {

                            VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                            String result = UploadVideoManagerV5.getInstance().uploadVideoFileSynchronized(
                                    new UploadVideoEntityV5(video.getPre_url(), 0L, 4));
                            // An empty upload result drops the video from the list.
                            if (!TextUtils.isEmpty(result)) {
                                // result holds "<video url>&&<cover url>"
                                String v_url = result;
                                String pic_url = null;
                                // For example, "v.mp4&&c.jpg" has "&&" at index 5, which gives
                                // v_url "v.mp4" and pic_url "c.jpg". With no "&&", or one at index
                                // 0, v_url stays the whole string and pic_url stays null.
                                if (result.indexOf("&&") > 0) {
                                    v_url = result.substring(0, result.indexOf("&&"));
                                }
                                if (result.indexOf("&&") > 0) {
                                    pic_url = result.substring(result.indexOf("&&") + 2);
                                }

                                entity.setFile_type(video.getFile_type());
                                entity.setPre_url(pic_url);
                                entity.setUrl_type(video.getUrl_type());
                                entity.setV_url(v_url);
                                videoPicPreviewEntities.add(entity);
                            }
                        }
                    }

                    if (callback != null) {
                        callback.invoke(JsonHelper.toJson3(videoPicPreviewEntities));
                    }

                    // Once the field is cleared, a later activity result without a new pick still
                    // uploads files but invokes nothing.
                    callback = null;
                });


    }

    @JSMethod
    public void pick(int maxSelects, boolean takePicture, boolean takeCamera, boolean addAudioAndVideo, JSCallback callback) {
        // A call made while a dialog is open is ignored, its callback included, so the first
        // pending callback stays in effect.
        if (choiceDialog == null) {
            this.callback = callback;
            choiceDialog = new ChooseTakePictureMethodDialogNewStyle(BaseYMTApp.getInstance().getCurrentActivity(),
                    android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, maxSelects, takePicture, takeCamera, addAudioAndVideo);
            choiceDialog.setMultiSelect(true);
            choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    choiceDialog = null;
                }
            });
            // maxSelects is passed both to the constructor and to show.
            choiceDialog.show(maxSelects);
        }

    }
}
