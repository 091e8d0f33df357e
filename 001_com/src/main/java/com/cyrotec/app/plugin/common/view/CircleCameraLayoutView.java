/*
 * Hosts a circular camera preview for face capture and uploads the captured frame. The preview is
 * added only when camera permission is held, either at inflation or 100 ms after a grant.
 * takePhono captures through the preview, which hands the frame back via onBitmapListener into the
 * bitmap field. uploadBitmap writes that bitmap to a file and posts it to the picture upload API,
 * reporting a URL or an error text through one callback. displayPreview and destoryView recycle
 * the bitmap and then restart or release the preview.
 */
package com.cyrotec.app.plugin.common.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.listener.CircleCameraBitmapListener;
import com.cyrotec.app.plugin.common.listener.CircleCamerauploadListener;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;

public class CircleCameraLayoutView extends LinearLayout implements CircleCameraBitmapListener {

    /**
     * Null until camera permission is available; every method that uses it checks for null first.
     */
    private CircleCameraPreview preview;
    private FrameLayout previewContainer;
    /**
     * Last captured frame; this view recycles it whenever the preview restarts or the view is
     * destroyed.
     */
    private Bitmap bitmap;

    /**
     * Builds a new preview with a generated id and a transparent background, filling and centred
     * in the container.
     */
    private CircleCameraPreview createPreview() {
        CircleCameraPreview preview = new CircleCameraPreview(getContext());
        preview.setId(generateViewId());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        preview.setLayoutParams(layoutParams);
        preview.setBackgroundColor(0x00000000);
        return preview;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.circle_camera_view_layout, this);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        // Without permission the container stays empty until the grant callback adds the preview.
        if (YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.CAMERA)) {
            preview = createPreview();
            previewContainer.addView(preview);
        } else {
            requestCameraPermission();
        }

    }

    private void requestCameraPermission() {
        YMTPeimissionDialog.startRequestPermissiononChick(
                "没有相机权限可没法人脸认证，请您一定不要拒绝哦～", "请在“权限”设置中开启相机权限，您才可以人脸认证。", new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymt2Menu() {

                    }

                    // The null check keeps a repeated grant callback from adding a second preview
                    // to the container.
                    private void ensurePreview() {
                        if (preview == null) {
                            preview = createPreview();
                            previewContainer.addView(preview);
                        }
                    }

                    @Override
                    public void ymtGanted() {
                        // Adds the preview from the main handler 100 ms after the grant, not
                        // directly inside the callback.
                        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> ensurePreview(), 100);
                    }

                    @Override
                    public void ymtCancel() {
                        // After a refusal the preview stays absent, so takePhono keeps returning
                        // false and asking again.
                        ToastUtil.show("开启相机权限，您才可以人脸认证");
                    }
                }, "为了方便您上传人脸信息，是否可以获取您的摄像头权限？",
                Manifest.permission.CAMERA);
    }

    public CircleCameraLayoutView(Context context) {
        super(context);
        initView();
    }

    public CircleCameraLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleCameraLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Recycles the held frame and lets the preview release itself; clearing the field makes a
     * later upload report that no photo was taken.
     */
    public void destoryView() {
        if(bitmap!=null){
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
            bitmap = null;
        }
        if(preview!=null){
            preview.viewDestroyed();
        }
    }

    /**
     * Only stores the frame for uploadBitmap; nothing here draws it.
     */
    public void displayImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Discards the captured frame before showing and restarting the live preview, so a retake
     * leaves nothing pending to upload; without a preview nothing happens.
     */
    public void displayPreview() {
        if (preview != null) {
            if (this.bitmap != null) {
                if (!this.bitmap.isRecycled()) {
                    this.bitmap.recycle();
                }
                this.bitmap = null;
            }
            preview.setVisibility(VISIBLE);
            preview.restartPreview();
        }
    }

    @Override
    public void onBitmapListener(Bitmap bitmap) {
        displayImage(bitmap);
    }

    public void resumePreview() {
        displayPreview();
    }

    /**
     * Returns false and asks for permission again when no preview exists; otherwise returns the
     * preview's own result, with the frame arriving through onBitmapListener.
     */
    public boolean takePhono() {
        if (preview == null) {
            requestCameraPermission();
            return false;
        }
        return preview.stopPreviewAndCapture(this);
    }

    /**
     * On success the listener gets the picture URL; each failure passes a message text instead
     * (network error, or take a photo first), so callers must tell them apart by content. The
     * progress dialog is dismissed on every path.
     */
    public void uploadBitmap(final CircleCamerauploadListener uploadListener) {
        if (bitmap != null) {
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            File tmpUploaderFile = PicUtil.saveImageToSDForEdit(bitmap);
            PublishPictureUploadApi.PublishPictureUploadRequest requestUplaod = new PublishPictureUploadApi.PublishPictureUploadRequest();
            if (tmpUploaderFile != null) {
                requestUplaod.picFilePath = tmpUploaderFile.getAbsolutePath();
                // Uploads into the misc bucket; a null file from saveImageToSDForEdit skips the
                // request and reports a network error.
                requestUplaod.bucket = "misc";
                API.fetchInView(requestUplaod, new IAPICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                    @Override
                    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                        DialogHelper.dismissProgressDialog();
                    }

                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                        DialogHelper.dismissProgressDialog();
                        if (iapiRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
                            // Only a successful response whose status is 0 counts as uploaded; any
                            // other outcome reports a network error.
                            if (dataResponse.success) {
                                PublishPictureUploadApi.PublishPictureUploadResponse publishResponse = (PublishPictureUploadApi.PublishPictureUploadResponse) dataResponse.responseData;
                                if (publishResponse != null && publishResponse.getStatus() == 0) {
                                    String buyer_portrait_pic = publishResponse.getPicture();
                                    if (uploadListener != null)
                                        uploadListener.onUrlCompletedListener(buyer_portrait_pic);
                                } else {
                                    if (uploadListener != null)
                                        uploadListener.onUrlCompletedListener("网络错误");

                                }
                            } else {
                                if (uploadListener != null)
                                    uploadListener.onUrlCompletedListener("网络错误");
                            }
                        }
                    }
                }, CircleCameraLayoutView.this);
            } else {
                DialogHelper.dismissProgressDialog();
                if (uploadListener != null)
                    uploadListener.onUrlCompletedListener("网络错误");
            }

        } else {
            ToastUtil.show("请先拍摄照片");
            if (uploadListener != null)
                uploadListener.onUrlCompletedListener("请先拍摄照片");
            DialogHelper.dismissProgressDialog();
        }

    }

}
