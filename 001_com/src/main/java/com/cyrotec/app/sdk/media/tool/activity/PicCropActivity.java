/*
 * Lets the user zoom and pan an image under a fixed-ratio crop frame, then saves the framed area
 * as a JPEG file. onCreate builds and styles the views, setImageData reads the intent extras, and
 * initEvent registers the load listener. The extras are the source path, an optional aspect ratio
 * and an optional maximum output size. When the image finishes loading, the crop view fades in and
 * the image is fitted to the crop bounds. The title bar's action button then crops the image and
 * writes it to the output path chosen during setup, and the activity returns that path to the
 * caller under KEY_CROP_PATH. Each failure goes through setResultException, which traces the
 * message and shows a toast.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.media.image.BitmapLoadUtils;
import com.cyrotec.app.sdk.media.tool.view.GestureCropImageView;
import com.cyrotec.app.sdk.media.tool.view.OverlayView;
import com.cyrotec.app.sdk.media.tool.view.TransformImageView;
import com.cyrotec.app.sdk.media.tool.view.UCropView;
import com.cyrotec.app.sdk.media.util.FileUtils;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 新版本的图片裁剪
 */
@NBSInstrumented
@PageInfo(business = "jishi",owner = "王明",pageName = "工具-新版本裁剪图片",pageSubtitle = "")
public class PicCropActivity extends YmtPluginActivity {

    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    /**
     * Absolute path of the destination file; it is chosen in setImageData before the image loads
     * and handed back to the caller unchanged.
     */
    private String mOutputUri;
    /**
     * Result extra key that holds the saved file path.
     */
    public static String KEY_CROP_PATH = "cropath";
    /**
     * Width divided by height of the crop frame; 0.8 gives, for example, a 400 by 500 frame, and
     * an aspecRadio extra replaces this value.
     */
    private float aspecRadio=0.8f;//宽高比

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_pic_crop);
        initView();
        setImageData(getIntent());
        initEvent();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    private void initView(){
        mUCropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        // Zoom is allowed but rotation is off, so the crop changes only through scaling and
        // panning.
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);
        // The area outside the frame is dimmed with semi-transparent black, and the frame is drawn
        // as a plain rectangle without grid lines.
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);

        setTitleText("");
        // The title styling and the crop button are set up only when the base activity supplies a
        // title bar.
        if(getTitleBar()!=null){
            getTitleBar().setBackgroundResource(R.color.white);
            getTitleBar().setButtonText("使用");
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_148), SizeUtil.px(R.dimen.px_66));
            layoutParams.setMargins(0, SizeUtil.px(R.dimen.px_12), SizeUtil.px(R.dimen.px_24), 0);
            getTitleBar().getActionButton().setLayoutParams(layoutParams);
            getTitleBar().getActionButton().setBackgroundResource(R.drawable.btn_sure_select_rect);
            getTitleBar().getActionButton().setTextColor(getResources().getColor(2131099930));
            getTitleBar().getActionButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_32));
            getTitleBar().getActionButton().setGravity(Gravity.CENTER);
            getTitleBar().getActionButton().setVisibility(View.VISIBLE);
            // The "使用" button is the only trigger for cropping and saving.
            getTitleBar().getActionButton().setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                cropAndSaveImage();
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }
    private void initEvent(){
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    private void setImageData(Intent intent) {
        // The destination is picked first, so cropAndSaveImage has a path whatever happens during
        // loading.
        mOutputUri = FileUtils.getOutputPhotoFile().getAbsolutePath();


        // If this extra is missing, the failure is reported through setResultException and no
        // image is loaded.
        final String imagePath = intent.getStringExtra("crop_input_source");
        if (imagePath != null && mOutputUri !=null) {
            try{
                // Exceptions thrown by this call itself are caught here, while load failures
                // signalled later arrive through the listener's onLoadFailure.
                mGestureCropImageView.setImageUri(imagePath);
            }catch (Exception e){
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/PicCropActivity");
                setResultException(e);
            }

        } else {
            setResultException(new NullPointerException("指定位置图片不存在"));
        }


        //获取裁剪比例
        if(intent.hasExtra("aspecRadio") && !TextUtils.isEmpty(intent.getStringExtra("aspecRadio"))){
            try {
                aspecRadio=Float.parseFloat(intent.getStringExtra("aspecRadio"));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/PicCropActivity");
                e.printStackTrace();
            }
        }
        // Applied on every path, so the frame always has a ratio, either the default or the one
        // parsed from the extra.
        mGestureCropImageView.setTargetAspectRatio(aspecRadio);



        // Limits are applied only when the flag is set and both sizes are positive. For example, x
        // = 1080 with y = 0 only logs a developer message and leaves both limits unset.
        if (intent.getBooleanExtra("crop_aspect_maxsize_set", false)) {
            int maxSizeX = intent.getIntExtra("crop_aspect_maxsize_x", 0);
            int maxSizeY = intent.getIntExtra("crop_aspect_maxsize_y", 0);

            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                LogUtil.logDevOnly("EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // The crop view fades in once the image has loaded, and the image is fitted to the
            // crop bounds as the animation starts, which is when the view becomes visible.
            final Animation anim = AnimationUtils.loadAnimation(PicCropActivity.this, R.anim.ucrop_anim_fade_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            mUCropView.startAnimation(anim);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // Load failures are reported the same way as the other errors.
            setResultException(e);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            // A null crop is reported and returns before any output file is opened.
            Bitmap bitmap = mGestureCropImageView.cropImage();
            if (null == bitmap) {
                setResultException(new NullPointerException("croppedBitmap空指针"));
                return;
            }
            outputStream = new FileOutputStream(mOutputUri);
            // The bitmap is written as a JPEG at quality 85 and recycled right after, since only
            // the file is needed from this point.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
            bitmap.recycle();
            Intent intent = new Intent();
            // On success the caller receives RESULT_OK with the saved path under KEY_CROP_PATH,
            // and the page closes.
            intent.putExtra(KEY_CROP_PATH, mOutputUri);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/PicCropActivity");
            setResultException(e);
        } finally {
            // Closed in the finally block whether compressing succeeded or threw.
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/PicCropActivity");
                    e.printStackTrace();
                }
            }
            BitmapLoadUtils.close(outputStream);

        }
    }

    private void setResultException(Throwable throwable) {
        // Traces the throwable's message under the crop_picture tag and shows a generic failure
        // toast; this method neither sets a result nor closes the page.
        Trace.infoTraceDetail("crop_picture", throwable.getMessage(), "com/ymt360/app/sdk/media/tool/activity/PicCropActivity");
        ToastUtil.showInCenter("图片处理失败");
    }
}
