/*
 * Lets the user attach one photo for a single company-verification field and hands the resulting
 * file back to the caller. Callers build the launch intent with createIntent or
 * createIntentWithPic, and onCreate reads the "field" and "pic_url" extras into fieldType and
 * picUrl. initViews uses both values to pick the tip text and to show either the existing picture
 * or a per-field placeholder. The upload button opens a photo dialog. A successful activity result
 * is resolved to a file by TakePhotoManager and saved in UserAuthPrefrences under the field. The
 * file is then returned with RESULT_OK, and the activity finishes.
 */
package com.cyrotec.app.mass.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

// 企业认证上传图片页面

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王明", pageName = "用户-企业认证上传图片界面V2", pageSubtitle = "")
public class CompanyAuthUploadImageActivity extends UserAuthActivity implements View.OnClickListener {
    /**
     * Keys of the result extras set in onActivityResult: the absolute path of the chosen photo,
     * and the field type it belongs to.
     */
    public static final String UPLOADED_IMG_FILE_EXTRA = "UPLOADED_IMG_FILE";
    public static final String UPLOADED_IMG_FIELD_EXTRA = "UPLOADED_IMG_FIELD";
    /**
     * Both factory methods and onCreate use this key for the optional existing picture, while the
     * field type travels under the literal key "field".
     */
    public static final String PIC_URL_EXTRA = "pic_url";

    private String fieldType;
    private Button uploadButton;
    private ImageView picView;
    /**
     * Starts as "", but onCreate overwrites it with getStringExtra, which gives null when the
     * intent has no pic_url. initViews tests it with TextUtils.isEmpty, which treats null and ""
     * alike.
     */
    private String picUrl = "";

    public static Intent createIntent(String fieldType) {
        Intent intent = YmtPluginActivity.newIntent(CompanyAuthUploadImageActivity.class);
        intent.putExtra("field", fieldType);
        return intent;
    }

    /**
     * An http or https URL is loaded as is, and loadPicture treats any other string as a local
     * file path.
     */
    public static Intent createIntentWithPic(String fieldType, String picUrl) {
        Intent intent = YmtPluginActivity.newIntent(CompanyAuthUploadImageActivity.class);
        intent.putExtra("field", fieldType);
        intent.putExtra(PIC_URL_EXTRA, picUrl);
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
        // When the intent had no field, nothing is bound: the cancel and upload views get no
        // listeners, and uploadButton and picView stay null.
        if (fieldType == null) {
            return;
        }
        int textRID = 0;
        int gravity = Gravity.CENTER_HORIZONTAL;
        // Each known field sets a tip text and an alignment. For example, "contact_person_idcard"
        // shares the ID-card text and left alignment with "legal_person_idcard", while
        // "chain_contract" stays centred. An unknown field leaves textRID at 0 and sets gravity to
        // NO_GRAVITY.
        switch (fieldType) {
            case "authorization":
                textRID = 2131689957;
                gravity = Gravity.LEFT;
                break;
            case "legal_person_idcard":
            case "contact_person_idcard":
                textRID = 2131689960;
                gravity = Gravity.LEFT;
                break;
            case "business_license":
                textRID = 2131689961;
                gravity = Gravity.LEFT;
                break;
            case "chain_contract":
                textRID = 2131689959;
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case "company_account":
                textRID = 2131689958;
                gravity = Gravity.LEFT;
                break;
            default:
                gravity = Gravity.NO_GRAVITY;
                break;
        }
        TextView tip = (TextView) findViewById(R.id.image_tip);
        // A zero textRID keeps whatever text the layout already gave the tip, and only the gravity
        // changes.
        if (textRID != 0) {
            tip.setText(getString(textRID));
        }
        tip.setGravity(gravity);
        findViewById(R.id.top_cancel).setOnClickListener(this);
        uploadButton = (Button) findViewById(R.id.upload_photo);
        uploadButton.setOnClickListener(this);
        picView = (ImageView) findViewById(R.id.my_company_pic_view_two);
        // When an existing picture is given, the placeholder layout is skipped here, and
        // loadPicture falls back to it only if loading fails.
        if (!TextUtils.isEmpty(picUrl)) {
            loadPicture(picUrl);
            uploadButton.setText("重新上传图片");
        } else {
            applyTypeLayout(fieldType);
            uploadButton.setText("点击上传图片");
        }

    }

