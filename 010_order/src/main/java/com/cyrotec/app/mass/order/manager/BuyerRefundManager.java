/*
 * Uploads the photo entries of a list of preview entities, one request each, and tracks how many
 * are still pending in a counter on the shared singleton. Each completed upload response updates
 * the shared SavedPicPath list. On success the returned URL is recorded against the local path,
 * and on failure the entry is removed. When the counter returns to zero, the stored completion
 * callback runs once. The class also builds absolute image URLs from a resource header and opens a
 * complaint dialog with the soft keyboard shown.
 */
package com.cyrotec.app.mass.order.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.view.ComplainDialog;

import java.util.ArrayList;
import java.util.List;

public class BuyerRefundManager implements IAPICallback {
    private static BuyerRefundManager instance;
    /**
     * Read from a string resource when the class is first loaded, so OrderApp's instance must
     * already exist by then.
     */
    public static String imageUrlHeader = OrderApp.getInstance().getString(R.string.publish_supply_img_url_header);
    private PublishPictureUploadApi.PublishPictureUploadRequest uploadRequest;
    private PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse;
    private VideoPicPreviewEntity videoPicEntity;
    private OnImageUploadCallBack callBack;
    /**
     * Goes up by one for each photo request issued and down by one for each upload response,
     * successful or not.
     */
    int pendingUploadCount;        //当前上传总数


    public static BuyerRefundManager getInstance() {
        if (instance == null) {
            instance = new BuyerRefundManager();
        }
        return instance;
    }

    private BuyerRefundManager() {
    }

    /**
     * 上传所有的图片
     */
    public void uploadImages(List<VideoPicPreviewEntity> imageEntities, OnImageUploadCallBack callBack) {
        // The callback is stored before any request starts. With a null or empty list no request
        // is made, so the callback is never invoked.
        setCallBack(callBack);
        if (imageEntities != null && imageEntities.size() > 0) {
            uploadPictures(imageEntities);
            // The cast requires callers to pass an ArrayList; any other List implementation throws
            // ClassCastException here.
            SavedPicPath.getInstance().setVideo_pic_url((ArrayList<VideoPicPreviewEntity>) imageEntities);
        }
    }

    /**
     * 上传其中的照片
     */
    public void uploadPictures(List<VideoPicPreviewEntity> videos) {
        for (VideoPicPreviewEntity video : videos) {
            // Only entries with file_type 0 are uploaded and counted. For example, two photos and
            // one video give a count of 2, and the callback fires after the second photo's
            // response.
            if (video.getFile_type() == 0) {// file_type = 0 为照片
                // The request object carries picFilePath back to completedResponse, which is how
                // each response is matched to its local entry.
                uploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                uploadRequest.picFilePath = video.getPre_url();
                API.fetch(uploadRequest, this);
                pendingUploadCount++;
            }
        }
    }


    public void setCallBack(OnImageUploadCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Linear search of the shared saved list by local path. It returns the first match, or null
     * when none matches.
     */
    private VideoPicPreviewEntity findSavedEntry(String pre_url) {
        for (VideoPicPreviewEntity entry : SavedPicPath.getInstance().getVideo_pic_url_list()) {
            if (entry.getPre_url().equals(pre_url)) {
                return entry;
            }
        }
        return null;
    }


    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
        // Responses to other request types are ignored and leave the counter unchanged.
        if (apiRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
            videoPicEntity = findSavedEntry(((PublishPictureUploadApi.PublishPictureUploadRequest) apiRequest).picFilePath);
            if (response.success) {
                uploadResponse = (PublishPictureUploadApi.PublishPictureUploadResponse) response.responseData;
                if (uploadResponse != null && uploadResponse.getStatus() == 0) {
                    String v_url = uploadResponse.getPicture();
                    String pre_url = ((PublishPictureUploadApi.PublishPictureUploadRequest) apiRequest).picFilePath;
                    // Records the local-to-remote mapping, then sets v_url on the first saved
                    // entry with the same local path.
                    SavedPicPath.getInstance().putUpLoadFile(pre_url, v_url);
                    for (VideoPicPreviewEntity videoPicPreviewEntity : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                        if (videoPicPreviewEntity.getPre_url().equals(pre_url)) {
                            videoPicPreviewEntity.setV_url(v_url);
                            break;
                        }
                    }
                } else {
                    // A non-zero status or a missing body drops the entry, so only successfully
                    // uploaded photos remain in the saved list.
                    SavedPicPath.getInstance().delVideo_pic_url(videoPicEntity);
                }
            } else {
                SavedPicPath.getInstance().delVideo_pic_url(videoPicEntity);
            }
            // Counting failures as well keeps one failed upload from blocking completion. For
            // example, three photos with responses ok, failed, ok take the count from 3 to 2, 1
            // and 0, and the callback fires on the third.
            pendingUploadCount--;
            if (pendingUploadCount == 0 && callBack != null) {
                // The field is cleared before the call, so the callback fires at most once per
                // batch. If OnUploadComplete starts a new batch, its new callback is not wiped
                // afterwards.
                OnImageUploadCallBack done = callBack;
                callBack = null;
                done.OnUploadComplete();
            }
        }
    }

    /**
     * 转化为绝对路径
     */
    public static String toAbsoluteUrl(String src) {
        // This matches "http" anywhere in the string, not just at the start. For example,
        // "img/1.jpg" becomes imageUrlHeader + "img/1.jpg", while any string containing "http" is
        // returned unchanged.
        if (src.contains("http")) {
            return src;
        }
        return imageUrlHeader + src;
    }
    /**
     * Implemented by callers of uploadImages. It is invoked when every photo request of a batch
     * has a response.
     */
    public interface OnImageUploadCallBack {
        void OnUploadComplete();
    }


    /**
     * 弹出反馈投诉的dialog
     */
    public Dialog showComplainDialog(Context context, int type, int feedback_system_id, String order_type, long order_id) {
        ComplainDialog dialog = new ComplainDialog(context, type, feedback_system_id, order_type, order_id);
        dialog.show();
        // Window flags are changed after show(). Clearing these two flags lets the dialog's window
        // take focus and input-method input, so the keyboard requested on the next line can
        // appear.
        dialog.getWindow().clearFlags
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }


}
