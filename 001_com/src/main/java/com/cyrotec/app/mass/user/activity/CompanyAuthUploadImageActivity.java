/*
 * Screen for one company-authentication image, picked by the "field" extra. It shows either an
 * existing picture from the pic_url extra (web URL or local path) or a built-in sample drawable
 * for that field, and lets the user open a photo dialog. On a successful capture it saves the file
 * path in UserAuthPrefrences, then hands path and field back to the caller as RESULT_OK. onCreate
 * stores field and picUrl from the Intent before setContentView, and initViews relies on both.
 * loadPicture, showSampleImage and the load listener share picView and make the same field-based
 * layout choices.
 */
package com.cyrotec.app.mass.user.activity;

import android.view.MotionEvent;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.UserAuthPrefrences;
import com.cyrotec.app.mass.user.util.TakePhotoDialog;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;

/**
 * 上传企业认证图片
 */
@PageInfo(business = "jishi", owner = "王明", pageName = "用户-企业认证上传图片界面V2", pageSubtitle = "")
public class CompanyAuthUploadImageActivity extends UserAuthActivity implements View.OnClickListener {

    /**
     * Each method below passes this to PatchProxy.proxy with its own numeric index and returns
     * early when a patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EXTRA_PIC_URL = "pic_url";
    /**
     * Document kind handled here, such as business_license or chain_contract. Package-private, so
     * the $1 and $2 classes can read it for layout choices and the returned result.
     */
    String field;
    /**
     * Shared view whose layout params are replaced by loadPicture and by showSampleImage, and
     * edited by the load listener.
     */
    ImageView picView;
    /**
     * Result extras read by the caller: the captured image's absolute path and the field it
     * belongs to, both set by the delayed Runnable.
     */
    public static final String EXTRA_UPLOADED_IMG_FILE = "UPLOADED_IMG_FILE";
    public static final String EXTRA_UPLOADED_IMG_FIELD = "UPLOADED_IMG_FIELD";
    private Button uploadButton;
    /**
     * onCreate overwrites this with the extra, so it is null when the launching Intent has no
     * pic_url. TextUtils.isEmpty in initViews treats null and "" alike.
     */
    private String picUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7094, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracing begins before super.onCreate and ends after setContentView, so the measured span
        // covers the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        
        super.onCreate(savedInstanceState);
        
