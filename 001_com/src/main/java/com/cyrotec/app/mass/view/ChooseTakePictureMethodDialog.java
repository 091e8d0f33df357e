/*
 * Shows a dialog with a title and up to three options: take a photo, pick from the album, or
 * record a video. onCreate hides each option whose flag is off or whose storage check fails. Taps
 * go through onClick to TakePhotoManager or VideoRecorderActivity, and the dialog is dismissed.
 * The context is cast to Activity in several places, so it must be one. A static helper also
 * builds a square crop Intent for a file.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.VideoRecorderActivity;
import com.cyrotec.app.mass.manager.StorageManager;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.io.File;

/**
 * 头像选取对话框，可以选择拍照或者从系统库中选取
 */
public class ChooseTakePictureMethodDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Request codes the host activity can match in onActivityResult; doCropPhoto starts the crop
     * under REQUEST_GALLERY.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x0000b;//拍照
    public static final int REQUEST_GALLERY = 22;// 选择相册
    public static final int REQUEST_CHECK = 0x0004;

    TextView tvHead;
    public Uri uri;
    /**
     * Set only by the four-argument constructor, after the delegated constructor has enabled all
     * three options.
     */
    private boolean choicePicOnly = false; //true 表示 只需要上传图片，不上传视频
    public ChooseTakePictureMethodDialog(Context context, int theme, String head) {
        // The three-argument form enables video, album and photo.
        this(context, theme, head, true, true, true);
    }
    private boolean hasAlbum;
    private boolean hasVideo;
    private boolean hasPhoto;
    Context context;
    String head;

    //根据属性值:是否有视频/是否有照片/是否有相册来定义，UI不显示相应的tab
    public ChooseTakePictureMethodDialog(Context context, int theme, String head, boolean hasVideo, boolean hasAlbum, boolean hasPhoto) {
        super(context, theme);
        this.context = context;
        this.head = head;
        this.hasAlbum = hasAlbum;
        this.hasVideo = hasVideo;
        this.hasPhoto = hasPhoto;
    }

    public ChooseTakePictureMethodDialog(Context context, int theme, String head, boolean choicePicOnly) {
        this(context, theme, head);
        this.choicePicOnly = choicePicOnly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrance_dialog_login_register_set_head);
        tvHead = (TextView) findViewById(R.id.tv_head_ChoiceAquirePictureMethod);
        tvHead.setText(head);
        float density = context.getResources().getDisplayMetrics().density;
        // Display width in pixels; the dialog width is set 32 px narrower.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width - 32;
        setCanceledOnTouchOutside(true);

        TextView tekePhoto = (TextView) findViewById(R.id.tv_tekePhoto_setHeadDialog);
        TextView selectPhoto = (TextView) findViewById(R.id.tv_phone_album_setHeadDialog);
        TextView chooseVideo = (TextView) findViewById(R.id.tv_chose_video);

        // An option is hidden as soon as any of its conditions fails, and nothing sets it back to
        // VISIBLE, so the order of these checks does not matter. For example, video shows only
        // when external storage is available, choicePicOnly is false and hasVideo is true.
        if(!StorageManager.isExternalStorageAvailable()){
            chooseVideo.setVisibility(View.GONE);
        }
        if (choicePicOnly) {
            chooseVideo.setVisibility(View.GONE);
        }
        if (!FileStorageUtil.isExternalStorageMounted()) {
            tekePhoto.setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden options; views set to GONE receive no taps.
        tekePhoto.setOnClickListener(this);
        selectPhoto.setOnClickListener(this);
        chooseVideo.setOnClickListener(this);

        if(!hasAlbum){
            selectPhoto.setVisibility(View.GONE);
        }
        if(!hasPhoto){
            tekePhoto.setVisibility(View.GONE);
        }
        if(!hasVideo){
            chooseVideo.setVisibility(View.GONE);
        }

    }

    /**
     * 头像裁剪
     */
    public void doCropPhoto(File tempFile) {
        try {
            Uri uriData = Uri.fromFile(tempFile);
            Intent intent = getCropImageIntent(uriData);
            ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取切剪图片的intent
     */
    public static Intent getCropImageIntent(Uri dataUri) {
        // Requests the crop action on an image with a 1:1 frame and a 320x320 output. return-data
        // asks for the cropped bitmap in the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(dataUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);//输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the NBS agent before dispatch; ids not listed below are
        // ignored.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_tekePhoto_setHeadDialog: {
                takePhoto();
                break;
            }
            case R.id.tv_phone_album_setHeadDialog: {
                phoneAlbum();
                break;
            }
            case R.id.tv_chose_video: {
                startVideo();
                break;
            }

        }
    }

    private void startVideo() {
        // Logs the event, launches the recorder, then dismisses the dialog.
        StatServiceUtil.trackEventV3("video_add");
        Intent intent = VideoRecorderActivity.getIntent2Me(context);
        context.startActivity(intent);
        dismiss();
    }

    public void takePhoto() {
        // Dismisses first, then starts the camera through TakePhotoManager with the activity that
        // will receive the result.
        dismiss();
        TakePhotoManager.getInstance().startCamera((Activity) context);
    }

    /**
     * 手机相册
     */
    public void phoneAlbum() {
        dismiss();
        TakePhotoManager.getInstance().startPick((Activity) context);
    }
}
