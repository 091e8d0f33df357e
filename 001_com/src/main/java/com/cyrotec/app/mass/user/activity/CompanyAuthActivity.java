/*
 * Lets a user fill in and submit company verification details: full name, short name, a business
 * type picked from a popup list, a required business licence image and an optional authorization
 * image. onCreate binds the views through initView and then calls loadVerifyStatus. That response
 * stores verifyInfo and userInfo and hands off to showExistingInfo, which prefills the form and
 * shows the rejection reason or the review status. Images come back from
 * CompanyAuthUploadImageActivity through onActivityResult with request code 23, and
 * onImageUploaded and uploadPicture preview and upload them, keeping the returned picture
 * addresses in the Url fields. confirm validates the form, packs each value into addInfo, submits
 * it and then shows the reviewing status.
 */
package com.cyrotec.app.mass.user.activity;

import com.cyrotec.app.mass.user.R;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.UserAuthPrefrences;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.apiEntity.AuthUserInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.KeyValueInfo;
import com.cyrotec.app.mass.user.apiEntity.PublicNumAddInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.PublicNumVerifyInfoEntity;
import com.cyrotec.app.mass.user.listener.OnBusinessScopeSelectListener;
import com.cyrotec.app.mass.user.view.BusinessScopePopView;
import com.cyrotec.app.mass.user.view.CompanyAuthStatusView;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

import java.io.File;