        // createIntent sets only field, so picUrl may be null here.
        field = getIntent().getStringExtra("field");
        picUrl = getIntent().getStringExtra(EXTRA_PIC_URL);
        setContentView(R.layout.activity_company_auth_upload_img);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initViews();
        // With no field, nothing is wired: no click listeners, and uploadButton and picView stay
        // null. onActivityResult checks uploadButton for null because of this path.
        if (field == null)
            return;
        // Zero means no title string, and the title then keeps its layout text. Unknown fields
        // also switch gravity from the LEFT default to NO_GRAVITY.
        int txt_res_id = 0;
        int gravity = Gravity.LEFT;
        switch (field) {
            case "business_license":
                txt_res_id = R.string.upload_business_license;
                break;
            case "legal_person_idcard":
                txt_res_id = R.string.upload_legal_person_idcard;
                break;
            case "contact_person_idcard":
                txt_res_id = R.string.upload_legal_person_idcard;
                break;
            case "authorization":
                txt_res_id = R.string.upload_authorization;
                break;
            case "company_account":
                txt_res_id = R.string.upload_company_account;
                break;
            // Only chain_contract centres the title horizontally.
            case "chain_contract":
                txt_res_id = R.string.upload_chain_contractor;
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            default:
                gravity = Gravity.NO_GRAVITY;
                break;
        }
        if (txt_res_id != 0) {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(txt_res_id));
        }
        ((TextView) findViewById(R.id.tv_title)).setGravity(gravity);

        findViewById(R.id.img_cancel).setOnClickListener(this);
        uploadButton = (Button) findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
        picView = (ImageView) findViewById(R.id.img_pic);

        // An existing picture is loaded and the button reads as a re-upload. Otherwise the field's
        // sample image is shown and the button invites a first upload.
        if (!TextUtils.isEmpty(picUrl)) {
            loadPicture(picUrl);
            uploadButton.setText("重新上传图片");
        } else {
            showSampleImage(field);
            uploadButton.setText("点击上传图片");
        }
    }

    /**
     * Shows the example drawable for a field, using fresh WRAP_CONTENT params centred horizontally
     * with field-specific margins. It is called from initViews when there is no picture and from
     * the load-failure listener. Both ID-card fields use the same drawable and margins. An unknown
     * field leaves both margins at 0 and passes resource id 0 to setImageResource. field must be
     * non-null, since switching on a null String throws NullPointerException.
     */
    final void showSampleImage(final String field) {
        if (PatchProxy.proxy(new Object[]{field}, this, changeQuickRedirect, false, 7096, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        int src_res_id = 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        switch (field) {
            case "business_license":
                src_res_id = R.drawable.take_photo_defalult_bussiness_license;
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
                // Long screens leave px_30 below the sample and other screens leave px_100.
                if (DisplayUtil.isLongScreen()) {
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_30);
                } else {
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_100);
                }
                break;
            case "legal_person_idcard":
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                src_res_id = R.drawable.take_photo_defalult_idcard_back;
                break;
            case "contact_person_idcard":
                src_res_id = R.drawable.take_photo_defalult_idcard_back;
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                break;
            case "chain_contract":
                src_res_id = R.drawable.take_photo_defalult_chain_contractor;
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_90);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_125);
                break;
            case "company_account":
                src_res_id = 2131231660;
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_180);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_260);
                break;
            case "authorization":
                src_res_id = R.drawable.take_photo_defalult_authorization;
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_130);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_166);
                break;
            default:
                break;
        }

        picView.setLayoutParams(params);
        picView.setImageResource(src_res_id);
    }

    /**
     * Intent for a first upload. Only field is set, so initViews shows the sample image.
     */
    public static Intent createIntent(String field) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{field}, null, changeQuickRedirect, true, 7097, new Class[]{String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(CompanyAuthUploadImageActivity.class);
        intent.putExtra("field", field);
        return intent;
    }

    /**
     * Intent for replacing an existing picture. pic_url may be a web URL or a local path, as
     * loadPicture accepts both.
     */
    public static Intent createIntentWithPicUrl(String field, String pic_url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{field, pic_url}, null, changeQuickRedirect, true, 7098, new Class[]{String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(CompanyAuthUploadImageActivity.class);
        intent.putExtra("field", field);
        intent.putExtra(EXTRA_PIC_URL, pic_url);
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the gesture instrumentation before normal dispatch, and
        // dispatch's return value is kept.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7099, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/ymt360/app/mass/user/activity/CompanyAuthUploadImageActivity");
        // Upload logs an event and opens TakePhotoDialog at the bottom. Cancel logs an event and
        // finishes without setting any result here.
        switch (view.getId()) {
            case R.id.btn_upload:
                StatServiceUtil.trackEvent("business_auth", "click", "take_photo", "", "");
                TakePhotoDialog.create(getActivity()).showAtBottom();
                break;
            case R.id.img_cancel:
                StatServiceUtil.trackEvent("business_auth", "click", "cancel_upload", "", "");
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7100, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome is logged as the string "true" or "false".
        StatServiceUtil.trackEvent("business_auth", "take_photo_result", (resultCode == RESULT_OK) + "", "", "");

        // Any other result code, such as a cancelled capture, is only logged and the screen stays
        // open.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Adds compress_level 4 to the returned data before TakePhotoManager reads it.
                // When data is null, no level is added and the manager still gets the call.
                data.putExtra("compress_level", 4);
            }
            File imgFile = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, getActivity());
            // A null file, or a null uploadButton left by initViews returning early for a null
            // field, shows a failure toast and keeps the screen open with nothing saved.
            if (imgFile == null || null == uploadButton) {
                ToastUtil.show("获取照片失败");
                return;
            }
            // Disabling the button stops another tap from opening a second capture during the 10
            // ms before the screen closes.
            uploadButton.setClickable(false);
            //图片路径保存到本地
            UserAuthPrefrences.getInstance().saveBusinessAuth(field, imgFile.getAbsolutePath());

            // Setting the result and finishing run 10 ms later from the button's message queue,
            // after onActivityResult and the super call have returned.
            uploadButton.postDelayed(new CompanyAuthUploadImageActivity$1(this, imgFile), 10);

        }
    }

    private void loadPicture(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 7101, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        int width = getResources().getDimensionPixelSize(R.dimen.px_622);
        int height;
        if (DisplayUtil.isLongScreen()) {
            height = getResources().getDimensionPixelSize(R.dimen.px_810);
        } else {
            height = getResources().getDimensionPixelSize(R.dimen.px_700);
        }

        // The same params instance goes to the listener, which edits its gravity and margins once
        // the image has loaded.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        picView.setLayoutParams(params);
        String temp = path;
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            temp = Uri.fromFile(new File(path)).toString();
        }
        ImageLoader.getInstance().displayImage(temp, picView, new CompanyAuthUploadImageActivity$2(this, params));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the void methods, the patched result is returned as the key-handling value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 7103, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit traceUnit;

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restart is timed around super.onRestart, with begin and end calls bracketing it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Start and stop are reported to the state monitor before their super calls. Only onStart
        // also marks the end of its trace afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
