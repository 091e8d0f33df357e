/*
 * Collects a recorded verification video and submits it together with the new payment password
 * received from PswInputTwiceActivity. onCreate rejects an empty or non-numeric "psw" extra, then
 * sets up a record card and a preview card. Tapping the preview card while it is empty jumps to a
 * route that carries the password. A recording result stores the local file paths, clears the
 * upload URLs and shows the submit button; a preview result may discard the recording. Submit
 * uploads the video first when either URL is empty, then findPsw sends the password with both URLs
 * and returns RESULT_OK on success.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvanceVerifyCardView;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PayPswApi;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

@NBSInstrumented
@PageName("视频重置密码页|视频重置支付密码")
@PageID("page_reset_psw_by_video")
public class PswResetByVideoActivity extends YMTPayActivity {

    /**
     * Remote URL returned by the upload. It is set to "" after a new recording or a removal, which
     * makes the next submit upload again.
     */
    @Nullable
    private String videoUrl;
    /**
     * Local path of the recorded file, kept only when onActivityResult finds that the file exists;
     * it is what gets uploaded.
     */
    @Nullable
    private String videoFilePath;

    /**
     * Preview URL returned alongside videoUrl; it must also be non-empty to skip the upload step.
     */
    @Nullable
    private String videoPreviewUrl;
    @Nullable
    private String videoPreviewPath;

    private AdvanceVerifyCardView recordCard;
    private AdvanceVerifyCardView previewCard;
    private Button submitButton;
    /**
     * Request codes matched in onActivityResult for the recording page and the video player.
     */
    private static final int REQUEST_RECORD_VIDEO = 11;
    private static final int REQUEST_PREVIEW_VIDEO = 12;

    /**
     * Card states passed to setCardStatus; the preview card's click acts only while its status is
     * CARD_STATUS_EMPTY.
     */
    public static final int CARD_STATUS_EMPTY = 0;
    public static final int CARD_STATUS_FILLED = 1;
    public static final int CARD_STATUS_VERIFIED = 2;
    public static final int REQUEST_FACE_OCR = 14;
    public static final int REQUEST_VERIFY_RESULT = 15;
    /**
     * Closes the screen when an "ocr_got_result" broadcast arrives; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null) return;
            if ("ocr_got_result".endsWith(data.getAction())) {
                finish();
            }
        }
    };
    /**
     * The password from the intent extra, sent to the next route and in FindPswRequest.
     */
    private String psw = "";

    /**
     * Builds the launch intent with the password in the "psw" extra.
     */
    public static Intent createIntent(String psw) {
        Intent intent = YmtPluginActivity.newIntent2(PswResetByVideoActivity.class);
        intent.putExtra("psw", psw);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        registerReceiver(resultReceiver, new IntentFilter("ocr_got_result"));
        setContentView(R.layout.activity_reset_psw_by_video);

        // For example, "" and "12a456" are both rejected with a toast. finish only schedules the
        // close, so the view setup below still runs in those cases.
        psw = getIntent().getStringExtra("psw");
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.show("支付密码不能为空");
            finish();
        }else if (!TextUtils.isDigitsOnly(psw)) {
            ToastUtil.show("支付密码只能为数字");
            finish();
        }else {
            setTitleText("重设支付密码");
        }

        recordCard = (AdvanceVerifyCardView) findViewById(R.id.video_record_container);
        previewCard = (AdvanceVerifyCardView) findViewById(R.id.video_preview_container);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // The record card starts as filled and the preview card as empty, which enables the
        // preview card's click handler.
        recordCard.setOrder(1);
        recordCard.setViewType(1);
        recordCard.setCardStatus(CARD_STATUS_FILLED);

        previewCard.setOrder(2);
        previewCard.setViewType(2);
        previewCard.setCardStatus(CARD_STATUS_EMPTY);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/PswResetByVideoActivity$2");

                // Uploads only when a URL is missing. After a new recording both are "", so the
                // upload runs. If findPsw later fails, the stored URLs are kept and the next tap
                // goes straight to findPsw.
                if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(videoPreviewUrl)) {
                    // An empty id list is passed with the local file path.
                    ArrayList<Long> productId = new ArrayList<>();
                    // The dialog shown here is dismissed either on an upload failure path or in
                    // findPsw's callbacks.
                    DialogHelper.showProgressDialog(getActivity());
                    PublishVideoUploadApi.PublishVideoUploadRequestV5 videoUploadRequestV5 = new PublishVideoUploadApi.PublishVideoUploadRequestV5(videoFilePath, productId, 6);
                    api.fetch(videoUploadRequestV5, new APICallback() {
                        @Override
                        public void completedResponse(IAPIRequest req, IAPIResponse resp) {
                            PublishVideoUploadApi.PublishVideoUploadResponseV5 response = (PublishVideoUploadApi.PublishVideoUploadResponseV5) resp;
                            // A null response, a status error or a missing url or pre_url closes
                            // the screen rather than submitting partial data.
                            if (response == null || response.isStatusError()
                                    || TextUtils.isEmpty(response.url)
                                    || TextUtils.isEmpty(response.pre_url)) {
                                DialogHelper.dismissProgressDialog();
                                finish();
                                return;
                            }

                            // Both URLs are stored before findPsw, which reads them from the
                            // fields.
                            videoUrl = response.url;
                            videoPreviewUrl = response.pre_url;
                            findPsw();
                        }

                        @Override
                        public void failedResponse(int errorCode, String errorText, Header[] errorHeaders) {
                            super.failedResponse(errorCode, errorText, errorHeaders);
                            DialogHelper.dismissProgressDialog();
                            // A transport failure shows a toast and closes the screen.
                            ToastUtil.show("上传视频服务暂不可用，请稍后重试");
                            finish();
                        }
                    });
                }else {
                    findPsw();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        previewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/PswResetByVideoActivity$3");

                // Only an empty preview card starts the jump, with the password appended as the
                // psw query parameter.
                if (previewCard.getCardStatus() == CARD_STATUS_EMPTY){
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=1&psw=" + psw);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Feeds each touch event to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recording result is accepted only if the returned path is non-empty and the file
        // exists on disk; otherwise nothing changes.
        if (requestCode == REQUEST_RECORD_VIDEO){
            if (resultCode == RESULT_OK){
                String videoFilePath = data.getStringExtra("videoFilePath");
                String videoPreviewFilePath = data.getStringExtra("videoPreviewFilePath");
                data.getStringExtra("videoDurationInSecond");

                if (!TextUtils.isEmpty(videoFilePath) && new File(videoFilePath).exists()){
                    this.videoFilePath = videoFilePath;
                    this.videoPreviewPath = videoPreviewFilePath;
                    // Any earlier upload URLs belong to an older recording, so they are cleared to
                    // force a fresh upload on submit.
                    videoUrl = videoPreviewUrl = "";
                    previewCard.setVideoInfo(videoFilePath, "file://" + videoPreviewFilePath);
                    previewCard.setCardStatus(CARD_STATUS_EMPTY);
                    // Tapping the description re-opens the recording page with
                    // REQUEST_RECORD_VIDEO, so the new result lands back in this branch.
                    previewCard.getDescView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/PswResetByVideoActivity$5");

                            // Errors while resolving or starting the recording route are logged
                            // and swallowed, leaving the screen unchanged.
                            try {
                                startActivityForResult(YmtRouter.getIntent("ymtpage://com.cyrotec.app.mass/advance_verify_vedio?from_page=find_psw"), REQUEST_RECORD_VIDEO);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/sdk/pay/activity/PswResetByVideoActivity$5");
                                e.printStackTrace();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    previewCard.getPreviewView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/PswResetByVideoActivity$6");

                            // Opens the player with the local file and preview paths; its result
                            // comes back as REQUEST_PREVIEW_VIDEO.
                            PluginWorkHelper.jumpForResult("video_play?filePathOrUrl=" + PswResetByVideoActivity.this.videoFilePath + "&videoFileType=" + 1 + "&videoPreviewImgUrl=" + videoPreviewPath, REQUEST_PREVIEW_VIDEO);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    // The submit button appears only once a local video path is stored.
                    if (!TextUtils.isEmpty(this.videoFilePath)){
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // A cancelled recording closes the screen only when no earlier video is stored;
                // otherwise the existing recording is kept.
                if (TextUtils.isEmpty(videoFilePath) || TextUtils.isEmpty(videoPreviewPath)){
                    finish();
                }
            }
        }else if (requestCode == REQUEST_PREVIEW_VIDEO){
            if (resultCode == RESULT_OK){
                // When the player reports the recording was removed, all four paths and URLs are
                // cleared, the card is reset to empty and submit is hidden.
                boolean removed_record = data.getBooleanExtra("has_removed_recorded", false);
                if (removed_record){
                    videoFilePath = videoUrl = videoPreviewUrl = videoPreviewPath = "";
                    previewCard.setVideoInfo("", "");
                    previewCard.setCardStatus(CARD_STATUS_EMPTY);
                    submitButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Records the key code with the instrumentation, then handles the key normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides only wrap the super call with instrumentation begin/end hooks.
     */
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
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }

    /**
     * Sends the password and both uploaded URLs. On a status error it only dismisses the dialog
     * and stays, keeping the URLs for a retry. On success it returns RESULT_OK, which
     * PswInputTwiceActivity uses to switch to its reset layout.
     */
    private void findPsw() {
        api.fetch(new PayPswApi.FindPswRequest(psw, videoUrl, videoPreviewUrl), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest req, IAPIResponse resp) {
                DialogHelper.dismissProgressDialog();

                if (resp.isStatusError()) {
                    return;
                }

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failedResponse(int errorCode, String errorText, Header[] errorHeaders) {
                super.failedResponse(errorCode, errorText, errorHeaders);
                // A transport failure shows a toast but keeps the screen open, unlike an upload
                // failure.
                ToastUtil.show("服务暂不可用，请稍后重试");
                DialogHelper.dismissProgressDialog();
            }
        });
    }
}
