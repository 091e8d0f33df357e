/*
 * Shows a full-screen dialog over a blurred, shrunken copy of the host Activity's screen. It
 * offers three choices: take a photo, pick from the album (one item or several) and record a
 * video. Each choice is handed to TakePhotoManager or PluginWorkHelper, and the dialog then
 * dismisses itself half a second later. Constructors only store options and size the window; views
 * are looked up, hidden and wired in onCreate, so the context must be an Activity. Each click is
 * tracked through StatServiceUtil before it is dispatched, and a source of xunbao_edit changes the
 * album and video paths.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.persistence.StorageManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.mass.util.ImageBlurUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.lang.reflect.Field;

@NBSInstrumented
public class ChooseTakePictureMethodDialogNewStyle extends BaseDialog implements View.OnClickListener {

    /**
     * Activity request codes; of the three, only REQUEST_GALLERY is used in this class, as the
     * request code for the crop activity started by doCropPhoto.
     */
    public static final int REQUEST_TAKE_PHOTO = 0xB;
    public static final int REQUEST_GALLERY = 0x16;
    public static final int REQUEST_CHECK = 0x4;

    @Nullable
    String title;
    @Nullable
    private Bitmap screenshot;

    public @Nullable
    Uri uri;
    TextView titleView;
    private ImageView closeButton;
    /**
     * When true, onCreate hides the record-video button whatever showVideo says.
     */
    private boolean hidePhotoRecord = false;
    /**
     * Values above zero are passed to PluginWorkHelper.startVideoRecorder; zero or less uses its
     * no-argument form.
     */
    private int recordMode = 0;
    Context context;
    private boolean multiSelect = false;
    private int maxSelect = 3;
    /**
     * Upper bound passed to multi-select album picking; show(int) can replace it after the dialog
     * is shown.
     */
    private int selectCount;
    private boolean showAlbum;
    private boolean showVideo;
    private boolean showTakePhoto;
    /**
     * Set in onCreate to signed or unsigned from the phone-binding state, and sent with the extra
     * tracking event for PublishSupplyActivity.
     */
    private @Nullable String signStatus;
    /**
     * Only the value xunbao_edit changes behaviour in this class; any value is also forwarded to
     * multi-select album picking.
     */
    private @Nullable String source;//xunbao_edit 寻宝添加照片跳转

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Stores options only; the window is sized at once, but views are built later in onCreate.
     */
    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, int selectCount, boolean showVideo, boolean showAlbum, boolean showTakePhoto) {
        super(context, theme);
        this.context = context;
        this.selectCount = selectCount;
        this.title = title;
        this.showAlbum = showAlbum;
        this.showVideo = showVideo;
        this.showTakePhoto = showTakePhoto;
        initWindow();
    }

    /**
     * A recordMode greater than zero selects the mode-specific video recorder in startVideoRecord.
     */
    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, int selectCount, boolean showVideo, boolean showAlbum, boolean showTakePhoto, int recordMode) {
        super(context, theme);
        this.context = context;
        this.selectCount = selectCount;
        this.title = title;
        this.showAlbum = showAlbum;
        this.showVideo = showVideo;
        this.showTakePhoto = showTakePhoto;
        this.recordMode = recordMode;
        initWindow();
    }

    /**
     * With source xunbao_edit, the video button opens the recorder by route with the source
     * appended, and album picking also schedules a dismissal.
     */
    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, int selectCount, boolean showVideo, boolean showAlbum, boolean showTakePhoto, int recordMode,String source) {
        super(context, theme);
        this.context = context;
        this.selectCount = selectCount;
        this.title = title;
        this.showAlbum = showAlbum;
        this.showVideo = showVideo;
        this.showTakePhoto = showTakePhoto;
        this.recordMode = recordMode;
        this.source=source;
        initWindow();
    }

    /**
     * Takes no selectCount, so it stays 0 until show(int) sets it.
     */
    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, String title, boolean showVideo, boolean showAlbum, boolean showTakePhoto) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.showAlbum = showAlbum;
        this.showVideo = showVideo;
        this.showTakePhoto = showTakePhoto;
        initWindow();
    }

    /**
     * 弹出
     */
    public void show(int selectCount) {
        super.show();
        // Assigned after super.show(), which is harmless because selectCount is only read when the
        // multi-select album button is clicked.
        this.selectCount = selectCount;
    }

    /**
     * Posts dismiss on closeButton's queue after 500 ms; closeButton is assigned in onCreate, so
     * this must only run after the dialog is created. Any exception from dismiss is logged, not
     * thrown.
     */
    private void dismissDelayed() {
        closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/ChooseTakePictureMethodDialogNewStyle$1");
                }
            }
        }, 500);
    }

    /**
     * Centres the window; setLayout runs after setAttributes, so the final size is MATCH_PARENT in
     * both directions, replacing the screen-width value set on lp.
     */
    private void initWindow() {

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            // Copying the current attributes first keeps every other existing window attribute
            // while only gravity and size change.
            lp.copyFrom(window.getAttributes());
            lp.gravity = Gravity.CENTER;
            lp.width = DisplayUtil.getScreenWidth();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }
    }

    @Override
    @EventInfo({
            "{'eventID':'ymt_media_select','eventName':'媒体选择事件','function':'take_photo:拍照','position':'','source':'','relatedID':'','selectType':'','page':'视频选择控件','owner':'张三'}",
            "{'eventID':'ymt_media_select','eventName':'媒体选择事件','function':'record_video:拍摄视频','position':'','source':'','relatedID':'','selectType':'','page':'视频选择控件','owner':'张三'}",
            "{'eventID':'ymt_media_select','eventName':'媒体选择事件','function':'record_video:选择视频图片','position':'','source':'','relatedID':'','selectType':'','page':'视频选择控件','owner':'张三'}",
            "{'eventID':'ymt_media_select','eventName':'媒体选择事件','function':'close:关闭','position':'','source':'','relatedID':'','selectType':'','page':'视频选择控件','owner':'张三'}"
    })
    public void onClick(View v) {
        // Drops a click the helper reports as a fast repeat for this dialog and view, so one tap
        // cannot open two pickers.
        if (com.cyrotec.app.plugin.common.util.XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_takephoto:
                StatServiceUtil.trackEventWithValidation("ymt_media_select", "function", "take_photo");
                takePhoto();
                break;
            case R.id.tv_chooseLocalPhoto:
                StatServiceUtil.trackEventWithValidation("ymt_media_select", "function", "record_video");
                // Multi-select forwards selectCount, showVideo, showTakePhoto and source;
                // single-select opens the album through phoneAlbum.
                if (multiSelect) {
                    phoneAlbumMulti();
                } else {
                    phoneAlbum();
                }
                if ("xunbao_edit".equals(source)) {
                    dismissDelayed();
                }

                break;
            case R.id.btn_record_video:


                // 拍摄视频
                StatServiceUtil.trackEventWithValidation("ymt_media_select", "function", "select_pic");
                // For xunbao_edit the route becomes video_record_v2?source=xunbao_edit, and the
                // return skips both startVideoRecord and the PublishSupplyActivity tracking.
                if ("xunbao_edit".equals(source)) {
                    PluginWorkHelper.jump("video_record_v2?source=" + source);
                    dismissDelayed();
                    return;
                }
                // Matched by simple class name only, so any Activity class named
                // PublishSupplyActivity triggers the extra event.
                if (context instanceof Activity && context.getClass().getSimpleName().equals("PublishSupplyActivity")) {
                    StatServiceUtil.trackEventFullCompat("publish_supply_click", signStatus, "upload_pics_record_video", "", "");
                }


                    startVideoRecord();


                break;
            case R.id.iv_close:
                // 关闭
                StatServiceUtil.trackEventWithValidation("ymt_media_select", "function", "close");
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed here, before any click can happen, so the tracking call in onClick always has a
        // value.
        signStatus=PhoneNumberManager.getInstance().isPhoneNumberBound()?"signed" : "unsigned";
        System.currentTimeMillis();
        // Casting context requires the dialog to be built with an Activity; any other Context
        // throws ClassCastException here.
        screenshot = captureScreen((Activity) context);
        setContentView(R.layout.dialog_capture_and_album_method);
        ImageView screenshotImageView = (ImageView) findViewById(R.id.iv_blur);
        // When capture returned null, the backdrop is plain white instead of the blurred
        // screenshot.
        if (screenshot != null) {
            Bitmap blur = ImageBlurUtil.blurBitmap(screenshot, 25, false);
            screenshotImageView.setImageBitmap(blur);
        } else {
            screenshotImageView.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        TextView takephotoView = (TextView) findViewById(R.id.tv_takephoto);
        TextView chooseLacalPhoto = (TextView) findViewById(R.id.tv_chooseLocalPhoto);
        TextView tv_record_video = (TextView) findViewById(R.id.btn_record_video);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // Hiding rules stack: video is hidden if storage is not mounted, hidePhotoRecord is set or
        // showVideo is false. Take photo is hidden if storage is unavailable or showTakePhoto is
        // false. The album button depends only on showAlbum.
        if (!StorageManager.isExternalStorageMounted()) {
            tv_record_video.setVisibility(View.GONE);
        }
        if (hidePhotoRecord) {
            tv_record_video.setVisibility(View.GONE);
        }
        if (!FileStorageUtil.isExternalStorageAvailable()) {
            takephotoView.setVisibility(View.GONE);
        }
        takephotoView.setOnClickListener(this);
        chooseLacalPhoto.setOnClickListener(this);
        tv_record_video.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (!showAlbum) {
            chooseLacalPhoto.setVisibility(View.GONE);
        }
        if (!showTakePhoto) {
            takephotoView.setVisibility(View.GONE);
        }
        // The album label mentions video only when the video option is offered.
        if (!showVideo) {
            tv_record_video.setVisibility(View.GONE);
            chooseLacalPhoto.setText(getContext().getString(R.string.select_pictures));
        } else {
            chooseLacalPhoto.setText(getContext().getString(R.string.select_pictures_video));
        }

    }

    /**
     * With recordMode 0, the default, the recorder's no-argument form is used; with recordMode 2,
     * startVideoRecorder(2) is called.
     */
    private void startVideoRecord() {
        if (recordMode > 0) {
            PluginWorkHelper.startVideoRecorder(recordMode);
        } else {
            PluginWorkHelper.startVideoRecorder();
        }
        dismissDelayed();
    }

    /**
     * Returns null when the decor view yields no drawing cache. Width comes from the display and
     * height from the cache minus the status bar. For a 1080x2340 cache and an 80 px bar, the crop
     * is 1080x2260 and the result is 108x226. The cache and the intermediate crop are released;
     * the caller owns the scaled bitmap.
     */
    @Nullable
    public static Bitmap captureScreen(Activity activity) {
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap bmp = activity.getWindow().getDecorView().getDrawingCache();
        View view = activity.getWindow().getDecorView();
        int statusBarHeight = getBarHeight(activity);
        if (bmp != null) {
            int wide = activity.getWindowManager().getDefaultDisplay().getWidth();
            int high = bmp.getHeight() - statusBarHeight;
            // 裁掉状态栏后缩小到十分之一
            Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, wide, high);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, wide / 10, high / 10, true);
            view.destroyDrawingCache();
            bitmap.recycle();
            return scaled;
        }
        return null;
    }

    /**
     * Reads the status_bar_height resource id from the internal dimen class by reflection, then
     * resolves it to pixels. If any step throws, the exception is logged and 38 is returned.
     */
    public static int getBarHeight(Activity activity) {
        int result = 38;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int height = Integer.parseInt(field.get(obj).toString());
            result = activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e1) {
            LocalLog.log(e1, "com/ymt360/app/plugin/common/view/ChooseTakePictureMethodDialogNewStyle");
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Each picker entry point passes the host Activity to TakePhotoManager, then schedules this
     * dialog's dismissal.
     */
    public void phoneAlbum() {
        TakePhotoManager.getInstance().phoneAlbum((Activity) context);
        dismissDelayed();
    }

    public void phoneAlbumMulti() {
        TakePhotoManager.getInstance().phoneAlumMultiSelect((Activity) context, selectCount, showVideo, showTakePhoto,source);
        dismissDelayed();
    }

    public void takePhoto() {
        TakePhotoManager.getInstance().takePhoto((Activity)context);
        dismissDelayed();
    }


    /**
     * 剪切图片
     */
    public static Intent getCropImageIntent(Uri photoUri) {
        // Asks a crop activity for a 1:1 region scaled to 320x320 and, through return-data, for
        // the result bitmap to come back in the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        return intent;
    }


    /**
     * The cropped result reaches the host Activity's onActivityResult under REQUEST_GALLERY; if
     * the intent cannot be started, the exception is only logged.
     */
    public void doCropPhoto(File f) {
        try {
            // 启动gallery去剪辑这个照片
            Intent intent = getCropImageIntent(Uri.fromFile(f));
            ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/ChooseTakePictureMethodDialogNewStyle");
            e.printStackTrace();
        }
    }

}