    /**
     * Builds fresh wrap-content params, centred horizontally, with per-field margins and a
     * placeholder image. The two ID-card fields share the same margins and image, and an unknown
     * field keeps zero margins and imgID 0.
     */
    private void applyTypeLayout(String fieldType) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        int imgID = 0;
        switch (fieldType) {
            case "legal_person_idcard":
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                imgID = 2131231992;
                break;
            case "business_license":
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
                // The business licence gets a bottom margin of px_30 on high-density screens and
                // px_100 otherwise, and loadPicture uses the same density split.
                layoutParams.bottomMargin = DisplayUtil.isHighDensity() ? getResources().getDimensionPixelSize(R.dimen.px_30) : getResources().getDimensionPixelSize(R.dimen.px_100);
                imgID = 2131231993;
                break;
            case "authorization":
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_166);
                imgID = 2131231990;
                break;
            case "chain_contract":
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_90);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_125);
                imgID = 2131231991;
                break;
            case "company_account":
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_180);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_260);
                imgID = 2131231994;
                break;
            case "contact_person_idcard":
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                imgID = 2131231992;
                break;
        }
        picView.setLayoutParams(layoutParams);
        picView.setImageResource(imgID);
    }

    /**
     * Sizes picView to px_622 wide, and px_810 or px_700 high depending on screen density, before
     * asking ImageLoader to display the image into it.
     */
    private void loadPicture(String filePath) {
        int width = getResources().getDimensionPixelSize(R.dimen.px_622);
        int height = DisplayUtil.isHighDensity() ? getResources().getDimensionPixelSize(R.dimen.px_810) : getResources().getDimensionPixelSize(R.dimen.px_700);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, height
        );
        picView.setLayoutParams(layoutParams);
        String uri = "";
        if (!filePath.startsWith("http://") && !filePath.startsWith("https://")) {
            uri = Uri.fromFile(new File(filePath)).toString();
        } else {
            uri = filePath;
        }
        ImageLoader.getInstance().displayImage(uri, picView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Edits the params object already assigned to picView: it is centred with a top
                // margin of px_40, and the bottom margin depends on the field, for example px_32
                // for either ID-card field.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_40);
                switch (fieldType) {
                    case "legal_person_idcard":
                    case "contact_person_idcard":
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
                        break;
                    case "business_license":
                        layoutParams.bottomMargin = DisplayUtil.isHighDensity() ? getResources().getDimensionPixelSize(R.dimen.px_36) : getResources().getDimensionPixelSize(R.dimen.px_70);
                        break;
                    case "authorization":
                    case "chain_contract":
                    case "company_account":
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                        break;
                }
                picView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // On failure, the sized picture layout is replaced by the field's placeholder
                // layout and image.
                applyTypeLayout(fieldType);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is tracked, with the third argument set to "true" or "false" from
        // resultCode == RESULT_OK. Results that are not OK stop after tracking.
        StatServiceUtil.trackEventFullCompat("business_auth", "take_photo_result", (resultCode == Activity.RESULT_OK) + "", "", "");
        if (resultCode == Activity.RESULT_OK) {
            // compress_level 4 is added only when data exists. A null data is still passed on to
            // TakePhotoManager.
            if (data != null)
                data.putExtra("compress_level", 4);

            // 调用公共入口处理拍照结果
            final File file = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, getActivity());
            // uploadButton is null when initViews returned early for a missing field, so in that
            // case the failure toast is shown even if a file came back.
            if (file != null && uploadButton != null) {
                // Making the button unclickable blocks further taps during the 10 ms before the
                // result is set. The path is stored under fieldType before the delayed finish.
                uploadButton.setClickable(false);
                UserAuthPrefrences.getInstance().saveBusinessAuth(fieldType, file.getAbsolutePath());
                uploadButton.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // The result pairs the absolute file path with the field type, which
                        // together tell the caller which field the photo belongs to.
                        Intent i = new Intent();
                        i.putExtra(UPLOADED_IMG_FILE_EXTRA, file.getAbsolutePath());
                        i.putExtra(UPLOADED_IMG_FIELD_EXTRA, fieldType);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 10L);
            } else {
                ToastUtil.show("获取照片失败");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps return before the enter hook, so onClickEventEnter and onClickEventExit
        // stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/activity/CompanyAuthUploadImageActivity");

        int id = v.getId();
        if (id == R.id.upload_photo) {
            // Each upload tap is tracked as take_photo before the dialog is shown. Cancel is
            // tracked as cancel_upload and closes without calling setResult, so the caller gets
            // RESULT_CANCELED.
            StatServiceUtil.trackEventFullCompat("business_auth", "click", "take_photo", "", "");
            TakePhotoDialog.create(getActivity()).showDialog();
        } else if (id == R.id.top_cancel) {
            StatServiceUtil.trackEventFullCompat("business_auth", "click", "cancel_upload", "", "");
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView, so fieldType and picUrl already hold the
        // intent's values before any view setup that relies on them.
        fieldType = getIntent().getStringExtra("field");
        picUrl = getIntent().getStringExtra(PIC_URL_EXTRA);
        setContentView(2131492912);
        NBSAppInstrumentation.activityCreateEndIns();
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

}
