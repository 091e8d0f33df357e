/*
 * Shows the same photo, album and video choices as a full-window dialog. Its background is a
 * blurred, scaled-down capture of the host activity, and it has a close button. pageSrc is
 * computed at construction from the current activity and sent with each tap's analytics event. An
 * album tap opens a multi-select gallery limited by size when multiSelect is set. Each launch
 * schedules dismiss 500 ms later on the close button's handler. The context must be an Activity,
 * because the capture and the launches cast it.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.activity.PublishSupplyActivityV5;
import com.cyrotec.app.mass.activity.VideoRecorderActivity;
import com.cyrotec.app.mass.manager.StorageManager;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.util.ImageBlurUtil;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 选择拍照/相册/视频的对话框，背景为模糊的屏幕截图
 */
public class ChooseTakePictureMethodDialogNewStyle extends AlertDialog implements View.OnClickListener {

    public static final int REQUEST_TAKE_PHOTO = 0x0000b;//拍照
    public static final int REQUEST_GALLERY = 22;// 选择相册
    public static final int REQUEST_CHECK = 0x0004;

    TextView tvHead;
    public Uri uri;
    private ImageView iv_close_dialog;
    private boolean choicePicOnly = false; //true 表示 只需要上传图片，不上传视频
    /**
     * When true, an album tap opens the multi-select gallery with the size limit instead of a
     * single pick.
     */
    private boolean multiSelect = false;
    /**
     * Takes a selection limit in place of a title.
     */
    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, int size, boolean hasVideo, boolean hasAlbum, boolean hasPhoto) {
        super(context, theme);
        this.context = context;
        this.size = size;
        head = head;
        this.hasAlbum = hasAlbum;
        this.hasVideo = hasVideo;
        this.hasPhoto = hasPhoto;
        // Computed once from the activity that is current when the dialog is built.
        pageSrc = getPageSrc();
    }

    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, String head, boolean hasVideo, boolean hasAlbum, boolean hasPhoto) {
        super(context, theme);
        this.context = context;
        this.head = head;
        this.hasAlbum = hasAlbum;
        this.hasVideo = hasVideo;
        this.hasPhoto = hasPhoto;
        pageSrc = getPageSrc();
    }

    //1 供货 2 采购 0 其他页面 -1 无当前页面
    private int getPageSrc() {
        // Example: built over PublishSupplyActivityV5 gives 1, over PublishPurchaseActivityV5
        // gives 2, over any other activity gives 0, and with no current activity gives -1.
        if (YMTApp.getApp().getCurrentActivity() == null) {
            return -1;
        }
        if (YMTApp.getApp().getCurrentActivity() instanceof PublishSupplyActivityV5) {
            return 1;
        } else if (YMTApp.getApp().getCurrentActivity() instanceof PublishPurchaseActivityV5) {
            return 2;
        }
        return 0;
    }

    public void show(int size) {
        super.show();
        // size is read only when album multi-select is tapped, so setting it after show still
        // applies.
        this.size = size;
    }


    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * 截取屏幕（不含状态栏），并缩小为十分之一
     */
    public static Bitmap captureScreen(Activity activity) {
        // 获取屏幕
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        // The decor view's drawing cache covers the whole window, including the status bar.
        View dView = activity.getWindow().getDecorView();
        Bitmap bmp = dView.getDrawingCache();
        int barHeight = getBarHeight(activity);
        if (bmp != null) {
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            int height = bmp.getHeight();
            // The status bar rows are cut off and the result is scaled to one tenth. Example: a
            // 1080x1920 capture with a 72 px bar becomes 1080x1848, then 108x184.
            Bitmap temp = Bitmap.createBitmap(bmp, 0, barHeight, width, height - barHeight);
            Bitmap ret = Bitmap.createScaledBitmap(temp, width / 10, (height - barHeight) / 10, true);
            // The cache is released and the intermediate bitmap recycled; only the scaled copy is
            // returned.
            dView.destroyDrawingCache();
            temp.recycle();
            return ret;
        } else {
            // Null when no drawing cache is available; onCreate then falls back to a white
            // background.
            return null;
        }
    }

    /**
     * 获取通知栏高度，获取失败时返回38
     */
    public static int getBarHeight(Activity activity) {
        try {
            // Reads the status bar dimension's resource id from the platform's internal R class by
            // reflection, then resolves it to pixels. Any exception falls through to 38.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 38;
    }

    /**
     * Holds -1 until the constructor calls getPageSrc.
     */
    private int pageSrc = -1;
    /**
     * Selection limit passed to startGallery; set by the size constructor or by show(int).
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.currentTimeMillis();
        // Captures the host activity's window, so the background shows the page beneath the
        // dialog.
        bitmap = captureScreen((Activity) context);
        setContentView(R.layout.entrance_dialog_login_register_set_head_new_style);
        ImageView imageView = (ImageView) findViewById(R.id.iv_background);

        if (bitmap != null) {
            // The blur runs on the one-tenth copy, which keeps it cheap.
            imageView.setImageBitmap(ImageBlurUtil.blurBitmap(bitmap, 25, false));
        } else {
            ColorDrawable drawable = new ColorDrawable(0xffffffff);
            imageView.setImageDrawable(drawable);
        }

        tvHead = (TextView) findViewById(R.id.tv_head_ChoiceAquirePictureMethod);
        tvHead.setText(head);

        TextView tekePhoto = (TextView) findViewById(R.id.tv_tekePhoto_setHeadDialog);
        TextView selectPhoto = (TextView) findViewById(R.id.tv_phone_album_setHeadDialog);
        TextView chooseVideo = (TextView) findViewById(R.id.tv_chose_video);
        iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);
        // As in the other dialog, an option is hidden when any check fails, and none is shown
        // again, so check order does not matter.
        if (!StorageManager.isExternalStorageAvailable()) {
            chooseVideo.setVisibility(View.GONE);
        }
        if (choicePicOnly) {
            chooseVideo.setVisibility(View.GONE);
        }
        if (!FileStorageUtil.isExternalStorageMounted()) {
            tekePhoto.setVisibility(View.GONE);
        }

        tekePhoto.setOnClickListener(this);
        selectPhoto.setOnClickListener(this);
        chooseVideo.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);

        if (!hasAlbum) {
            selectPhoto.setVisibility(View.GONE);
        }
        if (!hasPhoto) {
            tekePhoto.setVisibility(View.GONE);
        }
        // The album label also changes, naming pictures only or pictures and video, depending on
        // hasVideo.
        if (!hasVideo) {
            chooseVideo.setVisibility(View.GONE);
            selectPhoto.setText(YMTApp.getApp().getMutableString(R.string.choose_picture));
        } else {
            selectPhoto.setText(YMTApp.getApp().getMutableString(R.string.choose_picture_or_video));
        }
    }

    private boolean hasAlbum;
    private boolean hasVideo;
    private boolean hasPhoto;
    Context context;
    String head;
    private Bitmap bitmap;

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
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_tekePhoto_setHeadDialog: {
                // Each event carries pageSrc as text, e.g. 1 becomes "1", so taps can be grouped
                // by the page that opened the dialog.
                StatServiceUtil.trackEventV5("add_media", "0", "takePhoto", pageSrc + "", "");
                takePhoto();
                break;
            }
            case R.id.tv_phone_album_setHeadDialog: {
                StatServiceUtil.trackEventV5("add_media", "0", "selectPhoto", pageSrc + "", "");
                // multiSelect decides between the multi-select gallery and the single-image
                // picker.
                if (multiSelect) {
                    phoneAlbumMulti();
                } else {
                    phoneAlbum();
                }
                break;
            }
            case R.id.tv_chose_video: {
                StatServiceUtil.trackEventV5("add_media", "0", "video", pageSrc + "", "");
                startVideo();
                break;
            }
            case R.id.iv_close_dialog: {
                StatServiceUtil.trackEventV5("add_media", "0", "dismiss", pageSrc + "", "");
                dismiss();
                break;
            }
        }
    }

    private void startVideo() {
        StatServiceUtil.trackEventV3("video_add");
        Intent intent = VideoRecorderActivity.getIntent2Me(context);
        context.startActivity(intent);
        // Dismissal is posted 500 ms later on the close button's handler, so the dialog stays up
        // while the recorder starts.
        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    public void takePhoto() {
        // Starts the camera first; unlike the older dialog, dismissal is delayed rather than done
        // before the launch.
        TakePhotoManager.getInstance().startCamera((Activity) context);
        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    /**
     * 手机相册
     */
    public void phoneAlbum() {
        TakePhotoManager.getInstance().startPick((Activity) context);

        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    /**
     * 手机相册，多选
     */
    public void phoneAlbumMulti() {
        // Passes the selection limit size and the hasVideo flag through to the gallery.
        TakePhotoManager.getInstance().startGallery((Activity) context, size, hasVideo);
        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }


}