/**
 * 【页面】【用户相关】企业认证身份
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-企业认证界面", pageSubtitle = "")
@Router(path = "business_auth1")
public class CompanyAuthActivity extends UserAuthActivity implements OnBusinessScopeSelectListener {
    /**
     * Type key sent with both the status request and the submit request; it is a mutable static,
     * so changing it affects every instance.
     */
    public static String newBusinessType = "new_business";
    RelativeLayout reasonLayout;
    //拒绝原因
    TextView reasonText;
    //企业类型
    TextView businessTypeText;
    //真实姓名
    TextView realNameText;
    //手机号
    TextView mobileText;
    //提交
    TextView confirmButton;
    //企业全称
    EditText fullNameEdit;
    //企业简称
    EditText shortNameEdit;
    //营业执照
    RoundCornerImageView businessLicenseImage;
    //授权使用
    RoundCornerImageView authorizationImage;
    //企业选择控件
    BusinessScopePopView businessScopePopView;
    //审核状态控件
    CompanyAuthStatusView authStatusView;
    ScrollView scrollView;
    /**
     * Upload bucket names: onImageUploaded sends the licence image to SIGNED_BUCKET and the
     * authorization image to APP_BUCKET.
     */
    public static final String APP_BUCKET = "app";
    public static final String SIGNED_BUCKET = "signed";
    /**
     * Review status codes compared against verifyInfo.status: 0 none, 1 reviewing, 2 rejected, 3
     * approving. STATUS_NONE and STATUS_REVIEWING are also passed straight to
     * authStatusView.setUpView by this class.
     */
    public static final int STATUS_REJECTED = 2;
    public static final int STATUS_APPROVING = 3;
    public static final int STATUS_REVIEWING = 1;
    public static final int STATUS_NONE = 0;

    /**
     * Last review record from loadVerifyStatus; it stays null until that response arrives, or when
     * the server sends none.
     */
    @Nullable
    PublicNumVerifyInfoEntity verifyInfo;

    /**
     * Form payload, parsed from verifyInfo.verify_content when present and otherwise created by
     * confirm. confirm reuses this object, so any field it does not overwrite keeps its earlier
     * value.
     */
    @Nullable
    PublicNumAddInfoEntity addInfo;

    /**
     * 用户真实信息
     */
    @Nullable
    AuthUserInfoEntity userInfo;

    //营业执照图片地址
    @Nullable
    String businessLicenseUrl = "";

    //授权使用图片地址
    @Nullable
    String authorizationUrl = "";

    //营业执照图片在本地的路径
    @Nullable
    String businessLicensePath = "";

    //授权使用图片在本地的路径
    @Nullable
    String authorizationPath = "";

    private String toPicUri(String picType) {

        String uri = UserAuthPrefrences.getInstance().getBusinessAuthCached(picType);
        if (!TextUtils.isEmpty(uri)) {
            uri = Uri.fromFile(new File(uri)).toString();
        }

        return uri;
    }

    /**
     * 显示已经填好的数据
     */
    private void showExistingInfo() {
        //如果已经取到用户实际信息,显示用户真实信息
        if (userInfo == null) {
            // Without user info nothing is filled in, not even the review status, so verifyInfo is
            // ignored as well.
            return;
        }
        if (userInfo != null && !TextUtils.isEmpty(userInfo.real_name)) {
            realNameText.setText(userInfo.real_name);
        }
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
            mobileText.setText(userInfo.mobile);
        }


        //没有认证信息时直接返回
        if (verifyInfo == null) {
            // No review record: only the name and mobile are shown and the form stays empty.
            return;
        } else {
            //解析已提交的认证资料
            if (!TextUtils.isEmpty(verifyInfo.verify_content)) {
                // The earlier submitted form is stored as JSON in verify_content; it replaces
                // addInfo, so confirm resubmits on top of it.
                addInfo = JsonHelper.fromJson2(verifyInfo.verify_content, PublicNumAddInfoEntity.class);
            }

            //身份认证被拒绝
            if (verifyInfo.status == STATUS_REJECTED && !TextUtils.isEmpty(verifyInfo.reason)) {
                // The reason is HTML and is rendered through Html.fromHtml; the reason box appears
                // only for a rejected record that has a reason.
                reasonLayout.setVisibility(View.VISIBLE);
                reasonText.setText(Html.fromHtml(verifyInfo.reason));
            }
            //显示审核状态
            if (verifyInfo.status == STATUS_REVIEWING || verifyInfo.status == STATUS_APPROVING) {
                // Statuses 1 and 3 show the status overlay with the parsed form; statuses 0 and 2
                // leave it hidden at this step.
                authStatusView.setVisibility(View.VISIBLE);
                authStatusView.setUpView(verifyInfo.status, addInfo, userInfo);
            }

            //没有已填写的数据
            if (addInfo == null) {
                // With nothing parsed, the overlay is shown with STATUS_NONE whatever
                // verifyInfo.status was, and the prefill below is skipped.
                authStatusView.setVisibility(View.VISIBLE);
                authStatusView.setUpView(STATUS_NONE, addInfo, userInfo);
                return;
            }
            //显示企业全称
            if (addInfo.full_name != null && !TextUtils.isEmpty(addInfo.full_name.value)) {
                fullNameEdit.setText(addInfo.full_name.value);
            }
            //显示企业简称
            if (addInfo.short_name != null && !TextUtils.isEmpty(addInfo.short_name.value)) {
                shortNameEdit.setText(addInfo.short_name.value);
            }
            //显示企业类型
            if (addInfo.business_type != null && !TextUtils.isEmpty(addInfo.business_type.value)) {
                businessTypeText.setText(addInfo.business_type.value);
            }

            if (addInfo.business_license != null && !TextUtils.isEmpty(addInfo.business_license.value)) {
                // The server value is stored as both Url and Path, so confirm can resubmit without
                // a new upload and the picker screen opens with this image.
                businessLicenseUrl = businessLicensePath = addInfo.business_license.value;
                ImageLoadManager.loadImage(this, addInfo.business_license.value, businessLicenseImage);
            }

            if (addInfo.authorization != null && !TextUtils.isEmpty(addInfo.authorization.value)) {
                authorizationUrl = authorizationPath = addInfo.authorization.value;
                ImageLoadManager.loadImage(this, addInfo.authorization.value, authorizationImage);
            }
        }

    }

    /**
     * 图片上传 手机端
     *
     * @param picLocalUri
     * @param bucket
     */
    private void uploadPicture(final String picLocalUri, String bucket, final String picType
            , final String localPath) {
        if ((!TextUtils.isEmpty(picLocalUri)) && picLocalUri.startsWith("file://")) {
            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
            request.picFilePath = picLocalUri;
            request.bucket = bucket;
            api.fetch(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, PublishPictureUploadApi.PublishPictureUploadResponse e) {
                    // On success the remote address from the response goes into the Url field that
                    // confirm reads, and the local path goes into the Path field handed to the
                    // picker on the next tap. A picType other than the two known ones changes
                    // nothing.
                    if (!e.isStatusError()) {
                        if (picType.equals("business_license")) {
                            businessLicensePath = localPath;
                            businessLicenseUrl = e.getPicture();
                        } else if (picType.equals("authorization")) {
                            authorizationPath = localPath;
                            authorizationUrl = e.getPicture();
                        }
                    } else {
                        ToastUtil.showInCenter("图片上传失败，请重新上传");
                    }
                }

                @Override
                public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                    // A transport failure only shows a toast; the previous Url stays, so confirm
                    // may still submit the earlier image.
                    ToastUtil.showInCenter("图片上传失败，请重新上传");
                }
            });
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        this.reasonLayout = (RelativeLayout) findViewById(R.id.layout_reason);
        this.reasonText = (TextView) findViewById(R.id.tv_reason);
        this.businessTypeText = (TextView) findViewById(R.id.tv_business_type);
        this.fullNameEdit = (EditText) findViewById(R.id.edit_business_full_name);
        this.shortNameEdit = (EditText) findViewById(R.id.edit_business_short_name);
        this.businessLicenseImage = (RoundCornerImageView) findViewById(R.id.iv_business_license);
        this.authorizationImage = (RoundCornerImageView) findViewById(R.id.iv_authorization);
        this.realNameText = (TextView) findViewById(R.id.tv_business_real_name);
        this.mobileText = (TextView) findViewById(R.id.tv_business_mobile);

        this.businessScopePopView = (BusinessScopePopView) findViewById(R.id.pop_view_business_scope);
        // Selections from the popup come back through onBusinessScopeSelected.
        this.businessScopePopView.setOnBusinessScopeSelectListener(this);

        // Both image taps open CompanyAuthUploadImageActivity with request code 23 and the current
        // local path. The result carries the field name back, which is how onActivityResult tells
        // the two images apart.
        this.businessLicenseImage.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "business_license_photo");
            Intent intent = CompanyAuthUploadImageActivity.createIntentWithPicUrl("business_license", businessLicensePath);
            startActivityForResult(intent, 23);
            NBSActionInstrumentation.onClickEventExit();
        });

        this.authorizationImage.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "business_authorization_photo");
            Intent intent = CompanyAuthUploadImageActivity.createIntentWithPicUrl("authorization", authorizationPath);
            startActivityForResult(intent, 23);
            NBSActionInstrumentation.onClickEventExit();
        });

        this.confirmButton = (TextView) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            confirm();
            NBSActionInstrumentation.onClickEventExit();
        });

        this.authStatusView = findViewById(R.id.v_status);
        authStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //过滤快速重复点击,其余只做点击记录
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user/activity/CompanyAuthActivity$1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        fullNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //企业全称最多50字
                if (s.toString().trim().length() > 50) {
                    fullNameEdit.setText(s.toString().substring(0, 50));
                    fullNameEdit.setSelection(50);
                    ToastUtil.showInCenter("企业全称不能多于50字");
                }
            }
        });
        shortNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //企业简称最多12字
                if (s.toString().trim().length() > 12) {
                    shortNameEdit.setText(s.toString().substring(0, 12));
                    shortNameEdit.setSelection(12);
                    ToastUtil.showInCenter("企业简称不能多于12字");
                }
            }
        });
    }

    /**
     * 读取已经提交的资料和是否审核的信息
     */
    public void loadVerifyStatus() {
        // The dialog is closed again at the start of completedResponse, before the result is
        // checked.
        showProgressDialog();
        api.fetch(new UserInfoApi.PublicNumVerifyStatusRequest(newBusinessType), new APICallback<UserInfoApi.PublicNumVerifyStatusResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.PublicNumVerifyStatusResponse e) {
                dismissProgressDialog();
                // On an error the form and the confirm button stay hidden, because they are made
                // visible only below.
                if (e == null || e.isStatusError()) {
                    return;
                } else {
                    verifyInfo = e.verify_info;
                    userInfo = e.user_info;
                    // The business type text becomes clickable only when the server sends a
                    // non-empty list of types; otherwise the type can come only from prefilled
                    // data.
                    if (e.business_type != null && e.business_type.size() > 0) {
                        businessScopePopView.setUpView(e.business_type);
                        businessTypeText.setOnClickListener(v -> showBusinessScope(v));
                    }
                    // Runs after verifyInfo and userInfo are set, since it reads both.
                    showExistingInfo();
                    scrollView.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                }

            }

            // Opens the type popup and calls hideImm; a selection or the back key closes the popup
            // again.
            private void showBusinessScope(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                businessScopePopView.setVisibility(View.VISIBLE);
                hideImm();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 图片上传
     *
     * @param picture
     * @param uploadTag
     */
    public void onImageUploaded(String picture, String uploadTag) {
        // An empty path or a missing file ends here, with no preview and no upload.
        if (TextUtils.isEmpty(picture)) {
            return;
        }
        File pictureFile = new File(picture);
        if (!pictureFile.exists()) {
            return;
        }
        switch (uploadTag) {
            case "business_license":
                ImageLoadManager.loadImage(this, picture, businessLicenseImage);
                // The preview uses the returned file, while the upload reads the path cached for
                // the same tag through toPicUri. When the cache holds no entry for that tag,
                // nothing is uploaded.
                uploadPicture(toPicUri("business_license"), SIGNED_BUCKET, "business_license", picture);
                break;
            case "authorization":
                ImageLoadManager.loadImage(this, picture, authorizationImage);
                uploadPicture(toPicUri("authorization"), APP_BUCKET, "authorization", picture);
                break;
            default:
                break;
        }

    }

    /**
     * 确定提交企业认证资料
     */
    public void confirm() {
        // Reuses the parsed addInfo when there is one, so a resubmission starts from the earlier
        // form.
        if (addInfo == null) {
            addInfo = new PublicNumAddInfoEntity();
        }
        // Each field is trimmed and validated in order, and the first failure shows a toast and
        // returns before anything is sent. Full name: 1 to 50 characters after trimming.
        if (!TextUtils.isEmpty(fullNameEdit.getText().toString().trim())) {
            if (fullNameEdit.getText().toString().trim().length() > 50) {
                ToastUtil.showInCenter("企业全称不能超过50字");
                return;
            }
            addInfo.full_name = new KeyValueInfo<>();
            addInfo.full_name.title = "企业全称";
            addInfo.full_name.value = fullNameEdit.getText().toString().trim();
        } else {
            ToastUtil.showInCenter("企业全称不能为空");
            return;
        }
        // Short name: 1 to 12 characters after trimming.
        if (!TextUtils.isEmpty(shortNameEdit.getText().toString().trim())) {
            if (shortNameEdit.getText().toString().trim().length() > 12) {
                ToastUtil.showInCenter("企业简称不能超过12字");
                return;
            }
            addInfo.short_name = new KeyValueInfo<>();
            addInfo.short_name.title = "企业简称";
            addInfo.short_name.value = shortNameEdit.getText().toString().trim();
        } else {
            ToastUtil.showInCenter("企业简称不能为空");
            return;
        }
        // Business type must be non-empty; its text comes from the popup or from prefilled data.
        if (!TextUtils.isEmpty(businessTypeText.getText().toString().trim())) {
            addInfo.business_type = new KeyValueInfo<>();
            addInfo.business_type.title = "企业类型";
            addInfo.business_type.value = businessTypeText.getText().toString().trim();
        } else {
            ToastUtil.showInCenter("企业类型不能为空");
            return;
        }

        if (!TextUtils.isEmpty(businessTypeText.getText().toString().trim())) {
            addInfo.business_type = new KeyValueInfo<>();
            addInfo.business_type.title = "企业类型";
            addInfo.business_type.value = businessTypeText.getText().toString().trim();
        } else {
            ToastUtil.showInCenter("企业类型不能为空");
            return;
        }

        // The licence image is required and the authorization image is optional. Both are marked
        // value_type 1, and their value comes from SavedPicPath.getUploadPic with the stored Url.
        if (!TextUtils.isEmpty(businessLicenseUrl)) {
            addInfo.business_license = new KeyValueInfo<>();
            addInfo.business_license.title = "营业执照";
            addInfo.business_license.value_type = 1;
            addInfo.business_license.value = SavedPicPath.getInstance().getUploadPic(businessLicenseUrl);
        } else {
            ToastUtil.showInCenter("请上传营业执照");
            return;
        }

        // When authorizationUrl is empty, the field is left as it was in addInfo, so a previously
        // parsed authorization is still sent.
        if (!TextUtils.isEmpty(authorizationUrl)) {
            addInfo.authorization = new KeyValueInfo<>();
            addInfo.authorization.title = "授权书";
            addInfo.authorization.value_type = 1;
            addInfo.authorization.value = SavedPicPath.getInstance().getUploadPic(authorizationUrl);
        }
        showProgressDialog();
        // Submits under newBusinessType. On a success status the overlay switches to
        // STATUS_REVIEWING with the submitted data; an error status only closes the dialog.
        api.fetch(new UserInfoApi.PublishEditPublicNumInfoRequest(newBusinessType, addInfo), new APICallback<UserInfoApi.PublishEditPublicNumInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.PublishEditPublicNumInfoResponse e) {
                dismissProgressDialog();
                if (!e.isStatusError()) {
                    authStatusView.setVisibility(View.VISIBLE);
                    authStatusView.setUpView(STATUS_REVIEWING, addInfo, userInfo);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes each touch to the gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBusinessScopeSelected(String selected) {
        // An empty selection leaves the current type unchanged.
        if (!TextUtils.isEmpty(selected)) {
            businessTypeText.setText(selected);
            // Hides the popup 500 ms after the selection, so the chosen text is set first and the
            // popup closes afterwards.
            businessScopePopView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    //选择结束后需要将popview隐藏
                    businessScopePopView.setVisibility(View.GONE);
                    hideImm();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1215) {
                // For request code 1215, a result without key_has_verified set to true closes this
                // screen; otherwise makeData runs.
                if (!data.getBooleanExtra("key_has_verified", false)) {
                    finish();
                } else {
                    makeData();
                }
            } else if (requestCode == 23) {
                // For request code 23, the image path and its field name come from the upload
                // screen's extras and go to onImageUploaded.
                String url = data.getStringExtra("UPLOADED_IMG_FILE");
                String verifyFiled = data.getStringExtra("UPLOADED_IMG_FIELD");
                onImageUploaded(url, verifyFiled);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes an open type popup first and leaves the screen only when the popup
        // is hidden.
        if (businessScopePopView.getVisibility() == View.VISIBLE) {
            businessScopePopView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views, and initView must run before
        // loadVerifyStatus, whose callback uses those views.
        setContentView(R.layout.activity_company_auth);
        setTitleText("企业认证");
        // White status bar with dark status bar text.
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(CompanyAuthActivity.this, true);
        initView();
        loadVerifyStatus();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // These lifecycle overrides only wrap the base call in instrumentation begin and end
        // hooks.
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
        // Stop is reported before the base call, with no matching end hook.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
