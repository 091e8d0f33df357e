/*
 * Lets the user take or pick a photo for one business-certification document, shows the image
 * already stored for that document, and hands the new file path back to the caller. The document
 * key comes from the "field" extra that createIntent sets and that onCreate copies into
 * uploadField. initViews uses that key to choose the title and its alignment. It then asks
 * UserAuthPrefrences for the saved path, which updateImageView turns into either a placeholder
 * drawable or the loaded file. A photo result in onActivityResult is saved under the same key and,
 * after a short delay, returned through EXTRA_UPLOADED_FILE and EXTRA_UPLOADED_FIELD before the
 * screen finishes.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.UserAuthPrefrences;
import com.cyrotec.app.mass.user.util.TakePhotoDialog;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 证件上传
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-企业认证上传图片界面", pageSubtitle = "")
public class BusinessAuthUploadImageActivity extends UserAuthActivity implements View.OnClickListener {
    /**
     * Result extra keys, both filled in onActivityResult: the absolute path of the new photo and
     * the document key it belongs to.
     */
    public static final String EXTRA_UPLOADED_FILE = "UPLOADED_IMG_FILE";
    public static final String EXTRA_UPLOADED_FIELD = "UPLOADED_IMG_FIELD";

    private Button takePhotoButton;
    private ImageView imageView;

    /**
     * Document key read from the "field" extra. It selects the title, the placeholder art and the
     * margins, and it is the key under which the path is stored in UserAuthPrefrences. It is null
     * when the activity is started without that extra.
     */
    private String uploadField;

    /**
     * The field goes under the "field" key, which onCreate reads back into uploadField.
     */
    public static Intent createIntent(String field) {
        Intent intent = YmtPluginActivity.newIntent(BusinessAuthUploadImageActivity.class);
        intent.putExtra("field", field);
        return intent;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // With no key there is nothing to choose a title or stored image by, so the click
        // listeners are never bound and takePhotoButton stays null.
        if (uploadField == null) {
            return;
        }

        // A title of 0 keeps the layout's own text. For example, "chain_contract" sets a title but
        // keeps CENTER_HORIZONTAL, "authorization" gets LEFT, and an unknown key changes no text
        // and gets NO_GRAVITY.
        int title = 0;
        int gravity = Gravity.CENTER_HORIZONTAL;
        switch (uploadField) {
            case "legal_person_idcard":
            case "contact_person_idcard":
                title = 2131689960;
                gravity = Gravity.LEFT;
                break;
            case "authorization":
                title = 2131689957;
                gravity = Gravity.LEFT;
                break;
            case "business_license":
                title = 2131689961;
                gravity = Gravity.LEFT;
                break;
            case "chain_contract":
                title = 2131689959;
                break;
            case "company_account":
                title = 2131689958;
                gravity = Gravity.LEFT;
                break;
            default:
                gravity = Gravity.NO_GRAVITY;
                break;
        }

        TextView titleView = findViewById(R.id.tv_title);
        if (title != 0) {
            titleView.setText(getString(title));
        }
        titleView.setGravity(gravity);

        findViewById(R.id.tv_left_title_bar).setOnClickListener(this);
        takePhotoButton = findViewById(R.id.bt_take_photo);
        takePhotoButton.setOnClickListener(this);
        imageView = findViewById(R.id.iv_image);

        final BusinessAuthUploadImageActivity activity = this;
        // The lookup is asynchronous. observeOn moves the callback to the main thread because
        // updateImageView changes views.
        UserAuthPrefrences.getInstance().getBusinessAuth(uploadField)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    activity.updateImageView(path);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the outcome as the string "true" or "false" before any file handling.
        StatServiceUtil.trackEventFullCompat("business_auth", "take_photo_result",
                (resultCode == RESULT_OK) + "", "", "");
        if (resultCode == RESULT_OK) {
            // Asks TakePhotoManager for compression level 4 by adding it to the result intent.
            // When data is null, nothing is added.
            if (data != null) {
                data.putExtra("compress_level", 4);
            }
            // A null file means the photo could not be obtained, which leads to the failure toast
            // below.
            final File file =  TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, this.getActivity());

            // takePhotoButton is still null when initViews returned early for a missing key, so
            // that case also shows the failure toast even if a file came back.
            if(file != null && takePhotoButton != null) {
                // Blocks a second photo from being started during the delay before the screen
                // finishes.
                takePhotoButton.setClickable(false);
                // Saving before returning means reopening this screen for the same key shows this
                // photo through initViews.
                UserAuthPrefrences.getInstance().saveBusinessAuth(uploadField, file.getAbsolutePath());
                // Posts the return 10 ms later on the button's queue. The result intent carries
                // the file path and the document key, then the activity finishes.
                takePhotoButton.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        final Intent intent = new Intent();

                        intent.putExtra(EXTRA_UPLOADED_FILE, file.getAbsolutePath());
                        intent.putExtra(EXTRA_UPLOADED_FIELD, uploadField);
                        setResult(RESULT_OK, intent);
                        finish();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 10);
            } else {
                ToastUtil.show("获取照片失败");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks on the same view are dropped before they reach instrumentation and
        // logging.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/activity/BusinessAuthUploadImageActivity");

        int id = v.getId();
        if (id == R.id.bt_take_photo) {
            StatServiceUtil.trackEventFullCompat("business_auth", "click", "take_photo", "", "");
            // The dialog starts the photo flow, whose outcome comes back through onActivityResult.
            TakePhotoDialog.create(getActivity()).showAtBottom();
        } else if (id == R.id.tv_left_title_bar) {
            // Closes without setResult, so the caller gets no OK result.
            StatServiceUtil.trackEventFullCompat("business_auth", "click", "cancel_upload", "", "");
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The key must be read here because initViews does nothing while uploadField is null.
        uploadField = getIntent().getStringExtra("field");
        setContentView(2131492912);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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



    /**
     * Shows the sample image for the document with centered, wrap-content params. Each known key
     * gets its own drawable and its own top and bottom margins, and business_license uses a
     * smaller bottom margin on high-density screens. The parameter shadows the field of the same
     * name.
     */
    private void showPlaceholderImage(String uploadField) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        int imgRes = 0;
        switch (uploadField) {
            case "legal_person_idcard": {
                imgRes = 2131231992;

                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                break;
            }
            case "contact_person_idcard": {
                imgRes = 2131231992;

                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                break;
            }
            case "business_license": {
                imgRes = 2131231993;

                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
                layoutParams.bottomMargin = DisplayUtil.isHighDensity() ? getResources().getDimensionPixelSize(R.dimen.px_30) : getResources().getDimensionPixelSize(R.dimen.px_100);
                break;
            }
            case "company_account": {
                imgRes = 2131231994;

                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_180);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_260);
                break;
            }
            case "authorization": {
                imgRes = 2131231990;

                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_166);
                break;
            }
            case "chain_contract": {
                imgRes = 2131231991;

                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_90);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_125);
                break;
            }
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(imgRes);
    }

    /**
     * Sizes the view to a fixed box before loading: width px_622, and height px_810 on
     * high-density screens, otherwise px_700. The file path is turned into a file URI for
     * ImageLoader. If loading fails, the placeholder for the current key is shown instead.
     */
    private void loadImageFile(String filePath) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.px_622),
                DisplayUtil.isHighDensity() ? getResources().getDimensionPixelSize(R.dimen.px_810) : getResources().getDimensionPixelSize(R.dimen.px_700)
        );
        imageView.setLayoutParams(layoutParams);

        final String url = Uri.fromFile(new File(filePath)).toString();
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // These edits change the params object that was already attached to imageView
                // above, rather than a new one. The top margin is always px_40, and the bottom
                // margin depends on the key.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_40);
                switch (uploadField) {
                    case "legal_person_idcard":
                    case "contact_person_idcard": {
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
                        break;
                    }
                    case "business_license": {
                        layoutParams.bottomMargin = DisplayUtil.isHighDensity() ? getResources().getDimensionPixelSize(R.dimen.px_36) : getResources().getDimensionPixelSize(R.dimen.px_70);
                        break;
                    }
                    case "company_account":
                    case "authorization":
                    case "chain_contract": {
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                        break;
                    }
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                showPlaceholderImage(uploadField);
            }
        });
    }

    /**
     * An empty path, or a saved path whose file no longer exists, shows the placeholder and the
     * first-upload label. Any existing file is loaded and the button switches to the re-upload
     * label. For example, a stored path whose photo was deleted falls back to the placeholder.
     */
    private void updateImageView(String filePath) {
        if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
            showPlaceholderImage(uploadField);
            takePhotoButton.setText("点击上传图片");

        } else {
            loadImageFile(filePath);
            takePhotoButton.setText("重新上传图片");
        }
    }
}
